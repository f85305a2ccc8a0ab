/*
 * Screen for setting a four-digit PIN, which the user types and then repeats to confirm.
 * onPinChanged drives a two-step state kept in firstTryPin and isSecondTry. The first full code is
 * stored and the title asks for a repeat. A matching repeat enables the PIN, notifies the lock
 * controller, logs an analytics event, shows a toast and finishes the activity, while a mismatch
 * resets to the first step with an error toast. Dependencies are injected in onCreate, views are
 * bound in onCreateView and listeners are attached in onActivityCreated. Each toast's creation and
 * display are reported to ToastUseAspect through AspectJ join points set up when the class loads.
 */
package ru.yandex.blackwolf.pin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evernote.android.state.State;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.app.ActionBarUtils;
import ru.yandex.blackwolf.aspects.ToastUseAspect;
import ru.yandex.blackwolf.pin.ui.Keyboard;
import ru.yandex.blackwolf.pin.ui.PinView;
import ru.yandex.blackwolf.pin.ui.PinViewKeyListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class AddOrChangePinFragment extends androidx.fragment.app.Fragment implements PinView.PinChangeListener {

  private static /* synthetic */ JoinPoint.StaticPart makeTextErrorPointcut;
  private static /* synthetic */ JoinPoint.StaticPart showErrorPointcut;
  private static /* synthetic */ JoinPoint.StaticPart makeTextPointcut;
  private static /* synthetic */ JoinPoint.StaticPart showPointcut;

  /**
   * Bound to the main looper so the delayed clear runs on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Null until a first full code is typed, and restored after recreation.
   */
  @State
  PinCode firstTryPin;
  @State
  boolean isSecondTry;

  @BindView(R.id.pin_title)
  TextView pinTitleView;
  @BindView(R.id.pin_view)
  PinView pinView;
  @BindView(R.id.keyboard_grid)
  Keyboard keyboard;

  @Inject
  PinCodeHelper pinStorage;
  @Inject
  AnalyticsAgent statsTracker;
  @Inject
  PinLockController pinRepository;

  /**
   * Clears the entered digits 300 ms after the title changes rather than at once.
   */
  private void showMessage(int resId) {
    pinTitleView.setText(resId);
    handler.postDelayed(pinView::clear, 300);
  }

  /**
   * Enables the PIN and notifies the lock controller before the toast, and finishing the activity
   * comes last. resId picks the toast text.
   */
  private void savePin(PinCode pinCode, int resId) {
    pinStorage.enablePin(pinCode);
    pinRepository.onPinEntered();
    FragmentActivity activity = getActivity();
    // The join point carries makeText's arguments so the aspect sees this call; 1 is the value of
    // Toast.LENGTH_LONG.
    JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextPointcut, this, null, new Object[]{activity, Conversions.intObject(resId), Conversions.intObject(1)});
    Toast toast = Toast.makeText(activity, resId, Toast.LENGTH_LONG);
    ToastUseAspect.getInstance().reportShowResId(makeTextJoinPoint, resId, toast);
    JoinPoint showJoinPoint = Factory.makeJP(showPointcut, this, toast);
    // The finally block makes sure the aspect hears of the show call even if show throws.
    try {
      toast.show();
    } finally {
      ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
    }
    getActivity().finish();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Routes keyboard presses into the PIN view and its changes back into onPinChanged. INVISIBLE
    // hides the fingerprint button but keeps its space in the layout.
    pinView.setPinChangeListener(this);
    keyboard.setButtonListener(new PinViewKeyListener(pinView));
    keyboard.setFingerprintButtonVisibility(View.INVISIBLE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DiskApplication app = DiskApplication.getApplication(getActivity());
    // The injected fields are needed by onPinChanged and savePin, so injection must finish before
    // any digits arrive.
    app.getMainComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.change_pin_fragment, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    ActionBarUtils.getActionBar(this).setTitle(R.string.pref_pin_code_title);
  }

  @Override
  public void onPinChanged(String newCode) {
    // Only a complete four-digit code is acted on, and partial entries are ignored.
    if (newCode.length() == 4) {
      if (isSecondTry) {
        PinCode pinCode = new PinCode(newCode);
        // Compared through PinCode equality against the first code, which may have been restored
        // from state.
        if (pinCode.equals(firstTryPin)) {
          onPinSet(pinCode);
        } else {
          // On a mismatch, the next four digits start a fresh first try.
          firstTryPin = null;
          isSecondTry = false;
          showMessage(R.string.add_pin_title);
          FragmentActivity activity = getActivity();
          JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextErrorPointcut, this, null, new Object[]{activity, Conversions.intObject(R.string.settings_change_pin_error_toast), Conversions.intObject(1)});
          Toast toast = Toast.makeText(activity, R.string.settings_change_pin_error_toast, Toast.LENGTH_LONG);
          ToastUseAspect.getInstance().reportShowResId(makeTextJoinPoint, R.string.settings_change_pin_error_toast, toast);
          JoinPoint showJoinPoint = Factory.makeJP(showErrorPointcut, this, toast);
          try {
            toast.show();
          } finally {
            ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
          }
        }
      } else {
        // Remembers the first full code so the next full code is checked against it.
        firstTryPin = new PinCode(newCode);
        isSecondTry = true;
        showMessage(R.string.add_pin_title_repeat);
      }
    }
  }

  public void onPinSet(PinCode pinCode) {
    statsTracker.reportEvent("pin_code_added");
    savePin(pinCode, R.string.settings_change_pin_saved_toast);
  }

  static {
    // Sets up the join point parts once at class load, before any toast code uses them.
    AddOrChangePinFragment.initPointcuts();
  }

  private static void initPointcuts() {
    Factory factory = new Factory("AddOrChangePinFragment.java", AddOrChangePinFragment.class);
    AddOrChangePinFragment.makeTextErrorPointcut = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:int:int", "context:resId:duration", "android.content.res.Resources$NotFoundException", "android.widget.Toast"), 96);
    AddOrChangePinFragment.showErrorPointcut = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 97);
    AddOrChangePinFragment.makeTextPointcut = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:int:int", "context:resId:duration", "android.content.res.Resources$NotFoundException", "android.widget.Toast"), 120);
    AddOrChangePinFragment.showPointcut = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 120);
  }
}
