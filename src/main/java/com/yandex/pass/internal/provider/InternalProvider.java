/*
 * Serves the library's cross-process calls and records at creation which process this is. call
 * turns the method name into an RpcApi.Method and lets answer build the reply from the component
 * in ComponentHolder. Any exception, an unknown name included, is packed into the reply bundle
 * instead of thrown. answer takes a fresh accounts snapshot per call for lookups and hands
 * changing operations to the account facade. The table-style provider methods do nothing.
 */
package com.yandex.pass.internal.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.yandex.pass.account.CommandExecutor;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Uid;
import com.yandex.pass.account.AccountsSnapshot;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.api.exception.PassportRuntimeUnknownException;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.error.BundleException;
import com.yandex.pass.error.RpcApi;
import com.yandex.pass.storage.AccountRepository;


/**
 * The library's provider, declared to run in the ':passport' process. Android creates it there
 * before the application starts, so its creation tells the process that it is the passport one and
 * that the library's own setup may run in it. Its call() answers the API's RpcApi methods from the
 * library's component and its PassportAccountFacade; a failure goes back as the exception in the answer.
 */
public class InternalProvider extends ContentProvider {

    /**
     * Written once in onCreate; volatile so other threads reading it later see that write.
     */
    public static volatile boolean isInPassportProcess;

    /**
     * Copied from isInPassportProcess in onCreate; as a separate public field it can later be set
     * apart from it.
     */
    public static volatile boolean enabled;

    /**
     * Example: package com.example.app gives the authority com.example.app.passport.internal.
     */
    public static String authority(String packageName) {
        return packageName + ".passport.internal";
    }

    @Override
    public boolean onCreate() {
        // Under a test runner every provider comes up in the app's one process; only the
        // ':passport' one is the passport process.
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        // Below API 28 the name is not read, and null counts as the passport process. On 28 and
        // up, a name such as com.example.app:passport matches, and the bare app process does not.
        isInPassportProcess = process == null || process.endsWith(":passport");
        enabled = isInPassportProcess;
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        try {
            // valueOf throws IllegalArgumentException for a name outside RpcApi.Method; the catch
            // below returns that as an error bundle too.
            return answer(RpcApi.Method.valueOf(method), arg, extras, ComponentHolder.get());
        } catch (Exception e) {
            return BundleException.toBundle(e);
        }
    }

    private static Bundle answer(RpcApi.Method method, String arg, Bundle extras, Component component) throws Exception {
        // Set before any parcelable is read from extras, so their classes resolve with the
        // library's loader. A null extras throws here and comes back as an error bundle.
        extras.setClassLoader(InternalProvider.class.getClassLoader());
        // Taken on every call, even by methods that never use it, so lookups see the accounts as
        // they are now.
        AccountsSnapshot snapshot = component.getAccountsRetriever().retrieve();
        AccountRepository database = component.getDatabaseHelper();
        switch (method) {
            case GetAccountsList:
                // The filter is required: without it the next line throws and the caller receives
                // an error bundle.
                FilterConfig filter = extras.getParcelable("passport-filter");
                return MasterAccount.Factory.listToBundle(filter.filter(snapshot.getMasterAccounts()));
            case GetAccountByUid:
                return MasterAccount.Factory.toBundle(require(snapshot, Uid.FACTORY.fromBundle(extras)));
            case GetAccountByName: {
                // Lookup by name reads arg, not extras; an unknown name is reported with the name
                // itself.
                MasterAccount account = snapshot.findAccountByName(arg);
                if (account == null) {
                    throw new PassportAccountNotFoundException(arg);
                }
                return MasterAccount.Factory.toBundle(account);
            }
            case GetToken: {
                Bundle result = new Bundle();
                result.putParcelable("client-token", component.getPassportAccountFacade().getTokenFor(Uid.FACTORY.fromBundle(extras)));
                return result;
            }
            case GetAuthorizationUrl: {
                Bundle result = new Bundle();
                result.putString("url", component.getPassportAccountFacade().buildAuthUrl(Uid.FACTORY.fromBundle(extras),
                        extras.getString("request-id"), extras.getString("scope"), extras.getString("login")));
                return result;
            }
            case DropToken:
                component.getPassportAccountFacade().dropToken(arg);
                return new Bundle();
            case Logout:
                component.getPassportAccountFacade().logoutAccount(Uid.FACTORY.fromBundle(extras));
                return new Bundle();
            case OnPushMessageReceived:
                component.getPassportAccountFacade().onPushMessageReceived(arg, extras);
                return new Bundle();
            case RemoveAccount: {
                // The account must exist in the snapshot. Its client tokens are dropped before the
                // facade deletes it, so none remain stored for a deleted account.
                MasterAccount account = require(snapshot, Uid.FACTORY.fromBundle(extras));
                database.dropClientTokens(account.getUid().serialize());
                component.getPassportAccountFacade().deleteAccount(account.getUid());
                return new Bundle();
            }
            case SetCurrentAccount:
                component.getPassportAccountFacade().setCurrentAccount(Uid.FACTORY.fromBundle(extras));
                return new Bundle();
            case StashValue:
                component.getPassportAccountFacade().stashAccountValue(Uid.FACTORY.fromBundle(extras),
                        extras.getString("stash-cell"), extras.getString("stash-value"));
                return new Bundle();
            case TryAutoLogin:
                // The uid returned by autoLogin is looked up in the snapshot taken at the start of
                // this call; an account missing from that snapshot fails with not-found.
                return MasterAccount.Factory.toBundle(require(snapshot, Uid.FACTORY.from(
                        component.getPassportAccountFacade().autoLogin(CommandExecutor.fromBundle(extras)).getUid())));
            // Reached only by an RpcApi.Method constant that has no case above.
            default:
                throw new PassportRuntimeUnknownException("Unknown method " + method);
        }
    }

    /**
     * Shared lookup for the uid-based methods; turns a missing account into the same not-found
     * exception the API reports.
     */
    private static MasterAccount require(AccountsSnapshot snapshot, Uid uid) throws PassportAccountNotFoundException {
        MasterAccount account = snapshot.findAccount(uid);
        if (account == null) {
            throw new PassportAccountNotFoundException(uid);
        }
        return account;
    }

    /**
     * No data access is offered through these methods; every request goes through call.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
