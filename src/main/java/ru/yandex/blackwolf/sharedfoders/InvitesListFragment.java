/*
 * Lists pending shared-folder invites from a loader, lets the user accept or reject each one, and
 * shows status text above the list. onCreate injects the loader factory and installs an
 * InvitesAdapter with this fragment as its listener, and onActivityCreated disables actions and
 * starts loader 1. applyLoadResult then turns each result into an enabled state and a status text.
 * Accept and reject start actions whose outcomes come back through onInviteAccepted,
 * onRejectCompleted and the failure methods. After an accept a dialog offers to open the folder;
 * otherwise the activity finishes once no invites remain, and that check is deferred to the next
 * OK load while some remain.
 */
package ru.yandex.blackwolf.sharedfoders;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evernote.android.state.State;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.invitesinjection.FragmentInjector;
import ru.yandex.blackwolf.invites.AcceptInviteAction;
import ru.yandex.blackwolf.invites.InvitesListLoader;
import ru.yandex.blackwolf.invites.InvitesListLoaderFactory;
import ru.yandex.blackwolf.invites.RejectInviteAction;
import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.provider.DiskContracts;
import ru.yandex.blackwolf.stats.StatsFragment;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.Views;
import ru.yandex.blackwolf.view.BaseListFragment;

public class InvitesListFragment extends BaseListFragment
        implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>,
        InvitesAdapter.InviteActionListener {

    /**
     * Local copy of the base class's enabled flag, read by onAccept and onReject so a second
     * action cannot start while one is running.
     */
    private boolean actionsEnabled = true;

    @Inject
    InvitesListLoaderFactory invitesLoaderFactory;

    /**
     * Set by onInviteAccepted and read by openSharedFolder; it is saved so that the dialog's Open
     * button still works after recreation.
     */
    @State
    String lastAcceptedFolderPath;

    @State
    int primaryTextResId;

    /**
     * A value of -1 means the secondary line is hidden.
     */
    @State
    int secondaryTextResId;

    private TextView primaryText;
    private TextView secondaryText;

    /**
     * Set when finishIfEmpty finds invites still listed; the next OK load then runs the check
     * again.
     */
    private boolean finishOnEmpty;

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The default case is written first, but that does not change matching: Open and Close are
        // handled, and any other button throws.
        switch (whichButton) {
            default:
                throw new IllegalArgumentException();

            case DialogInterface.BUTTON_POSITIVE:
                openSharedFolder();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                onOpenFolderDismissed();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example with back, is treated the same as pressing Close.
        onOpenFolderDismissed();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A true "do-not-refresh" extra on the activity intent turns off the lazy sync; when the
        // extra is absent it defaults to false and the sync starts.
        boolean startLazySync = !getActivity().getIntent().getBooleanExtra("do-not-refresh", false);
        return invitesLoaderFactory.createLoader(startLazySync);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        applyLoadResult(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (DebugFlags.logEnabled) {
            AppLog.verbose("InvitesList", "onLoaderReset(" + loader + ")");
        }
    }

    @Override
    public ListAdapter provideListAdapter() {
        return getInvitesAdapter();
    }

    @Override
    public void setActionsEnabled(boolean actionsEnabled) {
        super.setActionsEnabled(actionsEnabled);
        this.actionsEnabled = actionsEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_invites_list, container, false);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        // Lets the buttons inside rows take focus, so they can be clicked separately from the row.
        listView.setItemsCanFocus(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        primaryText = (TextView) view.findViewById(R.id.primaryText);
        secondaryText = (TextView) view.findViewById(R.id.secondaryText);
        secondaryText.setMovementMethod(LinkMovementMethod.getInstance());

        // On recreation the text ids restored from state are shown again; on first creation the
        // no-invites text is shown. Both need primaryText and secondaryText, which are assigned
        // just above.
        if (savedInstanceState != null) {
            showText(this.primaryTextResId, this.secondaryTextResId);
        } else {
            showNoInvites();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before onActivityCreated, because onCreateLoader uses
        // invitesLoaderFactory.
        FragmentInjector.INSTANCE.getFromFragment(this).inject(this);

        InvitesAdapter adapter = new InvitesAdapter(getActivity());
        adapter.setListener(this);
        setListAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Actions stay off until the first load result that is not LOADING turns them back on.
        setActionsEnabled(false);
        // The loader id 1 must match the id that reloadInvites looks up.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        primaryText = null;
        secondaryText = null;
    }

    public void applyLoadResult(Loader<Cursor> loader, Cursor data) {
        InvitesListLoader invitesLoader = (InvitesListLoader) loader;

        // The cursor is swapped first, so the count checks below and in finishIfEmpty see the new
        // data.
        getInvitesAdapter().swapCursor(data);

        FetchResult result = invitesLoader.getResult();
        switch (result) {
            case OK:
                // A finish deferred by finishIfEmpty is checked once on this load, and the flag is
                // cleared first so a later load does not repeat the check.
                if (finishOnEmpty) {
                    finishOnEmpty = false;
                    finishIfEmpty();
                }

                setActionsEnabled(true);
                showNoInvites();
                break;

            case ERROR:
                setActionsEnabled(true);
                showRefreshFailed();
                break;

            case LOADING:
                setActionsEnabled(false);
                break;

            case REFRESHING:
                setActionsEnabled(true);
                break;

            default:
                break;
        }

        // The empty-list event is reported only for a completed OK load with zero rows.
        if (result == FetchResult.OK && getInvitesAdapter().getCount() == 0) {
            StatsFragment.reportEvent(getActivity(), "show_empty_invites_list");
        }
    }

    /**
     * Storing the ids lets the StateSaver persist them. A secondary id of -1, as passed by
     * showRefreshFailed, hides the second line instead of looking up a string.
     */
    private void showText(int primaryTextResId, int secondaryTextResId) {
        this.primaryTextResId = primaryTextResId;
        this.secondaryTextResId = secondaryTextResId;

        primaryText.setText(getText(primaryTextResId));
        if (secondaryTextResId != -1) {
            secondaryText.setVisibility(View.VISIBLE);
            // Links in the secondary text are clickable because onViewCreated gave it a
            // LinkMovementMethod.
            Spannable s = Views.linkifyWithoutUnderline(getText(secondaryTextResId));
            secondaryText.setText(s);
        } else {
            secondaryText.setVisibility(View.GONE);
        }
    }

    private void showOpenFolderDialog(String folderPath) {
        // The path fills the message template's argument. This fragment handles Open, Close and
        // cancel through onClick and onCancel.
        new AlertDialogFragment.Builder(getFragmentManager(), "open_folder_after_accept")
                .setMessageId(R.string.shared_folder_accept_open_folder_message)
                .setMessageArgs(new String[]{folderPath})
                .setPositiveButton(R.string.shared_folder_accept_open_folder_yes, this)
                .setNegativeButton(R.string.alert_dialog_close, this)
                .setOnCancelListener(this)
                .show();
    }

    private void onOpenFolderDismissed() {
        finishIfEmpty();
    }

    private void finishIfEmpty() {
        int cnt = getInvitesAdapter().getCount();
        // With zero invites left the activity finishes; otherwise finishOnEmpty makes the next OK
        // load check again.
        if (cnt == 0) {
            getActivity().finish();
        } else {
            // there is still someone to accept
            finishOnEmpty = true;
        }
    }

    private void openSharedFolder() {
        // The extras ask MainActivity to open the folder saved by the last accept; this activity
        // finishes right after starting it.
        Intent i = new Intent(getContext(), MainActivity.class)
                .putExtra("directory_to_open", lastAcceptedFolderPath)
                .putExtra("EXTRA_VIEW_FROM_INVITES", true)
                .putExtra("start_fragment", 1);

        FragmentActivity activity = getActivity();
        activity.startActivity(i);
        activity.finish();

        StatsFragment.reportEvent(getActivity(), "open_shared_folder_after_acceptance");
    }

    /**
     * location is only shown in the dialog, while newLastAcceptedFolderPath is the one later
     * opened.
     */
    public void onInviteAccepted(String location, String newLastAcceptedFolderPath) {
        lastAcceptedFolderPath = newLastAcceptedFolderPath;
        showOpenFolderDialog(location);
        StatsFragment.reportEvent(getActivity(), "accept_invite");
    }

    @Override
    public void onAccept(DiskContracts.InviteCursor inviteCursor) {
        // This is cleared even when actions are disabled, so starting an accept cancels any
        // pending finish from an earlier reject.
        finishOnEmpty = false;

        if (actionsEnabled) {
            // Actions are disabled before the action starts, so a double tap cannot start two. In
            // this class only applyLoadResult turns them back on.
            setActionsEnabled(false);
            new AcceptInviteAction(this, inviteCursor.getInviteUri(getContext())).start();
        }
    }

    @Override
    public void onReject(DiskContracts.InviteCursor inviteCursor) {
        if (actionsEnabled) {
            setActionsEnabled(false);
            // As with accept, actions are disabled first so that only one action runs at a time.
            new RejectInviteAction(this, inviteCursor.getInviteUri(getContext())).start();
        }
    }

    private void showNoInvites() {
        showText(
                R.string.shared_folder_no_invites_primary,
                R.string.shared_folder_no_invites_secondary
        );
    }

    private void showRefreshFailed() {
        showText(
                R.string.shared_folder_refresh_failed,
                -1
        );
    }

    /**
     * Reports the rejection, then finishes the activity if that was the last invite.
     */
    public void onRejectCompleted() {
        StatsFragment.reportEvent(getActivity(), "reject_invite");
        finishIfEmpty();
    }

    public void showRejectFailToast() {
        Toast.makeText(getActivity(), R.string.shared_folder_reject_fail_toast, Toast.LENGTH_LONG).show();
    }

    public void showAcceptFailToast() {
        Toast.makeText(getActivity(), R.string.shared_folder_accept_fail_toast, Toast.LENGTH_LONG).show();
    }

    /**
     * The OK button has no listener, so it only closes the dialog.
     */
    public void showNotEnoughSpaceDialog() {
        new AlertDialogFragment.Builder(getFragmentManager(), "accept_failed_not_enough_space")
                .setTitleId(R.string.shared_folder_accept_fail_not_enough_space_title)
                .setMessageId(R.string.shared_folder_accept_fail_not_enough_space_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void reloadInvites() {
        // Returns null if loader 1 has not been initialised yet, and then no reload happens.
        InvitesListLoader invitesListLoader =
                (InvitesListLoader) getLoaderManager().getLoader(1);
        if (invitesListLoader != null) {
            invitesListLoader.reload();
        }
    }

    public InvitesAdapter getInvitesAdapter() {
        // Calls the base class's provideListAdapter, which returns the adapter set in onCreate; it
        // does not call this class's override, so there is no recursion.
        return (InvitesAdapter) super.provideListAdapter();
    }
}
