/*
 * Receives a social login's outcome with configuration, relogin flag and account, or a failure
 * tied to an account.
 */
package com.yandex.pass.login.observers;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;

public interface SocialLoginListener {
    void onLoginResult(boolean success, SocialConfiguration socialConfiguration, boolean isRelogin, MasterAccount masterAccount);

    void onLoginFailure(MasterAccount masterAccount);
}
