/*
 * Binds AudioPlayerView's controls by id and wires the play, previous, next and more buttons to
 * the view's click methods through debouncing listeners. unbind reverses this by nulling the
 * view's fields and the listeners; a second call throws IllegalStateException.
 */
package ru.yandex.blackwolf.audioplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;

public class AudioPlayerView_ViewBinding implements Unbinder {
    private AudioPlayerView target;

    /**
     * The four clickable views are kept so unbind can remove their listeners.
     */
    private View playView;
    private View prevView;
    private View nextView;
    private View moreView;

    public AudioPlayerView_ViewBinding(final AudioPlayerView target, View source) {
        this.target = target;

        target.trackName = (TextView) source.findViewById(R.id.file_name);
        target.trackTimeStatus = (TextView) source.findViewById(R.id.file_status);
        View view = source.findViewById(R.id.audio_track_play);
        target.trackPlay = (ImageView) view;
        playView = view;
        // ButterKnife's debouncing listener filters rapid repeated taps before calling into the
        // view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.togglePlayback();
            }
        });

        view = source.findViewById(R.id.audio_track_prev);
        target.trackPrevious = (ImageView) view;
        prevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.togglePrevious();
            }
        });

        view = source.findViewById(R.id.audio_track_next);
        target.trackNext = (ImageView) view;
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggleNext();
            }
        });

        view = source.findViewById(R.id.audio_track_more);
        target.trackMoreOptions = (ImageView) view;
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showPopup();
            }
        });

        target.trackProgress = (SeekBar) source.findViewById(R.id.audio_track_seek_bar);
        target.playerViewGroup = source.findViewById(R.id.audio_player);
    }

    @Override
    public void unbind() {
        AudioPlayerView target = this.target;
        // target is nulled right after this check, which is what makes a second unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.trackName = null;
        target.trackTimeStatus = null;
        target.trackPlay = null;
        target.trackPrevious = null;
        target.trackNext = null;
        target.trackMoreOptions = null;
        target.trackProgress = null;
        target.playerViewGroup = null;

        // Each stored view loses its listener before the reference is dropped, so a later tap does
        // not reach the unbound view.
        playView.setOnClickListener(null);
        playView = null;
        prevView.setOnClickListener(null);
        prevView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
