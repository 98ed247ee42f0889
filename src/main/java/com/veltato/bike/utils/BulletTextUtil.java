/*
 * Turns strings into one bulleted CharSequence. Lines come from either a string array resource or
 * a list of string resource IDs, and both entry points hand them to makeBulletList, which wraps
 * each line in a BulletSpan with the given gap width.
 */
package com.veltato.bike.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;

public class BulletTextUtil {
    //Helper function-making bullet list from a string array resource
    public static CharSequence makeBulletListFromStringArrayResource(
            int bulletGapWidth,
            Context context,
            int textLinesId) {

        return makeBulletList(bulletGapWidth, context.getResources().getStringArray(textLinesId));
    }

    // Helper function-making bullet list from several string resources
    public static CharSequence makeBulletListFromStringResources(
            int bulletGapWidth,
            Context context,
            int... stringResourceIds) {
        // The resolved strings keep the order of the IDs that were passed in, so bullets appear in
        // argument order.
        CharSequence[] lines = new CharSequence[stringResourceIds.length];
        for (int i = 0; i < lines.length; ++i) {
            lines[i] = context.getString(stringResourceIds[i]);
        }
        return makeBulletList(bulletGapWidth, lines);
    }

    //Helper function for making the bullet list
    public static CharSequence makeBulletList(int gapWidth, CharSequence... lines) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < lines.length; i++) {
            // Every line but the last gets a blank line after it, so "A","B" becomes "A\n\n"
            // followed by "B". An empty array returns an empty builder.
            String line = lines[i] + (i < lines.length - 1 ? "\n\n" : "");
            Spannable spannable = new SpannableString(line);
            // The span covers the line and its trailing newlines. With INCLUSIVE_EXCLUSIVE, text
            // inserted at the start of the span joins the bullet, but text inserted at its end
            // does not.
            spannable.setSpan(
                    new BulletSpan(gapWidth),
                    0,
                    spannable.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(spannable);
        }
        return sb;
    }

}
