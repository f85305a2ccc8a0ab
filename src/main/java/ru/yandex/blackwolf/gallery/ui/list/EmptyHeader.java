package ru.yandex.blackwolf.gallery.ui.list;

/**
 * Header state that shows nothing: visibility flag false and all resource ids zero.
 */
public final class EmptyHeader extends AutouploadHeaderState {
    public static final EmptyHeader INSTANCE = new EmptyHeader();

    private EmptyHeader() {
        super(null);
    }

    @Override
    public HeaderConfig getModel() {
        return new HeaderConfig(false, 0, false, 0, 0, 30, null);
    }
}
