/*
 * Wraps another DomikResult and adds the phone number that was bound. Code that takes any
 * DomikResult still gets the wrapped sign-in's account, auth mode and login action unchanged,
 * while callers that know this type can also read the number. When parceled, the wrapped result is
 * written first and the number second, and the CREATOR reads them back in that order.
 */
package com.yandex.pass.auth.domik;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.AuthMode;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.api.PassportLoginAction;

/**
 * The result of a sign-in that ended with binding a phone: the sign-in's own result and the
 * number bound.
 */
public final class PhoneAuthResult implements DomikResult {

    @NonNull
    private final DomikResult domikResult;
    @NonNull
    private final String phoneNumber;

    public PhoneAuthResult(@NonNull DomikResult domikResult, @NonNull String phoneNumber) {
        this.domikResult = domikResult;
        this.phoneNumber = phoneNumber;
    }

    @NonNull
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @NonNull
    @Override
    public MasterAccount getMasterAccount() {
        return domikResult.getMasterAccount();
    }

    @Nullable
    @Override
    public AuthMode getAuthMode() {
        return domikResult.getAuthMode();
    }

    @NonNull
    @Override
    public PassportLoginAction getLoginAction() {
        return domikResult.getLoginAction();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wrapped result is written as a Parcelable tagged with its own class, so it can be
        // any DomikResult type. The phone string must stay after it because createFromParcel reads
        // in this order.
        dest.writeParcelable(domikResult, flags);
        dest.writeString(phoneNumber);
    }

    public static final Creator<PhoneAuthResult> CREATOR = new Creator<PhoneAuthResult>() {
        @Override
        public PhoneAuthResult createFromParcel(Parcel source) {
            // Reads the nested result first, matching writeToParcel. This class's loader is the
            // one used to find the nested result's class.
            DomikResult result = source.readParcelable(PhoneAuthResult.class.getClassLoader());
            return new PhoneAuthResult(result, source.readString());
        }

        @Override
        public PhoneAuthResult[] newArray(int size) {
            return new PhoneAuthResult[size];
        }
    };
}
