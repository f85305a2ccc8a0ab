/*
 * Shows the phone-entry step of social registration on top of the shared phone registration
 * screen. The text in the phone field is attached to the current track and submitted through the
 * view model's auth controller. The message above the field is taken from the track's social
 * registration properties, with a default string resource passed as a fallback. The skip menu item
 * is visible only when the track allows it. Choosing it reports the event and hands the track to
 * the social registration router.
 */
package com.yandex.pass.domik.social.reg;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.yandex.pass.R;
import com.yandex.pass.analytics.DomikReporter.ScreenType;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.a.t.i.passwordcreation.PhoneRegistrationFragment;
import com.yandex.pass.ui.domik.fragment.AccountRequest;
import com.yandex.pass.app.util.ViewUtils2;

public class SocialRegPhoneFragment extends PhoneRegistrationFragment<SocialRegViewModel, AccountRequest> {

    public static final String CLASS_NAME = "com.yandex.pass.a.t.i.u.d.a";

    public static SocialRegPhoneFragment newInstance(AccountRequest accountRequest) {
        return BaseTrackFragment.newInstance(accountRequest, SocialRegPhoneFragment::new);
    }

    @Override
    public SocialRegViewModel createViewModel(Component component){
        // The options menu is enabled while the view model is being created, so the skip item gets
        // inflated.
        setHasOptionsMenu(true);
        return getDomikComponent().getSocialRegPhoneViewModel();
    }

    @Override
    public boolean isCurrentStep(String fragmentName) {
        return true;
    }

    @Override
    public ScreenType getStep() {
        return ScreenType.SOCIAL_REG_PHONE;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public void scrollToBottom() {
        // The raw field text is read with no trimming or checking here.
        String code4Registration = phoneEditText.getText().toString();
        // The auth controller gets the track carrying this number, so an empty field yields an
        // empty number.
        viewModel.getAuthController().submitPhone(currentTrack.withPhoneNumber(code4Registration));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.passport_social_reg, menu);
        // The item is inflated every time and is hidden when the track does not allow skipping.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String message = currentTrack.getProperties().getSocialRegistrationProperties().getMessage();
        // Both the track's message and a default string resource are passed, and the helper
        // decides which one is shown.
        ViewUtils2.setTextOrResId(messageText, message, R.string.passport_social_reg_default_message);
    }

}
