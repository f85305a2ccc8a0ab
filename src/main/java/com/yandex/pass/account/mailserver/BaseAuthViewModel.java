/*
 * Base for the mail sign-in view models. Each subclass supplies request, and the constructor wires
 * a RequestBridge into an ExternalAuthViewModel, so the processor's callbacks reach this model and
 * the shared model.
 */
package com.yandex.pass.account.mailserver;

import androidx.annotation.NonNull;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.update.AccountException;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.authflow.ExternalAuthViewModel;
import com.yandex.pass.auth.ui.BaseTrackViewModel;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseAuthViewModel extends BaseTrackViewModel {

    @NonNull
    public final ExternalAuthViewModel processor;

    @NonNull
    public final EventReporter errorReporter;
    @NonNull
    public final SharedViewModel model;

    public BaseAuthViewModel(@NonNull SharedViewModel model, @NonNull EventReporter reporter) {
        this.model = model;
        errorReporter = reporter;
        // The bridge uses this model's request as the authorize step and sends results on to the
        // shared model; the processor is registered as an interaction of this view model.
        processor = registerInteraction(new ExternalAuthViewModel(new RequestBridge(this, model)));
    }

    /**
     * Subclasses choose which sign-in call a state makes; the bridge hands the returned account
     * back to the processor.
     */
    @SuppressWarnings("UnusedReturnValue")
    public abstract MasterAccount request(MailProperties state) throws IOException, JSONException, RequestException, InvalidTokenException, AccountException;

    public void reportError(LoginError error) {
        errorReporter.reportErrorOnly(error);
    }
}
