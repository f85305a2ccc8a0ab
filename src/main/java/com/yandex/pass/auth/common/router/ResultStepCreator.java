/*
 * Parcelable.Creator for ResultStep. createFromParcel delegates to the Parcel constructor, and
 * newArray allocates a typed array of the requested size.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultStepCreator implements Parcelable.Creator<ResultStep> {
    @Override
    public ResultStep createFromParcel(Parcel parcel) {
        return new ResultStep(parcel);
    }

    @Override
    public ResultStep[] newArray(int i) {
        return new ResultStep[i];
    }
}
