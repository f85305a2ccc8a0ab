/*
 * Captcha entry step. It is created with a track and a captcha URL, loads the image through
 * CaptchaViewModel in onCreate and shows the bitmap once it arrives. The typed answer is
 * submitted, or a new captcha requested, through the view model's controller. Observers on the
 * bitmap and the URL are attached in onStart and removed in onStop, so updates reach only a
 * started fragment. The error code "captcha.required" is handled here by clearing the input and
 * showing the error inline.
 */
package com.yandex.pass.a.t.i.captcha;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.yandex.pass.R;
import com.yandex.pass.analytics.AuthMappers;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.ui.common.TextWatcherAdapter;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.app.util.AccountFactory;

public class CaptchaFragment extends BaseTrackFragment<CaptchaViewModel, AuthTrack> {

    public static final String TAG = "com.yandex.pass.a.t.i.d.a";

    public ImageView captchaImage;
    public EditText captchaInput;

    public static CaptchaFragment newInstance(AuthTrack baseTrack, String captchaUrl) {
        // The base factory puts the track into the arguments, and the captcha URL is added to the
        // same bundle; onCreate requires it to be non-null.
        CaptchaFragment result = BaseTrackFragment.newInstance(baseTrack, CaptchaFragment::new);
        result.getArguments().putString("captcha_url", captchaUrl);
        return result;
    }

    private void showCaptcha(Bitmap bitmap) {
        captchaImage.setImageBitmap(bitmap);
        captchaImage.setVisibility(View.VISIBLE);
    }

    private void onCaptchaTextChanged(Editable editable) {
        // Any edit to the answer hides the inline error.
        hideError();
    }

    private void onCaptchaUrl(String captchaUrl) {
        // A new URL posted by the controller's challenge callback starts a new image load; null
        // values are ignored.
        if (captchaUrl != null) {
            viewModel.loadCaptcha(captchaUrl);
        }
    }


    private void onSubmitClick(View view) {
        eventReporter.reportNextPressed();
        // Submits the answer with a track tagged for analytics and false as the last flag.
        viewModel.captchaLoader.authByPasswordWithPhone(currentTrack.withAnalyticsFrom(AuthMappers.CAPTCHA_SUBMIT), captchaInput.getText().toString(), false);
    }

    private void onReloadClick(View view) {
        // Reload passes the plain track, no answer and true as the last flag.
        viewModel.captchaLoader.authByPasswordWithPhone(currentTrack, null, true);
    }

    @Override
    public boolean isCurrentStep(String errorCode) {
        return "captcha.required".equals(errorCode);
    }

    @Override
    public CaptchaViewModel createViewModel(Component component) {
        return getDomikComponent().getCaptchaViewModel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = AccountFactory.checkNotNull(getArguments());
        // Starts the image load on every onCreate, including when the fragment is recreated.
        viewModel.loadCaptcha(AccountFactory.checkNotNull(arguments.getString("captcha_url")));

        Component component = ComponentHolder.get();
        eventReporter = component.getDomikReporter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_domik_authentication_captcha, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.getCaptchaBitmap().observe(this, this::showCaptcha);
        viewModel.captchaUrl.observe(this, this::onCaptchaUrl);
    }

    @Override
    public void onStop() {
        viewModel.getCaptchaBitmap().removeObservers(this);
        viewModel.captchaUrl.removeObservers(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        captchaInput = view.findViewById(R.id.edit_captcha);
        captchaImage = view.findViewById(R.id.image_captcha);
        nextButton = view.findViewById(R.id.button_next);
        nextButton.setOnClickListener(this::onSubmitClick);
        view.findViewById(R.id.button_captcha_reload).setOnClickListener(this::onReloadClick);
        captchaInput.addTextChangedListener(new TextWatcherAdapter(this::onCaptchaTextChanged));
        // Hidden until showCaptcha receives a bitmap.
        captchaImage.setVisibility(View.INVISIBLE);
        showKeyboard(captchaInput);
    }

    @Override
    public DomikReporter.ScreenType getStep() {
        return DomikReporter.ScreenType.CAPTCHA_ENTRY;
    }

    @Override
    public void showError(EventError error) {
        String errorCode = error.getErrorCode();
        // This code skips the base class dispatch and its error reporting: the stale answer is
        // cleared and the message is shown in the step's error view.
        if ("captcha.required".equals(errorCode)) {
            captchaInput.setText("");
            showError(viewModel.getErrorMapper(), error.getErrorCode());
        } else {
            super.showError(error);
        }
    }
}
