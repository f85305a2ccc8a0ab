/*
 * Implements the native side of the public-page screen on top of a FragmentActivity: it starts
 * download actions, launches video, login, share and navigation screens, sends analytics events
 * and loads page URLs. Page loading goes through loadPublicPage, which asks the account manager
 * for an authorization URL only when an account is active and the URL is an https link on the
 * share domain; in every other case it yields null. loadPageOnMainThread and getPageContent both
 * build on that Single and deliver on the Android main thread. Whether closePage and openPage also
 * finish the activity depends on the state provider's isStartedFromDisk answer.
 */
package ru.yandex.blackwolf.publicpage;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.account.Account3;
import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.LoginActivity;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.features.NewPublicViewerToggle;
import ru.yandex.blackwolf.publicpage.action.DownloadAndOpenPublicFileAction;
import ru.yandex.blackwolf.publicpage.action.DownloadPublicFilesAction;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.IntentUtilsKt;
import ru.yandex.blackwolf.video.VideoPlayerActivity;
import ru.yandex.blackwolf.viewer.ui.ViewerActivity;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

@AutoFactory
public class PublicNativeApiImpl implements PublicNativeApi {

    private final FragmentActivity activity;
    private final PublicPageStateProvider stateProvider;
    private AccountManager2 api;
    private CredentialsManager credentialsManager;
    private NavigationIntents intentSource;
    private final AnalyticsAgent statsTracker;
    private final NewPublicViewerToggle videoChecker;

    public PublicNativeApiImpl(FragmentActivity activity,
                               PublicPageStateProvider stateProvider,
                               @Provided AccountManager2 api,
                               @Provided CredentialsManager credentialsManager,
                               @Provided NavigationIntents intentSource,
                               @Provided AnalyticsAgent statsTracker,
                               @Provided NewPublicViewerToggle videoChecker) {
        this.activity = activity;
        this.stateProvider = stateProvider;
        this.api = api;
        this.credentialsManager = credentialsManager;
        this.intentSource = intentSource;
        this.statsTracker = statsTracker;
        this.videoChecker = videoChecker;
    }

    /**
     * Each call builds a new action bound to this activity and starts it at once; no reference to
     * it is kept here.
     */
    @Override
    public void downloadFiles(PublicLink link) {
        final DownloadPublicFilesAction migrateTask = new DownloadPublicFilesAction(activity, link);
        migrateTask.start();
    }

    @Override
    public void downloadAndOpenFile(PublicLink link) {
        DownloadAndOpenPublicFileAction action = new DownloadAndOpenPublicFileAction(activity, link);
        action.start();
    }

    @Override
    public boolean hasCredentials() {
        return credentialsManager.isLoggedIn();
    }

    @Override
    public Single<String> loadPageOnMainThread(String url) {
        // Errors from getAuthorizationUrl are already turned into a null value inside
        // loadPublicPage, so subscribers get a URL or null on the main thread instead of that
        // error.
        return loadPublicPage(url)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void playVideo(PublicLink link) {
        if (videoChecker.getEnabled()) {
            Uri source = Uri.parse(link.getUrl());
            Intent intent = new Intent(activity, ViewerActivity.class)
                    .setAction(Intent.ACTION_VIEW)
                    .setDataAndType(source, "video/*");
            activity.startActivity(intent);
        } else {
            VideoPlayerActivity.startFromActivity(activity, Uri.parse(link.getUrl()), "public_link", null);
        }
    }

    @Override
    public void trackEvent(String event) {
        statsTracker.sendEvent(event);
    }

    @Override
    public Single<String> getPageContent(String url) {
        // Resolves the authorization URL, then requests it through PublicPageAuthorizer, which
        // yields "OK" or "ERROR"; only the final result is moved to the main thread.
        return loadPublicPage(url).map(PublicPageAuthorizer::new)
                .flatMap(PublicPageAuthorizer::authorizeAsync)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void sharePage(String title, String message, String url) {
        IntentUtilsKt.shareText(activity, title, message, url);
    }

    @Override
    public void closePage() {
        // When isStartedFromDisk is false, the root screen is started before finishing, so closing
        // leads there instead of only ending this activity.
        if (!stateProvider.isStartedFromDisk()) {
            activity.startActivity(createDefaultIntent());
        }
        activity.finish();
    }

    @Override
    public void openLogin(int request) {
        LoginActivity.startForResult(activity, request);
    }

    @Override
    public void openPage(String dir, String file) {
        Intent intent;
        // A null or empty file opens MainActivity with the saved-file extras for dir; a non-empty
        // file goes to the root screen, and neither argument is used on that path.
        if (TextUtils.isEmpty(file)) {
            intent = createSavedFileIntent(dir);
        } else {
            intent = createDefaultIntent();
        }
        activity.startActivity(intent);
        // The activity is finished only when started from disk; otherwise it stays on the back
        // stack under the new screen.
        if (stateProvider.isStartedFromDisk()) {
            activity.finish();
        }
    }

    @Override
    public String getPageTitle(boolean isFolder) {
        final int folderTitle = R.string.public_page_folder_info_title;
        final int fileTitle = R.string.public_page_file_info_title;
        return activity.getString(isFolder ? folderTitle : fileTitle);
    }

    @Override
    public String getCommentsTitle() {
        return activity.getString(R.string.public_page_comments_title);
    }

    /**
     * Serves as the onErrorReturn handler, so a failed authorization URL request becomes a null
     * result instead of an error.
     */
    private static String mapErrorToNull(Throwable ignored) {
        return null;
    }

    private static boolean isShareDomainUrl(String url) {
        if (url == null) {
            return false;
        }
        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        if (host == null || !"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        final String lowerHost = host.toLowerCase(Locale.ROOT);
        return lowerHost.equals("disk.example") || lowerHost.endsWith(".disk.example");
    }

    private Single<String> loadPublicPage(String url) {
        // The cast expects the credentials manager to return an Account3 or null.
        final Account3 activeAccountInfo = (Account3) credentialsManager.getActiveAccountInfo();
        // Without an active account, or for a URL outside the share domain, no request is made and
        // null is emitted.
        if (activeAccountInfo != null && isShareDomainUrl(url)) {
            return api.getAuthorizationUrl(activeAccountInfo, url)
                    .onErrorReturn(PublicNativeApiImpl::mapErrorToNull);
        } else {
            return Single.just((String) null);
        }
    }

    private Intent createDefaultIntent() {
        return intentSource.openRootFragment();
    }

    /**
     * Targets MainActivity explicitly and carries the directory path under "saved_file_dir"
     * together with the "show_saved_file" flag.
     */
    private Intent createSavedFileIntent(String dirPath) {
        final Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("show_saved_file", true);
        intent.putExtra("saved_file_dir", dirPath);
        return intent;
    }
}
