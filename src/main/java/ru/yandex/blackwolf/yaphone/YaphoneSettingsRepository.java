/*
 * Reads a per-user autoupload value from the settings content provider described by
 * SettingsContract, applies it to this app, then clears it. fetchAutoUploadMode takes the active
 * account's uid and, inside a Single, reads the row for prefix disk and key autoupload through the
 * ContentResolver. When a value is present, it sets the promo and manual-setting flags, sends a
 * SetAutouploadModeCommandRequest through the RequestListener, and writes null back into the row.
 */
package ru.yandex.blackwolf.yaphone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.yandex.settings.provider.SettingEntry;
import com.yandex.settings.provider.SettingsContract;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.service.SetAutouploadModeCommandRequest;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.Preconditions2;

import rx.Single;

@Singleton
public class YaphoneSettingsRepository {
  private static final String TAG = "YandexPhoneSettings";
  /**
   * Prefix and key together with the uid pick out the one row this class reads and writes.
   */
  private static final String PREFIX = "disk";
  private static final String KEY = "autoupload";

  private final ContentResolver contentResolver;
  private final CredentialsManager credentialsManager;
  private final SettingsManager settingsManager;
  private final RequestListener commandExecutor;

  @Inject
  public YaphoneSettingsRepository(
      final Context context,
      final CredentialsManager credentialsManager,
      final SettingsManager settingsManager,
      final RequestListener commandExecutor
  ) {
    this.contentResolver = context.getContentResolver();
    this.credentialsManager = credentialsManager;
    this.settingsManager = settingsManager;
    this.commandExecutor = commandExecutor;
  }

  @Nullable
  private SettingEntry queryRow(final long uid, final String key) {
    final Uri uri = SettingsContract.SettingColumns.buildUri(uid, PREFIX, key);
    try (final Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        return SettingEntry.fromCursor(cursor);
      } else {
        AppLog.verbose(TAG, "failed to fetch cursor from phone settings: " + uri);
        return null;
      }
    }
  }

  /**
   * Returns true when a value was found and applied, false when none was stored; an exception
   * thrown here reaches the Single's subscriber as an error.
   */
  private Boolean applyRemoteSettings(final Long uid, final Credentials2 credentials) throws Exception {
    final String autouploadSetting = readAutoUploadSetting(uid);
    if (DebugFlags.isDebuggable) {
      AppLog.verbose(TAG, "Read settings from yaphone = " + autouploadSetting);
    }
    if (autouploadSetting != null) {
      // enabled is true only when the stored value equals the literal compared here, ignoring
      // case; any other non-null value turns autoupload off.
      final boolean enabled = "".equalsIgnoreCase(autouploadSetting);
      final UserSettings userSettings = Preconditions2.checkNotNull(settingsManager.forUser(credentials));
      final AutoUploadSettings photoSettings = userSettings.getPromoSettings();
      // Both flags are set before the request is sent, so they are set even if the send then
      // throws.
      userSettings.setPhotoAutouploadPromoShown(enabled);
      photoSettings.setPhotoSettingsSetManually(true);

      // Enabled maps to Wi-Fi upload with unlimited mode on; disabled maps to never with unlimited
      // mode off. The middle true argument is passed in both cases.
      final SetAutouploadModeCommandRequest request = new SetAutouploadModeCommandRequest(
          enabled ? AutoUploadSettings.UPLOAD_WHEN_WIFI : AutoUploadSettings.UPLOAD_WHEN_NEVER, true,
          enabled ? AutoUploadSettings.UNLIM_MODE_ENABLED : AutoUploadSettings.UNLIM_MODE_DISABLED);
      commandExecutor.onRequest(request);
      // Runs only after onRequest returns, so a send that throws leaves the stored value in place
      // for the next call.
      writeAutoUploadSetting(uid, null);

      return true;
    }
    return false;
  }

  @Nullable
  private String readAutoUploadSetting(final long uid) {
    final SettingEntry settingEntry = queryRow(uid, KEY);
    return settingEntry != null ? settingEntry.getValue() : null;
  }

  private void writeAutoUploadSetting(final long uid, @Nullable final String value) {

    // A capacity of four fits the value plus the uid, prefix and key that are added if an insert
    // is needed.
    final ContentValues values = new ContentValues(4);
    if (value != null) {
      values.put("value", value);
    } else {
      values.putNull("value");
    }
    // Tries an update first, on the row matching the uid, prefix and key, with all three bound as
    // string arguments.
    final int affected = contentResolver.update(
        SettingsContract.CONTENT_URI,
        values,
        "uid = ? AND prefix = ? AND key = ?",
        ArrayUtils2.toStrings(uid, PREFIX, KEY));

    // No row matched, so the same ContentValues, now with the three identifying columns, are
    // inserted; the returned URI is only logged.
    if (affected <= 0) {
      // create row if not exists
      values.put("uid", uid);
      values.put("prefix", PREFIX);
      values.put("key", KEY);
      final Uri insert = contentResolver.insert(SettingsContract.CONTENT_URI, values);
      if (DebugFlags.isDebuggable) {
        AppLog.verbose(TAG, "insert new row: " + insert);
      }
    }
  }

  /**
   * The credentials and uid are read when this method is called, on the calling thread; the
   * provider read and apply run only when the Single is subscribed, on the subscriber's thread.
   */
  public Single<Boolean> fetchAutoUploadMode() {
    final Credentials2 credentials = Preconditions2.checkNotNull(credentialsManager.getActiveCredentials());
    final Long uid = credentials.getUid();
    // Without a uid no row can be addressed, so the result is false and the provider is not
    // queried.
    if (uid == null) {
      if (DebugFlags.isDebuggable) {
        AppLog.verbose(TAG, "failed to get current uid : " + credentials);
      }
      return Single.just(false);
    }

    return Single.fromCallable(() -> applyRemoteSettings(uid, credentials));
  }
}
