package ru.yandex.blackwolf.settings;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.AsyncFragmentTask;
import ru.yandex.blackwolf.util.ProgressDialogFragment;
import ru.yandex.blackwolf.util.Views;

/**
 * Logs out in the background with the SETTINGS cause and shows a cancelable progress dialog while
 * it runs.
 */
public class LogoutAsyncTask extends AsyncFragmentTask<Void, Fragment> {

    public LogoutAsyncTask(Fragment f) {
        super(f);
    }

    protected Void logout() throws Exception {
        Context context = getContext();
        CredentialsManager.getInstance(context).logout(CredentialsManager.LogoutCause.SETTINGS);
        return null;
    }

    @Override
    protected void onError(Exception e) {
        AppLog.error("LogoutAsyncTask", "unexpected", e);
    }

    @Override
    protected void showProgress(Fragment f) {
        ProgressDialogFragment.show(
                f.requireActivity(), "Logout.Progress", -1,
                R.string.cleanup, true);
    }

    @Override
    protected void dismissProgress() {
        try {
            final Fragment f = getFragment();
            // Found by the same tag used in showProgress. It may be gone after recreation, hence
            // the null check.
            ProgressDialogFragment d = (ProgressDialogFragment) f.getFragmentManager().findFragmentByTag(
                    "Logout.Progress");
            if (d != null && Views.isDialogShowing(d.getDialog())) {
                // State loss is allowed because the task can end after the host has saved its
                // state.
                d.dismissAllowingStateLoss();
            }
        } catch (FragmentDeattachedException e) {
            // Do nothing.
        }
    }

    @Override
    protected Void runInBackground() throws Exception {
        return logout();
    }
}
