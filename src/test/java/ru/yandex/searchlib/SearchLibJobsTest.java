package ru.yandex.searchlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.splash.SplashConfigImpl;
import ru.yandex.searchlib.deeplinking.WidgetDeepLinkBuilder;
import ru.yandex.searchlib.search.SearchPopupActivity;
import ru.yandex.searchlib.search.voice.ui.VoiceSearchActivity;
import ru.yandex.searchlib.settings.StandaloneBarSettingsActivity;
import ru.yandex.searchlib.splash.BarAndWidgetSplashLauncher;
import ru.yandex.searchlib.splash.SplashComponents;
import ru.yandex.searchlib.widget.ext.WidgetExt;
import ru.yandex.searchlib.widget.ext.WidgetJobService;
import ru.yandex.searchlib.widget.ext.preferences.informerlines.WidgetConfigurationActivity;
import server.suggest.SuggestServer;

/**
 * The search library's jobs from their entry points on the app's own start: the search popup
 * (suggestions and history from the suggest server stand-in), the bar settings and bar, the home
 * screen widget and its links, the widget's auto-install and the splash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchLibJobsTest.App.class, shadows = SearchLibJobsTest.Launcher.class)
public class SearchLibJobsTest {

    /**
     * The app's start, with the search library's process-wide instance cleared first as in a new
     * process (Robolectric keeps statics across tests), and the suggest URL resource pointed at the
     * stand-in when a test starts one.
     */
    public static class App extends StartTest.App {
        static String suggestUrl;
        private Resources resources;

        @Override
        public void onCreate() {
            try {
                java.lang.reflect.Field impl = SearchLibCommon.class.getDeclaredField("searchLib");
                impl.setAccessible(true);
                impl.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            super.onCreate();
            // The search uuid, asked as the app asks it (AppInfo.requestIdentifiers).
            getMainComponent().getAppInfo().requestIdentifiers();
        }

        @Override
        public Resources getResources() {
            final Resources base = super.getResources();
            if (suggestUrl == null || base == null) {
                return base;
            }
            if (resources == null) {
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == ru.yandex.blackwolf.R.string.searchlib_suggest_url ? suggestUrl : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    /** The launcher: supports pinning widgets and notes what it is asked to pin. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        static final List<ComponentName> pinRequests = new ArrayList<>();

        @Implementation
        @Override
        protected boolean requestPinAppWidget(ComponentName provider, Bundle extras, PendingIntent callback) {
            pinRequests.add(provider);
            return true;
        }
    }

    private SuggestServer server;

    @After
    public void stopServer() {
        App.suggestUrl = null;
        Launcher.pinRequests.clear();
        if (server != null) {
            server.stop();
        }
    }

    private static DiskApplication app() {
        return (DiskApplication) RuntimeEnvironment.getApplication();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            if (ShadowChoreographer.isPaused()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            Thread.sleep(30);
        }
    }

    /** Runs the jobs scheduled for the service, and those they schedule, as the system would. */
    private static void runJobs(Class<? extends JobService> service) throws InterruptedException {
        final JobScheduler scheduler = app().getSystemService(JobScheduler.class);
        for (JobInfo job = next(scheduler, service); job != null; job = next(scheduler, service)) {
            scheduler.cancel(job.getId());
            Robolectric.setupService(service).onStartJob(new JobParameters(null, null, job.getId(),
                    job.getExtras(), null, null, 0, false, false, false, null, null, null));
            idle();
        }
    }

    private static JobInfo next(JobScheduler scheduler, Class<?> service) {
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(service.getName())) {
                return job;
            }
        }
        return null;
    }

    /** Opens a searchlib link through LaunchActivity, as the widget's and bar's clicks do. */
    private static Activity openLink(Intent link) throws Exception {
        final Activity launch = Robolectric.buildActivity(LaunchActivity.class, link).create().get();
        idle();
        final Intent started = shadowOf(launch).getNextStartedActivity();
        assertNotNull(started);
        @SuppressWarnings("unchecked")
        final Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        final Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return activity;
    }

    private static List<String> typeInPopup(String text) throws Exception {
        final Activity popup = openLink(WidgetDeepLinkBuilder.searchUi(7).buildIntent(app()));
        popup.onWindowFocusChanged(true);
        ((EditText) popup.findViewById(R.id.edit_query)).setText(text);
        final RecyclerView rows = (RecyclerView) ((ViewGroup) ((ViewGroup) popup.findViewById(
                R.id.suggest_view)).getChildAt(0)).getChildAt(0);
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < 50 && titles.size() < 2; i++) {
            idle();
            titles.clear();
            for (int row = 0; row < rows.getChildCount(); row++) {
                titles.add(((TextView) rows.getChildAt(row).findViewById(
                        R.id.suggest_richview_title)).getText().toString());
            }
        }
        lastPopup = popup;
        return titles;
    }

    private static Activity lastPopup;

    private void startServer() throws Exception {
        server = SuggestServer.start(Arrays.asList("weather", "weather moscow", "wikipedia", "news"));
        App.suggestUrl = server.suggestUrl();
    }

    @Test
    public void typingInThePopupShowsSuggestionsFromTheServer() throws Exception {
        startServer();

        final List<String> titles = typeInPopup("we");

        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("weather", "weather moscow")));
        assertFalse(titles.toString(), titles.contains("wikipedia") || titles.contains("news"));
    }

    @Test
    public void aClickedSuggestionIsOfferedFirstLater() throws Exception {
        startServer();
        List<String> titles = typeInPopup("w");
        assertTrue(titles.indexOf("weather") < titles.indexOf("wikipedia"));

        final RecyclerView rows = (RecyclerView) ((ViewGroup) ((ViewGroup) lastPopup.findViewById(
                R.id.suggest_view)).getChildAt(0)).getChildAt(0);
        rows.getChildAt(titles.indexOf("wikipedia")).performClick();
        idle();
        // The search opens through the searchui link, and the query goes to the user's history.
        assertTrue(lastPopup.isFinishing());
        assertEquals("searchui", shadowOf(lastPopup).getNextStartedActivity().getData().getAuthority());

        titles = typeInPopup("w");
        assertTrue(titles.toString(), titles.indexOf("wikipedia") < titles.indexOf("weather"));
    }

    @Test
    public void barSettingsSwitchTurnsTheBarOnAndItShows() throws Exception {
        // The bar clid the manifest's clid.bar meta-data gives (not in this part's manifest yet).
        app().getSharedPreferences("clid_manager", 0).edit().putString("clid.bar", "2345678").commit();
        final FragmentActivity settings = Robolectric.buildActivity(StandaloneBarSettingsActivity.class).setup().get();
        idle();
        PreferenceFragmentCompat screen = null;
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragmentCompat) {
                screen = (PreferenceFragmentCompat) fragment;
            }
        }
        final TwoStatePreference bar = screen.findPreference("notificationCheckBox");
        assertFalse(bar.isChecked());

        bar.performClick();
        idle();
        runJobs(ru.yandex.searchlib.notification.NotificationJobService.class);

        final List<Notification> shown = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        final View barView = shown.get(0).contentView.apply(app(), new FrameLayout(app()));
        assertNotNull(barView.findViewById(R.id.yandex_bar_search_btn));
    }

    @Test
    public void widgetShowsSearchLineClockAndInformers() throws Exception {
        final AppWidgetManager widgets = AppWidgetManager.getInstance(app());
        shadowOf(widgets).bindAppWidgetId(7, new ComponentName(app(), WidgetExt.class));
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app().getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        idle();
        runJobs(WidgetJobService.class);

        final View widget = shadowOf(widgets).getViewFor(7);
        final TextView searchLine = widget.findViewById(R.id.search_line_text);
        assertEquals(app().getString(R.string.searchlib_widget_searchline_search_in_yandex), searchLine.getText().toString());
        final TextClock clock = widget.findViewById(R.id.timeView);
        clock.refreshTime();
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d?\\d:\\d\\d.*"));
        for (int informer : new int[] {R.id.weather_element_container, R.id.traffic_element_container, R.id.battery_widget}) {
            assertNotNull(widget.findViewById(informer));
        }
        assertTrue(((TextView) widget.findViewById(R.id.battery_status)).getText().toString().endsWith("%"));
    }

    @Test
    public void widgetSettingsLinkOpensItsConfiguration() throws Exception {
        shadowOf(AppWidgetManager.getInstance(app())).bindAppWidgetId(7, new ComponentName(app(), WidgetExt.class));
        // No frames: the preview's wallpaper lookup needs a WallpaperManager Robolectric's SDK 35 jar can't load.
        ShadowChoreographer.setPaused(true);

        final Activity configuration = openLink(WidgetDeepLinkBuilder.settings(7).buildIntent(app()));

        assertTrue(configuration instanceof WidgetConfigurationActivity);
        assertEquals(7, configuration.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertNotNull(configuration.findViewById(R.id.preferences_tabs));
        assertNotNull(((ViewGroup) configuration.findViewById(R.id.widget_preview)).getChildAt(0)
                .findViewById(R.id.search_line));
    }

    @Test
    public void widgetVoiceLinkOpensVoiceSearch() throws Exception {
        // A device with a speech recognizer, the microphone allowed.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);

        final Activity voice = openLink(WidgetDeepLinkBuilder.voiceUi(7).buildIntent(app()));

        assertTrue(voice instanceof VoiceSearchActivity);
        assertFalse(voice.isFinishing());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.wait_a_second_text).getVisibility());
    }

    @Test
    public void libraryStartAsksTheLauncherToPinTheWidget() throws Exception {
        shadowOf(AppWidgetManager.getInstance(app())).setRequestPinAppWidgetSupported(true);

        SearchLib.sync2();
        for (int i = 0; i < 50 && Launcher.pinRequests.isEmpty(); i++) {
            idle();
        }

        assertEquals(Arrays.asList(new ComponentName(app(), WidgetExt.class)), Launcher.pinRequests);
    }

    @Test
    public void splashForTheAppsConfigShowsTheBarAndItsAnswerTurnsTheBarOn() throws Exception {
        app().getSharedPreferences("clid_manager", 0).edit().putString("clid.bar", "2345678").commit();
        // What the install manager launches when the bar is due (clids ready after a first start).
        new BarAndWidgetSplashLauncher().launch(app(), new SplashConfigImpl(), null, false,
                new SplashComponents.Builder(app(), SearchLibInternalCommon.getNotificationPreferences(),
                        SearchLibInternalCommon.getLocalPreferencesHelper()).setBar(true).build());
        final Intent started = shadowOf(app()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        final Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        final Activity splash = Robolectric.buildActivity(screen, started).setup().get();
        idle();

        final ViewGroup preview = splash.findViewById(R.id.preview_container);
        assertNotNull(preview.getChildAt(0).findViewById(R.id.yandex_bar_search_btn));
        splash.findViewById(R.id.button_positive).performClick();
        idle();

        assertTrue(splash.isFinishing());
        assertTrue(SearchLibInternalCommon.getNotificationPreferences().isNotificationEnabled());
    }
}
