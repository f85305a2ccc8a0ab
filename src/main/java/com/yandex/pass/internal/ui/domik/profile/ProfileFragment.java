package com.yandex.pass.internal.ui.domik.profile;

import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.a.t.i.passwordcreation.PhoneRegistrationFragment;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.auth.domik.RegTrack;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.identifier.ui.DomikViewModel;

/**
 * The first step of registration: the phone number. The code is asked for that number (the
 * registration controller opens the code step), and the registration goes on once it is confirmed.
 */
public class ProfileFragment extends PhoneRegistrationFragment<DomikViewModel, RegTrack> {

    public static final String TAG = ProfileFragment.class.getCanonicalName();

    public static ProfileFragment newInstance(RegTrack track) {
        return BaseTrackFragment.newInstance(track, ProfileFragment::new);
    }

    @Override
    public DomikViewModel createViewModel(Component component) {
        return getDomikComponent().getIdentifierViewModel();
    }

    @Override
    public DomikReporter.ScreenType getStep() {
        return DomikReporter.ScreenType.PHONE_ENTRY;
    }

    @Override
    public boolean shouldRequestSmsHint() {
        return true;
    }

    /** The next button: the code is asked for the number entered. */
    @Override
    public void scrollToBottom() {
        currentTrack = currentTrack.withPhoneNumber(phoneEditText.getText().toString());
        viewModel.getRegistrationController().register(currentTrack, currentTrack.getPhoneNumber());
    }
}
