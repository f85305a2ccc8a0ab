/*
 * Shows the SMS code step of social registration. requestCode asks the presenter to send an SMS to
 * the track's phone. submitCode passes the entered code and the track to the presenter's
 * confirmation task. The phone confirmation result given to newInstance is stored in the arguments
 * with the track. The skip menu item is visible when the track allows it, and choosing it reports
 * the skip and lets the social registration router continue.
 */
package com.yandex.pass.ui.social.smscode;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.yandex.pass.R;
import com.yandex.pass.analytics.DomikReporter.ScreenType;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.a.t.i.passwordcreation.BaseRegFragment;
import com.yandex.pass.ui.domik.fragment.AccountRequest;

public class SocialRegSmsCodeFragment extends BaseRegFragment<SocialRegSmsCodePresenter, AccountRequest> {

    public static final String CLASS_NAME = "com.yandex.pass.a.t.i.u.e.a";

    public static SocialRegSmsCodeFragment newInstance(AccountRequest accountRequest, AuthResult2 phoneConfirmationResult) {
        SocialRegSmsCodeFragment fragment = BaseTrackFragment.newInstance(accountRequest, SocialRegSmsCodeFragment::new);
        // The result is stored in the same arguments bundle as the track, under a fixed key.
        fragment.getArguments().putParcelable("phone_confirmation_result", phoneConfirmationResult);
        return fragment;
    }

    @Override
    public ScreenType getStep() {
        return ScreenType.SOCIAL_REG_SMSCODE;
    }

    @Override
    public void requestCode() {
        // Starts the SMS request for the phone number held by the current track.
        viewModel.register(currentTrack);
    }

    @Override
    public void submitCode() {
        eventReporter.reportNextPressed();
        // The next-pressed event is reported before the entered code is sent for confirmation.
        viewModel.confirmTask.confirmCode(currentTrack, codeInput.getCode());
    }

    @Override
    public SocialRegSmsCodePresenter createViewModel(Component component) {
        // Enables the options menu while the presenter is created, so the skip item is inflated.
        setHasOptionsMenu(true);
        return getDomikComponent().getSocialRegSmsCodePresenter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.passport_social_reg, menu);
        // The item is hidden when the track does not allow skipping.
        menu.findItem(R.id.action_skip).setVisible(currentTrack.isSkipAllowed());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_skip) {
            eventReporter.reportSocialRegistrationSkip();
            getDomikComponent().getSocialRegRouter().skip(currentTrack);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


}
