package com.yandex.pass.internal.ui.domik.magiclink;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.pass.R;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.ui.domik.magiclink.DomikViewModel;

/**
 * Sign-in with a login already known (a relogin or a login hint): while the login is looked up the
 * screen shows progress; the answer opens the password step, sends a magic link, or comes back to
 * the identifier step with the error.
 */
public class MagicLinkFragment extends BaseTrackFragment<DomikViewModel, AuthTrack> {

    public static final String TAG = MagicLinkFragment.class.getCanonicalName();

    public static MagicLinkFragment newInstance(AuthTrack track, boolean lastAuthWasLite) {
        MagicLinkFragment fragment = BaseTrackFragment.newInstance(track, MagicLinkFragment::new);
        fragment.requireArguments().putBoolean("last-auth-was-lite", lastAuthWasLite);
        return fragment;
    }

    @Override
    public DomikViewModel createViewModel(Component component) {
        return getDomikComponent().getLoginViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_activity_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            viewModel.authorize(currentTrack, requireArguments().getBoolean("last-auth-was-lite"));
        }
    }

    @Override
    public boolean isCurrentStep(String errorCode) {
        return false;
    }

    @Override
    public DomikReporter.ScreenType getStep() {
        return DomikReporter.ScreenType.RELOGIN;
    }
}
