/*
 * Immutable integer rectangle defined by its top-left corner and its size, with right, bottom and
 * area computed once in the constructor. Equality and hashing use only left, top, width and
 * height.
 */
package ru.yandex.blackwolf.feed.grid;

public final class Rectangle {
    private final int area;
    private final int bottom;
    private final int height;
    private final int left;
    private final int right;
    private final int top;
    private final int width;

    /**
     * Uses plain int arithmetic, so large values wrap silently; left 10, top 20, width 30 and
     * height 40 give right 40, bottom 60 and area 1200.
     */
    public Rectangle(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.area = this.width * this.height;
        this.bottom = this.top + this.height;
        this.right = this.left + this.width;
    }

    public final int getArea() {
        return this.area;
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final int getRight() {
        return this.right;
    }

    public final int getLeft() {
        return this.left;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * Mask 13 sets bits 1, 4 and 8, so left, width and height are copied from this rectangle and
     * only top becomes top + offset; top 20 with offset 5 and height 40 yields top 25 and bottom
     * 65.
     */
    public final Rectangle offsetTop(int offset) {
        return copy$default(this, 0, this.top + offset, 0, 0, 13, null);
    }

    // bits of mask select which values are taken from the given rectangle instead of the arguments
    public static Rectangle copy$default(Rectangle rectangle, int left, int top, int width, int height, int mask, Object unused) {
        if ((mask & 1) != 0) {
            left = rectangle.left;
        }
        if ((mask & 2) != 0) {
            top = rectangle.top;
        }
        if ((mask & 4) != 0) {
            width = rectangle.width;
        }
        if ((mask & 8) != 0) {
            height = rectangle.height;
        }
        return rectangle.copy(left, top, width, height);
    }

    public final Rectangle copy(int left, int top, int width, int height) {
        return new Rectangle(left, top, width, height);
    }

    @Override
    public boolean equals(Object obj) {
        // Derived fields are not compared, since they follow from the four inputs.
        if (this != obj) {
            if (obj instanceof Rectangle) {
                Rectangle rectangle = (Rectangle) obj;
                if (!(this.left == rectangle.left)) {
                    return false;
                }
                if (!(this.top == rectangle.top)) {
                    return false;
                }
                if (!(this.width == rectangle.width)) {
                    return false;
                }
                if (!(this.height == rectangle.height)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals(), so equal rectangles always get the same hash.
        return ((this.left * 31 + this.top) * 31 + this.width) * 31 + this.height;
    }

    @Override
    public String toString() {
        return "Rectangle(left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
