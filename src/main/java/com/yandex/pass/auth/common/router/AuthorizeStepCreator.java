/*
 * Parcelable.Creator for AuthorizeStep. createFromParcel delegates to AuthorizeStep's Parcel
 * constructor, and newArray allocates a typed array of the given size.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

public final class AuthorizeStepCreator implements Parcelable.Creator<AuthorizeStep> {
    @Override
    public AuthorizeStep createFromParcel(Parcel parcel) {
        return new AuthorizeStep(parcel);
    }

    @Override
    public AuthorizeStep[] newArray(int i) {
        return new AuthorizeStep[i];
    }
}
