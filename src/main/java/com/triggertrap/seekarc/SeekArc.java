package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc-shaped progress view: a background arc and a progress arc over it, swept from
 * startAngle through sweepAngle, plus an optional thumb at the progress end.
 */
public class SeekArc extends View {

    private static final int ANGLE_OFFSET = -90;

    protected int mMax = 100;
    protected int mProgress = 0;
    protected int mProgressWidth = 4;
    protected int mArcWidth = 2;
    protected int mStartAngle = 0;
    protected int mSweepAngle = 360;
    protected int mRotation = 0;
    protected boolean mRoundedEdges = false;
    protected boolean mClockwise = true;
    protected boolean mEnabled = false;
    protected Drawable mThumb;

    protected int mArcRadius = 0;
    protected float mProgressSweep = 0;
    protected RectF mArcRect = new RectF();
    protected Paint mArcPaint;
    protected Paint mProgressPaint;
    protected int mTranslateX;
    protected int mTranslateY;
    protected int mThumbXPos;
    protected int mThumbYPos;

    public SeekArc(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.seekArcStyle);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        int arcColor = Color.GRAY;
        int progressColor = Color.WHITE;
        if (mThumb != null) {
            int halfW = mThumb.getIntrinsicWidth() / 2;
            int halfH = mThumb.getIntrinsicHeight() / 2;
            mThumb.setBounds(-halfW, -halfH, halfW, halfH);
        }
        mProgress = Math.max(0, Math.min(mProgress, mMax));
        mSweepAngle = Math.max(0, Math.min(mSweepAngle, 360));
        mStartAngle = Math.max(0, Math.min(mStartAngle, 360));
        mProgressSweep = mMax == 0 ? 0 : (float) mProgress / mMax * mSweepAngle;

        mArcPaint = new Paint();
        mArcPaint.setColor(arcColor);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(progressColor);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressWidth);
        if (mRoundedEdges) {
            mArcPaint.setStrokeCap(Paint.Cap.ROUND);
            mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mClockwise) {
            canvas.scale(-1, 1, mArcRect.centerX(), mArcRect.centerY());
        }
        int arcStart = mStartAngle + ANGLE_OFFSET + mRotation;
        canvas.drawArc(mArcRect, arcStart, mSweepAngle, false, mArcPaint);
        canvas.drawArc(mArcRect, arcStart, mProgressSweep, false, mProgressPaint);
        if (mEnabled && mThumb != null) {
            canvas.translate(mTranslateX - mThumbXPos, mTranslateY - mThumbYPos);
            mThumb.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        mTranslateX = (int) (width * 0.5f);
        mTranslateY = (int) (height * 0.5f);
        int arcDiameter = min - getPaddingLeft();
        mArcRadius = arcDiameter / 2;
        float top = height / 2f - (arcDiameter / 2f);
        float left = width / 2f - (arcDiameter / 2f);
        mArcRect.set(left, top, left + arcDiameter, top + arcDiameter);
        updateThumbPosition();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateThumbPosition() {
        int thumbAngle = (int) (mStartAngle + mProgressSweep + mRotation + 90);
        mThumbXPos = (int) (mArcRadius * Math.cos(Math.toRadians(thumbAngle)));
        mThumbYPos = (int) (mArcRadius * Math.sin(Math.toRadians(thumbAngle)));
    }

    public int getProgress() {
        return mProgress;
    }

    /** Clamped to 0..max. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        mProgressSweep = mMax == 0 ? 0 : (float) mProgress / mMax * mSweepAngle;
        updateThumbPosition();
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = max;
        setProgress(mProgress);
    }

    public int getArcColor() {
        return mArcPaint.getColor();
    }

    public void setArcColor(int color) {
        mArcPaint.setColor(color);
        invalidate();
    }

    public int getProgressColor() {
        return mProgressPaint.getColor();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }
}
