/*
 * Hosts BarSettingsFragment as the stand-alone bar settings screen, reusing the base layout and
 * toolbar. A long press on the toolbar copies the UUID to the clipboard. Closing the screen
 * reports RESULT_OK and plays a slide-out animation.
 */
package ru.yandex.searchlib.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.R;
import ru.yandex.searchlib.SearchLibInternal;
import ru.yandex.searchlib.util.ViewUtils;

/**
 * Стандартная активити настроек бара.
 */
public class StandaloneBarSettingsActivity extends BaseBarSettingsActivity {

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives RESULT_OK; the transition
        // is overridden right after finish, which is where Android applies it.
        setResult(RESULT_OK);
        super.finish();

        overridePendingTransition(R.anim.searchlib_not_animate,
                R.anim.searchlib_slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);

        // Looked up after super.onCreate, because the toolbar exists only once the base class has
        // set the content view.
        final Toolbar toolbar = (Toolbar) ViewUtils.findViewById(this, ru.yandex.searchlib.common.ui.R.id.toolbar);
        toolbar.setLongClickable(true);
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                final String uuid = SearchLibInternal.getIdsProvider().getUuid();
                // With no UUID, nothing is copied and no toast is shown, yet the long click is
                // still consumed.
                if (uuid != null) {
                    final Toast toast = Toast.makeText(v.getContext(), "UUID in clipboard.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("uuid", uuid);
                    clipboard.setPrimaryClip(clip);
                }
                return true;
            }
        });

        final BarSettingsFragment fragment = new BarSettingsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_fragment_container, fragment).commit();
    }
}
