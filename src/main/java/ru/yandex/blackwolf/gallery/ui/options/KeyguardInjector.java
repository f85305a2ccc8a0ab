/*
 * Member-injection helpers for ShareOption, each assigning one dependency to a field: the options
 * listener becomes its router, then the keyguard manager, and the share action factory.
 */
package ru.yandex.blackwolf.gallery.ui.options;

import android.app.KeyguardManager;

import ru.yandex.blackwolf.gallery.actions.MediaItemsActionFactory;

public final class KeyguardInjector {

    public static void setOptionsListener(ShareOption option, OptionsListener listener) {
        option.router = listener;
    }

    public static void setKeyguardManager(ShareOption option, KeyguardManager keyguardManager) {
        option.keyguardManager = keyguardManager;
    }

    public static void setPinActions(ShareOption option, MediaItemsActionFactory actions) {
        option.shareActionFactory = actions;
    }
}
