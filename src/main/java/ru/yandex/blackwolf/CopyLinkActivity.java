/*
 * Has no UI of its own. All the work happens inside onCreate, which reports activity start,
 * resume, pause and stop to analytics around the copy, so even this brief visit counts as a
 * session.
 */
package ru.yandex.blackwolf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.ClipboardUtils;

/**
 * Copies the link passed in the intent to the clipboard and finishes at once.
 */
public class CopyLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);

        final Context context = this;
        final AnalyticsAgent statsReporter = AnalyticsAgent.getInstance(context);

        statsReporter.onActivityStarted(this);
        statsReporter.onActivityResumed(this);

        final Intent intent = getIntent();
        // The app's own LINK extra comes first. The plain EXTRA_TEXT that a share intent carries
        // is the fallback.
        String link = intent.getStringExtra("ru.yandex.blackwolf.intent.extra.LINK");
        if (link == null) {
            link = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        // If neither extra is present, nothing is copied and no toast or event is shown, but the
        // activity still finishes.
        if (link != null) {
            ClipboardUtils.copyToClipboard(this, link);
            Toast.makeText(this, R.string.disk_share_links_copied, Toast.LENGTH_SHORT).show();
            statsReporter.reportEvent("CopyLink");
        }

        statsReporter.onActivityPaused(this);
        statsReporter.onActivityStopped(this);

        finish();
    }
}
