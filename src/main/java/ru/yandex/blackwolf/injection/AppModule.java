/*
 * Hands out the application Context, plus Android system services and helpers derived from a
 * Context. Each provide method works on the Context passed in, not on the stored field, so the
 * caller decides which context is used; the factories in this package pass the value of their
 * Context provider. Most lookups are getSystemService calls cast to the expected manager type.
 */
package ru.yandex.blackwolf.injection;

import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;

import javax.inject.Singleton;

import ru.yandex.blackwolf.utils.ScreenSize;

public class AppModule {

  /**
   * Kept as given; only provideContext returns it, and every other method ignores it.
   */
  private final Context appContext;

  public AppModule(Context application) {
    this.appContext = application;
  }

  Context provideContext() {
    return appContext;
  }

  Resources getResources(Context context) {
    return context.getResources();
  }

  PackageManager providePackageManager(Context context) {
    return context.getPackageManager();
  }

  PowerManager providePowerManager(Context context) {
    // getSystemService returns null when the service name is not supported on the device, and the
    // cast passes that null through unchanged.
    return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
  }

  @Singleton
  ConnectivityManager provideConnectivityManager(Context context) {
    return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  @Singleton
  WifiManager provideWifiManager(Context context) {
    return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
  }

  @Singleton
  TelephonyManager provideTelephonyManager(Context context) {
    return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  @Singleton
  NotificationManager provideNotificationManager(Context context) {
    return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Singleton
  AudioManager provideAudioManager(Context context) {
    return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  @Singleton
  AlarmManager provideAlarmManager(Context context) {
    return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  @Singleton
  AccountManager provideAccountManager(Context context) {
    return AccountManager.get(context);
  }

  @Singleton
  KeyguardManager provideKeyguardManager(Context context) {
    return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
  }

  @Singleton
  @TargetApi(23)
  FingerprintManager provideFingerprintManager(Context context) {
    return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
  }

  @Singleton
  ContentResolver provideContentResolver(Context context) {
    return context.getContentResolver();
  }

  @Singleton
  StorageManager provideStorageManager(Context context) {
    return (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
  }

  /**
   * As with the fingerprint lookup, the API 21 requirement must be ensured by the caller.
   */
  @Singleton
  @TargetApi(21)
  JobScheduler provideJobScheduler(Context context) {
    return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
  }

  @Singleton
  @TargetApi(21)
  CameraManager provideCameraManager(Context context) {
    return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
  }

  ScreenSize provideScreenSize(Context context) {
    // Reads the application context's resources rather than those of the Context passed in. The
    // two ints are copied once: a 1080 by 1920 portrait display gives ScreenSize(1080, 1920), and
    // rotating later leaves that object unchanged.
    DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
    return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
  }

  NotificationManagerCompat provideNotificationManagerCompat(Context context) {
    return NotificationManagerCompat.from(context);
  }

}
