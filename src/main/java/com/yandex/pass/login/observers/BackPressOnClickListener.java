/*
 * Makes any dialog button press behave like pressing back on the activity given at construction;
 * the dialog and the button index are both ignored.
 */
package com.yandex.pass.login.observers;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class BackPressOnClickListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;

    public BackPressOnClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.onBackPressed();
    }
}
