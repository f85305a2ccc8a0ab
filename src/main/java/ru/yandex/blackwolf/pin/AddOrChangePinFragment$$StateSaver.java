/*
 * Writes AddOrChangePinFragment's @State fields into a Bundle and reads them back, so a half-done
 * PIN entry survives recreation. That entry is the first code typed and whether the confirm step
 * is active. Keys must match between save and restore, and the bundler map stays empty, so no
 * custom bundlers apply.
 */
package ru.yandex.blackwolf.pin;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class AddOrChangePinFragment$$StateSaver<T extends AddOrChangePinFragment> extends Injector.Object<T> {

    private static final InjectionHelper HELPER;
    private static final HashMap<String, Bundler<?>> BUNDLERS;

    @Override
    public void save(T target, Bundle state) {
        HELPER.putParcelable(state, "firstTryPin", target.firstTryPin);
        HELPER.putBoolean(state, "isSecondTry", target.isSecondTry);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.firstTryPin = (PinCode) HELPER.getParcelable(state, "firstTryPin");
        target.isSecondTry = HELPER.getBoolean(state, "isSecondTry");
    }

    static {
        HELPER = new InjectionHelper("ru.yandex.blackwolf.pin.AddOrChangePinFragment$$StateSaver", BUNDLERS = new HashMap<String, Bundler<?>>());
    }
}
