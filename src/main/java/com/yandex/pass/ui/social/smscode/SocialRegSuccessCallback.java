/*
 * Adapts the confirmation task's success callback to the presenter. When a code is confirmed, the
 * track is passed to the static handleSuccess, which asks the router to proceed.
 */
package com.yandex.pass.ui.social.smscode;

import com.yandex.pass.authflow.TaskController;
import com.yandex.pass.ui.domik.fragment.AccountRequest;

public class SocialRegSuccessCallback implements TaskController.ProcessorCallback<AccountRequest> {
    public final SocialRegSmsCodePresenter presenter;

    public SocialRegSuccessCallback(SocialRegSmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCodeConfirmed(AccountRequest accountRequest) {
        SocialRegSmsCodePresenter.handleSuccess(presenter, accountRequest);
    }
}
