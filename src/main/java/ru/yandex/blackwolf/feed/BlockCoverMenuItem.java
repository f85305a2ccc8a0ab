/*
 * Wraps a dialog option view for the action_enable_wow_grid id, with second argument 0, in a
 * NegatedOption.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView;

public final class BlockCoverMenuItem extends NegatedOption {

    public BlockCoverMenuItem() {
        super(new DialogOptionView(R.id.action_enable_wow_grid, 0));
    }
}
