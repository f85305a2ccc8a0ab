/*
 * Stores four folder paths in TypedPreferences and tests file paths against them. Paths pass
 * through PathUtils.normalizeSlashes both when written and when read, so values stored by older
 * code are normalized too. A key that was never written reads as an empty string before
 * normalization. Membership checks ask PathMatcher, with the given path as subject and the stored
 * folder as target.
 */
package ru.yandex.blackwolf.settings;

import ru.yandex.blackwolf.util.PathMatcher;
import ru.yandex.blackwolf.util.PathUtils;
import ru.yandex.blackwolf.util.TypedPreferences;

public class FolderSettings {

    private static final String PHOTOSTREAM_FOLDER_PATH = "PHOTOSTREAM_FOLDER_PATH";
    private static final String DOWNLOADS_FOLDER_PATH = "DOWNLOADS_FOLDER_PATH";
    private static final String SCREENSHOTS_FOLDER_PATH = "SCREENSHOTS_FOLDER_PATH";
    private static final String SOCIAL_FOLDER_PATH = "SOCIAL_FOLDER_PATH";

    private final TypedPreferences preferences;

    public FolderSettings(TypedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getPhotostreamFolderPath() {
        return PathUtils.normalizeSlashes(preferences.getString(PHOTOSTREAM_FOLDER_PATH, ""));
    }

    public void setPhotostreamFolderPath(String path) {
        preferences.putString(PHOTOSTREAM_FOLDER_PATH, PathUtils.normalizeSlashes(path));
    }

    public String getDownloadsFolderPath() {
        return PathUtils.normalizeSlashes(preferences.getString(DOWNLOADS_FOLDER_PATH, ""));
    }

    public void setDownloadsFolderPath(String path) {
        preferences.putString(DOWNLOADS_FOLDER_PATH, PathUtils.normalizeSlashes(path));
    }

    public String getScreenshotsFolderPath() {
        return PathUtils.normalizeSlashes(preferences.getString(SCREENSHOTS_FOLDER_PATH, ""));
    }

    public void setScreenshotsFolderPath(String path) {
        preferences.putString(SCREENSHOTS_FOLDER_PATH, PathUtils.normalizeSlashes(path));
    }

    public String getSocialFolderPath() {
        return PathUtils.normalizeSlashes(preferences.getString(SOCIAL_FOLDER_PATH, ""));
    }

    public void setSocialFolderPath(String path) {
        preferences.putString(SOCIAL_FOLDER_PATH, PathUtils.normalizeSlashes(path));
    }

    /**
     * Uses isUnder, so it also matches paths below the folder, while the isIn methods use
     * isSamePath and need an exact match.
     */
    public boolean isPhotostreamFolder(String path) {
        final String photostreamsFolder = getPhotostreamFolderPath();
        return photostreamsFolder != null && PathMatcher.of(path).isUnder(photostreamsFolder);
    }

    public boolean isInDownloadsFolder(String path) {
        final String downloadFolder = getDownloadsFolderPath();
        return downloadFolder != null && PathMatcher.of(path).isSamePath(downloadFolder);
    }

    public boolean isInPhotostreamFolder(String path) {
        final String photostreamsFolder = getPhotostreamFolderPath();
        return photostreamsFolder != null && PathMatcher.of(path).isSamePath(photostreamsFolder);
    }

    public boolean isInScreenshotsFolder(String path) {
        final String screenshotFolder = getScreenshotsFolderPath();
        return screenshotFolder != null && PathMatcher.of(path).isSamePath(screenshotFolder);
    }

    public boolean isInSocialFolder(String path) {
        final String socialFolder = getSocialFolderPath();
        return socialFolder != null && PathMatcher.of(path).isSamePath(socialFolder);
    }

    /**
     * Checks run in this order and stop at the first match; the photostream check here is the
     * exact-match one, not the subtree one.
     */
    public boolean isInAnyFolder(String path) {
        return isInPhotostreamFolder(path)
                || isInScreenshotsFolder(path) || isInSocialFolder(path)
                || isInDownloadsFolder(path);
    }


}
