package com.yandex.pass.domik.social.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.pass.R;
import com.yandex.pass.analytics.DomikReporter.ScreenType;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.a.t.i.passwordcreation.AbstractAuthFragment;
import com.yandex.pass.ui.domik.fragment.AccountRequest;

/**
 * Name-entry step of social registration, with the same optional skip action as the phone and code
 * steps.
 */
public class SocialRegUsernameFragment extends AbstractAuthFragment<SocialRegAccountViewModel, AccountRequest> {

    public static final String CLASS_NAME = "com.yandex.pass.a.t.i.u.f.a";

    public static SocialRegUsernameFragment newInstance(AccountRequest accountRequest) {
        return BaseTrackFragment.newInstance(accountRequest, SocialRegUsernameFragment::new);
    }

    @Override
    public SocialRegAccountViewModel createViewModel(Component component) {
        return getDomikComponent().getSocialRegAccountViewModel();
    }

    @Override
    public void onUsernameEntered(String firstName, String lastName) {
        // First and last name are stored on the track before it is submitted, so later steps see
        // them.
        viewModel.getClientController().submitName(currentTrack.withName(firstName, lastName));
    }

    @Override
    public ScreenType getStep() {
        return ScreenType.SOCIAL_REG_USERNAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reporter is replaced by the global one; setHasOptionsMenu is called here instead of
        // in createViewModel as the other steps do.
        eventReporter = ComponentHolder.get().getDomikReporter();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_domik_registration_name, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.passport_social_reg, menu);

        // Shown only when the current track allows skipping.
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
