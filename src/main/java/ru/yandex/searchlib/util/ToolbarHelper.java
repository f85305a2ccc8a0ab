/*
 * Makes the layout's R.id.toolbar the activity's action bar and optionally shows a back arrow that
 * finishes the activity.
 */
package ru.yandex.searchlib.util;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ru.yandex.searchlib.common.ui.R;

public class ToolbarHelper {
    public static void setUpToolbar(final AppCompatActivity activity, boolean showBack) {
        // Throws IllegalArgumentException when the activity has no such view.
        final Toolbar toolbar = ViewUtils.findViewById(activity, R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        // Runs after setSupportActionBar, which installs the action bar that this call reads.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        if (showBack) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }
}
