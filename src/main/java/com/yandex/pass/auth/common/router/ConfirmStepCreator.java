/*
 * Parcelable.Creator for ConfirmStep. createFromParcel delegates to the Parcel constructor, and
 * newArray allocates a typed array of the requested size.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfirmStepCreator implements Parcelable.Creator<ConfirmStep> {
    @Override
    public ConfirmStep createFromParcel(Parcel parcel) {
        return new ConfirmStep(parcel);
    }

    @Override
    public ConfirmStep[] newArray(int i) {
        return new ConfirmStep[i];
    }
}
