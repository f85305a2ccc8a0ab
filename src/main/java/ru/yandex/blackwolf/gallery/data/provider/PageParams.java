/*
 * Immutable pair of page-size inputs, the number of items and of single-item sections on screen,
 * compared as a value: equals, hashCode and toString all use both fields.
 */
package ru.yandex.blackwolf.gallery.data.provider;

public final class PageParams {
    private final int itemsOnScreen;
    private final int singleItemSectionsOnScreen;

    public PageParams(int itemsOnScreen, int singleItemSectionsOnScreen) {
        this.itemsOnScreen = itemsOnScreen;
        this.singleItemSectionsOnScreen = singleItemSectionsOnScreen;
    }

    public final int getItemsOnScreen() {
        return this.itemsOnScreen;
    }

    public final int getSingleItemSectionsOnScreen() {
        return this.singleItemSectionsOnScreen;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this != o) {
            if (o instanceof PageParams) {
                PageParams other = (PageParams) o;
                if ((this.itemsOnScreen == other.itemsOnScreen ? 1 : 0) != 0) {
                    if ((this.getSingleItemSectionsOnScreen() == other.getSingleItemSectionsOnScreen() ? 1 : 0) != 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields as itemsOnScreen*31 + singleItemSectionsOnScreen: 10 items and 2
        // sections give 312; very large values overflow silently, which only affects hash spread,
        // not equality.
        return this.itemsOnScreen * 31 + this.getSingleItemSectionsOnScreen();
    }

    @Override
    public java.lang.String toString() {
        // The text form begins with PageSizeParams rather than the class name, so searches in logs
        // must use that prefix.
        return "PageSizeParams(itemsOnScreen=" + this.itemsOnScreen + ", singleItemSectionsOnScreen=" + this.getSingleItemSectionsOnScreen() + ")";
    }
}
