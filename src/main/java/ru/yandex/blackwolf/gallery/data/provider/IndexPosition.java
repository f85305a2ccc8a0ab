/*
 * InitialPosition variant that carries an int index, compared and hashed by that index alone.
 */
package ru.yandex.blackwolf.gallery.data.provider;

public final class IndexPosition extends InitialPosition {
    private final int index;

    public IndexPosition(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this != o) {
            // An IndexPosition never equals an ETimePosition, even when both hold the same number,
            // because equals requires the other object to be an IndexPosition.
            if (o instanceof IndexPosition) {
                IndexPosition other = (IndexPosition) o;
                if ((this.getIndex() == other.getIndex() ? 1 : 0) != 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the index itself, so IndexPosition(7) hashes to 7, and equal indexes always
        // give equal hashes.
        return this.getIndex();
    }

    @Override
    public java.lang.String toString() {
        return "IndexPosition(index=" + this.getIndex() + ")";
    }
}
