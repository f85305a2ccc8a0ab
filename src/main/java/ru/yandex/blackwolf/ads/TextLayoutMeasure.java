/*
 * Sums the heights of a text Layout's lines from the bottom up until a caller's predicate is
 * satisfied.
 */
package ru.yandex.blackwolf.ads;

import android.text.Layout;

import kotlin.jvm.functions.Function1;

public final class TextLayoutMeasure {
    /**
     * A line's height is its bottom offset minus its top offset.
     */
    private static final int getLineHeight(Layout $this$lineHeight, int i) {
        return $this$lineHeight.getLineBottom(i) - $this$lineHeight.getLineTop(i);
    }

    public static final int measureHeight(Layout $this$measureHeight, int i, Function1 predicate) {
        return measureHeightUntil($this$measureHeight, i, predicate);
    }

    // Adds up line heights, starting with the last line, until the predicate accepts the total.
    private static final int measureHeightUntil(Layout measureHeightUntil, int i, Function1<? super Integer, Boolean> predicate) {
        int height = 0;
        // If the predicate already accepts 0, no line is measured.
        if (predicate.invoke(0).booleanValue()) {
            return 0;
        }
        // downTo includes i, so lines from the last down to i are summed: with 3 lines of 20px,
        // i=0 and the predicate height >= 30, the sum goes 20, then 40, and returns 40. If i is
        // past the last index, the range is empty and 0 is returned.
        for (Number line : kotlin.ranges.RangesKt.downTo(measureHeightUntil.getLineCount() - 1, i)) {
            height += getLineHeight(measureHeightUntil, line.intValue());
            if (predicate.invoke(height).booleanValue()) {
                break;
            }
        }
        return height;
    }
}
