/*
 * Receives a social login's outcome, with its configuration, relogin flag and account, or a
 * cancellation notice.
 */
package com.yandex.pass.login.observers;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;

public interface SocialLoginCallback {
    void onLoginResult(boolean success, SocialConfiguration socialConfiguration, boolean isRelogin, MasterAccount masterAccount);

    void onLoginCancelled();
}
