/*
 * Ties an activity's lifecycle to the analytics agent through a fragment with no view, kept under
 * the tag stats. onCreate fetches the agent once. onStart, onResume, onPause and onStop then
 * forward the host activity to it, and MetricaStatsReporter uses these calls to resume and pause
 * its session. The static helpers find the fragment by tag and add it when it is absent.
 */
package ru.yandex.blackwolf.stats;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

/**
 * A fragment that exists for the purpose of recording an app's metrics.
 */
public class StatsFragment extends androidx.fragment.app.Fragment
{
    /**
     * This stays null until onCreate runs. The forwarding callbacks rely on the fragment lifecycle
     * running onCreate before them.
     */
    private AnalyticsAgent analytics;

    /**
     * commit schedules the add instead of running it at once.
     */
    public static void ensureAdded(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        StatsFragment fragment =
                (StatsFragment) manager.findFragmentByTag("stats");
        if (fragment == null) {
            manager.beginTransaction().add(new StatsFragment(), "stats").commit();
        } else if (DebugFlags.isDebuggable) {
            AppLog.verbose("stats", "fragment has been already added");
        }
    }

    /**
     * Goes through the base sendEvent, so a name with two slashes becomes a structured event.
     */
    public static void reportEvent(FragmentActivity activity, String event) {
        AnalyticsAgent analytics = getAnalytics(activity);
        if (DebugFlags.isDebuggable) {
            AppLog.debug("stats", "sendSessionEvent(" + event + ")");
        }
        analytics.sendEvent(event);
    }

    private static AnalyticsAgent getAnalytics(FragmentActivity activity)
    {
        FragmentManager manager =
                activity.getSupportFragmentManager();
        StatsFragment fragment =
                (StatsFragment) manager.findFragmentByTag("stats");
        if (fragment != null)
            return fragment.analytics;
        manager.beginTransaction().add(new StatsFragment(), "stats").commit();
        // Runs the pending add now so the fragment is attached and created before the lookup
        // below. Without this the lookup would not find it yet.
        manager.executePendingTransactions();
        // The second call finds the fragment just added and returns its agent.
        return getAnalytics(activity);
    }

    public StatsFragment()
    {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getInstance asks the factory set through AnalyticsAgent.setFactory, which by default
        // returns NO_OP.
        analytics = AnalyticsAgent.getInstance(getActivity());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Each lifecycle callback forwards the host activity after the superclass call.
        analytics.onActivityPaused(getActivity());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        analytics.onActivityResumed(getActivity());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        analytics.onActivityStarted(getActivity());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        analytics.onActivityStopped(getActivity());
    }
}
