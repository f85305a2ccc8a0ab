/*
 * An IdentityOption wrapping a menu item option with the R.id.action_disable_wow_grid id.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.MenuOptions;

public final class DisableWowGridAction extends IdentityOption {

    public DisableWowGridAction() {
        super(new MenuOptions.MenuItemOption(R.id.action_disable_wow_grid));
    }
}
