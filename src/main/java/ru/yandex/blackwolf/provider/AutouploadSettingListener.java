/*
 * Turns setting changes into autoupload checks. A change triggers a check only when its key is
 * PHOTO_AUTO_UPLOAD and the account string contains the active user's account name. Every other
 * key or account is ignored, apart from the debug log.
 */
package ru.yandex.blackwolf.provider;

import android.text.TextUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;

@Singleton
public class AutouploadSettingListener implements AutouploadContentProvider {
  private final AutouploadCheckDebouncer autoUploader;
  private final CredentialsManager credentialsManager;

  @Inject
  public AutouploadSettingListener(AutouploadCheckDebouncer autoUploader, CredentialsManager credentialsManager) {
    this.autoUploader = autoUploader;
    this.credentialsManager = credentialsManager;
  }

  @Override
  public void onChange(String key, String value, String account) {
    if (DebugFlags.DEBUG) {
      AppLog.verbose("AutouploadSettingListen", "onChange() called with: key = [" + key + "], value = [" + value + "], scope = [" + account + "]");
    }
    Credentials2 activeUser = credentialsManager.getActiveCredentials();
    if (TextUtils.equals(key, "PHOTO_AUTO_UPLOAD")) {
      // With no active user, no check is requested. The account string only has to contain the
      // active account name, so a longer scope string that includes it also triggers a check.
      if ((activeUser != null && account.contains(activeUser.getAccountName()))) {
        if (DebugFlags.DEBUG) {
          AppLog.verbose("AutouploadSettingListen", "checkStart");
        }
        autoUploader.requestCheck();
      }
    }
  }
}
