/*
 * Builds an intent that opens a source's authorization URL in the device's default browser, but
 * only when that browser passes a trust check. The default handler for an https view intent is
 * resolved on the io scheduler, and chooser activities are dropped. The package must then either
 * be in the static table with a matching single signing-certificate SHA-256, or be a system app.
 * Separately, the active account's authorization URL is fetched. authorize zips the two streams,
 * so an intent is emitted only when both emit, and at most one, because the browser stream starts
 * from a single URI.
 */
package ru.yandex.blackwolf.feed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import androidx.collection.ArrayMap;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import ru.yandex.account.Account2;
import ru.yandex.account.Account3;
import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.util.Hashes;
import ru.yandex.blackwolf.util.NullSafe;
import ru.yandex.blackwolf.util.Throwables;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BrowserAuthorizer {

    private static final String TAG = "BrowserAuthorizer";
    private final PackageManager packageManager;
    private final AccountManager2 feedRepository;
    private final CredentialsManager credentials;

    /**
     * Maps a package name to the Base64 SHA-256 of its expected signing certificate. It is filled
     * once in the static block and only read afterwards.
     */
    private static final Map<String, String> browserSignatures;
    static {
        browserSignatures = new ArrayMap<>();
        initSignatures();
    }

    @Inject
    public BrowserAuthorizer(
            PackageManager packageManager,
            AccountManager2 feedRepository,
            CredentialsManager credentials) {
        this.packageManager = packageManager;
        this.feedRepository = feedRepository;
        this.credentials = credentials;
    }

    private ComponentName toComponentName(ResolveInfo resolveInfo) {
        ComponentName componentName = new ComponentName(
                resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        return componentName;
    }

    private Intent buildViewIntent(ComponentName component, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setComponent(component);
        return intent;
    }

    private static Intent viewIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_DEFAULT);
    }

    /**
     * MATCH_DEFAULT_ONLY limits resolution to activities that declare CATEGORY_DEFAULT. With
     * several candidates and no default set, the platform returns a chooser activity instead, and
     * with no handler at all it returns null.
     */
    private ResolveInfo resolveViewActivity(Intent intent) {
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    private Single loadFromSource(String sourceId, Account3 appUser) {
        return feedRepository.getAuthorizationUrl(appUser, sourceId);
    }

    /**
     * An IllegalArgumentException is dropped outright; any other error goes through rethrowIfFatal
     * first. If that call returns, the URL stream ends empty, so authorize emits nothing rather
     * than failing.
     */
    private static Observable emptyOnIgnoredError(Throwable error) {
        if (!(error instanceof IllegalArgumentException)) {
            Throwables.rethrowIfFatal(error);
        }
        return Observable.empty();
    }

    private static void initSignatures() {
        browserSignatures.put("com.android.chrome", "8P1sW0EPJcslw7UzRsiXL64w+O50Ed+RBICtay1g24M=");
        browserSignatures.put("com.yandex.browser", "rKQF3tiyXLLoxtppQl0rQwfQh8Enb8Bq1ZQnMczFHbo=");
        browserSignatures.put("com.UCMobile.intl", "u+L/JpgooNkiSY7of2Wv52nCfWL0idXBm5zGxETICBE=");
        browserSignatures.put("com.uc.browser.en", "ScTAoI/VG37YgzKwI0/8ZdpPXCAWYl9xKWS8XnxbraE=");
        browserSignatures.put(
                "com.sec.android.app.sbrowser", "NN8Oep8c8YkuRcBWtJc82BzPFIpAUNEa6krFpl+QCkI=");
        browserSignatures.put("com.opera.browser", "XWr7+H9lKvBGR62g32NM8iNwkAsWSwnVC9I6ostShbg=");
        browserSignatures.put("com.opera.mini.native", "V6y8Ul8bLr0ZGWzW8BQ5fMkQ/RiEHgroUP68Ph5ZP/I=");
        browserSignatures.put("org.mozilla.firefox", "p4tipRZbRJSy/q2edqKA0i2Tf+5iUa7OWZRGsuoxmwQ=");
    }

    /**
     * Compares the decoded table bytes with the SHA-256 computed from the installed signature. A
     * package that is not in the table yields false.
     */
    private boolean signatureMatches(String packageName, Signature signature) {
        byte[] expected = getExpectedSignature(packageName);
        return expected != null
                && Arrays.equals(expected, Hashes.getSignatureSha256(signature));
    }

    private Boolean isNotResolver(ResolveInfo resolveInfo) {
        return !isResolverActivity(resolveInfo.activityInfo.name);
    }

    private Observable<ComponentName> resolveAuthorizedComponents() {
        return queryBrowsers()
                .filter((Func1<ResolveInfo, Boolean>) this::hasKnownPackage)
                .map(this::toComponentName);
    }

    /**
     * These are the platform chooser and a vendor variant of it. Resolving to either means no
     * default browser is set, so there is no single app to check.
     */
    private boolean isResolverActivity(String componentName) {
        return "com.android.internal.app.ResolverActivity".equals(componentName)
                || "com.huawei.android.internal.app.HwResolverActivity".equals(componentName);
    }

    private static Boolean isPresent(ResolveInfo resolveInfo) {
        return resolveInfo != null;
    }

    /**
     * Starts from one fixed https URI so the lookup reflects whichever app handles ordinary web
     * links. The null filter covers devices with no handler at all.
     */
    private Observable<ResolveInfo> queryBrowsers() {
        return Observable
                .just(Uri.parse("https://www.yandex.ru/"))
                .subscribeOn(Schedulers.io())
                .map(BrowserAuthorizer::viewIntent)
                .map(this::resolveViewActivity)
                .filter(BrowserAuthorizer::isPresent)
                .filter(this::isNotResolver);
    }

    /**
     * Either condition is enough. For example, a preinstalled browser that is absent from the
     * table is accepted through its system flags alone.
     */
    private boolean isKnownBrowser(String packageName) {
        return isSignedBrowser(packageName) || isSystemApp(packageName);
    }

    private Boolean hasKnownPackage(ResolveInfo resolveInfo) {
        return isKnownBrowser(resolveInfo.activityInfo.packageName);
    }

    /**
     * Table membership is checked first, so signatures are requested from the package manager only
     * for listed packages.
     */
    private boolean isSignedBrowser(String packageName) {
        boolean known = browserSignatures.keySet().contains(packageName);
        return known && hasValidSignature(packageName);
    }

    /**
     * FLAG_UPDATED_SYSTEM_APP is included so a preinstalled app that was later updated still
     * counts. A package that is not installed logs a warning and returns false.
     */
    private boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            int sysAppFlags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
            return (info.flags & sysAppFlags) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.warning(TAG, e);
        }
        return false;
    }

    private boolean hasValidSignature(String packageName) {
        Signature signature = getSignature(packageName);
        return signature != null && signatureMatches(packageName, signature);
    }

    private Signature getSignature(String packageName) {
        Signature signature;
        try {
            //noinspection deprecation
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);

            // Only a single-signer package is checked. No signatures or several signatures give
            // null, so the table check fails.
            if (packageInfo != null && packageInfo.signatures != null
                    && packageInfo.signatures.length == 1) {
                signature = packageInfo.signatures[0];
            } else {
                signature = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.warning(TAG, e);
            signature = null;
        }
        return signature;
    }

    private byte[] getExpectedSignature(String packageName) {
        byte[] expected;
        String encoded = browserSignatures.get(packageName);
        if (encoded != null) {
            // Returns null for unlisted packages so signatureMatches can return false before
            // hashing.
            expected = Base64.decode(encoded, Base64.DEFAULT);
        } else {
            expected = null;
        }
        return expected;
    }

    /**
     * When no account is active, the null filter drops it and the stream completes empty. If the
     * value is not an Account3, cast fails, and that error reaches onErrorResumeNext like any
     * other.
     */
    private Observable<String> loadAuthorizedBrowserUrl(String sourceId) {
        return Observable
                .fromCallable((Callable<Account2>) credentials::getActiveAccountInfo)
                .filter((Func1<Account2, Boolean>) NullSafe::isPresent)
                .cast(Account3.class)
                .flatMapSingle(appUser -> loadFromSource(sourceId, appUser))
                .onErrorResumeNext((Func1<Throwable, Observable<String>>) BrowserAuthorizer::emptyOnIgnoredError)
                .subscribeOn(Schedulers.io());
    }

    /**
     * zipWith pairs the first component with the first URL; if either stream completes empty, no
     * intent is produced. The explicit component set in buildViewIntent keeps the URL from opening
     * in any other app.
     */
    public Observable<Intent> authorize(String sourceId) {
        return resolveAuthorizedComponents()
                .zipWith(loadAuthorizedBrowserUrl(sourceId), this::buildViewIntent);
    }

}
