/*
 * Sets the common layout and toolbar for the bar settings activities; subclasses call this
 * onCreate first, then place their fragment in the container that the layout provides.
 */
package ru.yandex.searchlib.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.R;
import ru.yandex.searchlib.util.ToolbarHelper;

public class BaseBarSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.searchlib_settings_main);

        ToolbarHelper.setUpToolbar(this, true);
    }
}
