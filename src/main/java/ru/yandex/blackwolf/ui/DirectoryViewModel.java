/*
 * Immutable value holder for how one directory row is shown: its icon type, its title and three
 * flags, all set once in the constructor and only read afterwards.
 */
package ru.yandex.blackwolf.ui;

class DirectoryViewModel {
    private final DirectoryIconType iconType;
    private final boolean selectable;
    private final String title;
    private final boolean hidden;
    private final boolean shared;

    public enum DirectoryIconType {
        SHARED,
        READ_ONLY,
        SIMPLE,
        CAMERA_UPLOADS,
        SCREENSHOTS,
        SOCIAL,
        VKONTAKTE,
        FACEBOOK,
        MAILRU,
        ODNOKLASSNIKI,
        GOOGLE,
        INSTAGRAM
    }

    /**
     * The argument order is iconType, title, selectable, shared, hidden, which differs from the
     * field order, so callers must pass the three booleans in the order of this signature.
     */
    public DirectoryViewModel(DirectoryIconType iconType, String title, boolean selectable, boolean shared, boolean hidden) {
        this.iconType = iconType;
        this.title = title;
        this.selectable = selectable;
        this.hidden = hidden;
        this.shared = shared;
    }

    public DirectoryIconType getIconType() {
        return this.iconType;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isShared() {
        return this.shared;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isSelectable() {
        return this.selectable;
    }
}
