/*
 * Carries an account id and a relogin flag as a login step that can be written to and rebuilt from
 * a Parcel. writeToParcel stores the account first and then relogin as a single byte, 1 for true
 * and 0 for false.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.pass.account.Uid;

public class AccountResult
        extends LoginStep implements Parcelable {

    public static final Parcelable.Creator<AccountResult> CREATOR = new ErrorStepCreator();

    public final Uid account;
    public final boolean relogin;

    public AccountResult(Parcel source) {
        super(source);
        account = source.readParcelable(Uid.class.getClassLoader());
        // Any nonzero byte reads as true.
        relogin = source.readByte() != 0;
    }

    /**
     * The one-argument form always leaves relogin false.
     */
    public AccountResult(Uid uid) {
        account = uid;
        relogin = false;
    }

    public AccountResult(Uid uid, boolean relogin) {
        this.account = uid;
        this.relogin = relogin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(account, flags);
        dest.writeByte((byte) (relogin ? 1 : 0));
    }

    @Override
    public LoginStep process(AuthRouterViewModel viewModel) {
        // This step returns null from process and does not touch the view model.
        return null;
    }
}
