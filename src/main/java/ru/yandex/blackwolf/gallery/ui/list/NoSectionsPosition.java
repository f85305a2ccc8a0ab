package ru.yandex.blackwolf.gallery.ui.list;

/**
 * Position in a list without sections; equality and hash rest on the index only.
 */
public final class NoSectionsPosition extends ItemCountProvider {
    private final int index;

    public NoSectionsPosition(int index) {
        super(null);
        this.index = index;
    }

    @Override
    public int getCount() {
        return this.index;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NoSectionsPosition) {
                if (getCount() == ((NoSectionsPosition) obj).getCount()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The index itself serves as the hash, so equal indexes hash alike.
        return getCount();
    }

    @Override
    public String toString() {
        return "NoSectionsPosition(index=" + getCount() + ")";
    }
}
