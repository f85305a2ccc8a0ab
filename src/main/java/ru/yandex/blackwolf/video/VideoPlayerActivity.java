/*
 * Full-screen activity that hosts the video player fragment: its static helpers build the launch
 * intent with the video URI as data plus source type and directory info extras, which the fragment
 * reads back from getIntent(). It injects itself in setupContent, forwards window focus changes to
 * the fragment, and when released by the fragment returns an OK result before finishing.
 */
package ru.yandex.blackwolf.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.gallery.actions.Releasable;
import ru.yandex.blackwolf.stats.StatsFragment;
import ru.yandex.blackwolf.ui.GenericActivity;
import ru.yandex.blackwolf.ui.SelectionMarker;

public class VideoPlayerActivity extends GenericActivity implements Releasable, SelectionMarker {

    /** Private */

    private static Intent createIntent(Context context, Uri uri, String videoSourceType, DirInfo dirInfo) {
        // The fragment reads source_type and dir_info back from this intent and plays the URI
        // given as data.
        return new Intent(context, VideoPlayerActivity.class)
                .setData(uri)
                .putExtra("source_type", videoSourceType)
                .putExtra("dir_info", dirInfo);
    }

    /** Public */

    public static void start(Fragment fragment, Uri data, String videoSourceType, DirInfo dirInfo) {
        Intent intent = createIntent(fragment.getContext(), data, videoSourceType, dirInfo);
        // Request code 1 routes the result set in release back to this fragment's
        // onActivityResult.
        fragment.getActivity().startActivityFromFragment(fragment, intent, 1);
    }

    public static void startFromActivity(FragmentActivity activity, Uri data, String videoSourceType, DirInfo dirInfo) {
        // Started without a request code, so the caller receives no result.
        activity.startActivity(createIntent(activity, data, videoSourceType, dirInfo));
    }

    /** Overridden */

    @Override
    protected void setupContent() {
        VideoPlayerInjectorHolder.instance.getFromContext(this).injectActivity(this);
    }

    /** Releasable */

    @Override
    public void release() {
        Intent result = new Intent();
        // Tells the caller the video was deleted; only a launch through start(...) gets this
        // result back.
        result.putExtra("show_delete_snackbar", true);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Overridden */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);

        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.UNKNOWN);

        setContentView(R.layout.a_video_viewer);
        StatsFragment.ensureAdded(this);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        // The fragment under video_viewer must be a VideoPlayerFragment; focus changes before it
        // is added are dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.video_viewer);
        if (fragment != null) {
            ((VideoPlayerFragment) fragment).onFocusChanged(focused);
        }
    }

    @Override
    protected boolean isGuestAllowed() {
        // Returns true only for public links; any other or missing source type gives false.
        return "public_link".equals(getIntent().getStringExtra("source_type"));
    }
}
