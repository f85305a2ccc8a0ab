/*
 * Router step that fetches the app info and scopes to confirm for a chosen account, then returns a
 * ConfirmStep. The request sends the account's master token with the view model's client id,
 * scopes, app signature and uid.
 */
package com.yandex.pass.auth.common.router;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.pass.account.AccountRow;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;
import com.yandex.pass.auth.model.AccountGroup;
import com.yandex.pass.app.util.AccountFactory;

import java.io.IOException;

import org.json.JSONException;

public class TokenRequestStep extends LoginStep implements Parcelable {
    public static final Parcelable.Creator<TokenRequestStep> CREATOR = new TokenRequestStepCreator();
    public final MasterAccount account;

    @Override
    public LoginStep process(AuthRouterViewModel viewModel) {
        try {
            String tag = viewModel.client.config.getAppSignature();
            AccountGroup info = viewModel.client.fetchItems(
                    account.getMasterToken(),
                    viewModel.clientId,
                    viewModel.scopes,
                    tag,
                    viewModel.uid
            );

            return new ConfirmStep(info, account);
        } catch (InvalidTokenException e) {
            viewModel.uidRepository.onInvalidMasterToken(account);
            viewModel.startAccountSelection(account.getUid());
            return new AccountResult(account.getUid(), true);
        } catch (IOException | JSONException | RequestException e2) {
            viewModel.onError(e2);
            return null;
        }
    }

    public TokenRequestStep(MasterAccount account) {
        this.account = account;
    }

    /**
     * The Parcel constructor reads the account as an AccountRow, matching the master account data
     * that writeToParcel writes, and rebuilds it with toAuthAccount.
     */
    public TokenRequestStep(Parcel parcel) {
        super(parcel);
        this.account = AccountFactory.checkNotNull(((AccountRow) parcel.readParcelable(AccountRow.class.getClassLoader())).toAuthAccount());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.account.toMasterAccountData(), i);
    }
}
