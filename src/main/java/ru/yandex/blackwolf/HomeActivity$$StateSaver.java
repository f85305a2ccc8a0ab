/*
 * Extends the NavigationActivity saver with HomeActivity's invitesCountLoaded flag, so the invites
 * count is applied at most once, even across recreation.
 */
package ru.yandex.blackwolf;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.HashMap;

public class HomeActivity$$StateSaver<T extends HomeActivity> extends NavigationActivity$$StateSaver<T>
{
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.HomeActivity$$StateSaver", BUNDLERS);

    @SuppressWarnings("unchecked")
    public void restore(final T target, final Bundle source) {
        // The parent's fields are handled first in both save and restore, which keeps the two
        // directions symmetric.
        super.restore(target, source);
        target.invitesCountLoaded = HELPER.getBoolean(source, "invitesCountLoaded");
    }

    @SuppressWarnings("unchecked")
    public void save(final T target, final Bundle destination) {
        super.save(target, destination);
        HELPER.putBoolean(destination, "invitesCountLoaded", target.invitesCountLoaded);
    }
}
