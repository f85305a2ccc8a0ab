/*
 * Sets up each app process at start: onCreate tells apart the passport process, a process whose
 * name ends in "badge", and the main disk process, and only the disk process gets the full
 * dependency graph, version migrations and queued startup commands. initComponents builds
 * diskComponent on the main thread, then fills componentsFuture, asyncStorageFuture and the
 * command registry on the init executor; getService and getStorageFuture block on those futures,
 * so initComponents must run before they are used. Activity start and stop callbacks keep
 * startedActivityCount, which drives interface-view analytics, the image cache's memory category
 * and the repeating method-tracing cycle. The overridden Context methods add logging, analytics, a
 * locked-database retry and a guarded startService around the superclass calls.
 */
package ru.yandex.blackwolf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;
import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;
import com.yandex.disk.client.ClientLog;
import com.yandex.notes.library.NotesComponent;
import com.yandex.notes.library.BundleReceiver;
import com.yandex.pass.api.Passport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Provider;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.analytics.SendStartAnalyticsCommandRequest;
import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.app.HashServiceLocator;
import ru.yandex.blackwolf.app.InjectorHolder;
import ru.yandex.blackwolf.app.LocatorHelper;
import ru.yandex.blackwolf.app.ServiceLocator;
import ru.yandex.blackwolf.asyncbitmap.FeatureToggle;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.aspects.ToastUseAspect;
import ru.yandex.blackwolf.audio.PlayerController;
import ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandRequest;
import ru.yandex.blackwolf.cleanup.command.ResumeCleanupCommandRequest;
import ru.yandex.blackwolf.cleanup.command.ScheduleCheckForCleanupCommandRequest;
import ru.yandex.blackwolf.commands.CaptureReleaseAroundVersionCommandRequest;
import ru.yandex.blackwolf.commonactions.CheckAccountCommandRequest;
import ru.yandex.blackwolf.commonactions.FetchUserSettingsCommandRequest;
import ru.yandex.blackwolf.devtools.StethoSetup;
import ru.yandex.blackwolf.download.CleanupDownloadsCommandRequest;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.download.DownloadState;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.experiments.FetchExperimentsCommandRequest;
import ru.yandex.blackwolf.features.Http2Toggle;
import ru.yandex.blackwolf.gallery.badge.StartBadgeMonitoringNougatCommandRequest;
import ru.yandex.blackwolf.gallery.badge.di.BadgeComponent;
import ru.yandex.blackwolf.gallery.badge.di.DaggerBadgeComponent;
import ru.yandex.blackwolf.gallery.data.command.CheckHashCalculationTriggerCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.InitGalleryCommandRequest;
import ru.yandex.blackwolf.gallery.logging.LazyHolder;
import ru.yandex.blackwolf.injection.ActionInjector;
import ru.yandex.blackwolf.injection.AppModule;
import ru.yandex.blackwolf.callbacks.ApplicationStartedListener;
import ru.yandex.blackwolf.migration.DataMigrations;
import ru.yandex.blackwolf.monitoring.PeriodicJobHandler;
import ru.yandex.blackwolf.notifications.FirebasePushEngine;
import ru.yandex.blackwolf.notifications.PushMessageReceiver;
import ru.yandex.blackwolf.notifications.SendNotificationsAnalyticsCommandRequest;
import ru.yandex.blackwolf.notifications.oreo.CaptureSystemNotificationSettingsCommandRequest;
import ru.yandex.blackwolf.notifications.oreo.RecreateNotificationChannelsCommandRequest;
import ru.yandex.blackwolf.photoslice.SyncPhotosliceCommandRequest;
import ru.yandex.blackwolf.pin.InvalidatePinCodeCommandRequest;
import ru.yandex.blackwolf.pin.NotesEditorActivityPlugin;
import ru.yandex.blackwolf.pin.NotesEditorActivityPluginFactory;
import ru.yandex.blackwolf.provider.DiskProcessContentProvider;
import ru.yandex.blackwolf.provider.PlainSettingsProvider;
import ru.yandex.blackwolf.purchase.network.PackageNameHolder;
import ru.yandex.blackwolf.remote.RemoteState;
import ru.yandex.blackwolf.remote.SslConfig;
import ru.yandex.blackwolf.replication.SyncDataOnFirstStartCommandRequest;
import ru.yandex.blackwolf.reports.ReportsCleanupCommandRequest;
import ru.yandex.blackwolf.service.CompositeSchedulerSource;
import ru.yandex.blackwolf.service.DelegatingCommandRouter;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.service.SchedulerSource;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.FetchApplicationSettingsCommandRequest;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stat.StartupTrace;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.MetricaStatsReporter;
import ru.yandex.blackwolf.stats.MemoryStats;
import ru.yandex.blackwolf.stats.StatsRecorder;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.ui.ActivityTracker;
import ru.yandex.blackwolf.util.AboutUtils;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.ContextHolder;
import ru.yandex.blackwolf.util.DeviceUtils2;
import ru.yandex.blackwolf.util.DiagnosticsImpl;
import ru.yandex.blackwolf.util.FileTypeIcon;
import ru.yandex.blackwolf.util.MethodTracer;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.ProcessNames;
import ru.yandex.blackwolf.util.StringUtils2;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.Views;
import ru.yandex.blackwolf.utils.AviaryUtils;

/**
 * Serves as the process-wide lookup point: getComponent hands out dependency graphs, getService
 * hands out the five classes registered in createDownloadComponents, and the ActivityTracker
 * methods record which activity is current and how many are started.
 */
public class DiskApplication extends CreativeSDKApplication implements ComponentLocator, ServiceLocator, Availability, Subscriber2, ActivityTracker {
   private Handler mainHandler;
   private static JoinPoint.StaticPart processNameJoinPoint;
   private static JoinPoint.StaticPart getStringErrorJoinPoint;
   private static JoinPoint.StaticPart makeToastErrorJoinPoint;
   private static JoinPoint.StaticPart showToastErrorJoinPoint;
   private static JoinPoint.StaticPart getStringSdErrorJoinPoint;
   private static JoinPoint.StaticPart makeToastSdErrorJoinPoint;
   private static JoinPoint.StaticPart showToastSdErrorJoinPoint;
   private AnalyticsAgent analyticsReporter;
   private StatsRecorder activityTracker;
   private DiagnosticsImpl errorReporter;
   /**
    * Runs startMethodTracing, which first stops any running trace and then reposts this same
    * runnable ten minutes ahead, so while no activity is started each run ends the current trace
    * and begins a fresh one.
    */
   private final Runnable stopTracingRunnable = () -> startMethodTracing();
   /**
    * Posted five seconds after the logged-in startup commands; onAppStart removes it, so it only
    * reaches startUiTasks when no activity has come up by then.
    */
   private final Runnable backgroundStartRunnable = () -> onBackgroundStart();
   /**
    * Posted three seconds after the UI returns; onPause removes any pending copy before posting
    * again, so a quick series of starts reports at most one interface view.
    */
   private final Runnable interfaceViewRunnable = () -> notifyInterfaceViewStarted();
   private DeveloperSettings experimentsSettings;
   private RequestListener commandQueue;
   private StrictModeController uploadManager;
   private SharedPreferences preferences;
   private MethodTracer traceWriter;
   /**
    * Completes on the init executor with the PlayerController taken from diskComponent;
    * getStorageFuture blocks until then.
    */
   private Future<PlayerController> asyncStorageFuture;
   /**
    * Used as the sync module when set; otherwise initComponents passes a new SyncModule to the
    * builder.
    */
   private SyncModule initialComponentsHolder;
   /**
    * Every listener is told through onEvent when the UI comes back after a pause longer than three
    * seconds; entries are only added, never taken out.
    */
   private final List<ActivityTracker.Listener> readyListeners = new ArrayList<>();
   /**
    * Each id is loaded by loadFonts on a background executor; an id that fails is logged and
    * reported, and the loop moves on to the next.
    */
   private static final int[] fontResourceIds;
   /**
    * Starts false and is flipped once by the compare-and-set in tryMarkFirstComponentUse, so only
    * one caller per process ever gets true.
    */
   private static final AtomicBoolean componentUsed;
   /**
    * When non-null, getApplication and getApplicationContext return this instance instead of the
    * current one.
    */
   private DiskApplication baseApplication;
   private AppComponentHolder componentRegistry;
   /**
    * Only built in the badge process; getComponent(BadgeComponent.class) returns null in other
    * processes.
    */
   private volatile BadgeComponent badgeComponent;
   /**
    * Null until initComponents runs, and getService returns null while it is null; afterwards
    * lookups wait for the background build to finish.
    */
   private Future<HashServiceLocator> componentsFuture;
   private Class<? extends Activity> currentActivityClass;
   /**
    * Raised in onPause and lowered in onResume, never below zero; isResumed is true while it is
    * above zero.
    */
   private int startedActivityCount;
   /**
    * SystemClock.uptimeMillis at the last decrement; onPause compares against it to ignore quick
    * restarts.
    */
   private long lastActivityStopTime;
   private String processName;
   private static final AsyncTask emptyTask;
   private boolean isDiskProcess;
   /**
    * Volatile because isAppStarted may read it from threads other than the one running onAppStart.
    */
   private volatile boolean appStarted;
   /**
    * Set by initComponents in the disk process only; methods reading it assume that has already
    * happened.
    */
   private volatile AppComponent diskComponent;

   /**
    * Runs before onCreate, so the analytics and startup-trace initialisation happen before any
    * process check.
    */
   public DiskApplication() {
      AnalyticsInit.init();
      StartupTrace.init();
   }

   private void startMethodTracing() {
      // The log line also reads experimentsSettings, which initPreferenceDefaults sets during
      // onCreate.
      if (DebugFlags.debugLogging) {
         AppLog.verbose("DiskApplication", "startMethodTracing: " + startedActivityCount + ", " + experimentsSettings.isMethodTracingEnabled());
      }

      // Stopping first clears the pending runnable and any active tracer, so at most one trace
      // writer exists at a time.
      stopMethodTracing();
      // A trace only starts while no activity is started and tracing is turned on in the developer
      // settings; otherwise the method just leaves tracing stopped.
      if (startedActivityCount <= 0 && experimentsSettings.isMethodTracingEnabled()) {
         // Reposting ten minutes ahead (600000 ms) makes the next run stop this trace and begin a
         // new one.
         mainHandler.postDelayed(stopTracingRunnable, 600000L);
         // getService returns null before componentsFuture exists, in which case checkNotNull
         // throws here instead of failing later on storage.
         Storage storage = Preconditions2.checkNotNull(getService(Storage.class));
         String dirPath = Environment.getExternalStorageDirectory() + "/Android/data/ru.yandex.blackwolf/files/methodTracing";
         if (storage.isWritable()) {
            File file = new File(dirPath);
            // A directory that already exists is reused; mkdirs is only tried when it is missing,
            // and its false result takes the error path.
            if (!file.exists() && !file.mkdirs()) {
               String problemMsg = "Error creating dir (mkdirs): " + dirPath;
               AppLog.warning("DiskApplication", problemMsg);
               Object[] formatArgs = {dirPath};
               // The join point describing this getString call is built first and then passed,
               // together with the resulting string, to the aspect that records string lookups.
               JoinPoint errorJoinPoint = Factory.makeJP(getStringErrorJoinPoint, this, this, Conversions.intObject(R.string.disk_creating_folder_error), formatArgs);
               String errorMessage = this.getString(R.string.disk_creating_folder_error, formatArgs);
               GetStringResourceAspect.getInstance().reportGetString(errorJoinPoint, R.string.disk_creating_folder_error, errorMessage);
               // The argument array mirrors the makeText call below: context, message and duration
               // 1, which is Toast.LENGTH_LONG.
               JoinPoint toastJoinPoint = Factory.makeJP(makeToastErrorJoinPoint, this, null, new Object[]{this, errorMessage, Conversions.intObject(1)});
               Toast msgToast = Toast.makeText(this, errorMessage, 1);
               ToastUseAspect.getInstance().reportShowMessage(toastJoinPoint, errorMessage, msgToast);
               JoinPoint showJoinPoint = Factory.makeJP(showToastErrorJoinPoint, this, msgToast);

               // The finally block makes sure the aspect hears about the show call even if show
               // throws.
               try {
                  msgToast.show();
               } finally {
                  ToastUseAspect.getInstance().reportShow(showJoinPoint, msgToast);
               }
            } else {
               // The tracer writes to a file named "trace" inside the directory, and
               // stopMethodTracing closes it.
               this.traceWriter = new MethodTracer(dirPath + "/trace");
            }
         } else {
            // Storage that is not writable takes the same toast path as a failed mkdirs, but logs
            // the unmounted card as the cause.
            AppLog.warning("DiskApplication", "SD card is unmounted caused error creating dir (mkdirs): " + dirPath);
            Object[] formatArgs = {dirPath};
            JoinPoint sdErrorJoinPt = Factory.makeJP(getStringSdErrorJoinPoint, this, this, Conversions.intObject(R.string.disk_creating_folder_error), formatArgs);
            String errorMessage = this.getString(R.string.disk_creating_folder_error, formatArgs);
            GetStringResourceAspect.getInstance().reportGetString(sdErrorJoinPt, R.string.disk_creating_folder_error, errorMessage);
            JoinPoint toastJoinPoint = Factory.makeJP(makeToastSdErrorJoinPoint, this, null, new Object[]{this, errorMessage, Conversions.intObject(1)});
            Toast msgToast = Toast.makeText(this, errorMessage, 1);
            ToastUseAspect.getInstance().reportShowMessage(toastJoinPoint, errorMessage, msgToast);
            JoinPoint showJoinPoint = Factory.makeJP(showToastSdErrorJoinPoint, this, msgToast);

            try {
               msgToast.show();
            } finally {
               ToastUseAspect.getInstance().reportShow(showJoinPoint, msgToast);
            }
         }
      }

   }

   /**
    * Only the disk process traces, so in other processes this does nothing; setting traceWriter to
    * null makes repeated calls harmless.
    */
   private void stopMethodTracing() {
      if (isDiskProcess) {
         mainHandler.removeCallbacks(stopTracingRunnable);
         if (traceWriter != null) {
            traceWriter.stopTracing();
            traceWriter = null;
         }
      }

   }

   private SharedPreferences defaultPreferences() {
      return PreferenceManager.getDefaultSharedPreferences(this);
   }

   private void assertDiskProcess() {
      if (!isDiskProcess) {
         throw new AssertionError("use only from Disk process");
      }
   }

   /**
    * The provider looks the user component up again on every get, so it follows account changes;
    * an anonymous user gives null instead of a receiver.
    */
   private Provider<PushMessageReceiver> createAccountProvider() {
      return new Provider<PushMessageReceiver>() {
         public PushMessageReceiver create() {
            AppComponent2 diskComponent = getUserComponent();
            return !diskComponent.isAnonymous() ? diskComponent.notificationsHelper() : null;
         }

         @Override
         public PushMessageReceiver get() {
            return create();
         }
      };
   }

   /**
    * Takes a memory snapshot through the image loader and adds whether an activity is started;
    * callers take one before and one after freeing memory to compare them.
    */
   private HashMap<String, Object> createMemoryInfo() {
      HashMap<String, Object> info = MemoryStats.collect(this, diskComponent.getGlide());
      info.put("is_activity_started", isResumed());
      return info;
   }

   /**
    * Runs on a background executor through clearImageCacheInBackground, since clearing the disk
    * cache does file work.
    */
   private void clearImageCache() {
      diskComponent.getGlide().clearDiskCache();
   }

   /**
    * Loads each listed font once so later lookups are cheap; any exception only affects its own
    * id.
    */
   private void loadFonts() {
      int[] ids = fontResourceIds;
      int count = ids.length;

      for (int index = 0; index < count; ++index) {
         int fontId = ids[index];

         try {
            ResourcesCompat.getFont(this, fontId);
         } catch (Exception e) {
            String errorMessage;
            try {
               // The resource name reads better in reports, but looking it up can itself throw, so
               // the numeric id is the fallback.
               errorMessage = "Failed to get font: " + this.getResources().getResourceName(fontId);
            } catch (Resources.NotFoundException notFound) {
               errorMessage = "Failed to get font with id: " + fontId;
            }

            if (DebugFlags.debugLogging) {
               AppLog.error("DiskApplication", errorMessage);
            }

            analyticsReporter.logError(errorMessage, e);
         }
      }

   }

   private NotesComponent getNotesLibrary() {
      return componentRegistry.getComponent().notesLibrary();
   }

   private NotesEditorActivityPluginFactory createNotesPlugin() {
      return componentRegistry.getComponent().pinHelper();
   }

   private FeatureToggle getAsyncBitmapCache() {
      return diskComponent.getAsyncBitmapToggle();
   }

   /**
    * Runs on the init executor and feeds the imageProcessingPrepared future given to CoreModule;
    * the composite first holds the command component's services, then a router that asks
    * componentRegistry for the current scheduler on each use.
    */
   private CompositeSchedulerSource createServiceRegistry() throws Exception {
      CommandComponent component = ApplicationComponent.builder().appComponent(diskComponent).build();
      CompositeSchedulerSource registry = new CompositeSchedulerSource();
      registry.addScheduler(component.getServices());
      registry.addScheduler(new DelegatingCommandRouter(() -> getServiceComponent()));
      return registry;
   }

   private SchedulerSource getServiceComponent() {
      return componentRegistry.getCommand();
   }

   /**
    * The results are thrown away; calling these getters on the init executor makes the objects get
    * created there instead of on first use elsewhere, and asks the app info for its identifiers.
    */
   private void initPrimaryComponents() {
      componentRegistry.getComponent();
      diskComponent.getSettingsManager();
      diskComponent.getExperiments();
      diskComponent.getGlide();
      diskComponent.getAsyncBitmapToggle().initialize();
      diskComponent.getAppInfo().requestIdentifiers();
   }

   /**
    * Becomes the value of componentsFuture; only these five classes can be found through
    * getService.
    */
   private HashServiceLocator createDownloadComponents() throws Exception {
      HashServiceLocator registry = new HashServiceLocator();
      registry.register(Storage.class, diskComponent.getStorage());
      registry.register(DownloadState.class, diskComponent.getDownloadState());
      registry.register(DownloadQueueManager.class, diskComponent.getDownloadQueueManager());
      registry.register(CredentialsManager.class, diskComponent.getCredentialsManager());
      registry.register(SettingsManager.class, diskComponent.getSettingsManager());
      return registry;
   }

   private void notifyInterfaceViewStarted() {
      // Checked again when the delayed runnable fires, so a UI that left within the three-second
      // delay reports nothing.
      if (startedActivityCount > 0) {
         analyticsReporter.reportEvent("interface_view");
      }

   }

   private void onBackgroundStart() {
      // A started activity means onAppStart has taken over the UI tasks, so they are not started a
      // second time here.
      if (startedActivityCount == 0) {
         if (DebugFlags.debugLogging) {
            AppLog.verbose("DiskApplication", "backgroundStart without UI");
         }

         startUiTasks();
      }

   }

   /**
    * Each static part describes one getString, makeText or show call made by this class;
    * startMethodTracing and isCreativeSdkProcess combine them with runtime values through
    * Factory.makeJP before telling the aspects.
    */
   private static void initJoinPoints() {
      Factory b = new Factory("DiskApplication.java", DiskApplication.class);
      processNameJoinPoint = b.makeSJP("method-call", b.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 524);
      getStringErrorJoinPoint = b.makeSJP("method-call", b.makeMethodSig("91", "getString", "ru.yandex.blackwolf.DiskApplication", "int:[Ljava.lang.Object;", "resId:formatArgs", "", "java.lang.String"), 972);
      makeToastErrorJoinPoint = b.makeSJP("method-call", b.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 972);
      showToastErrorJoinPoint = b.makeSJP("method-call", b.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 973);
      getStringSdErrorJoinPoint = b.makeSJP("method-call", b.makeMethodSig("91", "getString", "ru.yandex.blackwolf.DiskApplication", "int:[Ljava.lang.Object;", "resId:formatArgs", "", "java.lang.String"), 980);
      makeToastSdErrorJoinPoint = b.makeSJP("method-call", b.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 980);
      showToastSdErrorJoinPoint = b.makeSJP("method-call", b.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 981);
   }

   /**
    * A stored baseApplication takes precedence, so every caller of this method ends up with the
    * same instance.
    */
   public static DiskApplication getApplication(Context context) {
      DiskApplication app = (DiskApplication)LocatorHelper.getApplication(context);
      return app.baseApplication != null ? app.baseApplication : app;
   }

   // Migrations that must complete before the process continues starting up
   private void upgradeFromVersion(final int previousVersion) {
      if (previousVersion < 3350) {
         DataMigrations.migrateDirect(diskComponent.getStorage(), diskComponent.getOfflineManager());
         DataMigrations.migrate(preferences, diskComponent.getRandomGenerator());
      }

      if (previousVersion < 3600 || this.isVersionInRange(previousVersion, 4000, 4010)) {
         DataMigrations.migrate(diskComponent.getMomentsStore(), componentRegistry);
      }

      if (this.isVersionInRange(previousVersion, 3600, 3680)) {
         DataMigrations.migrate(diskComponent, componentRegistry.getComponent());
      }

      if (this.isVersionInRange(previousVersion, 4010, 4020)) {
         DataMigrations.migrateDirect(diskComponent, componentRegistry.getComponent());
      }

      // Only non-anonymous users are affected: the photo autoupload promo is marked as shown. For
      // example, 3900 is neither below 3830 nor in [4000, 4060), so it is skipped.
      if (previousVersion < 3830 || this.isVersionInRange(previousVersion, 4000, 4060)) {
         AppComponent2 component = this.getUserComponent();
         if (!component.isAnonymous()) {
            UserSettings settings = component.settingsManager();
            if (!settings.isPhotoAutoUploadPromoShown()) {
               settings.setPhotoAutouploadPromoShown(true);
            }
         }
      }

      if (previousVersion < 3840) {
         AppComponent2 component = this.getUserComponent();
         if (!component.isAnonymous()) {
            diskComponent.getSettingsManager().setUiShownToUserAtLeastOnce(true);
         }
      }

      // Needs both an old version and Android O or later; on older releases it is skipped.
      if (previousVersion < 418000 && DeviceUtils2.AndroidO.isAtLeastO()) {
         DataMigrations.migrate(diskComponent.getNotificationManager(), "comments", "marks");
      }

      if (previousVersion < 422000 && this.isAvailable()) {
         DataMigrations.upgradeData(diskComponent, componentRegistry.getComponent());
         diskComponent.getSyncServiceLauncher().onRequest(new SyncPhotosliceCommandRequest());
      }

      if (previousVersion < 427000) {
         String key = "last_login_time";
         // Stores the current time in milliseconds as the last login time in the user component's
         // preferences.
         componentRegistry.getComponent().preferences().edit().putLong(key, System.currentTimeMillis()).apply();
      }

      if (previousVersion < 429000) {
         diskComponent.getSettingsManager().setApplicationWasUpgraded(true);
      }

   }

   /**
    * countDown comes after prepareComponents, so whatever waits on this latch (the one handed to
    * CoreModule) sees all those objects created; if prepareComponents throws, the count stays at
    * one.
    */
   private void initComponentsAndSignal(CountDownLatch latch) {
      this.prepareComponents(diskComponent);
      latch.countDown();
   }

   /**
    * Each getter is called only so that its object gets created on the init executor; the returned
    * values are not used.
    */
   private void prepareComponents(AppComponent component) {
      component.getMomentsStore();
      component.getCredentialsManager();
      component.getDeveloperSettings();
      component.getNotificationHelper();
      component.getRoomDiskDatabase();
      component.getSearchService();
      component.getAutouploadPrefs();
      component.getRecentAutouploadDao();
      component.getAlbumsRepository();
      component.getFeedBlockDao();
      component.getBitmapCache();
   }

   /**
    * The range is half-open: (4000, 4000, 4010) is true, (4010, 4000, 4010) is false.
    */
   private boolean isVersionInRange(int version, int min, int max) {
      return min <= version && version < max;
   }

   /**
    * Returns true for exactly one caller per process. A content provider reached from this same
    * process is not counted, so the first component is the one another app or the system
    * triggered; the compare-and-set makes sure only one of two racing threads wins.
    */
   public static boolean tryMarkFirstComponentUse(Object component) {
      if (componentUsed.get()) {
         return false;
      } else {
         int caller = Binder.getCallingPid();
         // Content providers called from inside this process do not count as the first component
         if (component instanceof ContentProvider && caller == android.os.Process.myPid()) {
            return false;
         } else if (componentUsed.compareAndSet(false, true)) {
            if (DebugFlags.debugLogging) {
               AppLog.verbose("DiskApplication", "First component used " + String.valueOf(component.getClass()));
            }

            // The startup trace records the winning component together with the caller's pid and
            // uid, and only does so in the disk process.
            if (isInDiskProcess()) {
               StartupTrace.record(new StartupTrace.ComponentUseEvent(component, caller, Binder.getCallingUid()));
            }

            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * A null name gives false; otherwise the name matches when it ends with ":aviary_cds",
    * ":editor" or the suffix read from resources.
    */
   public static boolean isCreativeSdkProcess(String processName, Context context) {
      if (processName == null) {
         return false;
      } else {
         JoinPoint processNameCallJoinPoint = Factory.makeJP(processNameJoinPoint, null, context, Conversions.intObject(R.string.creative_sdk_process_name));
         String aviarySuffix = context.getString(R.string.creative_sdk_process_name);
         GetStringResourceAspect.getInstance().reportGetString(processNameCallJoinPoint, R.string.creative_sdk_process_name, aviarySuffix);
         return processName.endsWith(":aviary_cds") || processName.endsWith(aviarySuffix) || processName.endsWith(":editor");
      }
   }

   /**
    * Blocks until the background build finishes; Futures.getUnchecked turns a failure into an
    * unchecked exception.
    */
   public static PlayerController getStorageFuture(Context context) {
      return Futures.getUnchecked(getApplication(context).asyncStorageFuture);
   }

   // Migrations that may run in the background after start-up
   private void performUpgradeTasks(int previousVersion) {
      AppComponent2 userComponent = this.getUserComponent();
      if (previousVersion < 1500 && !userComponent.isAnonymous()) {
         userComponent.getSyncPolicy().setSyncEnabled(true);
      }

      if (previousVersion < 2020) {
         DataMigrations.migrate(diskComponent.getStorage());
      }

      if (previousVersion < 2100) {
         DataMigrations.migrate((PlainSettingsProvider) diskComponent.getPlainSettingsProvider().get());
      }

      if (previousVersion < 2500) {
         DataMigrations.migrate(this);
         if (!userComponent.isAnonymous()) {
            userComponent.syncSettings().setMigrated(true);
         }
      }

      if (previousVersion < 2530) {
         DataMigrations.migrate(diskComponent.getStorage(), diskComponent.getAccountManager());
      }

      if (previousVersion < 2640) {
         commandQueue.onRequest(new CheckAccountCommandRequest());
      }

      if (previousVersion <= 2760) {
         DataMigrations.migrate(diskComponent.getStorage(), diskComponent.getAccountManager(), diskComponent.getDeveloperSettings());
      }

      if (previousVersion < 2800) {
         DataMigrations.migrate(diskComponent.getTrafficStatsInterceptor(), diskComponent.getStorage(), diskComponent.getContext());
      }

      long delayMillis;
      // The cleanup check is scheduled after the weekly delay given by the cleanup policy.
      if (previousVersion < 3350) {
         delayMillis = diskComponent.getCleanupPolicy().getWeeklyCleanupTime();
         commandQueue.onRequest(new ScheduleCheckForCleanupCommandRequest(delayMillis));
      }

      if (previousVersion < 3390) {
         RemoteState remoteState = diskComponent.getMomentsStore().getPhotosliceTag();
         // Null means no photoslice tag is stored, and the init tag is then left unchanged.
         if (remoteState != null) {
            userComponent.syncSettings().setInitTag(remoteState);
         }
      }

      // Also runs runDeferredMigration, which is the same step the non-upgrade path in
      // checkVersionUpgrade sends to the background.
      if (previousVersion < 3450) {
         Storage storage = diskComponent.getStorage();

         DataMigrations.migrate(storage, diskComponent.getSqlExecutor().getWritableDb(),
            (DiskLruCacheWrapper2) diskComponent.getDiskCacheWrappers().get(Integer.valueOf(1)), diskComponent.getDeveloperSettings());
         DataMigrations.migrateDirect(storage);
         this.runDeferredMigration();
      }

      if (previousVersion < 3550) {
         diskComponent.getAsyncBitmapToggle().setEnabled(true);
      }

      // For example, 4020 with sync turned on queues a photoslice sync, while 4030 does not.
      if (this.isVersionInRange(previousVersion, 4000, 4030) && userComponent.syncSettings().isSyncEnabled()) {
         diskComponent.getSyncServiceLauncher().onRequest(new SyncPhotosliceCommandRequest());
      }

      // Only reports events: skipped_promo_detected when the promo was never shown, and
      // skipped_autouploading_detected as well when photo upload was turned on but not set by
      // hand.
      if ((previousVersion < 3740 || this.isVersionInRange(previousVersion, 4000, 4060)) && !userComponent.isAnonymous()) {
         UserSettings settings = userComponent.settingsManager();
         if (!settings.isPhotoAutoUploadPromoShown()) {
            analyticsReporter.reportEvent("skipped_promo_detected");
            AutoUploadSettings promoSettings = settings.getPromoSettings();
            if (promoSettings.isPhotoUploadEnabled() && !promoSettings.isPhotoSettingsSetManually()) {
               analyticsReporter.reportEvent("skipped_autouploading_detected");
            }
         }
      }

      if (previousVersion < 3750 && !this.isAvailable()) {
         DataMigrations.upgradeData(diskComponent.getStorage(), diskComponent.getOfflineManager());
      }

      if (previousVersion < 3770 && this.isAvailable()) {
         DataMigrations.migrate(diskComponent.getBitmapCache(), diskComponent.getBitmapCacheStore());
      }

      if (previousVersion < 3840) {
         DataMigrations.migrateFlags(diskComponent.getStorage(), diskComponent.getOfflineManager());
      }

      if (previousVersion < 4090) {
         if (diskComponent.getFeedCoverFeature().isActive()) {
            diskComponent.getFeedCoverController().refresh();
         }

         if (diskComponent.getGalleryFeature().isSupported()) {
            diskComponent.getGalleryController().refresh();
         }

         UserSettings settings = userComponent.settingsManager();
         AutoUploadSettings promoSettings = settings.getPromoSettings();
         // Settings are reset only when photo upload and the unlimited mode are both enabled.
         if (promoSettings.isPhotoUploadEnabled() && promoSettings.isPhotoUnlimEnabled()) {
            userComponent.settings().reset();
         }
      }

      if (previousVersion < 431000) {
         DataMigrations.migrate(this, diskComponent.getOfflineManager());
      }

      if (previousVersion < 433000) {
         CredentialsManager credentialsManager = diskComponent.getCredentialsManager();
         // The active user is reinserted only when someone is logged in.
         if (credentialsManager.isLoggedIn()) {
            credentialsManager.reinsertActiveUser();
         }
      }

   }

   /**
    * The AnalyticsAgent factory set in the static block comes through here, so every context
    * shares the application's reporter.
    */
   private static AnalyticsAgent getStatsTracker(Context context) {
      return getApplication(context).analyticsReporter;
   }

   /**
    * diskComponent is built on the main thread; the other pieces are queued on appInitExecutor.
    * CoreModule gets the unfinished imageProcessingPrepared future and the latch, which are later
    * completed by createServiceRegistry and initComponentsAndSignal.
    */
   private void initComponents() {
      SettableFuture imageProcessingPrepared = SettableFuture.create();
      CountDownLatch latch = new CountDownLatch(1);
      PackageNameHolder.initialize(this);
      diskComponent = DiskAppComponent.builder().syncModule(this.initialComponentsHolder != null ?
         this.initialComponentsHolder : new SyncModule()).statsModule(this.createComponentConfig())
         .coreModule(new CoreModule(this, imageProcessingPrepared, experimentsSettings, preferences, latch))
         .appModule(new AppModule(this)).passportModule(new PassportModule()).build();
      // Assigned before any later step can call getService, so getService blocks on this future
      // instead of returning null.
      componentsFuture = ThreadPools.appInitExecutor.submit(() -> createDownloadComponents());
      CredentialsManager diskComponentProvider = diskComponent.getCredentialsManager();
      AppModuleFactory componentFactory = new AppModuleFactory(diskComponentProvider);
      // Assigned on the main thread before the execute calls below, so the queued tasks that read
      // componentRegistry see it.
      componentRegistry = new AppComponentHolder(diskComponent, componentFactory);
      ThreadPools.appInitExecutor.execute(() -> initPrimaryComponents());
      ThreadPools.appInitExecutor.execute(() -> initComponentsAndSignal(latch));
      // setFuture links the settable future to the registry task, so it fails if
      // createServiceRegistry throws.
      imageProcessingPrepared.setFuture(ThreadPools.appInitExecutor.submit(() -> createServiceRegistry()));
      asyncStorageFuture = ThreadPools.appInitExecutor.submit(diskComponent::getPlayerController);
      // These hooks are static and resolve their targets only when used, after the graph exists.
      FeatureToggle.setInstanceProvider(() -> getAsyncBitmapCache());
      InjectorHolder.setImpl(DiskApplication::getApplication);
      BundleReceiver.ReceiverFactory.DEFAULT.setFactory(new NotesEditorActivityPlugin.PluginFactory(() -> createNotesPlugin()));
   }

   private static boolean isInDiskProcess() {
      return DiskProcessContentProvider.isDiskProcess();
   }

   /**
    * Wraps the three reporters from initCoreComponents, which therefore has to run first.
    */
   private StatsModule createComponentConfig() {
      return new StatsModule(analyticsReporter, activityTracker, errorReporter);
   }

   /**
    * Only the passport process runs this, and it builds its own DeveloperSettings from the default
    * preferences. Its HTTP client uses DNS that follows the anti-block state with HTTP/2 turned
    * off, and the passport module gets the remote environment from those settings.
    */
   private void initPassportProcess() {
      DeveloperSettings experimentsSettings = new DeveloperSettings(defaultPreferences());
      IntegerQualifier.AntiBlockState antiBlockState = NetworkModule.provideAntiblockResolver(this, experimentsSettings, (ConnectivityManager)getSystemService("connectivity"), AnalyticsAgent.getInstance(this));
      OverridingDns dnsFactory = new OverridingDns(antiBlockState, new Http2Toggle(false));
      PassportModule.initialize(this, NetworkModule.provideHttpClientBuilder(experimentsSettings, dnsFactory, null, getApplicationContext()), experimentsSettings.getRemoteEnv());
   }

   private void initPreferenceDefaults() {
      experimentsSettings = new DeveloperSettings(preferences);
      // With readAgain false, the developer defaults are written only if they have not been
      // applied before, so values the user changed stay.
      PreferenceManager.setDefaultValues(this, R.xml.pref_developer, false);
   }

   /**
    * Creates the analytics reporter first, because the stats recorder and diagnostics are built
    * from it, and the startup trace sends through it as well.
    */
   private void initCoreComponents() {
      analyticsReporter = new MetricaStatsReporter(this);
      activityTracker = new StatsRecorder(analyticsReporter);
      errorReporter = new DiagnosticsImpl(analyticsReporter, this, mainHandler);
      StartupTrace.setAgent(analyticsReporter);
   }

   private void loadFontsInBackground() {
      AppExecutors.seldomExecutor.execute(() -> loadFonts());
   }

   private void clearImageCacheInBackground() {
      AppExecutors.seldomExecutor.execute(() -> clearImageCache());
   }

   private void initServices() {
      CrashReporter.install(this, diskComponent, errorReporter, analyticsReporter, processName);
   }

   /**
    * Queues the disk-process startup commands. Cleanup, autoupload, the PIN check and the
    * five-second background-start fallback only apply when someone is logged in; autologin is only
    * requested when AviaryUtils allows it.
    */
   private void startDiskTasks() {
      diskComponent.getMediaMonitor().start();
      diskComponent.getExperiments().addStats(analyticsReporter);
      commandQueue.onRequest(new FetchExperimentsCommandRequest());
      commandQueue.onRequest(new SyncDataOnFirstStartCommandRequest());
      if (diskComponent.getCredentialsManager().isLoggedIn()) {
         commandQueue.onRequest(new CleanupDownloadsCommandRequest());
         commandQueue.onRequest(new CheckAndStartAutouploadCommandRequest());
         commandQueue.onRequest(new InvalidatePinCodeCommandRequest());
         mainHandler.postDelayed(this.backgroundStartRunnable, 5000L);
      }

      commandQueue.onRequest(new ResumeCleanupCommandRequest());
      if (AviaryUtils.isAutoLoginAllowed(this)) {
         commandQueue.onRequest(new TryAutoLoginCommandRequest());
      }

      commandQueue.onRequest(new InitGalleryCommandRequest());
      commandQueue.onRequest(new StartBadgeMonitoringNougatCommandRequest());
      commandQueue.onRequest(new CheckHashCalculationTriggerCommandRequest());
   }

   /**
    * Starts the settings watcher and stops the media monitor; startDiskTasks did the opposite.
    * Network, periodic-job and notification-channel work is limited to Android N and O or later.
    */
   private void startUiTasks() {
      diskComponent.getYaphoneSettings().start();
      diskComponent.getMediaMonitor().stop();
      commandQueue.onRequest(new FetchApplicationSettingsCommandRequest());
      commandQueue.onRequest(new FetchUserSettingsCommandRequest());
      if (DeviceUtils2.AndroidN.isAtLeastN()) {
         commandQueue.onRequest(new OnNetworkConnectedCommandRequest());
         AppComponentHolder holder = componentRegistry;
         DelegatingAppComponent component = holder.getComponent();
         UserSettings settingsManager = component.settingsManager();
         AutoUploadSettings promoSettings = settingsManager.getPromoSettings();
         PeriodicJobHandler.schedule(promoSettings, diskComponent.getAutouploadDecider(), diskComponent.getCommandScheduler(), diskComponent.getDeveloperSettings());
         if (DeviceUtils2.AndroidO.isAtLeastO()) {
            commandQueue.onRequest(new RecreateNotificationChannelsCommandRequest());
            commandQueue.onRequest(new CaptureSystemNotificationSettingsCommandRequest());
         }
      }

      commandQueue.onRequest(new SendNotificationsAnalyticsCommandRequest());
      if (DebugFlags.extendedDiagnostics) {
         commandQueue.onRequest(new CaptureReleaseAroundVersionCommandRequest());
      }

   }

   /**
    * Runs on a background executor; a StorageInitException is logged and reported instead of
    * rethrown, while other exceptions are not caught here.
    */
   private void checkStorageHealth() {
      try {
         Storage str = Preconditions2.checkNotNull(getService(Storage.class));
         str.init();
         str.checkStorage();
      } catch (Storage.StorageInitException e) {
         AppLog.warning("DiskApplication", "checkStorage", e);
         analyticsReporter.reportEvent("storage_init_error");
      }

   }

   /**
    * -1 means no version has been stored yet: the current versionCode is saved and returned, so a
    * fresh install looks the same as an unchanged version and runs no migrations.
    */
   private int readStoredVersionCode() {
      String versionKey = "version";
      int key = preferences.getInt(versionKey, -1);
      if (key == -1) {
         PackageInfo packageInfo = this.getPackageInfo();
         int currentVersionCode = packageInfo.versionCode;
         preferences.edit().putInt(versionKey, currentVersionCode).apply();
         key = currentVersionCode;
      }

      return key;
   }

   @SuppressLint({"ApplySharedPref"})
   private void checkVersionUpgrade() {
      PackageInfo packageInfo = this.getPackageInfo();
      int currentVersionCode = packageInfo.versionCode;
      final int previousVersion = readStoredVersionCode();
      final boolean isApplicationUpgraded = currentVersionCode != previousVersion;
      if (isApplicationUpgraded) {
         preferences.edit().putInt("version", currentVersionCode).commit();
         if (DebugFlags.debugLogging) {
            AppLog.verbose("DiskApplication", "application upgraded from previousVersion=" + previousVersion + " to currentVersion:" + currentVersionCode);
         }

         CredentialsManager credentialsManager = diskComponent.getCredentialsManager();
         // The upgrade tracker is only told about the upgrade when stored credentials load as
         // non-null.
         if (credentialsManager.loadCredentials() != null) {
            diskComponent.getUpgradeTracker().onUpgrade(previousVersion, currentVersionCode);
         }

         this.upgradeFromVersion(previousVersion);
         AppExecutors.seldomExecutor.execute(new Runnable() {
            @Override
            public void run() {
               performUpgradeTasks(previousVersion);
            }

            @Override
            public String toString() {
               return "DiskApplication.performUpgrade";
            }
         });
         // Also saved synchronously with commit, flagging that state should be cleared on the next
         // open.
         preferences.edit().putBoolean("clear_on_open", true).commit();
      } else {
         // Without an upgrade, only runDeferredMigration runs, in the background.
         AppExecutors.seldomExecutor.execute(() -> runDeferredMigration());
      }

      // Half-open range: 434000 gives true, 435000 gives false; the upgrade flag and this restore
      // flag are saved together.
      boolean needsRestore = previousVersion >= 433000 && previousVersion < 435000;
      diskComponent.getUpgradeFlags().setUpgradeState(isApplicationUpgraded, needsRestore);
   }

   private void runDeferredMigration() {
      DataMigrations.migrateDirect(diskComponent.getStorage(), diskComponent.getAccountManager());
   }

   @Override
   public <T> T getService(Class<T> cls) {
      // The lookup blocks until createDownloadComponents finishes; before initComponents it
      // returns null.
      return componentsFuture == null ? null : Futures.getUnchecked(componentsFuture).getService(cls);
   }

   public void runOnMainThread(Runnable r) {
      // On the main looper the runnable runs at once; from any other thread it is posted and runs
      // later.
      if (Looper.getMainLooper() == Looper.myLooper()) {
         r.run();
      } else {
         mainHandler.post(r);
      }

   }

   @Override
   public void addListener(ActivityTracker.Listener listener) {
      readyListeners.add(listener);
   }

   @Override
   public boolean isAvailable() {
      return false;
   }

   /**
    * Order matters: commandQueue must be set right after initComponents and before anything queues
    * a request, and checkVersionUpgrade runs its blocking migrations before startDiskTasks queues
    * the startup commands.
    */
   void initDiskProcess() {
      ClientLog.setEnabled(DebugFlags.debugLogging);
      if (DebugFlags.developerBuild) {
         StethoSetup.initialize(this);
      }

      this.initComponents();
      commandQueue = diskComponent.getSyncServiceLauncher();
      diskComponent.getImportStorage().register(this);
      errorReporter.setListener(diskComponent.getDiagnosticsListener());
      this.clearImageCacheInBackground();
      // The cast assumes the notification helper is a FirebasePushEngine; its account provider
      // returns null for anonymous users.
      FirebasePushEngine engine = (FirebasePushEngine)diskComponent.getNotificationHelper();
      Provider<PushMessageReceiver> accountProvider = this.createAccountProvider();
      engine.injectDependencies(diskComponent.getPushRegistrator(), accountProvider);
      uploadManager = diskComponent.getNetworkMonitor();
      uploadManager.enablePoliciesAsync();
      diskComponent.getPromoManager().init(this);
      AppExecutors.seldomExecutor.execute(() -> checkStorageHealth());
      AppLog.info("DiskApplication", "init Disk application process");
      this.checkVersionUpgrade();
      Views.tintOverscrollEffects(this);
      AppExecutors.seldomExecutor.execute(FileTypeIcon::resetRegistry);
      this.startDiskTasks();
      this.loadFontsInBackground();
      commandQueue.onRequest(new SendStartAnalyticsCommandRequest());
      NotesComponent.Companion.setProvider(() -> getNotesLibrary());
   }

   @Override
   public <A extends Activity> void finishActivity(Class<A> cls) {
      if (DebugFlags.debugLogging) {
         AppLog.verbose("DiskApplication", cls.getName());
         AppLog.verbose("DiskApplication", AboutUtils.getAboutText(this.getResources()));
         AppLog.verbose("DiskApplication", "");
      }

      currentActivityClass = cls;
   }

   @Override
   public boolean bindService(Intent service, ServiceConnection conn, int flags) {
      if (DebugFlags.debugLogging) {
         AppLog.debug("DiskApplication", "bindService(" + service.getAction() + ")");
      }

      return super.bindService(service, conn, flags);
   }

   public boolean isAppStarted() {
      return appStarted;
   }

   /**
    * Cancels the pending background-start fallback and the tracing cycle; for a signed-in user the
    * started listeners run and then startUiTasks.
    */
   public void onAppStart() {
      if (DebugFlags.debugLogging) {
         AppLog.verbose("DiskApplication", "onStart");
      }

      appStarted = true;

      mainHandler.removeCallbacks(this.backgroundStartRunnable);
      this.stopMethodTracing();
      FileManagerActivity2.clearSavedDir(preferences);
      commandQueue.onRequest(new ReportsCleanupCommandRequest());
      DelegatingAppComponent component = componentRegistry.getComponent();
      if (!component.isAnonymous()) {
         for (ApplicationStartedListener listener : component.listeners()) {
            listener.onApplicationStarted();
         }

         this.startUiTasks();
      }

   }

   @Override
   public <A extends Activity> void hideActivity(Class<A> cls) {
      currentActivityClass = null;
      if (activityTracker != null) {
         activityTracker.reset();
      }

   }

   /**
    * Flags 0 asks only for basic package data; NameNotFoundException is logged and thrown again as
    * IllegalStateException.
    */
   public PackageInfo getPackageInfo() {
      try {
         PackageManager packageManager = this.getPackageManager();
         return packageManager.getPackageInfo(this.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
         AppLog.error("DiskApplication", this.getPackageName(), e);
         throw new IllegalStateException(e);
      }
   }

   @Override
   public <A extends Activity> boolean isActivityShown(Class<A> cls) {
      return currentActivityClass == cls;
   }

   @Override
   public <T> T getComponent(Class<T> cls) {
      if (cls.isAssignableFrom(AppComponent.class)) {
         return (T)this.diskComponent;
      } else if (cls.isAssignableFrom(AppComponent2.class)) {
         return (T)componentRegistry.getComponent();
      } else if (cls.isAssignableFrom(ActionInjector.class)) {
         return (T)componentRegistry.getComponent();
      } else if (cls.isAssignableFrom(BadgeComponent.class)) {
         return (T)badgeComponent;
      } else {
         throw new IllegalArgumentException("Unexpected component request - " + cls.getCanonicalName());
      }
   }

   @Override
   public void onPause() {
      // Only a return to the UI after more than three seconds counts as a new interface view
      if (startedActivityCount == 0 && SystemClock.uptimeMillis() - lastActivityStopTime > 3000L) {
         mainHandler.removeCallbacks(interfaceViewRunnable);
         mainHandler.postDelayed(interfaceViewRunnable, 3000L);
         // In the disk process a return to the UI also checks the account and puts the image
         // loader back to normal memory use.
         if (isDiskProcess) {
            commandQueue.onRequest(new CheckAccountCommandRequest());
            diskComponent.getGlide().setMemoryCategory(MemoryCategory.NORMAL);
         }

         for (ActivityTracker.Listener listener : readyListeners) {
            listener.onEvent();
         }
      }

      ++startedActivityCount;
      // Any started activity ends the tracing cycle.
      this.stopMethodTracing();
      if (DebugFlags.debugLogging) {
         AppLog.debug("DiskApplication", "onActivityStart: " + startedActivityCount);
      }

   }

   @Override
   public void onResume() {
      startedActivityCount = Math.max(0, startedActivityCount - 1);
      lastActivityStopTime = SystemClock.uptimeMillis();
      // With nothing started, the disk process lowers the image loader's memory category and, if
      // tracing is on, starts the cycle in ten seconds.
      if (isDiskProcess && startedActivityCount == 0) {
         diskComponent.getGlide().setMemoryCategory(MemoryCategory.LOW);
         if (experimentsSettings.isMethodTracingEnabled()) {
            mainHandler.removeCallbacks(stopTracingRunnable);
            mainHandler.postDelayed(stopTracingRunnable, 10000L);
         }
      }

      if (DebugFlags.debugLogging) {
         AppLog.debug("DiskApplication", "onActivityStop: " + startedActivityCount);
      }

   }

   @Override
   public boolean isResumed() {
      return startedActivityCount > 0;
   }

   @Override
   public Context getApplicationContext() {
      // Returns baseApplication when it is set, the same rule getApplication uses.
      return this.baseApplication != null ? this.baseApplication : super.getApplicationContext();
   }

   /**
    * Throws AssertionError outside the disk process, where componentRegistry is never built.
    */
   public AppComponent2 getUserComponent() {
      this.assertDiskProcess();
      return componentRegistry.getComponent();
   }

   public AppComponentHolder getComponentHolder() {
      this.assertDiskProcess();
      return componentRegistry;
   }

   public AppComponent getMainComponent() {
      return diskComponent;
   }

   /**
    * Calls getComponent only for its side effect inside the holder; the result is dropped.
    */
   public void refreshComponent() {
      componentRegistry.getComponent();
   }

   /**
    * Reports a memory snapshot, frees the image loader's memory, then reports a second snapshot so
    * the two can be compared.
    */
   @Subscribe
   public void on(Events.Sorted event) {
      if (DebugFlags.debugLogging) {
         AppLog.verbose("DiskApplication", "OutOfMemory");
      }

      analyticsReporter.reportEvent("on_disk_oom_event", this.createMemoryInfo());
      diskComponent.getGlide().onLowMemory();
      analyticsReporter.reportEvent("on_disk_oom_event_after_clear", this.createMemoryInfo());
   }

   /**
    * The passport process only sets up its network stack. The badge process builds just the badge
    * component. The rest set up preferences and services, and only the disk process builds the
    * full graph.
    */
   @Override
   public void onCreate() {
      super.onCreate();
      if (Passport.isInPassportProcess()) {
         this.initPassportProcess();
      } else {
         if (DebugFlags.extendedDiagnostics) {
            LazyHolder.initialize();
         }

         StartupTrace.startTracking();
         isDiskProcess = isInDiskProcess();
         processName = ProcessNames.currentProcessName(this);
         // The app log is initialised only in the disk and badge processes.
         if (isDiskProcess || processName.endsWith("badge")) {
            AppLog.init(this, DebugFlags.developerBuild);
         }

         preferences = this.defaultPreferences();
         AppLog.info("DiskApplication", "run in process '" + processName + "'");
         ContextHolder.attach(this);
         // onCreate runs on the main thread, so this handler is bound to the main looper and the
         // delayed runnables run there.
         mainHandler = new Handler();
         this.initCoreComponents();
         // Each process start is reported with its process name appended to the event name.
         analyticsReporter.reportEvent("start_process_" + processName);
         if (processName.endsWith("badge")) {
            this.initCoreComponents();
            badgeComponent = DaggerBadgeComponent.builder()
               .statsModule(this.createComponentConfig())
               .appModule(new AppModule(this)).build();
            InjectorHolder.setImpl(DiskApplication::getApplication);
         } else {
            this.initPreferenceDefaults();
            if (isDiskProcess) {
               this.initDiskProcess();
               // Starts the tracing cycle ten seconds after start-up, provided no activity is
               // started by then.
               mainHandler.postDelayed(stopTracingRunnable, 10000L);
            }

            com.jakewharton.threetenabp.AndroidThreeTen.init(this);
            this.initServices();
            AnalyticsInit.init(analyticsReporter);
            StartupTrace.finishStartup();
            // Installs the default SSL configuration only when the developer settings mark the
            // environment as trusted.
            if (experimentsSettings.isTrustedEnvironment()) {
               SslConfig.installDefaults();
            }

         }
      }
   }

   @Override
   public void onLowMemory() {
      if (DebugFlags.debugLogging) {
         AppLog.verbose("DiskApplication", "");
      }

      super.onLowMemory();
      if (isDiskProcess) {
         analyticsReporter.reportEvent("on_low_memory", this.createMemoryInfo());
         diskComponent.getGlide().onLowMemory();
         analyticsReporter.reportEvent("on_low_memory_after_clear", this.createMemoryInfo());
      }
   }

   @Override
   public void onTrimMemory(int level) {
      if (DebugFlags.debugLogging) {
         AppLog.verbose("DiskApplication", "onTrimMemory: " + level);
      }

      super.onTrimMemory(level);
      if (isDiskProcess) {
         HashMap<String, Object> before = this.createMemoryInfo();
         before.put("trim_memory_level", level);
         analyticsReporter.reportEvent("on_trim_memory", before);
         diskComponent.getGlide().trimMemory(level);
         HashMap<String, Object> after = this.createMemoryInfo();
         after.put("trim_memory_level", level);
         analyticsReporter.reportEvent("on_trim_memory_after_clear", after);
      }
   }

   @Override
   public SQLiteDatabase openOrCreateDatabase(String path, int flags, SQLiteDatabase.CursorFactory cursorFactory) {
      return this.openOrCreateDatabase(path, flags, cursorFactory, null);
   }

   @Override
   public SQLiteDatabase openOrCreateDatabase(String path, int flags, SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler databaseErrorHandler) {
      try {
         return super.openOrCreateDatabase(path, flags, cursorFactory, databaseErrorHandler);
      } catch (SQLiteDatabaseLockedException e) {
         if (errorReporter != null) {
            errorReporter.logError("SQLiteDatabaseLockedException", e);
         }

         // Retry once after a short pause while the database is locked
         SystemClock.sleep(100L);
         return super.openOrCreateDatabase(path, flags, cursorFactory, databaseErrorHandler);
      }
   }

   @Override
   public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
      if (DebugFlags.debugLogging) {
         String action = "no action";
         // Only the filter's first action is logged; a filter with no actions is logged as "no
         // action".
         if (filter.countActions() > 0) {
            action = filter.getAction(0);
         }

         AppLog.debug("DiskApplication", "registerReceiver(" + receiver + ", filter = " + action + " )");
      }

      return super.registerReceiver(receiver, filter);
   }

   @Override
   public void sendBroadcast(Intent intent) {
      String action = StringUtils2.defaultIfNull(intent.getAction(), "null");
      Map eventDetails = CollectionUtils2.mapOf("intent_action", action);
      if (analyticsReporter != null) {
         analyticsReporter.reportEvent("broadcast_send", eventDetails);
      } else if (DebugFlags.debugLogging) {
         AppLog.debug("DiskApplication", "sendBroadcast(" + action + ")");
      }

      super.sendBroadcast(intent);
   }

   @Override
   public void startActivity(Intent intent) {
      if (DebugFlags.debugLogging) {
         AppLog.debug("DiskApplication", "startActivity(" + intent + ")");
      }

      super.startActivity(intent);
   }

   @Override
   public ComponentName startService(Intent service) {
      if (DebugFlags.debugLogging) {
         AppLog.debug("DiskApplication", "startService(" + service + ")");
      }

      try {
         return super.startService(service);
      } catch (IllegalStateException e) {
         if (!isCreativeSdkProcess(processName, this)) {
            return (ComponentName) Throwables.unwrap(e);
         }
         return null;
      }
   }

   @Override
   public void unbindService(ServiceConnection conn) {
      if (DebugFlags.debugLogging) {
         AppLog.debug("DiskApplication", "unbindService(" + conn + ")");
      }

      super.unbindService(conn);
   }

   @Override
   public void unregisterReceiver(BroadcastReceiver receiver) {
      if (DebugFlags.debugLogging) {
         AppLog.debug("DiskApplication", "unregisterReceiver(" + receiver + ")");
      }

      super.unregisterReceiver(receiver);
   }

   static {
      // Runs once when the class loads: the join-point parts exist before any instance calls the
      // aspects, and AnalyticsAgent is routed to the application's reporter through
      // getStatsTracker.
      initJoinPoints();
      fontResourceIds = new int[]{};
      AnalyticsAgent.setFactory(context -> getStatsTracker(context));
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
      componentUsed = new AtomicBoolean();
      emptyTask = (new AsyncTask() {
         @Override
         protected Object doInBackground(Object... objects) {
            return null;
         }
      });
   }
}
