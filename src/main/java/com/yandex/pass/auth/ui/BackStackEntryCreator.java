/*
 * Parcelable creator that rebuilds back stack entries through the entry's Parcel constructor and
 * returns typed arrays of the requested size, which Android needs when it unparcels arrays of
 * entries.
 */
package com.yandex.pass.auth.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.pass.internal.ui.base.FragmentBackStack;

public final class BackStackEntryCreator
        implements Parcelable.Creator<FragmentBackStack.BackStackEntry> {

    @Override
    public FragmentBackStack.BackStackEntry createFromParcel(Parcel source) {
        return new FragmentBackStack.BackStackEntry(source);
    }

    @Override
    public FragmentBackStack.BackStackEntry[] newArray(int size) {
        return new FragmentBackStack.BackStackEntry[size];
    }
}
