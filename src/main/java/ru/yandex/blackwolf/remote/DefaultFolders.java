/*
 * Holds autoupload modes and default folder paths fixed at construction, plus state numbers and
 * two flags that setters change afterwards. The two mode strings stay raw and are turned into
 * numbers on each getter call through parseAutouploadMode. formatAutouploadMode goes the other way
 * for callers that hold a number. No setter has to run before another; unset ints read 0 and unset
 * flags read false.
 */
package ru.yandex.blackwolf.remote;

import ru.yandex.blackwolf.util.CollectionUtils2;

public class DefaultFolders {

    private final String photoAutouploadMode;
    private final String videoAutouploadMode;
    private final String photostreamFolder;
    private final String downloadsFolder;
    private final String screenshotsFolder;
    private final String socialFolder;
    /**
     * Mutable, unlike the six strings above; they start at 0 and false and change only through the
     * setters below.
     */
    private int unlimState;
    private int photoState;
    private int videoState;
    private boolean photoEnabled;
    private boolean videoEnabled;

    public DefaultFolders(String photoAutouploadMode, String videoAutouploadMode,
                          String photostreamFolder, String downloadsFolder,
                          String screenshotsFolder, String socialFolder) {
        this.photoAutouploadMode = photoAutouploadMode;
        this.videoAutouploadMode = videoAutouploadMode;
        this.photostreamFolder = photostreamFolder;
        this.downloadsFolder = downloadsFolder;
        this.screenshotsFolder = screenshotsFolder;
        this.socialFolder = socialFolder;
    }

    /**
     * Passes CollectionUtils2.switchOn three pairs ("wifi" with 1, "always" with 2, "never" with
     * 0) followed by a lone -1, then casts the result to Integer, so any non-Integer result would
     * throw ClassCastException.
     */
    private static int parseAutouploadMode(String mode) {
        return (Integer) CollectionUtils2.switchOn(mode, new Object[]{
                "wifi", 1,
                "always", 2,
                "never", 0,
                -1});
    }

    /**
     * Uses the same pairs as parseAutouploadMode, e.g. 1 with "wifi", adds -1 with "not_set", and
     * has no trailing lone element; the int is boxed to Integer for the lookup.
     */
    public static String formatAutouploadMode(int mode) {
        return (String) CollectionUtils2.switchOn(mode, new Object[]{
                2, "always",
                1, "wifi",
                0, "never",
                -1, "not_set"});
    }

    /**
     * Parses the stored string again on every call instead of caching the number.
     */
    public int getPhotoAutouploadMode() {
        return parseAutouploadMode(photoAutouploadMode);
    }

    public void setUnlimState(int unlimState) {
        this.unlimState = unlimState;
    }

    public void setPhotoEnabled(boolean photoEnabled) {
        this.photoEnabled = photoEnabled;
    }

    public int getVideoAutouploadMode() {
        return parseAutouploadMode(videoAutouploadMode);
    }

    public void setPhotoState(int photoState) {
        this.photoState = photoState;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public String getPhotostreamFolder() {
        return photostreamFolder;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public String getDownloadsFolder() {
        return downloadsFolder;
    }

    public String getScreenshotsFolder() {
        return screenshotsFolder;
    }

    public String getSocialFolder() {
        return socialFolder;
    }

    public int getUnlimState() {
        return unlimState;
    }

    public int getPhotoState() {
        return photoState;
    }

    public int getVideoState() {
        return videoState;
    }

    public boolean isAdvertisingEnabled() {
        return photoEnabled;
    }

    public boolean isPro() {
        return videoEnabled;
    }

    @Override
    public String toString() {
        return "SettingsFromServer{" +
                "  photoAutouploadMode='" + photoAutouploadMode + '\'' +
                ", videoAutouploadMode='" + videoAutouploadMode + '\'' +
                ", photostreamFolder='" + photostreamFolder + '\'' +
                ", downloadsFolder='" + downloadsFolder + '\'' +
                ", screenshotsFolder='" + screenshotsFolder + '\'' +
                ", socialFolder='" + socialFolder + '\'' +
                ", unlimState=" + unlimState +
                '}';
    }
}
