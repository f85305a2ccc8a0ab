/*
 * Keeps the signed-in user's credentials, backed by rows of a "creds" table and by the system
 * account mediator. Login rewrites the user's row with IS_LOGGED 0 after flagging every other row
 * -1, so the row matched by IS_LOGGED >= 0 marks the current user. getActiveCredentials reads that
 * row lazily and caches it in a volatile field. A token comes either from the row or, when the row
 * has none, from the mediator on first use. Login and logout also send a command request.
 */
package ru.yandex.blackwolf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.account.Account2;
import ru.yandex.blackwolf.app.LocatorHelper;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.storage2.EventSink;
import ru.yandex.blackwolf.storage2.ValueStore;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.ContentValuesFactory;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.VersionFormatter;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.TimestampParser;

@Singleton
public class CredentialsManager {
    /**
     * Column order matters: loadLoggedInCredentials reads index 0 as the name, 1 as the token and
     * 2 as the uid.
     */
    private static final String[] USER_COLUMNS = {"USER", "TOKEN", "UID"};

    private final SystemAccountManagerMediator accountMediator;
    private final StrictModeController taskRunner;
    private final PlayerCallback upgradeInfo;
    private final RequestListener commandSender;
    private final ContentOperations database;
    private final AnalyticsAgent statsReporter;
    private final AccountManager accountManager;

    /**
     * Null means either that nobody is logged in or that the table has not been read yet, so
     * getActiveCredentials tries the load again while it stays null.
     */
    private volatile Credentials2 activeCredentials;
    /**
     * Guards only the lazy load in getActiveCredentials; storeLogin and resetActiveCredentials
     * assign the field without it.
     */
    private final Object loadLock = new Object();

    @Inject
    public CredentialsManager(
            SystemAccountManagerMediator accountMediator,
            RequestListener commandSender,
            ContentOperations database,
            AnalyticsAgent statsReporter,
            StrictModeController taskRunner,
            PlayerCallback upgradeInfo,
            AccountManager accountManager) {
        this.accountMediator = accountMediator;
        this.commandSender = commandSender;
        this.database = database;
        this.statsReporter = statsReporter;
        this.taskRunner = taskRunner;
        this.upgradeInfo = upgradeInfo;
        this.accountManager = accountManager;
    }

    public static synchronized CredentialsManager getInstance(Context context) {
        return LocatorHelper.get(context, CredentialsManager.class);
    }

    /**
     * A stored token gives a plain Credentials2. Without a token, the object fetches one from the
     * mediator when first asked.
     */
    private Credentials2 createCredentials(String accountName, Long uid, String token) {
        if (token != null) {
            return new Credentials2(accountName, uid, token);
        }

        return new AccountManagerCredentials(accountName, uid);
    }

    /**
     * Matches by account name, so every row of that user gets the token.
     */
    private void updateToken(String accountName, String token) {
        ContentValues values = ContentValuesFactory.ofString("TOKEN", token);
        database.update("creds", values, "USER = ?", ArrayUtils2.toStrings(accountName));
    }

    private void deleteUserRecords(String accountName) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("CredentialsManager", "deleteUserRecords(" + accountName + ")");
        }

        database.delete("creds", "USER = ?", new String[]{accountName});
    }

    /**
     * The new row has IS_LOGGED 0, which the IS_LOGGED >= 0 queries treat as logged in, and no
     * TOKEN value. The uid is stored as text and parsed back with TimestampParser.parse.
     */
    private void insertUserRecord(String accountName, long uid) {
        final ContentValues values = new ContentValues(3);
        values.put("USER", accountName);
        values.put("UID", Long.toString(uid));
        values.put("IS_LOGGED", 0);
        values.put("LAST_TIME_LOGGED_IN", System.currentTimeMillis());

        database.insert("creds", values);
    }

    /**
     * Order matters. This user's old rows go first, so one row remains; then every other row is
     * flagged -1, so the fresh row is the only one loadLoggedInCredentials can pick. The token is
     * written after the insert because updateToken needs the row to exist.
     */
    private void storeLogin(String accountName, long uid, String token) {
        deleteUserRecords(accountName);
        resetLoggedInFlags();
        insertUserRecord(accountName, uid);
        if (token != null) {
            updateToken(accountName, token);
        }
        accountMediator.setCurrentAccount(uid);
        setActiveCredentials(createCredentials(accountName, uid, token));

        // Sent last, after the table, the mediator and the cache already hold the new user.
        commandSender.onRequest(new LoginCommandRequest());
    }

    private Account createAccount(String accountName) {
        return new Account(accountName, "com.yandex.pass");
    }

    private void updateUid(String accountName, long uid) {
        ContentValues values = new ContentValues(1);
        values.put("UID", uid);

        database.update("creds", values, "USER = ?", ArrayUtils2.toStrings(accountName));
    }

    /**
     * Every change to the cache goes through here, so the analytics user id follows it; null
     * clears the analytics user info.
     */
    private void setActiveCredentials(Credentials2 newCredentials) {
        activeCredentials = newCredentials;
        if (newCredentials != null) {
            statsReporter.setUserId(String.valueOf(newCredentials.getUid()));
        } else {
            statsReporter.resetUserInfo();
        }
    }


    /**
     * Flags every row still counted as logged in (0 or above) with -1.
     */
    private void resetLoggedInFlags() {
        final ContentValues values = new ContentValues(1);
        values.put("IS_LOGGED", -1);
        database.update("creds", values, "IS_LOGGED >= 0", null);
    }

    /**
     * Returns null when the query gives no cursor or no matching row. With several matches, only
     * the first row in cursor order is used.
     */
    private Credentials2 loadLoggedInCredentials() {
        Credentials2 credentials2 = null;

        try (Cursor cursor = database.query(
                "creds", USER_COLUMNS, "IS_LOGGED >= 0", null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String accountName = cursor.getString(0);
                    String token = cursor.getString(1);
                    Long uid = TimestampParser.parse(cursor.getString(2));
                    credentials2 = createCredentials(accountName, uid, token);
                }
            }
        }

        return credentials2;
    }

    /**
     * Deletes the rows still flagged 0 first, then sets IS_LOGGED to -1 on every remaining row.
     * Afterwards no row matches IS_LOGGED >= 0, so the next load finds nobody.
     */
    private void setLoggedOut() {
        AppLog.info("CredentialsManager", "set logged out!");
        deleteLoggedOutUsers();
        ContentValues values = new ContentValues(1);
        values.put("IS_LOGGED", -1);

        database.update("creds", values, null, null);
    }

    /**
     * Failures are logged and swallowed, so setLoggedOut still goes on to flag the rows.
     */
    private void deleteLoggedOutUsers() {
        try (Cursor cursor = database.query(
                "creds", new String[]{"USER"}, "IS_LOGGED = 0", null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String accountName = cursor.getString(0);
                database.delete("creds", "USER = ?", new String[]{accountName});
            }
        } catch (Exception e) {
            AppLog.error("CredentialsManager", "set logged out!", e);
        }
    }

    /**
     * Looks the row up by uid and returns 0 when no row matches.
     */
    public long getLastLoginTime(Credentials2 credentials) {
        long lastTimeLoggedIn = 0;

        try (Cursor cursor = database.query(
                "creds",
                new String[]{"LAST_TIME_LOGGED_IN"},
                "UID = " + credentials.getUid(),
                null,
                null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    lastTimeLoggedIn = cursor.getLong(0);
                }
            }
        }

        return lastTimeLoggedIn;
    }

    /**
     * Uses the uid lookup and falls back to the name only when uid is null. Returns null if the
     * mediator finds no account. If the mediator throws, a bare Account of type com.yandex.pass is
     * built from the name instead.
     */
    public Account getAccount(Long uid, String accountName) {
        final Account2 account;
        try {
            account = uid != null
                    ? accountMediator.getAccountByUid(uid)
                    : accountMediator.getAccountByName(accountName);

            return account != null ? account.getAndroidAccount() : null;
        } catch (SystemAccountManagerMediator.SystemException e) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose("CredentialsManager", String.valueOf(e.getMessage()), e);
            }

            return createAccount(accountName);
        }
    }

    /**
     * Synchronized so that callers rejected with the same token drop it only once. Example: two
     * requests fail with token A. The first drops A and stores B; the second then reads B, sees it
     * differs from A and returns B without dropping anything.
     */
    public synchronized String refreshToken(String badToken,
                                            Credentials2 credentials) {
        // Without a uid the mediator cannot be asked, so no token is returned.
        if (credentials.getUid() == null) {
            return null;
        }

        Long uid = credentials.getUid();

        String currentTokenValue = accountMediator.getToken(uid);
        // если токен сменился с последнего нашего обращения,
        // возвращаем новое значение
        if (currentTokenValue == null || !currentTokenValue.equals(badToken)) {
            return currentTokenValue;
        }

        // The bad token is dropped before the second getToken call. A non-null result is written
        // to the table and returned.
        accountMediator.dropToken(badToken);
        String token = accountMediator.getToken(uid);
        if (token != null) {
            updateToken(credentials.getAccountName(), token);
            return token;
        }

        return null;
    }

    /**
     * Logs in without a token, so the credentials fetch one from the mediator later.
     */
    public void login(String accountName, long uid) {
        loginWithToken(accountName, uid, null);
    }

    public void loginWithToken(String accountName, long uid, String token) {
        taskRunner.runMuted(() -> storeLogin(accountName, uid, token));
    }

    /**
     * Neither the cache nor the creds table is changed here; resetActiveCredentials is what clears
     * them.
     */
    public void logout(LogoutCause cause) {
        if (cause == LogoutCause.ACCOUNT_MANAGER) {
            // An account-manager logout while upgradeInfo is active also reports an event naming
            // the two versions, built from getPosition and getDuration and joined by "->".
            if (upgradeInfo.isActive()) {
                String onUpgradeMsg = String.format(
                        "logout/on_app_upgrade/%s",
                        VersionFormatter.formatVersion(upgradeInfo.getPosition()) + "->"
                                + VersionFormatter.formatVersion(upgradeInfo.getDuration())
                );

                statsReporter.reportEvent(onUpgradeMsg);
            }
        }

        if (DebugFlags.DEBUG) {
            AppLog.verbose("CredentialsManager", "logout");
        }

        statsReporter.reportEvent(cause.analyticsKey);
        // getActiveCredentials may load from the table here, so a logout before any read still
        // finds the stored user.
        Credentials2 credentials = getActiveCredentials();
        if (credentials != null) {
            Long uid = credentials.getUid();
            if (uid != null) {
                accountMediator.logout(uid);

                // After an UNAUTHORIZED logout, a token fetch for the same uid starts right away.
                if (cause == LogoutCause.UNAUTHORIZED) {
                    accountMediator.fetchToken(uid);
                }
            }
        }

        commandSender.onRequest(new LogoutCommandRequest());

        if (DebugFlags.DEBUG) {
            AppLog.verbose("CredentialsManager", "logout DONE");
        }
    }

    public boolean isLoggedIn() {
        return getActiveCredentials() != null;
    }

    /**
     * Returns false for a null name and when nobody is logged in; the comparison is exact and
     * case-sensitive.
     */
    public boolean isActiveAccount(String accountName) {
        Credentials2 activeCredentials = getActiveCredentials();
        return activeCredentials != null && accountName != null
                && accountName.equals(activeCredentials.getAccountName());
    }

    /**
     * Replaces the user's row with a fresh one: IS_LOGGED goes back to 0, LAST_TIME_LOGGED_IN
     * becomes now and there is no TOKEN value. Skipped when nobody is logged in or the uid is
     * null.
     */
    public void reinsertActiveUser() {
        Credentials2 activeCredentials = getActiveCredentials();
        if (activeCredentials != null) {
            String accountName = activeCredentials.getAccountName();
            Long uid = activeCredentials.getUid();
            if (uid != null) {
                deleteUserRecords(accountName);
                insertUserRecord(accountName, uid);
            }
        }
    }

    /**
     * Compares by reference. Once storeLogin replaces the cache, older objects stop matching, even
     * when they hold equal values.
     */
    public boolean isActiveCredentials(Credentials2 credentials2) {
        return getActiveCredentials() == credentials2;
    }

    /**
     * The volatile read skips the lock once a value is cached. The second read inside the lock
     * stops two threads from both loading and replacing the cache. A null load result leaves the
     * cache empty, so the table is queried again on the next call.
     */
    public Credentials2 getActiveCredentials() {
        Credentials2 activeCredentials = this.activeCredentials;
        if (activeCredentials == null) {
            // One load at a time: the account's component is rebuilt for every new credentials object.
            synchronized (loadLock) {
                activeCredentials = this.activeCredentials;
                if (activeCredentials == null) {
                    activeCredentials = loadCredentials();
                    setActiveCredentials(activeCredentials);
                }
            }
        }

        return activeCredentials;
    }

    /**
     * With a uid, the mediator answers directly. Without one, the account is found by name and its
     * uid is written back to the user's row.
     */
    public Account2 getActiveAccountInfo() {
        try {
            Credentials2 activeCredentials = getActiveCredentials();
            if (activeCredentials == null) {
                return null;
            }

            Long uid = activeCredentials.getUid();
            if (uid != null) {
                return accountMediator.getAccountByUid(uid);
            }

            String accountName = activeCredentials.getAccountName();
            Account2 account = accountMediator.getAccountByName(accountName);
            if (account != null) {
                updateUid(accountName, account.getUid());
                return account;
            }
            return null;
        } catch (SystemAccountManagerMediator.SystemException e) {
            return Throwables.unwrap(e);
        }
    }

    Credentials2 loadCredentials() {
        return taskRunner.callMuted(this::loadLoggedInCredentials);
    }

    public long getActiveLastLoginTime() {
        return getLastLoginTime(Preconditions2.checkNotNull(getActiveCredentials()));
    }

    /**
     * Clears the active user's token first, then runs setLoggedOut and empties the cache, which
     * also resets the analytics user.
     */
    public void resetActiveCredentials() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("CredentialsManager", "resetActiveAccountCredentials");
        }

        // Only the cached field is checked, so if it was never loaded the table keeps its rows and
        // flags.
        if (activeCredentials == null) {
            // минимизируем диск i/o
            return;
        }

        final ContentValues values = new ContentValues(1);
        values.putNull("TOKEN");

        this.database.update("creds", values, "USER = ?", ArrayUtils2.toStrings(activeCredentials.getAccountName()));

        setLoggedOut();
        setActiveCredentials(null);
    }

    /**
     * Returns null when nobody is logged in. Otherwise it resolves through getAccount, which may
     * fall back to a bare Account.
     */
    public Account getActiveAccount() {
        Credentials2 credentials = getActiveCredentials();
        if (credentials != null) {
            return getAccount(credentials.getUid(), credentials.getAccountName());
        }
        return null;
    }

    /**
     * Mediator accounts are converted one by one. If the mediator throws, the system
     * AccountManager is asked for every account of type com.yandex.pass instead.
     */
    @SuppressLint("MissingPermission")
    public Account[] getAccounts() {
        try {
            Account2[] accounts = accountMediator.getAllAccounts();
            Account[] res = new Account[accounts.length];
            for (int i = 0; i < accounts.length; ++i) {
                res[i] = accounts[i].getAndroidAccount();
            }
            return res;
        } catch (SystemAccountManagerMediator.SystemException e) {
            return accountManager.getAccountsByType("com.yandex.pass");
        }
    }

    /**
     * Each cause carries the analytics event name that logout reports.
     */
    public enum LogoutCause {
        SETTINGS("logout/settings"),
        ACCOUNT_MANAGER("logout/am"),
        UNAUTHORIZED("logout/unauthorized"),
        FORBIDDEN("logout/forbidden"),
        CHANGE_ACCOUNT_BY_USER("logout/change_account_by_user"),
        TOKEN_NOT_FOUND("logout/token_not_found"),
        UNPROCESSED("");
        private final String analyticsKey;

        LogoutCause(String analyticsKey) {
            this.analyticsKey = analyticsKey;
        }
    }

    /**
     * Used for a row with no stored token. The token is fetched from the mediator on first
     * request, kept in memory and written to the table.
     */
    private class AccountManagerCredentials extends Credentials2 {
        private volatile String cachedToken;
        private final Long uid2;

        public AccountManagerCredentials(String accountName, Long uid) {
            super(accountName, uid, null);
            this.uid2 = uid;
        }

        /**
         * Locks the instance and checks the cache again, so concurrent first calls fetch only
         * once. Returns an empty string when there is no uid or the mediator has no token; that
         * result is not cached, so the next call tries again.
         */
        private String fetchTokenFromAccountManager() {
            synchronized (AccountManagerCredentials.this) {
                if (cachedToken != null) {
                    return cachedToken;
                }

                if (uid2 != null) {
                    long start = SystemClock.elapsedRealtime();
                    String token = accountMediator.getToken(uid2);

                    if (token != null) {
                        if (DebugFlags.DEBUG) {
                            AppLog.verbose("CredentialsManager", "get token from AM took "
                                    + (SystemClock.elapsedRealtime() - start));
                        }
                        cachedToken = token;
                        // Once the token is stored, the next loadLoggedInCredentials builds a
                        // plain Credentials2 that holds it.
                        updateToken(getAccountName(), token);
                        return token;
                    }
                }

                return "";
            }
        }

        /**
         * Returns the token: the cached value if there is one, otherwise the result of
         * fetchTokenFromAccountManager.
         */
        @Override
        public String getDisplayName() {
            // Throws on the main thread unless DebugFlags allows it, which keeps the possible
            // mediator call off that thread.
            if (Looper.myLooper() == Looper.getMainLooper()
                    && !DebugFlags.isMainThreadAccessAllowed()) {
                throw new IllegalStateException("must not be used from main thread");
            }

            String token = cachedToken;
            if (token != null) {
                return token;
            }

            return fetchTokenFromAccountManager();
        }
    }

    /**
     * Every lookup can throw SystemException. Callers here answer it with a fallback or, in
     * getActiveAccountInfo, with Throwables.unwrap.
     */
    public interface SystemAccountManagerMediator extends ValueStore, EventSink {
        Account2 getAccountByName(String accountName) throws SystemException;

        Account2 getAccountByUid(long accountUid) throws SystemException;

        Account2[] getAllAccounts() throws SystemException;

        /**
         * Keeps the underlying exception as its cause.
         */
        class SystemException extends Exception {
            public SystemException(Exception e) {
                super(e);
            }
        }
    }
}
