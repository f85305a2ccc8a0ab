/*
 * Saves and restores PinView's four State fields through a Bundle keyed by field name. save nests
 * the view's parent state inside the Bundle, and restore gives it back so the view can pass it to
 * its superclass. The string keys in save and restore must match, since a key written under one
 * name is never read under another.
 */
package ru.yandex.blackwolf.pin.ui;

import android.os.Bundle;
import android.os.Parcelable;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class PinView$$StateSaver<T extends PinView>
extends Injector.View<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.pin.ui.PinView$$StateSaver", BUNDLERS);

    @Override
    public Parcelable restore(T t, Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        t.mColor = HELPER.getInt(bundle, "mColor");
        t.mCurrentPinLength = HELPER.getInt(bundle, "mCurrentPinLength");
        t.mPin = HELPER.getString(bundle, "mPin");
        t.mPinLength = HELPER.getInt(bundle, "mPinLength");
        // Returns the nested parent state that putParent stored, which PinView then passes on to
        // View.onRestoreInstanceState.
        return HELPER.getParent(bundle);
    }

    @Override
    public Parcelable save(T t, Parcelable parcelable) {
        Bundle bundle = HELPER.putParent(parcelable);
        HELPER.putInt(bundle, "mColor", t.mColor);
        HELPER.putInt(bundle, "mCurrentPinLength", t.mCurrentPinLength);
        HELPER.putString(bundle, "mPin", t.mPin);
        HELPER.putInt(bundle, "mPinLength", t.mPinLength);
        return bundle;
    }
}
