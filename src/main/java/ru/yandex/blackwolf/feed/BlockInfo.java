/*
 * Immutable pair of a first item position and an initial item count, with equality, hashing and a
 * readable string built from both fields. Two instances are equal exactly when both integers
 * match.
 */
package ru.yandex.blackwolf.feed;

final class BlockInfo {
    private final int firstItemPosition;
    private final int initialItemCount;

    public BlockInfo(int firstItemPosition, int initialItemCount) {
        this.firstItemPosition = firstItemPosition;
        this.initialItemCount = initialItemCount;
    }

    public final int getFirstItemPosition() {

        return this.firstItemPosition;
    }

    public final int getInitialItemCount() {

        return this.initialItemCount;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BlockInfo) {
                BlockInfo info = (BlockInfo) other;
                if (this.firstItemPosition == info.firstItemPosition
                        && this.initialItemCount == info.initialItemCount) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash is position * 31 + count, so (1, 0) and (0, 31) both hash to 31; equal
        // instances always share a hash.
        return (this.firstItemPosition * 31 + this.initialItemCount);
    }

    @Override
    public String toString() {
        return "BlockInfo(firstItemPosition=" + this.firstItemPosition + ", initialItemCount=" + this.initialItemCount + ')';
    }
}
