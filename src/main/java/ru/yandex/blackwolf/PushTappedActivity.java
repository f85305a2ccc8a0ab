/*
 * Handles a tapped push notification. After injection it passes the intent to the analytics agent,
 * reports a launch event, may start a follow-up activity, and then finishes in every case. The
 * target is either a TARGET_ACTIVITY component, which receives a copy of this intent, or a wrapped
 * EXTRA_TARGET_INTENT. It is started only when it resolves to an activity in this app's own
 * package, and URI grant flags are stripped first.
 */
package ru.yandex.blackwolf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public class PushTappedActivity
    extends Activity
{

    @Inject
    AnalyticsAgent statsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        // statsTracker stays null until this injection runs, so the call must come before the
        // analytics calls below.
        DiskApplication.getApplication(this).getMainComponent().inject(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        statsTracker.handleIntent(intent);
        statsTracker.reportEvent("application_launch/notification/all");
        if (extras != null) {
            // either redirect a copy of this intent to the given component, or start the wrapped intent
            Intent targetIntent;
            ComponentName target = extras.getParcelable("TARGET_ACTIVITY");
            if (target != null) {
                targetIntent = new Intent(intent);
                targetIntent.setComponent(target);
            } else {
                targetIntent = extras.getParcelable("EXTRA_TARGET_INTENT");
            }
            if (targetIntent != null && isOwnActivity(targetIntent)) {
                // Clearing the four grant flags means no URI permission can be passed on through
                // flags carried by the forwarded intent.
                targetIntent.setFlags(targetIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                startActivity(targetIntent);
            }
        }
        // Reached whether or not a target was started, so this activity never stays open after
        // onCreate.
        finish();
    }

    private boolean isOwnActivity(Intent targetIntent)
    {
        ComponentName resolved = targetIntent.resolveActivity(getPackageManager());
        // An intent that resolves to nothing counts as foreign, so startActivity is never called
        // with an unresolvable target.
        return resolved != null && getPackageName().equals(resolved.getPackageName());
    }
}
