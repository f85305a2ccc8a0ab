package ru.yandex.blackwolf;

import javax.inject.Inject;

import ru.yandex.blackwolf.ui.MenuOptions;

/**
 * The feed action bar's list-mode option (FeedFragment.FeedModule.provideOptionsMenu adds it and sets
 * it visible, enabled and checked): a checkable option on the switch_view item.
 */
public class ListModeOption extends MenuOptions.OptionItem {
    private boolean checked;

    @Inject
    public ListModeOption() {
        super(new MenuOptions.MenuItemOption(R.id.switch_view));
    }

    public void setVisible(boolean visible) {
        setTargetVisible(visible);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void onInvoke() {
        checked = !checked;
    }
}
