package ru.yandex.blackwolf.gallery.ui.list;

/**
 * Position in a sectioned list; equal only to another SectionedPosition with the same index.
 */
public final class SectionedPosition extends ItemCountProvider {
    private final int index;

    public SectionedPosition(int index) {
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
            if (obj instanceof SectionedPosition) {
                if (getCount() == ((SectionedPosition) obj).getCount()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash is the index, consistent with equals.
        return getCount();
    }

    @Override
    public String toString() {
        return "SectionedPosition(index=" + getCount() + ")";
    }
}
