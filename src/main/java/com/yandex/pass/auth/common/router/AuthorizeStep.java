/*
 * Router step that fetches token info for the chosen account, passing its master token and the
 * group's avatar URL. It returns a ResultStep with that token and the account's uid. Any exception
 * goes to the view model's onError and ends the chain with null.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.pass.account.AccountRow;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.auth.model.AccountGroup;
import com.yandex.pass.auth.model.TokenInfo;
import com.yandex.pass.app.util.AccountFactory;

public class AuthorizeStep extends LoginStep implements Parcelable {
    public static final Parcelable.Creator<AuthorizeStep> CREATOR = new AuthorizeStepCreator();
    public final AccountGroup info;
    public final MasterAccount account;

    @Override
    public LoginStep process(AuthRouterViewModel viewModel) {
        try {
            TokenInfo tokenInfo = viewModel.client.fetchSettings(
                    account.getMasterToken(),
                    info.getAvatarUrl()
            );
            return new ResultStep(tokenInfo, account.getUid());
        } catch (Exception e) {
            viewModel.onError(e);
            return null;
        }
    }

    public AuthorizeStep(AccountGroup info, MasterAccount account) {
        this.info = info;
        this.account = account;
    }

    /**
     * Reads fields in the order writeToParcel writes them. The info comes first, then the account,
     * which is read as an AccountRow and turned back into a MasterAccount with toAuthAccount.
     */
    public AuthorizeStep(Parcel parcel) {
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
