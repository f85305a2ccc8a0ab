/*
 * Hosts AddOrChangePinFragment in the fragment_container of change_pin_activity. Its dependencies
 * are injected from the settings component in setupContent.
 */
package ru.yandex.blackwolf.pin;

import android.os.Bundle;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.DisplayModeActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.settings.SettingsComponentHolder;

public class AddOrChangePinActivity extends DisplayModeActivity {

  @Override
  protected void setupContent() {
    SettingsComponentHolder.INSTANCE.getFromContext(this).inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    DiskApplication.tryMarkFirstComponentUse(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.change_pin_activity);

    androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();

    // Adds the fragment only on first creation, since after recreation the fragment manager
    // restores the existing one and a second add would stack a duplicate.
    if (savedInstanceState == null) {
      androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
      ft.replace(R.id.fragment_container, new AddOrChangePinFragment());
      ft.commit();
    }
  }
}
