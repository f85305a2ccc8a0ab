/*
 * One-time-code (TOTP) entry step. The next button and the keyboard Done action both submit the
 * typed code with the current AuthTrack through viewModel.processor.requestTotp.
 * TotpClientListener then routes the outcome, sending errors back to the view model and success to
 * DomikRouter. Any edit hides the shown error, and each resume focuses the field and asks for the
 * soft keyboard.
 */
package com.yandex.pass.auth.totp;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.pass.R;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.ui.common.TextWatcherAdapter;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;

/**
 * Totp authentication screen.
 */
public class TotpAuthFragment extends BaseTrackFragment<TotpViewModel, AuthTrack> {
  public static final String TAG = "com.yandex.pass.a.t.i.w.a";

  public EditText codeInput;

  public static TotpAuthFragment newInstance(AuthTrack authTrack) {
    return newInstance(authTrack, TotpAuthFragment::new);
  }

  @Override
  public TotpViewModel createViewModel(Component component) {
    return getDomikComponent().getTotpViewModel();
  }

  @Override
  public boolean isCurrentStep(String errorCode) {
    // These error codes are claimed by this step: an invalid code, an empty code and a captcha
    // requirement.
    return "rfc_otp.invalid".equals(errorCode) || "fake.rfc_otp.captcha.required".equals(errorCode)
        || "rfc_otp.empty".equals(errorCode);
  }

  @Override
  public DomikReporter.ScreenType getStep() {
    return DomikReporter.ScreenType.TOTP;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.passport_fragment_domik_authentication_totp, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // codeInput is assigned in onViewCreated, which the fragment lifecycle runs before onResume.
    codeInput.requestFocus();
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // getSystemService can return null, so the keyboard request is skipped in that case.
    if (imm != null) {
      imm.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    codeInput = view.findViewById(R.id.edit_totp);

    nextButton.setOnClickListener(this::onSubmitClick);
    codeInput.addTextChangedListener(new TextWatcherAdapter(this::onCodeChanged));
    codeInput.setOnEditorActionListener(this::onEditorAction);
  }

  private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
    // Only Done is consumed; other actions return false and keep the default handling.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      submit();
      return true;
    }
    return false;
  }

  private void onCodeChanged(Editable editable) {
    hideError();
  }

  private void onSubmitClick(View view) {
    submit();
  }

  private void submit() {
    // The text is sent exactly as typed, with no trimming or length check, so an empty code is
    // also submitted.
    String code = codeInput.getText().toString();
    viewModel.processor.requestTotp(currentTrack, code);
  }
}
