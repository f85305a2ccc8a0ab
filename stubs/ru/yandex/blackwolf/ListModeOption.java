/*
 * Stand-in for ru.yandex.blackwolf.ListModeOption, the feed action bar's list-mode option (the class is not
 * in the source; only FeedFragment.FeedModule.provideOptionsMenu takes one, adds it to the menu and sets it
 * visible, enabled and checked). Written from those calls: a checkable option with no menu item of its own
 * in the feed's menus, so choosing it changes nothing.
 */
package ru.yandex.blackwolf;

import javax.inject.Inject;

import ru.yandex.blackwolf.ui.MenuOptions;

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
    public void provideServiceEndpoint() {
        checked = !checked;
    }
}
