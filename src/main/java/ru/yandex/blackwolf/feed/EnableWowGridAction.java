/*
 * Wraps a menu item option for the action_enable_wow_grid id in a NegatedOption.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.MenuOptions.MenuItemOption;

public final class EnableWowGridAction extends NegatedOption {

    public EnableWowGridAction() {
        super(new MenuItemOption(R.id.action_enable_wow_grid));
    }
}
