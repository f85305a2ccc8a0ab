/*
 * Shows a deletion notice as a snackbar fragment lasting 7000 ms, with an optional action that
 * opens another screen. Its collaborators are field-injected in onCreate, before the parent's
 * onStart builds the snackbar. The text comes from the string resource id stored in the arguments.
 */
package ru.yandex.blackwolf.ui.snackbar;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public class DeleteSnackbar extends SnackbarFragment {

    @Inject
    Resources resources;

    @Inject
    NavigationIntents navigator;

    @Inject
    AnalyticsAgent analytics;

    /**
     * Stores the text resource id rather than the text itself, so getDefaultSnackbarText is always
     * used on the first show. A canUndo of false leaves out the action button, and the action text
     * is then never requested.
     */
    public static void show(FragmentActivity activity, int textResId, boolean canUndo) {
        DeleteSnackbar snackbar = new DeleteSnackbar();
        Bundle args = new Bundle();
        args.putInt(ARG_TEXT_ID, textResId);
        args.putBoolean(ARG_HAS_ACTION, canUndo);
        args.putInt(ARG_DURATION, 7_000);
        snackbar.setArguments(args);
        snackbar.showIn(activity);
    }

    @Override
    protected String getDefaultSnackbarActionText() {
        return resources.getString(R.string.delete_snackbar_action_text);
    }

    @Override
    protected void onActionClick() {
        // The parent call sets snackbarDismissed first, so the fragment will not show the snackbar
        // again after it is recreated.
        super.onActionClick();
        getActivity().startActivity(navigator.openFragmentFive());
        analytics.reportEvent("ui/snackbar_delete/moved_to_trash");
    }

    @Override
    protected String getDefaultSnackbarText() {
        // Runs only when ARG_TEXT is empty; showSnackbar then writes the result back into
        // ARG_TEXT, so later shows reuse it.
        return resources.getString(getArguments().getInt(ARG_TEXT_ID));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the analytics call below and before onStart, where
        // resources is read.
        FilesComponentHolder.instance.getFromFragment(this).inject(this);
        analytics.reportEvent("ui/snackbar_delete/showed");
    }
}
