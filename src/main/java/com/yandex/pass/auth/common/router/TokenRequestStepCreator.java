/*
 * Parcelable.Creator for TokenRequestStep. createFromParcel delegates to TokenRequestStep's Parcel
 * constructor, and newArray allocates a typed array of the requested size.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

public final class TokenRequestStepCreator implements Parcelable.Creator<TokenRequestStep> {
    @Override
    public TokenRequestStep createFromParcel(Parcel parcel) {
        return new TokenRequestStep(parcel);
    }

    @Override
    public TokenRequestStep[] newArray(int i) {
        return new TokenRequestStep[i];
    }
}
