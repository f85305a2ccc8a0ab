/*
 * Parcelable.Creator for AccountStep. createFromParcel delegates to the Parcel constructor, and
 * newArray allocates a typed array of the requested size.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountStepCreator implements Parcelable.Creator<AccountStep> {
    @Override
    public AccountStep createFromParcel(Parcel parcel) {
        return new AccountStep(parcel);
    }

    @Override
    public AccountStep[] newArray(int i) {
        return new AccountStep[i];
    }
}
