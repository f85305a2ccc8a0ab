/*
 * Hosts the legacy file viewer. onCreate picks a layout from the intent, using the table of a
 * "common_request" ContentRequest or, without one, whether the data URI is a valid URL. It then
 * names the viewer container for transitions and ensures the stats fragment. finish always returns
 * RESULT_OK with the viewer fragment's initial position, plus a delete-snackbar flag when
 * release() ended the screen.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.evernote.android.state.State;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.gallery.actions.Releasable;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.search.SearchRequestFactory;
import ru.yandex.blackwolf.stats.StatsFragment;
import ru.yandex.blackwolf.ui.GenericActivity;
import ru.yandex.blackwolf.ui.SelectionMarker;
import ru.yandex.blackwolf.ui.viewer.ViewerComponentHolder;

public class LegacyViewerActivity extends GenericActivity implements Releasable, SelectionMarker {
    @State
    boolean showSnackbarAfterFinish;

    public static void startViewer(Fragment from, Intent intent) {
        // startActivityFromFragment routes the result for request code 5000 back to the calling
        // fragment.
        from.getActivity().startActivityFromFragment(from, intent, 5000);
    }

    @Override
    protected void setupContent() {
        ViewerComponentHolder.INSTANCE.getFromContext(this).inject(this);
    }

    @Override
    public void release() {
        // Set before finish() so that finish adds show_delete_snackbar to the result.
        showSnackbarAfterFinish = true;
        finish();
    }

    public LegacyViewerFragment getViewerFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.viewer);
        // Null when nothing or another fragment type sits in R.id.viewer; finish then reports
        // offset 0.
        return fragment instanceof LegacyViewerFragment ? (LegacyViewerFragment) fragment : null;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        LegacyViewerFragment fragment = getViewerFragment();
        int offset = fragment == null ? 0 : fragment.getInitialPosition();
        if (DebugFlags.LOGS_ENABLED) {
            AppLog.verbose("ViewerActivity", "finish: offset=" + offset);
        }
        intent.putExtra("position_offset", offset);
        if (showSnackbarAfterFinish) {
            intent.putExtra("show_delete_snackbar", true);
        }
        setResult(RESULT_OK, intent);

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse((Object) this);

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        ContentRequest listRequest = intent.getParcelableExtra("common_request");
        int layout = R.layout.a_viewer_legacy;
        // A feed table selects a_feed_viewer, and the search authority selects
        // a_search_result_viewer. Any other table keeps a_viewer_legacy, as does a missing request
        // whose data is null or not a valid URL.
        if (listRequest != null) {
            String table = listRequest.getTable();
            if ("ru.yandex.blackwolf.feed".equals(table)) {
                layout = R.layout.a_feed_viewer;
            } else if (SearchRequestFactory.Requests.getAuthority().equals(table)) {
                layout = R.layout.a_search_result_viewer;
            }
        } else {
            Uri uri = intent.getData();
            if (uri != null && URLUtil.isValidUrl(uri.toString())) {
                layout = R.layout.a_simple_viewer;
            }
        }
        setContentView(layout);

        // Every chosen layout needs an R.id.viewer view, which getViewerFragment also looks up.
        ViewCompat.setTransitionName(findViewById(R.id.viewer), "viewer_activity_transition_name");

        StatsFragment.ensureAdded(this);
    }
}
