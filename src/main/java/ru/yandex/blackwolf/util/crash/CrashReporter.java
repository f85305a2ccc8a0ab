/*
 * Keeps formatted crash reports in SharedPreferences, one string per caller-supplied key, and can
 * also pass the throwable to an analytics agent. Each report text holds the clock time, the app
 * version name and version code, and the stack trace. reportAsync pushes the key and text into a
 * subject whose subscription, set up in the constructor, writes on a background executor and keeps
 * only the latest report per key in each five-second window. reportNow skips the subject and
 * commits at once, and getReports reads every stored entry back.
 */
package ru.yandex.blackwolf.util.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.DateUtils2;
import ru.yandex.blackwolf.util.FileProviderUtils;
import ru.yandex.blackwolf.util.Throwables;

import rx.Observable;
import rx.functions.Action1;
import rx.observables.GroupedObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@Singleton
public class CrashReporter {

    private final SharedPreferences preferences;

    private final AnalyticsAgent analyticsAgent;

    private final Clock clock;

    private final int versionCode;

    private final String versionName;

    /**
     * Entry point of the write pipeline; a PublishSubject drops items sent while it has no
     * subscriber, so the subscription is made in the constructor.
     */
    private final PublishSubject<Pair<String, String>> pendingReports;

    @Inject
    public CrashReporter(Context context, SharedPreferences sharedPreferences, AnalyticsAgent statsLogger, Clock deviceInfo, int versionCode) {
        this.preferences = sharedPreferences;
        this.analyticsAgent = statsLogger;
        this.clock = deviceInfo;
        this.versionCode = versionCode;
        this.versionName = FileProviderUtils.getVersionName(context);
        // onBackpressureBuffer holds items when the writer falls behind, and groupBy throttles
        // each key separately, so a burst for one key cannot hide a report for another.
        this.pendingReports = PublishSubject.create();
        // Queued reports are written to the preferences asynchronously, grouped by their key
        this.pendingReports.onBackpressureBuffer().observeOn(Schedulers.from(AppExecutors.seldomExecutor)).groupBy(pair -> keyOf(pair)).flatMap(group -> limitGroup(group))
                .compose(observable -> identity(observable))
                .subscribe(pair -> store(sharedPreferences, pair), (Action1<Throwable>) Throwables::rethrowIfFatal);
    }

    private static String keyOf(Pair<String, String> pair) {
        return pair.first;
    }

    /**
     * Uses apply, so the in-memory value changes now and the disk write happens later in the
     * background.
     */
    private static void store(SharedPreferences sharedPreferences, Pair<String, String> pair) {
        sharedPreferences.edit().putString(pair.first, pair.second).apply();
    }

    private String formatReport(Throwable th) {
        return "Exception occurrence time: " + DateUtils2.format(this.clock.now()) + "\nApplication version: " + this.versionName + "\nApplication versionCode: " + this.versionCode + "\n" + Throwables.stackTraceToString(th);
    }

    /**
     * throttleLast emits only the newest item of each five-second window: reports for one key at
     * 0s, 1s and 2s lead to a single write of the third.
     */
    private static Observable<Pair<String, String>> limitGroup(GroupedObservable<String, Pair<String, String>> group) {
        return group.throttleLast(5L, TimeUnit.SECONDS);
    }

    private static Observable<Pair<String, String>> identity(Observable<Pair<String, String>> observable) {
        return observable;
    }

    /**
     * Copies every entry in these preferences, not only those written here, and turns each value
     * into a string with toString.
     */
    public Map<String, String> getReports() {
        HashMap map = new HashMap();
        for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
            map.put(entry.getKey(), entry.getValue().toString());
        }
        return map;
    }

    /**
     * The analytics agent is called only when the third argument is non-null; the preference write
     * waits for the throttling window.
     */
    public void reportAsync(String str, Throwable th, String str2) {
        this.pendingReports.onNext(new Pair<>(str, formatReport(th)));
        if (str2 != null) {
            this.analyticsAgent.reportError(str2, th);
        }
    }

    /**
     * commit writes synchronously, so the report is on disk before this method returns, unlike the
     * throttled and applied path of reportAsync.
     */
    @SuppressLint({"ApplySharedPref"})
    public void reportNow(String str, Throwable th, String str2) {
        this.preferences.edit().putString(str, formatReport(th)).commit();
        if (str2 != null) {
            this.analyticsAgent.reportError(str2, th);
        }
    }
}
