/*
 * An IdentityOption wrapping a DialogOptionView built from R.id.action_disable_wow_grid and 0.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView;

public final class BlockEditMenuItem extends IdentityOption {

    public BlockEditMenuItem() {
        super(new DialogOptionView(R.id.action_disable_wow_grid, 0));
    }
}
