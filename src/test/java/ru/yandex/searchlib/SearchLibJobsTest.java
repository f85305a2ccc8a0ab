/*
 * Runs the search library's entry points inside the whole app under Robolectric, with local
 * suggest and informer servers. The App subclass clears the library's static state on each start
 * and redirects the server URL resources that a test registers in urls. The Launcher shadow
 * records pin requests and applies partial widget updates to the stored widget views. Helpers idle
 * the main looper while real background threads run, run scheduled jobs as the system would, and
 * open library links through LaunchActivity. @After clears the shared static maps and lists and
 * stops any started server.
 */
package ru.yandex.searchlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.searchlib.deeplinking.WidgetDeepLinkBuilder;
import ru.yandex.searchlib.search.SearchPopupActivity;
import ru.yandex.searchlib.search.voice.ui.VoiceSearchActivity;
import ru.yandex.searchlib.ui.ItemTouchHelperAdapter;
import ru.yandex.searchlib.settings.StandaloneBarSettingsActivity;
import ru.yandex.searchlib.widget.ext.WidgetExt;
import ru.yandex.searchlib.widget.ext.WidgetJobService;
import ru.yandex.searchlib.widget.ext.WidgetPreferences;
import ru.yandex.searchlib.widget.ext.preferences.BaseConfigurationActivity;
import ru.yandex.searchlib.widget.ext.preferences.informerlines.WidgetConfigurationActivity;
import server.informers.InformersServer;
import server.suggest.SuggestServer;

/**
 * The search library's jobs from their entry points on the app's own start: the search popup
 * (suggestions, history and click statistics with the suggest server stand-in), the bar settings
 * and bar, the home screen widget and its links (informers from the informers stand-in), the
 * widget's auto-install and the splash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchLibJobsTest.App.class, shadows = {SearchLibJobsTest.Launcher.class, SignedInStartTest.SyncStatusShadow.class})
public class SearchLibJobsTest {

    /**
     * The app's start against the stand-ins, with the search library's process-wide instance and its bar start
     * throttle cleared first as in a new process (Robolectric keeps statics across tests), and the server URL
     * resources pointed at the stand-ins a test starts.
     */
    public static class App extends StartTest.Start {
        /**
         * Maps string resource ids to replacement URLs; it is static so that tests can fill it
         * before the app reads its resources, and it is cleared after each test.
         */
        static final Map<Integer, String> urls = new HashMap<>();
        /**
         * The wrapping Resources is built once per App instance and then reused; it reads urls on
         * every lookup, so entries added later still take effect.
         */
        private Resources resources;

        @Override
        public void onCreate() {
            // The library keeps its instance and its next bar start time in static fields.
            // Clearing both before super.onCreate makes this start initialize the library and run
            // the bar start again.
            ReflectionHelpers.setStaticField(SearchLibCommon.class, "searchLib", null);
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClassLoader(),
                    "ru.yandex.searchlib.notification.NotificationStarterRunnable"), "nextRunTime", 0L);
            super.onCreate();
        }

        @Override
        public Resources getResources() {
            final Resources base = super.getResources();
            // The platform resources are returned untouched while no URL is overridden, or while
            // the base resources are not yet available.
            if (urls.isEmpty() || base == null) {
                return base;
            }
            if (resources == null) {
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only ids present in urls are replaced; every other string comes from the
                        // app's normal resources.
                        return urls.containsKey(id) ? urls.get(id) : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    /** The launcher: supports pinning widgets, notes what it is asked to pin, and applies partial widget updates. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        /**
         * Providers in the order the app asked to pin them; it is static because the shadow
         * instance is created by Robolectric and the test reads the list directly.
         */
        static final List<ComponentName> pinRequests = new ArrayList<>();

        @Implementation
        @Override
        protected boolean requestPinAppWidget(ComponentName provider, Bundle extras, PendingIntent callback) {
            pinRequests.add(provider);
            // Returning true tells the caller that the pin request was accepted.
            return true;
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // Reapplies the partial update to the view already stored for that widget id, so later
            // reads with getViewFor show the updated texts.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    private SuggestServer server;
    private InformersServer informers;

    @After
    public void stopServers() {
        // These statics outlive a test, so they are cleared here to keep one test's URLs and pin
        // requests out of the next.
        App.urls.clear();
        Launcher.pinRequests.clear();
        // Each server is started only by some tests, so it is stopped only if it was created.
        if (server != null) {
            server.stop();
        }
        if (informers != null) {
            informers.stop();
        }
    }

    private static DiskApplication app() {
        return (DiskApplication) RuntimeEnvironment.getApplication();
    }

    // Makes 20 rounds, each sleeping 30 ms of real time so that server and executor threads can
    // post work to the main looper. When frames are paused, each round runs only what is due now;
    // otherwise it advances the clock by 100 ms, about 2 s of simulated time per call.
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
        // Each round takes the first pending job for this service again, so jobs scheduled by the
        // one just run are picked up, and the loop ends when none remain.
        for (JobInfo job = next(scheduler, service); job != null; job = next(scheduler, service)) {
            // The job is cancelled before it runs, so a job that schedules itself again shows up
            // as newly pending rather than staying as the same entry.
            scheduler.cancel(job.getId());
            // Only the job id and extras are filled into the parameters; the service is created
            // through Robolectric and started directly.
            Robolectric.setupService(service).onStartJob(new JobParameters(null, null, job.getId(),
                    job.getExtras(), null, null, 0, false, false, false, null, null, null));
            idle();
        }
    }

    private static JobInfo next(JobScheduler scheduler, Class<?> service) {
        // Matches on the service class name and returns the first pending job found, or null when
        // there is none.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(service.getName())) {
                return job;
            }
        }
        return null;
    }

    /** Opens a searchlib link through LaunchActivity, as the widget's and bar's clicks do. */
    private static Activity openLink(Intent link) throws Exception {
        // LaunchActivity is only created, not shown; it is expected to start the real screen,
        // which is then taken from its started intents.
        final Activity launch = Robolectric.buildActivity(LaunchActivity.class, link).create().get();
        idle();
        final Intent started = shadowOf(launch).getNextStartedActivity();
        assertNotNull(started);
        @SuppressWarnings("unchecked")
        final Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        // The target screen is built from the class named in the started intent, with that intent,
        // and taken through setup so it is created, started and resumed.
        final Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return activity;
    }

    private static List<String> typeInPopup(String text) throws Exception {
        // Widget id 7 is used throughout this test class for links, bound widgets and stored
        // widget preferences.
        final Activity popup = openLink(WidgetDeepLinkBuilder.searchUi(7).buildIntent(app()));
        popup.onWindowFocusChanged(true);
        ((EditText) popup.findViewById(R.id.edit_query)).setText(text);
        // The suggestion list is the first child of the first child of the suggest view. Its rows
        // are read in child order, so a title's index is also the row's child index.
        final RecyclerView rows = (RecyclerView) ((ViewGroup) ((ViewGroup) popup.findViewById(
                R.id.suggest_view)).getChildAt(0)).getChildAt(0);
        final List<String> titles = new ArrayList<>();
        // Re-reads the row titles after each idle until at least two are shown or 100 rounds have
        // passed. The returned list may therefore be shorter if the suggestions never arrive.
        for (int i = 0; i < 100 && titles.size() < 2; i++) {
            idle();
            titles.clear();
            for (int row = 0; row < rows.getChildCount(); row++) {
                titles.add(((TextView) rows.getChildAt(row).findViewById(
                        R.id.suggest_richview_title)).getText().toString());
            }
        }
        // Kept so a test can click rows of the popup that produced the titles it just received.
        lastPopup = popup;
        return titles;
    }

    // Static, so it is overwritten by each typeInPopup call and refers to the most recent popup.
    private static Activity lastPopup;

    private void startServer() throws Exception {
        // The server knows four queries; the suggest URL resource is pointed at it before the app
        // reads it for the popup.
        server = SuggestServer.start(Arrays.asList("weather", "weather moscow", "wikipedia", "news"));
        App.urls.put(R.string.searchlib_suggest_url, server.suggestUrl());
    }

    @Test
    public void typingInThePopupShowsSuggestionsFromTheServer() throws Exception {
        startServer();

        final List<String> titles = typeInPopup("we");

        // The title list is the assertion message, so a failure shows what the popup displayed.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("weather", "weather moscow")));
        assertFalse(titles.toString(), titles.contains("wikipedia") || titles.contains("news"));
    }

    @Test
    public void aClickedSuggestionIsOfferedFirstLater() throws Exception {
        startServer();
        List<String> titles = typeInPopup("w");
        // Before any click, weather is listed ahead of wikipedia for the prefix w.
        assertTrue(titles.indexOf("weather") < titles.indexOf("wikipedia"));

        final RecyclerView rows = (RecyclerView) ((ViewGroup) ((ViewGroup) lastPopup.findViewById(
                R.id.suggest_view)).getChildAt(0)).getChildAt(0);
        // The row is found by its title's index, which matches because titles were read in child
        // order.
        rows.getChildAt(titles.indexOf("wikipedia")).performClick();
        idle();
        // The search opens through the searchui link, the click's statistics reach the server, and
        // the query goes to the user's history.
        assertTrue(lastPopup.isFinishing());
        assertEquals("searchui", shadowOf(lastPopup).getNextStartedActivity().getData().getAuthority());
        // Click statistics reach the server on a background thread, so the test idles until one is
        // recorded or 100 rounds have passed.
        for (int i = 0; i < 100 && server.clicks().isEmpty(); i++) {
            idle();
        }
        assertEquals(1, server.clicks().size());
        // The one recorded click must carry the clicked query in its text segment.
        assertTrue(server.clicks().get(0), server.clicks().get(0).contains("/text=wikipedia/"));

        titles = typeInPopup("w");
        // After the click, wikipedia is listed ahead of weather for the same prefix.
        assertTrue(titles.toString(), titles.indexOf("wikipedia") < titles.indexOf("weather"));
    }

    @Test
    public void popupSearchButtonSearchesTheTypedQuery() throws Exception {
        startServer();
        final Activity popup = openLink(WidgetDeepLinkBuilder.searchUi(7).buildIntent(app()));
        // Gives the popup window focus, as a shown popup would have, before text is typed.
        popup.onWindowFocusChanged(true);
        ((EditText) popup.findViewById(R.id.edit_query)).setText("weather");

        popup.findViewById(R.id.search_btn).performClick();
        idle();

        assertTrue(popup.isFinishing());
        final Intent search = shadowOf(popup).getNextStartedActivity();
        assertEquals("searchui", search.getData().getAuthority());
        // The search intent's data must contain the typed query.
        assertTrue(search.getData().toString(), search.getData().toString().contains("weather"));
    }

    @Test
    public void barSettingsSwitchTurnsTheBarOnAndItShowsInformers() throws Exception {
        // The informer server is given a region id, a city, and a weather, traffic and USD rate
        // value for the bar to show.
        informers = InformersServer.start(213, "Moscow").weather(-7, "ovc", "Overcast").traffic(5, "Slow traffic")
                .rate("USD", 91.5f);
        App.urls.put(R.string.searchlib_informers_url, informers.url());
        final FragmentActivity settings = Robolectric.buildActivity(StandaloneBarSettingsActivity.class).setup().get();
        idle();
        PreferenceFragmentCompat screen = null;
        // The last PreferenceFragmentCompat among the activity's fragments is taken as the
        // settings screen.
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragmentCompat) {
                screen = (PreferenceFragmentCompat) fragment;
            }
        }
        final TwoStatePreference bar = screen.findPreference("notificationCheckBox");
        // The bar starts switched off in a fresh app.
        assertFalse(bar.isChecked());

        bar.performClick();
        idle();
        // Turning the bar on schedules the notification job, which posts the bar notification.
        runJobs(ru.yandex.searchlib.notification.NotificationJobService.class);

        final List<Notification> shown = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's remote views are inflated into a throwaway FrameLayout to check which
        // views the bar holds.
        final View barView = shown.get(0).contentView.apply(app(), new FrameLayout(app()));
        assertNotNull(barView.findViewById(R.id.yandex_bar_search_btn));

        // The bar asks for its informers; once they are in, it shows them.
        for (int i = 0; i < 100 && !"-7\u00b0".equals(barText(R.id.yandex_bar_weather_temperature)); i++) {
            // Each round fetches informer data through its update job and then reruns the
            // notification job, so the bar is posted again with the new data. It stops once the
            // temperature shows or after 100 rounds.
            idle();
            runJobs(ru.yandex.searchlib.informers.InformerDataUpdateJobService.class);
            runJobs(ru.yandex.searchlib.notification.NotificationJobService.class);
        }
        assertEquals("-7\u00b0", barText(R.id.yandex_bar_weather_temperature));
        assertEquals("5", barText(R.id.yandex_bar_traffic_value));
        // The rate 91.5 from the server is shown with two decimals.
        assertEquals("91.50", barText(R.id.yandex_bar_rates_first_value));
    }

    private static String barText(int id) {
        // Inflates the first posted notification each time, so it reads the content of the most
        // recent post.
        final Notification bar = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        return ((TextView) bar.contentView.apply(app(), new FrameLayout(app())).findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsSearchLineClockAndInformers() throws Exception {
        informers = InformersServer.start(213, "Moscow").weather(-7, "ovc", "Overcast").traffic(5, "Slow traffic");
        App.urls.put(R.string.searchlib_informers_url, informers.url());
        final AppWidgetManager widgets = AppWidgetManager.getInstance(app());
        // Binds widget id 7 to the WidgetExt provider so the update broadcast below addresses a
        // known widget.
        shadowOf(widgets).bindAppWidgetId(7, new ComponentName(app(), WidgetExt.class));
        // The broadcast is limited to the app's package and carries only widget id 7.
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app().getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        // the update schedules the widget's job off the main thread: run it once it is there
        for (int i = 0; i < 100 && shadowOf(widgets).getViewFor(7) == null; i++) {
            idle();
            runJobs(WidgetJobService.class);
        }

        // The view comes from the shadow's stored views, which the Launcher shadow also updates on
        // partial updates.
        final View widget = shadowOf(widgets).getViewFor(7);
        final TextView searchLine = widget.findViewById(R.id.search_line_text);
        assertEquals(app().getString(R.string.searchlib_widget_searchline_search_in_yandex), searchLine.getText().toString());
        final TextClock clock = widget.findViewById(R.id.timeView);
        // refreshTime sets the clock text now; the pattern accepts one- or two-digit hours,
        // two-digit minutes, and anything after them.
        clock.refreshTime();
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d?\\d:\\d\\d.*"));
        for (int informer : new int[] {R.id.weather_element_container, R.id.traffic_element_container, R.id.battery_widget}) {
            assertNotNull(widget.findViewById(informer));
        }
        // The battery text is checked only for its ending percent sign, since the level comes from
        // the test device.
        assertTrue(((TextView) widget.findViewById(R.id.battery_status)).getText().toString().endsWith("%"));

        // The informers come from the stand-in on a background thread; the widget redraws them when they are in.
        for (int i = 0; i < 100 && !"-7\u00b0".equals(widgetText(R.id.yandex_bar_weather_temperature)); i++) {
            // Informers arrive on a background thread. Each round idles and reruns the widget job
            // until the temperature shows or 100 rounds have passed.
            idle();
            runJobs(WidgetJobService.class);
        }
        assertEquals("-7\u00b0", widgetText(R.id.yandex_bar_weather_temperature));
        assertEquals("5", widgetText(R.id.yandex_bar_traffic_value));
    }

    private static String widgetText(int id) {
        // Reads from the current stored view of widget 7, so each call sees the latest partial
        // update.
        return ((TextView) shadowOf(AppWidgetManager.getInstance(app())).getViewFor(7).findViewById(id)).getText().toString();
    }

    @Test
    public void widgetSettingsLinkOpensItsConfiguration() throws Exception {
        shadowOf(AppWidgetManager.getInstance(app())).bindAppWidgetId(7, new ComponentName(app(), WidgetExt.class));
        // No frames: the preview's wallpaper lookup needs a WallpaperManager Robolectric's SDK 35 jar can't load.
        ShadowChoreographer.setPaused(true);

        final Activity configuration = openLink(WidgetDeepLinkBuilder.settings(7).buildIntent(app()));

        assertTrue(configuration instanceof WidgetConfigurationActivity);
        // A default of 0 makes the check fail when the widget id extra is missing.
        assertEquals(7, configuration.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertNotNull(configuration.findViewById(R.id.preferences_tabs));
        // The preview container's first child must be the widget preview, including its search
        // line.
        assertNotNull(((ViewGroup) configuration.findViewById(R.id.widget_preview)).getChildAt(0)
                .findViewById(R.id.search_line));
        // The preview's expand button shows its arrow.
        final ViewGroup preview = configuration.findViewById(R.id.expandable_preview_container);
        FloatingActionButton expand = null;
        // Keeps the last FloatingActionButton among the preview container's direct children.
        for (int i = 0; i < preview.getChildCount(); i++) {
            if (preview.getChildAt(i) instanceof FloatingActionButton) expand = (FloatingActionButton) preview.getChildAt(i);
        }
        assertNotNull(expand.getDrawable());
    }

    /** Widget 7 with the two lines stored, its settings opened from the widget's settings link. */
    private static ActivityController<?> openWidgetSettings(List<String> first, List<String> second) throws Exception {
        shadowOf(AppWidgetManager.getInstance(app())).bindAppWidgetId(7, new ComponentName(app(), WidgetExt.class));
        WidgetPreferences.setElements(app(), first, 0, 7);
        WidgetPreferences.setElements(app(), second, 1, 7);
        WidgetPreferences.setLinesCount(app(), 7, 3);
        // No frames: see widgetSettingsLinkOpensItsConfiguration.
        ShadowChoreographer.setPaused(true);
        final Activity launch = Robolectric.buildActivity(LaunchActivity.class,
                WidgetDeepLinkBuilder.settings(7).buildIntent(app())).create().get();
        idle();
        // The settings screen is built from the intent that LaunchActivity started, as openLink
        // does, but kept as a controller so tests can pause it.
        final ActivityController<?> settings = Robolectric.buildActivity(WidgetConfigurationActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup();
        // Without frames the tabs' pager never puts its first screen (the lines) in: put it in as the pager would.
        final ViewPager pager = settings.get().findViewById(R.id.preferences_pager);
        // Follows the PagerAdapter call order: startUpdate, then instantiateItem and
        // setPrimaryItem for page 0, then finishUpdate, which lets the adapter complete adding the
        // page.
        pager.getAdapter().startUpdate(pager);
        pager.getAdapter().setPrimaryItem(pager, 0, pager.getAdapter().instantiateItem(pager, 0));
        pager.getAdapter().finishUpdate(pager);
        idle();
        return settings;
    }

    @Test
    public void aLineMovedInTheWidgetSettingsIsSavedInItsNewPlace() throws Exception {
        final ActivityController<?> settings = openWidgetSettings(Arrays.asList("Time", "Battery"),
                Arrays.asList("Weather", "Traffic"));

        // The user drags the second line above the first.
        final RecyclerView lines = settings.get().findViewById(R.id.elements_list);
        ((ItemTouchHelperAdapter) lines.getAdapter()).onItemMove(lines, 1, 0);
        // The move must be recorded as a change to the LINES key before the screen is paused.
        assertTrue(((BaseConfigurationActivity<?>) settings.get()).getSettings().getChangedPrefs().changedKeys
                .contains("LINES"));
        // Pausing the screen writes the changed lines, which are then read back from the widget
        // preferences.
        settings.pause();

        assertEquals(Arrays.asList("Weather", "Traffic"), WidgetPreferences.getElements(app(), 0, 7));
    }

    @Test
    public void tappingALineWhoseInformerIsGoneKeepsTheWidgetSettingsOpen() throws Exception {
        // The first line's only informer came from a provider that is no longer there.
        final ActivityController<?> settings = openWidgetSettings(Arrays.asList("Side.gone"),
                Arrays.asList("Weather", "Traffic"));

        final RecyclerView lines = settings.get().findViewById(R.id.elements_list);
        final RecyclerView.Adapter adapter = lines.getAdapter();
        // The row for position 0 is created and bound through the adapter directly, then clicked
        // as a user tap would be.
        final RecyclerView.ViewHolder row = adapter.createViewHolder(lines, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        idle();

        // The screen stays open and starts no activity after the tap.
        assertFalse(settings.get().isFinishing());
        assertNull(shadowOf(settings.get()).getNextStartedActivity());
    }

    @Test
    public void widgetVoiceLinkOpensVoiceSearch() throws Exception {
        // A device with a speech recognizer, the microphone allowed.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A resolvable speech recognition activity together with the granted microphone permission
        // makes voice search available on the test device.
        final ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);

        final Activity voice = openLink(WidgetDeepLinkBuilder.voiceUi(7).buildIntent(app()));

        assertTrue(voice instanceof VoiceSearchActivity);
        assertFalse(voice.isFinishing());
        // The voice screen stays open and shows its waiting text.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.wait_a_second_text).getVisibility());
    }

    /**
     * Alice signed in, her account's features turning advertising on and the developer settings the search library on
     * (else one install in ten has it).
     */
    private static void signInWithSearchLib() throws InterruptedException {
        // Advertising is switched on in the test file store before sign-in. The suggest mode
        // preference is committed synchronously, so both are in place when the account's settings
        // are read.
        StartTest.fileStore.advertising = true;
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("searchlib_suggest_mode", "ON").commit();
        final AppComponent alice = SignedInStartTest.signIn();
        // Idles until the active account's settings report advertising enabled, or until 100
        // rounds have passed.
        for (int i = 0; i < 100 && !alice.getSettingsManager().forUser(alice.getCredentialsManager().getActiveCredentials())
                .isAdvertisingEnabled(); i++) {
            idle();
        }
    }

    /** The launcher's home screen, with its first frame drawn as a device draws it (Robolectric draws none). */
    private static void startHome() throws InterruptedException {
        // The home screen's decor view is drawn once into an 8 by 8 bitmap so that work waiting
        // for a first frame runs.
        SignedInStartTest.launchHome().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        idle();
    }

    @Test
    public void libraryStartAsksTheLauncherToPinTheWidget() throws Exception {
        // The launcher reports pinning as supported, so the library may ask to pin the widget.
        shadowOf(AppWidgetManager.getInstance(app())).setRequestPinAppWidgetSupported(true);
        signInWithSearchLib();

        startHome();
        for (int i = 0; i < 100 && Launcher.pinRequests.isEmpty(); i++) {
            idle();
        }

        // Exactly one pin request, for the WidgetExt provider, is expected.
        assertEquals(Arrays.asList(new ComponentName(app(), WidgetExt.class)), Launcher.pinRequests);
    }

    @Test
    public void splashForTheAppsConfigShowsTheBarAndItsAnswerTurnsTheBarOn() throws Exception {
        // The library's start at the end of each start of the home screen (PromoManager.start): the app's splash
        // config (type 3) offers the bar on the third.
        signInWithSearchLib();
        for (int start = 1; start <= 3; start++) {
            // No activity may be started before the third home start, so the splash comes only on
            // that start.
            assertNull(shadowOf(app()).peekNextStartedActivity());
            startHome();
        }
        // The splash activity is started after the third home start, once the library's background
        // work is done; the test waits for it up to 100 rounds.
        for (int i = 0; i < 100 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            idle();
        }
        final Intent started = shadowOf(app()).getNextStartedActivity();
        // The started screen is built from its class name, as in openLink.
        @SuppressWarnings("unchecked")
        final Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        final Activity splash = Robolectric.buildActivity(screen, started).setup().get();
        idle();

        final ViewGroup preview = splash.findViewById(R.id.preview_container);
        // The preview's first child must be the bar, with its search button.
        assertNotNull(preview.getChildAt(0).findViewById(R.id.yandex_bar_search_btn));
        splash.findViewById(R.id.button_positive).performClick();
        idle();

        assertTrue(splash.isFinishing());
        // The positive answer finishes the splash and turns the bar notification on in the
        // library's preferences.
        assertTrue(SearchLibInternalCommon.getNotificationPreferences().isNotificationEnabled());
    }
}
