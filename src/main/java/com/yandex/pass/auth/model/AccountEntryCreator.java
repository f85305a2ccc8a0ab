/*
 * Rebuilds AccountGroup.AccountEntry instances from a Parcel by delegating to the entry's Parcel
 * constructor, and allocates entry arrays of the requested size.
 */
package com.yandex.pass.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountEntryCreator implements Parcelable.Creator<AccountGroup.AccountEntry> {
    @Override
    public AccountGroup.AccountEntry createFromParcel(Parcel source) {
        return new AccountGroup.AccountEntry(source);
    }

    @Override
    public AccountGroup.AccountEntry[] newArray(int size) {
        return new AccountGroup.AccountEntry[size];
    }
}
