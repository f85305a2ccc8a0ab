/*
 * Keeps the auto-upload choices for photos and videos, each with an upload-when value and an
 * unlim-mode value, as ints in TypedPreferences, along with a few boolean and int flags about
 * server sync and promo resets. Reads always go straight to preferences, so the values are never
 * cached here. The upload-when setters log, then notify the optional latency reporter, then write.
 * getAutoUploadState takes a snapshot into the immutable AutoUploadState; when the separated
 * toggle is off, the video values there mirror the photo values.
 */
package ru.yandex.blackwolf.settings;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.autoupload2.AutoUploadLatencyReporter;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.util.TypedPreferences;
import ru.yandex.blackwolf.utils.MimeTypes;

public class AutoUploadSettings {

    /**
     * NOT_SET is the default returned when the key was never written; only WIFI and ALWAYS count
     * as enabled anywhere in this class.
     */
    public static final int UPLOAD_WHEN_NOT_SET = -1;
    public static final int UPLOAD_WHEN_NEVER = 0;
    public static final int UPLOAD_WHEN_WIFI = 1;
    public static final int UPLOAD_WHEN_ALWAYS = 2;

    /**
     * Unlike the upload-when values, zero here means enabled, so a check for "is set" must compare
     * against ENABLED or DISABLED, not against zero.
     */
    public static final int UNLIM_MODE_NOT_SET = -1;
    public static final int UNLIM_MODE_ENABLED = 0;
    public static final int UNLIM_MODE_DISABLED = 1;

    private static final String PHOTO_AUTO_UPLOAD = "PHOTO_AUTO_UPLOAD";
    private static final String VIDEO_AUTO_UPLOAD = "VIDEO_AUTO_UPLOAD";
    private static final String PHOTO_UNLIM_MODE = "PHOTO_UNLIM_MODE";
    private static final String VIDEO_UNLIM_MODE = "VIDEO_UNLIM_MODE";
    private static final String PHOTO_AUTO_UPLOAD_SETTINGS_RECEIVED
            = "PHOTO_AUTO_UPLOAD_SETTINGS_RECEIVED";
    private static final String PHOTO_AUTO_UPLOAD_MODE_SENT_ON_SERVER =
            "PHOTO_AUTO_UPLOAD_MODE_SENT_ON_SERVER";
    private static final String PHOTO_AUTO_UPLOAD_SETTINGS_SET_MANUALY
            = "PHOTO_AUTO_UPLOAD_SETTINGS_SET_MANUALY";
    private static final String AUTOUPLOAD_RESET_FROM_PROMO =
            "AUTOUPLOAD_RESET_FROM_PROMO";

    private final TypedPreferences preferences;
    /**
     * May be null; notifyListener checks for null before every call.
     */
    private final AutoUploadLatencyReporter listener;

    public AutoUploadSettings(TypedPreferences preferences, AutoUploadLatencyReporter listener) {
        this.preferences = preferences;
        this.listener = listener;
    }

    /**
     * The prefix and message are joined only in debug builds, but callers still build their
     * labels, and so validate, in every build.
     */
    private static void log(String method, String message) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("AutoUploadSettings", method + "(); " + message);
        }
    }

    /**
     * For example, (WIFI, ALWAYS) gives true and (WIFI, WIFI) gives false.
     */
    public static boolean isAlwaysEitherUpload(int photoAutoUpload, int videoAutoUpload) {
        return photoAutoUpload == UPLOAD_WHEN_ALWAYS || videoAutoUpload == UPLOAD_WHEN_ALWAYS;
    }

    public static boolean isWifiOrAlways(int autoUpload) {
        return autoUpload == UPLOAD_WHEN_ALWAYS
                || autoUpload == UPLOAD_WHEN_WIFI;
    }

    public static boolean isUnlimEnabledValue(int unlimMode) {
        return unlimMode == UNLIM_MODE_ENABLED;
    }

    /**
     * Only WIFI and ALWAYS call markAutoUploadEnabled; NEVER and NOT_SET make no call, so turning
     * upload off is never reported.
     */
    private void notifyListener(int uploadWhen) {
        if (listener != null) {
            switch (uploadWhen) {
                case UPLOAD_WHEN_WIFI:
                case UPLOAD_WHEN_ALWAYS:
                    listener.markAutoUploadEnabled();
                    break;
            }
        }
    }

    /**
     * The setters call this before writing, so any value outside the four constants throws
     * IllegalArgumentException and is never stored.
     */
    private static String uploadWhenLabel(int uploadWhen) {
        switch (uploadWhen) {
            case UPLOAD_WHEN_NEVER:
                return "Never";
            case UPLOAD_WHEN_WIFI:
                return "Wifi";
            case UPLOAD_WHEN_ALWAYS:
                return "Always";
            case UPLOAD_WHEN_NOT_SET:
                return "Not set";
        }
        throw new IllegalArgumentException("Unknown upload when value");
    }

    private static String unlimModeLabel(int unlimMode) {
        switch (unlimMode) {
            case UNLIM_MODE_ENABLED:
                return "Enabled";
            case UNLIM_MODE_DISABLED:
                return "Disabled";
            case UNLIM_MODE_NOT_SET:
                return "Not set";
        }
        throw new IllegalArgumentException("Unknown unlim mode value");
    }

    /**
     * With the toggle off, stored photo WIFI and stored video NEVER yield video WIFI, because the
     * photo values are reused.
     */
    public AutoUploadState getAutoUploadState(SeparatedAutouploadToggle separatedAutouploadToggle) {
        int photoUpload = getPhotoUpload();
        int photoUnlimMode = getPhotoUnlimMode();
        return new AutoUploadState(
                photoUpload,
                photoUnlimMode,
                separatedAutouploadToggle.getEnabled() ? getVideoUpload() : photoUpload,
                separatedAutouploadToggle.getEnabled() ? getVideoUnlimMode() : photoUnlimMode
        );
    }

    /**
     * Reads the stored video values as they are and ignores the separated toggle, so this can
     * differ from getAutoUploadState.
     */
    public boolean isAnyUploadEnabled() {
        return isPhotoUploadEnabled() || isVideoUploadEnabled();
    }

    public boolean isAnyUnlimEnabled() {
        return isPhotoUnlimEnabled() || isVideoUnlimEnabled();
    }

    public boolean isAlwaysUploadEnabled() {
        return isAlwaysEitherUpload(getPhotoUpload(), getVideoUpload());
    }

    public boolean isPhotoUploadEnabled() {
        return isWifiOrAlways(getPhotoUpload());
    }

    public boolean isVideoUploadEnabled() {
        return isWifiOrAlways(getVideoUpload());
    }

    public boolean isPhotoUnlimEnabled() {
        return isUnlimEnabledValue(getPhotoUnlimMode());
    }

    private boolean isVideoUnlimEnabled() {
        return isUnlimEnabledValue(getVideoUnlimMode());
    }

    @Deprecated
    public boolean isReportEnabled() {
        // This key is not among the constants above; when it is absent the result is true.
        return preferences.getBoolean("reportEnabled", true);
    }

    public int getPhotoUnlimMode() {
        return preferences.getInt(PHOTO_UNLIM_MODE, UNLIM_MODE_NOT_SET);
    }

    /**
     * The values are not checked, so the state can hold NOT_SET or any other int passed in.
     */
    public static class AutoUploadState {

        private final int photoUpload;
        private final int photoUnlimMode;
        private final int videoUpload;
        private final int videoUnlimMode;

        public AutoUploadState(int photoUpload, int photoUnlimMode,
                               int videoUpload, int videoUnlimMode) {
            this.photoUpload = photoUpload;
            this.photoUnlimMode = photoUnlimMode;
            this.videoUpload = videoUpload;
            this.videoUnlimMode = videoUnlimMode;
        }

        public boolean isPhotoUploadEnabled() {
            return isWifiOrAlways(photoUpload);
        }

        public int getPhotoUpload() {
            return photoUpload;
        }

        public int getPhotoUnlimMode() {
            return photoUnlimMode;
        }

        public boolean isVideoUploadEnabled() {
            return isWifiOrAlways(videoUpload);
        }

        public int getVideoUpload() {
            return videoUpload;
        }

        public int getVideoUnlimMode() {
            return videoUnlimMode;
        }

        /**
         * Any type that MimeTypes does not classify as video falls under the photo setting.
         */
        public boolean isUploadEnabledFor(String mimeType) {
            return MimeTypes.isVideo(mimeType)
                    ? isVideoUploadEnabled()
                    : isPhotoUploadEnabled();
        }
    }

    /**
     * The listener is told before the value is written, so it can run while the old value is still
     * stored.
     */
    public void setVideoUploadWhen(int videoUpload) {
        log("setUploadVideoWhen", "when=" + uploadWhenLabel(videoUpload));
        notifyListener(videoUpload);
        preferences.putInt(VIDEO_AUTO_UPLOAD, videoUpload);
    }

    public int getVideoUpload() {
        return preferences.getInt(VIDEO_AUTO_UPLOAD, UPLOAD_WHEN_NOT_SET);
    }

    public void setPhotoUploadWhen(int photoUpload) {
        log("setUploadPhotoWhen", "when=" + uploadWhenLabel(photoUpload));
        notifyListener(photoUpload);
        preferences.putInt(PHOTO_AUTO_UPLOAD, photoUpload);
    }

    public int getPhotoUpload() {
        return preferences.getInt(PHOTO_AUTO_UPLOAD, UPLOAD_WHEN_NOT_SET);
    }

    /**
     * The unlim setters do not notify the listener; only the upload-when values do.
     */
    public void setVideoUnlimMode(int videoUnlim) {
        log("setVideounlimMode", "mode=" + unlimModeLabel(videoUnlim));
        preferences.putInt(VIDEO_UNLIM_MODE, videoUnlim);
    }

    public int getVideoUnlimMode() {
        return preferences.getInt(VIDEO_UNLIM_MODE, UNLIM_MODE_NOT_SET);
    }

    public void setPhotoUnlimMode(int photoUnlim) {
        log("setPhotounlimMode", "mode=" + unlimModeLabel(photoUnlim));
        preferences.putInt(PHOTO_UNLIM_MODE, photoUnlim);
    }

    /**
     * Each boolean flag reads false until it is first written.
     */
    public void setPhotoSettingsReceived(boolean received) {
        preferences.putBoolean(PHOTO_AUTO_UPLOAD_SETTINGS_RECEIVED, received);
    }

    public boolean isPhotoSettingsReceived() {
        return preferences.getBoolean(PHOTO_AUTO_UPLOAD_SETTINGS_RECEIVED, false);
    }

    public void setPhotoUploadModeSent(int mode) {
        preferences.putInt(PHOTO_AUTO_UPLOAD_MODE_SENT_ON_SERVER, mode);
    }

    /**
     * Stored as an int but reported as true only for exactly 1; the default 0, or any other value
     * such as 2, gives false.
     */
    public boolean isPhotoModeSentOnServer() {
        return preferences.getInt(PHOTO_AUTO_UPLOAD_MODE_SENT_ON_SERVER, 0) == 1;
    }

    public void setPhotoSettingsSetManually(boolean value) {
        preferences.putBoolean(PHOTO_AUTO_UPLOAD_SETTINGS_SET_MANUALY, value);
    }

    public boolean isPhotoSettingsSetManually() {
        return preferences.getBoolean(PHOTO_AUTO_UPLOAD_SETTINGS_SET_MANUALY, false);
    }

    public void setAutouploadResetFromPromo(boolean value) {
        preferences.putBoolean(AUTOUPLOAD_RESET_FROM_PROMO, value);
    }

    public boolean isAutouploadResetFromPromo() {
        return preferences.getBoolean(AUTOUPLOAD_RESET_FROM_PROMO, false);
    }
}
