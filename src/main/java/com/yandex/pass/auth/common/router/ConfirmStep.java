/*
 * Final step of the consent path. It hands the fetched app info and the account to the view
 * model's onLoginSuccess and returns null, ending the chain.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.pass.account.AccountRow;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.auth.model.AccountGroup;
import com.yandex.pass.app.util.AccountFactory;

public class ConfirmStep extends LoginStep implements Parcelable {
    public static final Parcelable.Creator<ConfirmStep> CREATOR = new ConfirmStepCreator();
    public final AccountGroup info;
    public final MasterAccount account;

    @Override
    public LoginStep process(AuthRouterViewModel viewModel) {
        viewModel.onLoginSuccess(info, account);
        return null;
    }

    public ConfirmStep(AccountGroup info, MasterAccount account) {
        this.info = info;
        this.account = account;
    }

    /**
     * Parcel layout matches writeToParcel: the info first, then the account as its master account
     * data, read back as an AccountRow and rebuilt with toAuthAccount. Reversing either side would
     * misread the parcel.
     */
    public ConfirmStep(Parcel parcel) {
        super(parcel);
        this.info = parcel.readParcelable(AccountGroup.class.getClassLoader());
        this.account = AccountFactory.checkNotNull(((AccountRow) parcel.readParcelable(AccountRow.class.getClassLoader())).toAuthAccount());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.info, i);
        parcel.writeParcelable(this.account.toMasterAccountData(), i);
    }
}
