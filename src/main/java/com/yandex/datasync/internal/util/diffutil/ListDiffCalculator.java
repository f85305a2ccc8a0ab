package com.yandex.datasync.internal.util.diffutil;

import androidx.recyclerview.widget.DiffUtil;

/**
 * The shortest list of updates between two lists (Myers' algorithm, moves detected), computed by
 * RecyclerView's DiffUtil.
 */
public final class ListDiffCalculator {

    private ListDiffCalculator() {
    }

    /**
     * Tells the calculator the sizes of both lists and which items match.
     */
    public abstract static class ItemComparator extends DiffUtil.Callback {
    }

    public static Result calculateDiff(ItemComparator comparator) {
        return new Result(DiffUtil.calculateDiff(comparator, true));
    }

    public static final class Result {
        private final DiffUtil.DiffResult diffResult;

        Result(DiffUtil.DiffResult diffResult) {
            this.diffResult = diffResult;
        }

        public void dispatchUpdatesTo(ListChangeReceiver receiver) {
            diffResult.dispatchUpdatesTo(receiver);
        }
    }
}
