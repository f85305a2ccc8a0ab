/*
 * Parcelable.Creator that builds AccountResult objects through AccountResult's Parcel constructor
 * and allocates AccountResult arrays of the requested size.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

public final class ErrorStepCreator implements Parcelable.Creator<AccountResult> {
    @Override
    public AccountResult createFromParcel(Parcel parcel) {
        return new AccountResult(parcel);
    }

    @Override
    public AccountResult[] newArray(int i) {
        return new AccountResult[i];
    }
}
