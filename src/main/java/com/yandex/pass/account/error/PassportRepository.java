/*
 * Turns each public API call into one synchronous call to the library's content provider, and
 * turns the answer back into a result or an exception. Every method builds a string arg and a
 * Bundle of extras and passes them through the private call. It then hands the answer to
 * BundleException, which checks it against the exception types the method declares before
 * rethrowAsRuntime ends the chain; only then are accounts, a url or a token read from the answer.
 * The ProviderCall made in the constructor is the only state and is shared by all calls.
 */
package com.yandex.pass.account.error;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.yandex.metrica.IReporterInternal;
import com.yandex.pass.account.AuthMode;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.CommandExecutor;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Uid;
import com.yandex.pass.account.model.AccountInfo;
import com.yandex.pass.api.PassportToken;
import com.yandex.pass.api.exception.PassportAccountNotAuthorizedException;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.api.exception.PassportAutoLoginImpossibleException;
import com.yandex.pass.api.exception.PassportCredentialsNotFoundException;
import com.yandex.pass.api.exception.PassportIOException;
import com.yandex.pass.api.exception.PassportRuntimeUnknownException;
import com.yandex.pass.error.BundleException;
import com.yandex.pass.error.ProviderCall;
import com.yandex.pass.error.RpcApi;
import com.yandex.pass.internal.provider.InternalProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The API's client of the library's provider (InternalProvider, in the ':passport' process): each call
 * goes to the provider's call() under its RpcApi method name, with the uid, filter or properties in the
 * extras; the answer carries the accounts or token, or the exception the provider met, which is thrown
 * here again.
 */
public class PassportRepository {

    /**
     * Made once for the provider's content URI and used by every call; methods hold no other state
     * between calls.
     */
    private final ProviderCall providerCall;

    public PassportRepository(ContentResolver resolver, String packageName, IReporterInternal reporter, Clock clock) {
        providerCall = ProviderCall.ProviderCallHolder.INSTANCE.getFactory().create(resolver, Uri.parse("content://" + InternalProvider.authority(packageName)));
    }

    private Bundle call(RpcApi.Method method, String arg, Bundle extras) throws PassportRuntimeUnknownException {
        Bundle result;
        try {
            // Null extras are replaced by an empty Bundle, so methods with nothing to send, like
            // dropToken, can pass null. The method's enum name is the call name the provider
            // dispatches on.
            result = providerCall.call(method.name(), arg, extras == null ? new Bundle() : extras);
        } catch (RemoteException e) {
            // A RemoteException from the binder, for example when the provider's process has died,
            // is wrapped in PassportRuntimeUnknownException, the one exception every method
            // declares.
            throw new PassportRuntimeUnknownException(e);
        }
        if (result == null) {
            // A null answer is also treated as an error, so callers can read the result without a
            // null check.
            throw new PassportRuntimeUnknownException("Internal error: no answer from the provider to " + method.name());
        }
        return result;
    }

    public void dropToken(String token) throws PassportRuntimeUnknownException {
        // The token travels as the string arg with empty extras; no result is read, only the error
        // check.
        BundleException.fromBundle(call(RpcApi.Method.DropToken, token, null)).rethrowAsRuntime();
    }

    public AccountInfo getAccountByUid(Uid uid) throws PassportAccountNotFoundException, PassportRuntimeUnknownException {
        Bundle result = call(RpcApi.Method.GetAccountByUid, null, uid.toBundle());
        // The error check must come before reading the account, because on failure the answer
        // holds an exception rather than an account. PassportAccountNotFoundException is thrown as
        // such, and anything else goes through rethrowAsRuntime.
        BundleException.fromBundle(result).throwIfPassportException(PassportAccountNotFoundException.class).rethrowAsRuntime();
        return MasterAccount.Factory.fromBundle(result).getAccountInfo();
    }

    public AccountInfo getAccount(String login) throws PassportAccountNotFoundException, PassportRuntimeUnknownException {
        // The login goes as the string arg rather than in the extras.
        Bundle result = call(RpcApi.Method.GetAccountByName, login, null);
        BundleException.fromBundle(result).throwIfPassportException(PassportAccountNotFoundException.class).rethrowAsRuntime();
        return MasterAccount.Factory.fromBundle(result).getAccountInfo();
    }

    public List<AccountInfo> getAccounts(FilterConfig filter) throws PassportRuntimeUnknownException {
        Bundle extras = new Bundle();
        // The filter is sent as a Parcelable under "passport-filter"; the provider must read the
        // same key.
        extras.putParcelable("passport-filter", filter);
        Bundle result = call(RpcApi.Method.GetAccountsList, null, extras);
        BundleException.fromBundle(result).rethrowAsRuntime();
        List<MasterAccount> accounts = MasterAccount.Factory.listFromBundle(result);
        // Accounts keep the order in which the answer lists them; an empty list gives an empty
        // result.
        List<AccountInfo> infos = new ArrayList<>(accounts.size());
        for (MasterAccount account : accounts) {
            infos.add(account.getAccountInfo());
        }
        return infos;
    }

    public String getAuthorizationUrl(Uid uid, String requestId, String scope, String login)
            throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException, PassportIOException, PassportRuntimeUnknownException {
        // The uid's own Bundle is extended with the request id, scope and login, so all four reach
        // the provider in one extras Bundle.
        Bundle extras = uid.toBundle();
        extras.putString("request-id", requestId);
        extras.putString("scope", scope);
        extras.putString("login", login);
        Bundle result = call(RpcApi.Method.GetAuthorizationUrl, null, extras);
        BundleException.fromBundle(result).throwIfPassportException(PassportAccountNotFoundException.class)
                .throwIfPassportException(PassportAccountNotAuthorizedException.class)
                .throwIfIOException(PassportIOException.class).rethrowAsRuntime();
        // Bundle.getString returns null if the answer has no "url" entry.
        return result.getString("url");
    }

    public PassportToken getToken(Uid uid) throws PassportAccountNotFoundException, PassportAccountNotAuthorizedException,
            PassportCredentialsNotFoundException, PassportIOException, PassportRuntimeUnknownException {
        Bundle result = call(RpcApi.Method.GetToken, null, uid.toBundle());
        BundleException.fromBundle(result).throwIfPassportException(PassportAccountNotFoundException.class)
                .throwIfPassportException(PassportAccountNotAuthorizedException.class)
                .throwIfPassportException(PassportCredentialsNotFoundException.class)
                .throwIfIOException(PassportIOException.class).rethrowAsRuntime();
        // Set before getParcelable so the token can be unparceled with this library's class loader
        // rather than the framework's default.
        result.setClassLoader(AuthMode.class.getClassLoader());
        return result.<AuthMode>getParcelable("client-token");
    }

    public void logout(Uid uid) throws PassportRuntimeUnknownException {
        BundleException.fromBundle(call(RpcApi.Method.Logout, null, uid.toBundle())).rethrowAsRuntime();
    }

    public void onPushMessageReceived(String from, Bundle data) throws PassportRuntimeUnknownException {
        // The push sender goes as the string arg, and the push data Bundle goes unchanged as the
        // extras.
        BundleException.fromBundle(call(RpcApi.Method.OnPushMessageReceived, from, data)).rethrowAsRuntime();
    }

    public void removeAccount(Uid uid) throws PassportAccountNotFoundException, PassportRuntimeUnknownException {
        BundleException.fromBundle(call(RpcApi.Method.RemoveAccount, null, uid.toBundle()))
                .throwIfPassportException(PassportAccountNotFoundException.class).rethrowAsRuntime();
    }

    public void setCurrentAccount(Uid uid) throws PassportAccountNotFoundException, PassportRuntimeUnknownException {
        BundleException.fromBundle(call(RpcApi.Method.SetCurrentAccount, null, uid.toBundle()))
                .throwIfPassportException(PassportAccountNotFoundException.class).rethrowAsRuntime();
    }

    public void stashValue(Uid uid, String key, String value) throws PassportAccountNotFoundException, PassportRuntimeUnknownException {
        Bundle extras = uid.toBundle();
        // Key and value are stored under "stash-cell" and "stash-value" alongside the uid.
        extras.putString("stash-cell", key);
        extras.putString("stash-value", value);
        BundleException.fromBundle(call(RpcApi.Method.StashValue, null, extras))
                .throwIfPassportException(PassportAccountNotFoundException.class).rethrowAsRuntime();
    }

    public AccountInfo tryAutoLogin(CommandExecutor properties) throws PassportAutoLoginImpossibleException, PassportRuntimeUnknownException {
        // The properties object supplies its own Bundle as the extras. The answer's account is
        // read only after PassportAutoLoginImpossibleException and other errors have been checked.
        Bundle result = call(RpcApi.Method.TryAutoLogin, null, properties.toBundle());
        BundleException.fromBundle(result).throwIfPassportException(PassportAutoLoginImpossibleException.class).rethrowAsRuntime();
        return MasterAccount.Factory.fromBundle(result).getAccountInfo();
    }
}
