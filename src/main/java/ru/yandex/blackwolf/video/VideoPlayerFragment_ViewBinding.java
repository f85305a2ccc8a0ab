/*
 * Connects VideoPlayerFragment's annotated fields to views found in the inflated layout and routes
 * clicks on the pause and resolutions buttons to the fragment's handlers. The two button ids must
 * be present, since listeners are set on them directly. The button views are kept in their own
 * fields so unbind can remove their listeners after clearing every fragment field; a second unbind
 * throws.
 */
package ru.yandex.blackwolf.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.view.bar.BottomBar;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
    private VideoPlayerFragment target;
    private View pauseButtonView;
    private View resolutionsButtonView;

    public VideoPlayerFragment_ViewBinding(final VideoPlayerFragment target, View source) {
        this.target = target;
        View view = source.findViewById(R.id.pauseButton);
        target.playButton = (ImageView) view;
        pauseButtonView = view;

        // DebouncingOnClickListener drops a click that arrives right after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPauseClick();
            }
        });

        view = source.findViewById(R.id.resolutionsButton);
        target.resolutionButton = view;
        resolutionsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResolutionsClick();
            }
        });

        target.videoProgressBar = (SeekBar) source.findViewById(R.id.videoProgress);

        target.progressBar = (ProgressBar) source.findViewById(R.id.progress);

        target.totalTimeView = (TextView) source.findViewById(R.id.totalTime);

        target.currentTimeView = (TextView) source.findViewById(R.id.currentTime);

        target.bottomBar = (BottomBar) source.findViewById(R.id.videoPlayerControlsContainer);
    }

    @Override
    public void unbind() {
        VideoPlayerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeated call hits the check above.
        this.target = null;
        target.playButton = null;
        target.resolutionButton = null;
        target.videoProgressBar = null;
        target.progressBar = null;
        target.totalTimeView = null;
        target.currentTimeView = null;
        target.bottomBar = null;
        pauseButtonView.setOnClickListener(null);
        pauseButtonView = null;
        resolutionsButtonView.setOnClickListener(null);
        resolutionsButtonView = null;
    }
}
