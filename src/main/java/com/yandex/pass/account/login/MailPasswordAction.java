/*
 * Signs in to a mail account with a password through a dedicated login activity, started under
 * request code 103. When an account was given, its primary display name is prefilled. On
 * RESULT_OK, the activity's extras carry a Uid, which is looked up among the accounts retrieved
 * from the repository and passed to onAccountReceived. Missing data or extras raise an error
 * through handleError, and any non-OK result goes to showProgress.
 */
package com.yandex.pass.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.account.Uid;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.auth.ui.IntentProvider;
import com.yandex.pass.internal.ui.social.MailPasswordLoginActivity;

public class MailPasswordAction extends BaseResultAction {

    public final AccountsRetriever accountRepo;
    /**
     * May be null; in that case the login screen receives a null display name.
     */
    public final MasterAccount account;

    public MailPasswordAction(LoginProperties properties,
                              SocialConfiguration configuration,
                              AccountsRetriever accountRepo,
                              MasterAccount account,
                              EventReporter eventReporter,
                              Bundle arguments, boolean keepAlive) {
        super(properties, configuration, eventReporter, arguments, keepAlive);
        this.accountRepo = accountRepo;
        this.account = account;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        eventReporter.reportRequestResult(configuration, requestCode, resultCode);
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                // Checked separately from the extras so that each case reports its own error
                // message.
                if (data == null) {
                    handleError(new RuntimeException("Intent data null"));
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    handleError(new RuntimeException("No extras in bundle"));
                    return;
                }
                Uid uid = Uid.FACTORY.fromBundle(bundle);
                // Looks the uid up in the accounts just retrieved from the repository rather than
                // building an account from the intent; this local shadows the field, which
                // buildLoginIntent still reads.
                MasterAccount account = accountRepo.retrieve().findAccount(uid);
                // If no stored account matches the uid, neither a result nor an error is posted.
                if (account != null) {
                    onAccountReceived(account);
                }
            } else {
                showProgress();
            }
        }
    }

    private Intent buildLoginIntent(Context context) throws Exception {
        return MailPasswordLoginActivity.createIntent(context, loginProperties, account == null ? null :
                account.getPrimaryDisplayName());
    }

    @Override
    public void init() {
        super.init();
        // The login intent is built only when showActivity invokes the provider with a context.
        showActivity(new IntentProvider(this::buildLoginIntent, 103));
    }
}
