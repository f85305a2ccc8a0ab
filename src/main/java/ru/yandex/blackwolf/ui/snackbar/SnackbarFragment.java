/*
 * Base fragment that builds a Material snackbar from its arguments and ties the snackbar to the
 * fragment's lifecycle. Only one instance lives in a FragmentManager at a time, under the tag
 * "disk_snack_bar", and showIn replaces any earlier one. onStart builds and shows the snackbar
 * unless it is already dismissed or showing. The dismissal callback is attached only between
 * onResume and onPause. A dismissal removes the fragment and sets snackbarDismissed, which is
 * saved with the instance state. Subclasses supply default texts and react to the action.
 */
package ru.yandex.blackwolf.ui.snackbar;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evernote.android.state.State;
import com.google.android.material.snackbar.Snackbar;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.ad.AppResources;
import ru.yandex.blackwolf.ui.SelectionMarker;
import ru.yandex.blackwolf.util.Views;
import ru.yandex.blackwolf.widget.SwipeDismissTouchListener;

public abstract class SnackbarFragment extends androidx.fragment.app.Fragment {

    protected static final String ARG_TEXT = "arg_text";
    protected static final String ARG_TEXT_ID = "arg_text_id";
    protected static final String ARG_HAS_ACTION = "arg_has_action";
    protected static final String ARG_ACTION_TEXT = "arg_action_text";
    protected static final String ARG_ACTION_COLOR = "arg_action_color";
    protected static final String ARG_DURATION = "arg_duration";
    private static final String TAG = "SnackbarFragment";
    /**
     * Set on dismissal or on an action click, and kept across recreation, so the same message is
     * not shown twice.
     */
    @State
    boolean snackbarDismissed;
    private Snackbar snackbar;
    /**
     * Attached in onResume and removed in onPause, so dismissals that happen while the fragment is
     * paused are not forwarded.
     */
    private final Snackbar.Callback snackbarCallback = new Snackbar.Callback() {
        @Override
        public void onShown(Snackbar snackbar) {
            onSnackbarShown(snackbar);
        }

        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            onSnackbarDismissed(transientBottomBar, event);
        }
    };

    protected static final String ARG_CAN_DISMISS = "arg_can_dismiss";
    protected static final String ARG_MAX_LINES = "arg_max_lines";

    private void onActionViewClicked(View v) {
        onActionClick();
    }

    /**
     * Works only because showIn always uses this tag. The class check also matches subclasses of
     * clazz.
     */
    public static <T extends SnackbarFragment> void dismissIfShowing(FragmentManager manager, Class<T> clazz) {
        Fragment f = manager.findFragmentByTag("disk_snack_bar");
        if (f != null && clazz.isAssignableFrom(f.getClass())) {
            ((SnackbarFragment) f).dismiss();
        }
    }

    private void setupSwipeDismiss(Snackbar snackbar, SwipeDismissTouchListener.DismissListener
            dismissListener, SwipeDismissTouchListener.DismissChecker dismissChecker) {
        final SwipeDismissTouchListener touchListener = new SwipeDismissTouchListener(snackbar
                .getView(), dismissListener, dismissChecker, 5);
        snackbar.getView().setOnTouchListener((view, motionEvent) -> {
            touchListener.onTouch(view, motionEvent);
            // Not consumed, so the snackbar view keeps handling the event
            return false;
        });
    }

    /**
     * Accepts every event, so swiping can dismiss the snackbar at any time.
     */
    private static boolean canSwipeDismiss(MotionEvent event) {
        return true;
    }

    private View findContentView(Activity activity) {
        View contentView = activity.findViewById(AppResources.IdResources.content_frame);
        // Falls back to the window's standard content view when the activity has no content_frame.
        return contentView != null ? contentView : activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private void setMaxLines(Snackbar snackbar, int maxLines) {
        final TextView snackTextView = (TextView) snackbar.getView().findViewById(ru.yandex.blackwolf.R.id.snackbar_text);
        if (snackTextView != null) {
            snackTextView.setMaxLines(maxLines);
        }
    }

    public SnackbarFragment showIn(FragmentActivity activity) {
        return showIn(activity.getSupportFragmentManager());
    }

    /**
     * The removal and the add share one transaction, so any snackbar fragment already present is
     * replaced rather than stacked. commit runs later, so the snackbar appears once the fragment
     * reaches onStart.
     */
    public SnackbarFragment showIn(FragmentManager fm) {
        SnackbarFragment snackBarFragment = (SnackbarFragment) fm.findFragmentByTag("disk_snack_bar");
        final FragmentTransaction ft = fm.beginTransaction();
        if (snackBarFragment != null) {
            ft.remove(snackBarFragment);
        }
        ft.add(this, "disk_snack_bar");
        ft.commit();
        return this;
    }

    /**
     * Reads each setting from the arguments with a default: the duration is indefinite when
     * missing, the action is off, swipe-dismiss is on, and max lines is 3.
     */
    protected void showSnackbar(Activity activity) {
        final Bundle args = getSnackbarArgs();
        final View view = findContentView(activity);
        String text = args.getString(ARG_TEXT);
        if (TextUtils.isEmpty(text)) {
            text = getDefaultSnackbarText();
            args.putString(ARG_TEXT, text);
        }

        final int duration = args.getInt(ARG_DURATION, Snackbar.LENGTH_INDEFINITE);
        this.snackbar = Snackbar.make(view, text, duration);

        // When the action is on, missing action text or colour falls back to
        // getDefaultSnackbarActionText and color_primary.
        if (args.getBoolean(ARG_HAS_ACTION, false)) {
            String actionText = args.getString(ARG_ACTION_TEXT);
            if (TextUtils.isEmpty(actionText)) {
                actionText = getDefaultSnackbarActionText();
            }
            snackbar.setAction(actionText, this::onActionViewClicked);

            int color = args.getInt(ARG_ACTION_COLOR, ContextCompat.getColor(getContext(),
                    AppResources.ColorResources.color_primary));
            snackbar.setActionTextColor(color);
        }
        if (args.getBoolean(ARG_CAN_DISMISS, true)) {
            setupSwipeDismiss(snackbar, this::dismiss, SnackbarFragment::canSwipeDismiss);
        }

        int maxLines = args.getInt(ARG_MAX_LINES, 3);
        // A value of 0 or less keeps the TextView's own line limit.
        if (maxLines > 0) {
            setMaxLines(snackbar, maxLines);
        }

        // Only activities that implement SelectionMarker get the navigation-bar padding.
        if (activity instanceof SelectionMarker) {
            Views.applyNavigationBarPadding(snackbar.getView());
        }
        snackbar.show();
    }

    protected void onSnackbarShown(Snackbar snackbar) {

    }

    protected void onSnackbarDismissed(Snackbar snackbar, int event) {
        // Removing the fragment here means a dismissed snackbar leaves nothing behind in the
        // manager.
        dismissSelf();
        snackbarDismissed = true;
    }

    /**
     * Reached only when ARG_HAS_ACTION is true and ARG_ACTION_TEXT is empty.
     */
    protected String getDefaultSnackbarActionText() {
        throw new IllegalStateException("You have to provide ARG_ACTION_TEXT" +
                " or override getDefaultSnackbarActionText");
    }

    protected void onActionClick() {
        snackbarDismissed = true;
    }

    protected String getDefaultSnackbarText() {
        throw new IllegalStateException("You have to provide ARG_TEXT" +
                " or override getDefaultSnackbarText");
    }

    public boolean isShowing() {
        return snackbar != null && snackbar.isShown();
    }

    protected void dismissSelf() {
        // Returns null once the fragment is detached; the removal is then skipped and only logged
        // when debugging.
        final FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(SnackbarFragment.this).commit();
        } else if (DebugFlags.enabled) {
            AppLog.verbose(TAG, "null FragmentManager");
        }
    }

    protected Bundle getSnackbarArgs() {
        return getArguments();
    }

    /**
     * Dismisses only the snackbar. The fragment is removed afterwards through the callback, and
     * only if the fragment is resumed.
     */
    public void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (snackbar != null) {
            snackbar.removeCallback(snackbarCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (snackbar != null) {
            snackbar.addCallback(snackbarCallback);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // isShowing stops a second snackbar from being built when onStart runs again while the
        // first is still visible.
        if (!snackbarDismissed && !isShowing()) {
            showSnackbar(getActivity());
        }
    }
}
