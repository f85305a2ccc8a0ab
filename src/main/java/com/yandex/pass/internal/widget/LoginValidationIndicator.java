/*
 * Shows at most one of three stacked indicators, a check icon, an error icon or a spinner, and
 * animates between them. viewsByState links each State2 value to its view, with none for
 * INDETERMINATE, and state records the current value. The public methods pass the current state
 * and a target to animateStateChange, which updates state and runs a 150 ms fade and vertical
 * slide, out for the old view and in for the new one.
 */
package com.yandex.pass.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.collection.ArrayMap;
import androidx.core.content.res.ResourcesCompat;

import com.yandex.pass.R;
import com.yandex.pass.app.util.ViewUtils2;

import java.util.Map;

public class LoginValidationIndicator extends FrameLayout {

    /**
     * Starts with no indicator shown.
     */
    public State2 state = State2.INDETERMINATE;

    public final ImageView okIcon;
    public final ImageView errorIcon;
    public final ProgressBar progressBar;

    public Map<State2, View> viewsByState = new ArrayMap<>();

    public LoginValidationIndicator(Context context) {
        this(context, null);
    }

    public LoginValidationIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginValidationIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        okIcon = new ImageView(getContext());
        okIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.passport_ic_login_validation_ok, getContext().getTheme()));
        okIcon.setVisibility(GONE);
        addView(okIcon);

        errorIcon = new ImageView(getContext());
        errorIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.passport_ic_login_validation_error, getContext().getTheme()));
        errorIcon.setVisibility(GONE);
        addView(errorIcon);

        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(GONE);
        ViewUtils2.tintProgressBar(getContext(), progressBar, R.color.passport_login_validation_progress_bar);
        addView(progressBar);

        // INDETERMINATE maps to null, so switching to or from it animates only one view.
        viewsByState.put(State2.INDETERMINATE, null);
        viewsByState.put(State2.VALID, okIcon);
        viewsByState.put(State2.INVALID, errorIcon);
        viewsByState.put(State2.PROGRESS, progressBar);

        // Children slide a full frame height outside the bounds, and turning off clipping keeps
        // them drawn while they move.
        setClipToPadding(false);
        setClipChildren(false);
    }

    private void animateStateChange(State2 oldState, State2 newState) {
        // Requesting the current state does nothing, so repeated calls don't restart the
        // animations.
        if (oldState == newState) {
            return;
        }

        state = newState;

        final View oldView = viewsByState.get(oldState);
        final View newView = viewsByState.get(newState);
        // The old view fades to alpha 0 and moves up by the frame's height, but its visibility is
        // left unchanged.
        if (oldView != null) {
            oldView.animate().setDuration(150).alpha(0).start();
            oldView.animate().setDuration(150).translationY(-getMeasuredHeight()).start();
        }

        // The new view starts transparent one frame height below its place and rises into it while
        // fading in.
        if (newView != null) {
            newView.setAlpha(0);
            newView.setVisibility(VISIBLE);
            newView.animate().setDuration(150).alpha(1).start();

            newView.setTranslationY(getMeasuredHeight());
            newView.animate().setDuration(150).translationY(0).start();
        }
    }

    public void setIndeterminate() {
        animateStateChange(state, State2.INDETERMINATE);
    }

    /**
     * Makes the same call as setIndeterminate.
     */
    public void resetIndeterminate() {
        animateStateChange(state, State2.INDETERMINATE);
    }

    public void showProgress() {
        animateStateChange(state, State2.PROGRESS);
    }

    public void showValid() {
        animateStateChange(state, State2.VALID);
    }

    private enum State2 {
        INDETERMINATE, PROGRESS, VALID, INVALID
    }
}
