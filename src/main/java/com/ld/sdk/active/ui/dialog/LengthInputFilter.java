/*
 * Limits typed text by weighted length. Existing text outside the replaced range is counted first,
 * then the new text is cut at the first character that pushes the total past 14.
 */
package com.ld.sdk.active.ui.dialog;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入长度为 14，非 ASCII 字符按 2 计算
 */
class LengthInputFilter implements InputFilter {
    final PerfectUserDataDialog owner;

    LengthInputFilter(PerfectUserDataDialog owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result;
        int count = 0;
        int destIndex;

        // The loop stops as soon as the count exceeds 14, leaving destIndex one past the character
        // that crossed the limit.
        for (destIndex = 0; (count <= 14) && (destIndex < dest.length()); destIndex++) {
            if (destIndex >= dstart && destIndex < dend) {
                continue;
            }
            if (dest.charAt(destIndex) < 128) {
                count++;
            } else {
                count += 2;
            }
        }

        if (count > 14) {
            result = dest.subSequence(0, destIndex - 1);
        } else {
            int sourceIndex;
            for (sourceIndex = 0; (count <= 14) && (sourceIndex < source.length()); sourceIndex++) {
                if (source.charAt(sourceIndex) < 128) {
                    count++;
                } else {
                    count += 2;
                }
            }

            if (count > 14) {
                // Drops the character that crossed the limit. For example, with 12 ASCII chars
                // kept and source "abc", counts reach 13, 14 and 15, the loop ends with
                // sourceIndex 3, and "ab" is returned; one non-ASCII char added to 13 gives 15 and
                // an empty result.
                result = source.subSequence(0, sourceIndex - 1);
            } else {
                result = source.subSequence(0, sourceIndex);
            }
        }

        return result;
    }
}
