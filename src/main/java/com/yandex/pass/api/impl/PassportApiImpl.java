/*
 * Implements the public and internal account API by forwarding each call to one PassportRepository
 * built over the app's content resolver and package name. Every API method first runs
 * checkNotPassportProcess, then converts its public argument types (PassportUid, filter,
 * properties) into internal ones through their FACTORY or fromPublicFilter helpers before calling
 * the repository. Any RuntimeException is reported to the Metrica reporter under the default event
 * name and rethrown unchanged, while exceptions that are not RuntimeExceptions pass through
 * without that report. Input treated as wrong data, an empty token or a token with an empty value,
 * is reported as a separate event through reportCall.
 */
package com.yandex.pass.api.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.metrica.IReporterInternal;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.R;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.CommandExecutor;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.GlobalFlags;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.Uid;
import com.yandex.pass.analytics.AnalyticsEvents;
import com.yandex.pass.account.error.PassportRepository;
import com.yandex.pass.app.util.StringUtils2;
import com.yandex.pass.account.model.AccountInfo;
import com.yandex.pass.api.PassportAccount;
import com.yandex.pass.api.PassportApi;
import com.yandex.pass.api.PassportAutoLoginProperties;
import com.yandex.pass.api.PassportFilter;
import com.yandex.pass.api.PassportLoginProperties;
import com.yandex.pass.api.PassportToken;
import com.yandex.pass.api.PassportUid;
import com.yandex.pass.api.exception.PassportAccountNotAuthorizedException;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.api.exception.PassportAutoLoginImpossibleException;
import com.yandex.pass.api.exception.PassportCredentialsNotFoundException;
import com.yandex.pass.api.exception.PassportIOException;
import com.yandex.pass.api.exception.PassportRuntimeUnknownException;
import com.yandex.pass.api.internal.PassportInternalApi;
import com.yandex.pass.internal.provider.InternalProvider;
import com.yandex.pass.internal.ui.router.RouterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassportApiImpl implements PassportApi, PassportInternalApi {

    /**
     * Single repository created in the constructor; every API method delegates its work to it.
     */
    public final PassportRepository repository;

    /**
     * Receives both the error reports from the catch blocks and the wrong-data events from
     * reportCall.
     */
    public final IReporterInternal reporter;

    /**
     * Computed once in the constructor from the passport_process_name string resource; true means
     * that resource is empty, which turns the process check into a no-op.
     */
    public boolean isProcessNameEmpty;

    public PassportApiImpl(Context context, IReporterInternal reporter) {
        this.reporter = reporter;
        // The resource is read only here, so this instance keeps the value it saw at construction.
        isProcessNameEmpty = StringUtils2.isEmpty(context.getResources().getString(R.string.passport_process_name));
        repository = new PassportRepository(context.getContentResolver(),
                context.getPackageName(), reporter, new Clock());
    }

    /**
     * Static helper that obtains the Metrica internal reporter for the given API key, usable as
     * the reporter argument of the constructor.
     */
    public static IReporterInternal getReporter(Context context) {
        return YandexMetricaInternal.getReporter(context, "YOUR_METRICA_API_KEY");
    }

    /**
     * Throws only when all three hold: the code runs in the passport process, GlobalFlags.enabled
     * is false, and the process name resource is not empty. For example, inside the passport
     * process with an empty name resource the call returns normally.
     */
    private void checkNotPassportProcess() {
        if (!InternalProvider.isInPassportProcess || GlobalFlags.enabled) {
            return;
        }
        if (!isProcessNameEmpty) {
            throw new RuntimeException("This method must not be called from ':passport' process");
        }
    }

    @Override
    public Intent createLoginIntent(Context context,
                                    PassportLoginProperties properties) {
        checkNotPassportProcess();
        // Only unchecked exceptions from building the intent are caught; they are reported and
        // then rethrown so the caller still sees them.
        try {
            return RouterActivity.createIntent(context, LoginProperties.FACTORY.from(properties));
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    public void dropToken(String token) throws PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            // An empty token is reported with uid 0 because no account is known at this point; the
            // token is then still passed on to the repository.
            if (StringUtils2.isEmpty(token)) {
                reportCall("dropToken", 0);
            }
            repository.dropToken(token);
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    public PassportAccount getAccount(PassportUid uid)
            throws PassportAccountNotFoundException, PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            return repository.getAccountByUid(Uid.FACTORY.from(uid));
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    @Deprecated
    public PassportAccount getAccount(String login)
            throws PassportAccountNotFoundException, PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            return repository.getAccount(login);
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    public List<PassportAccount> getAccounts(PassportFilter filter)
            throws PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            // FilterConfig.fromPublicFilter converts the public filter into the internal form the
            // repository filters with.
            List<AccountInfo> result = repository.getAccounts(FilterConfig.fromPublicFilter(filter));
            // A List<AccountInfo> cannot be returned as a List<PassportAccount> because Java
            // generics are invariant, so the entries are copied into a new list sized to the
            // result.
            List<PassportAccount> list = new ArrayList<>(result.size());
            list.addAll(result);
            return list;
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    public String getAuthorizationUrl(PassportUid passportUid,
                                      String requestId, String accessTokenScope,
                                      String yandexLogin)
            throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException,
            PassportIOException, PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            // Only the UID is converted; the three string arguments are passed through unchanged.
            return repository.getAuthorizationUrl(Uid.FACTORY.from(passportUid), requestId,
                    accessTokenScope, yandexLogin);
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    public PassportToken getToken(PassportUid uid)
            throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException,
            PassportCredentialsNotFoundException, PassportIOException,
            PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            PassportToken token = repository.getToken(Uid.FACTORY.from(uid));
            // A token whose value is empty counts as not authorized: the call is reported with the
            // numeric uid and PassportAccountNotAuthorizedException is thrown instead of returning
            // the token.
            if (StringUtils2.isEmpty(token.getValue())) {
                reportCall("getToken", uid.getValue());
                throw new PassportAccountNotAuthorizedException();
            }
            return token;
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    public void logout(PassportUid uid)
            throws PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            repository.logout(Uid.FACTORY.from(uid));
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    public void onPushMessageReceived(String from, Bundle data) throws PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            repository.onPushMessageReceived(from, data);
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    public void removeAccount(PassportUid uid)
            throws PassportAccountNotFoundException, PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            repository.removeAccount(Uid.FACTORY.from(uid));
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    public void setCurrentAccount(PassportUid uid)
            throws PassportAccountNotFoundException, PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            repository.setCurrentAccount(Uid.FACTORY.from(uid));
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    public void stashValue(PassportUid uid, String key, String value)
            throws PassportAccountNotFoundException, PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            repository.stashValue(Uid.FACTORY.from(uid), key, value);
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    @Override
    public PassportAccount tryAutoLogin(PassportAutoLoginProperties properties)
            throws PassportAutoLoginImpossibleException, PassportRuntimeUnknownException {
        checkNotPassportProcess();
        try {
            // CommandExecutor.FACTORY converts the auto-login properties into the internal form
            // the repository takes.
            return repository.tryAutoLogin(CommandExecutor.FACTORY.from(properties));
        } catch (RuntimeException e) {
            reporter.reportError(AnalyticsEvents.defaultEvent.getName(), e);
            throw e;
        }
    }

    /**
     * Builds a two-entry map, method_name and uid as a decimal string, and sends it under the
     * wrongDataInPassportApi event; for example getToken with uid 42 sends method_name=getToken
     * and uid="42".
     */
    private void reportCall(String methodName, long uid) {
        Map<String, Object> errorData = new HashMap<>();
        errorData.put("method_name", methodName);
        errorData.put("uid", String.valueOf(uid));
        reporter.reportEvent(AnalyticsEvents.ErrorEvent.wrongDataInPassportApi.getName(),
                errorData);
    }

}
