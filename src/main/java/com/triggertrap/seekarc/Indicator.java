package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of segments, lit from the left up to the current value.
 */
public class Indicator extends View {

    private int mValue = 0;
    private int mCount = 5;
    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int onColor = Color.WHITE;
        int offColor = Color.parseColor("#3AFFFFFF");
        mOnPaint.setColor(onColor);
        mOffPaint.setColor(offColor);
    }

    public int getValue() {
        return mValue;
    }

    /** Clamped to 0..count. */
    public void setValue(int value) {
        mValue = Math.max(0, Math.min(value, mCount));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 0) return;
        float slot = (float) getWidth() / mCount;
        float gap = slot * 0.1f;
        for (int i = 0; i < mCount; i++) {
            canvas.drawRect(i * slot + gap, 0, (i + 1) * slot - gap, getHeight(), i < mValue ? mOnPaint : mOffPaint);
        }
    }
}
