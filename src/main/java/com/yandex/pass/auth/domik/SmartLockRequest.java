/*
 * Pairs a sign-in result with the password to store for its account, and carries the pair across
 * screens or processes as a Parcelable. The result is written before the password and read back in
 * the same order.
 */
package com.yandex.pass.auth.domik;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.pass.account.MasterAccount;

/**
 * A finished sign-in whose credentials the smart lock step saves before the result goes back; the
 * password is null when it must not be saved.
 */
public class SmartLockRequest implements Parcelable {

    public static final Parcelable.Creator<SmartLockRequest> CREATOR = new Parcelable.Creator<SmartLockRequest>() {
        @Override
        public SmartLockRequest createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the nested result is read before the
            // password string, matching writeToParcel.
            return new SmartLockRequest(source.readParcelable(DomikResult.class.getClassLoader()), source.readString());
        }

        @Override
        public SmartLockRequest[] newArray(int size) {
            return new SmartLockRequest[size];
        }
    };

    /**
     * The fields are public and final as well as exposed by getters, so the pair never changes
     * once it is built.
     */
    public final DomikResult domikResult;
    public final String password;

    public SmartLockRequest(DomikResult domikResult, String password) {
        this.domikResult = domikResult;
        this.password = password;
    }

    public DomikResult getDomikResult() {
        return domikResult;
    }

    public MasterAccount getMasterAccount() {
        return domikResult.getMasterAccount();
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(domikResult, flags);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
