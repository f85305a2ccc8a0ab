/*
 * Runs the TV sign-in as a fragment that opens the web view page for a result and turns that
 * outcome into the host activity's result. The theme and environment travel in the arguments,
 * which newInstance sets and onCreate reads. The page is started only on first creation, so a
 * fragment recreated from saved state waits for the pending result instead of opening a second
 * page.
 */
package com.yandex.pass.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.yandex.pass.R;
import com.yandex.pass.account.Environment;
import com.yandex.pass.api.PassportTheme;
import com.yandex.pass.internal.ui.webview.WebViewActivity;

/**
 * Sign-in on a TV: opens the environment's smart-TV auth page in the web view, then confirms that
 * the TV is signed in. Any button or cancelling the dialog closes the host; a cancelled page closes
 * it at once.
 */
public class ConfirmDialogFragment extends Fragment {

    public static final String TAG = ConfirmDialogFragment.class.getCanonicalName();

    private static final int REQUEST_AUTH_ON_TV = 1;

    @NonNull
    public static ConfirmDialogFragment newInstance(@NonNull PassportTheme theme, @NonNull Environment environment) {
        Bundle args = new Bundle();
        // Stored as an ordinal and read back by indexing values(), so the enum order must stay the
        // same between writing and reading.
        args.putInt("theme", theme.ordinal());
        args.putParcelable("environment", environment);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = requireArguments();
            Environment environment = args.getParcelable("environment");
            PassportTheme theme = PassportTheme.values()[args.getInt("theme")];
            startActivityForResult(WebViewActivity.createIntent(environment, requireContext(), theme,
                    WebViewActivity.WebCaseType.AUTH_ON_TV, null), REQUEST_AUTH_ON_TV);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left alone.
        if (requestCode != REQUEST_AUTH_ON_TV) {
            return;
        }
        // Any code but RESULT_OK, including a cancelled page, finishes the host without setting a
        // result here.
        if (resultCode != Activity.RESULT_OK) {
            requireActivity().finish();
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.passport_auth_on_tv_done)
                .setPositiveButton(android.R.string.ok, new ConfirmClickListener(this))
                .setOnCancelListener(new ConfirmCancelListener(this))
                .show();
    }

    static void onDialogAction(@NonNull ConfirmDialogFragment fragment) {
        Activity activity = fragment.requireActivity();
        // The result is set before finish so that the host's caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
