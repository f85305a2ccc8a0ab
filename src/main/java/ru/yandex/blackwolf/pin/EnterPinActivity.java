/*
 * Lock screen shown while a PIN is required. From onStart to onStop it subscribes to isPinRequired
 * and finishes itself whenever the stream reports false. The subscription is dropped in onStop, so
 * an unlock that happens while stopped is picked up again at the next onStart. A back press closes
 * the whole task, and stream errors are passed to Throwables.unwrap.
 */
package ru.yandex.blackwolf.pin;

import android.os.Bundle;

import javax.inject.Inject;

import rx.Subscription;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.BaseActionBarActivity;
import ru.yandex.blackwolf.util.Throwables;

public final class EnterPinActivity extends BaseActionBarActivity {
  @Inject PinLockController pinRepository;
  private Subscription subscription;

  private void onUnlocked(Boolean needEnter) {
    finish();
  }

  /**
   * Used as the filter predicate so that only "not required" values reach onUnlocked.
   */
  private static Boolean not(Boolean value) {
    return !value;
  }

  @Override
  protected void setupContent() {
    DiskApplication app = DiskApplication.getApplication(this);
    app.getMainComponent().inject(this);
  }

  @Override
  public void onBackPressed() {
    // Back press closes the whole task rather than uncovering the locked screens below.
    androidx.core.app.ActivityCompat.finishAffinity(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    DiskApplication.tryMarkFirstComponentUse(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.enter_pin_activity);
  }


  @Override
  protected void onStart() {
    super.onStart();
    subscription = pinRepository.isPinRequired()
      .filter(EnterPinActivity::not)
      .subscribe(this::onUnlocked, Throwables::unwrap);
  }

  @Override
  protected void onStop() {
    if (subscription != null) {
      subscription.unsubscribe();
      // Nulling the field keeps a later onStop from unsubscribing again.
      subscription = null;
    }
    super.onStop();
  }

}
