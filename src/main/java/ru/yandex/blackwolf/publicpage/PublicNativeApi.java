package ru.yandex.blackwolf.publicpage;

import rx.Single;

/**
 * What the public page can ask of the app: downloads, video, login, navigation, sharing and
 * analytics.
 */
public interface PublicNativeApi {
    void downloadFiles(PublicLink link);

    void downloadAndOpenFile(PublicLink link);

    boolean hasCredentials();

    Single<String> loadPageOnMainThread(String url);

    void playVideo(PublicLink link);

    void trackEvent(String event);

    Single<String> getPageContent(String url);

    void sharePage(String title, String message, String url);

    void closePage();

    void openLogin(int request);

    void openPage(String dir, String file);

    String getPageTitle(boolean isFolder);

    String getCommentsTitle();
}
