/*
 * Signs a user in to a mail provider through an OAuth web page followed by a server exchange. init
 * opens a WebViewActivity for the mail OAuth page under request code 100. On RESULT_OK, the return
 * URL in the returned session cookie must carry a task_id query parameter. That id is exchanged on
 * a background task for a MasterAccount, which is passed to onAccountReceived. A missing task_id
 * or a failed exchange goes to handleError, and a cancelled page goes to showProgress.
 */
package com.yandex.pass.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.pass.account.SessionCookie;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.task.Task;
import com.yandex.pass.auth.ui.IntentProvider;
import com.yandex.pass.account.ui.webcase.MailOAuthPage;
import com.yandex.pass.internal.ui.webview.WebViewActivity;

public class MailOAuthWebAction extends BaseResultAction {

    /**
     * Client that turns the task id into an account.
     */
    public final AuthClient accountApi;

    public MailOAuthWebAction(LoginProperties properties,
                              SocialConfiguration configuration,
                              AuthClient accountApi,
                              EventReporter eventReporter,
                              Bundle arguments,
                              boolean keepAlive) {
        super(properties, configuration, eventReporter, arguments, keepAlive);
        this.accountApi = accountApi;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        eventReporter.reportRequestResult(configuration, requestCode, resultCode);
        // Result codes other than RESULT_OK and RESULT_CANCELED get only the log above.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                handleWebResult(SessionCookie.FACTORY.fromIntent(data));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showProgress();
            }
        }
    }

    private void handleWebResult(SessionCookie result) {
        // Example: a return URL ending in ?task_id=abc yields "abc"; without that parameter
        // getQueryParameter returns null and the error branch runs.
        String taskId = Uri.parse(result.getReturnUrl()).getQueryParameter("task_id");
        if (taskId == null) {
            handleError(new RuntimeException("task_id not found"));
            return;
        }
        // fetchAccount runs inside the task; the subscription is handed to addCanceller, success
        // goes to onAccountReceived and any thrown exception to handleError.
        addCanceller(Task.of(() -> fetchAccount(taskId))
                .execute()
                .subscribe(this::onAccountReceived, this::handleError));

    }

    private Intent buildWebIntent(Context context) throws Exception {
        return WebViewActivity.createIntent(loginProperties.getFilter().getPrimaryEnvironment(),
                context, loginProperties.getTheme(), WebViewActivity.WebCaseType.MAIL_OAUTH,
                MailOAuthPage.createArguments(configuration));
    }

    private MasterAccount fetchAccount(String taskId) throws Exception {
        Environment environment = loginProperties.getFilter().getPrimaryEnvironment();
        // Combines the task id with the primary environment from the login filter and the provider
        // code from the configuration.
        return accountApi.authorizeByTaskId(environment, taskId, configuration.getCode());
    }

    @Override
    public void init() {
        super.init();
        showActivity(new IntentProvider(this::buildWebIntent, 100));
    }

}
