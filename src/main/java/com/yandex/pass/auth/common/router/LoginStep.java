/*
 * Base of the router's parcelable steps. process does one step's work and returns the next step,
 * or null when the chain ends.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class LoginStep implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public LoginStep() {
    }

    public LoginStep(Parcel parcel) {
    }

    public abstract LoginStep process(AuthRouterViewModel viewModel);
}
