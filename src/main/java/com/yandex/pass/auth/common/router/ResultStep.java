/*
 * Holds the fetched token info and the account uid. Processing passes them to the view model's
 * onTokenReceived and returns null, ending the chain.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.pass.account.Uid;
import com.yandex.pass.auth.model.TokenInfo;

public class ResultStep extends LoginStep implements Parcelable {
    public static final Parcelable.Creator<ResultStep> CREATOR = new ResultStepCreator();
    public final Uid account;
    public final TokenInfo token;

    @Override
    public LoginStep process(AuthRouterViewModel viewModel) {
        viewModel.onTokenReceived(token, account);
        return null;
    }

    public ResultStep(TokenInfo tokenInfo, Uid uid) {
        this.token = tokenInfo;
        this.account = uid;
    }

    /**
     * The token is read before the uid, the same order writeToParcel uses. Swapping one side would
     * misread the parcel.
     */
    public ResultStep(Parcel parcel) {
        super(parcel);
        this.token = parcel.readParcelable(TokenInfo.class.getClassLoader());
        this.account = parcel.readParcelable(Uid.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.token, i);
        parcel.writeParcelable(this.account, i);
    }
}
