/*
 * Screen operations that SdkLoginFragment implements: show consent info, show an error, show
 * progress, or finish with a token or an access denial.
 */
package com.yandex.pass.auth.common.router;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Uid;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.model.AccountGroup;
import com.yandex.pass.auth.model.TokenInfo;

public interface SdkLoginView {
    void showAccessDenied();

    void showAppInfo(AccountGroup info, MasterAccount account);

    void finishWithToken(TokenInfo token, Uid account);

    void showError(EventError error);

    void showProgress();
}
