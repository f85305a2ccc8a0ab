/*
 * Screen that asks for a login and a password during social registration, built on the shared
 * password-creation fragment. It gets its view model from the domik component. It passes the
 * entered credentials, with the current track, to that view model's SocialCompleteViewModel, whose
 * outcome returns through SocialRegCredentialsListener. A skip menu item reports the skip and
 * hands the track to the SocialRegRouter. Flags on the track decide which form fields stay
 * visible.
 */
package com.yandex.pass.ui.domik.fragment.socialregcredentials;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.yandex.pass.R;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.a.t.i.passwordcreation.BasePasswordCreationFragment;
import com.yandex.pass.ui.domik.fragment.AccountRequest;

public class SocialRegCredentialsFragment
    extends BasePasswordCreationFragment<SocialRegCredentialsViewModel, AccountRequest> {
  public static final String TAG = "com.yandex.pass.a.t.i.u.c.a";

  public static SocialRegCredentialsFragment newInstance(@NonNull AccountRequest router) {
    // The track is stored by the base newInstance, which becomes currentTrack for every method
    // below.
    return BaseTrackFragment.newInstance(router, SocialRegCredentialsFragment::new);
  }

  @Override
  public SocialRegCredentialsViewModel createViewModel(Component component) {
    // The options menu is enabled while the view model is being created, so that
    // onCreateOptionsMenu is invoked later and can add the skip item.
    setHasOptionsMenu(true);
    return getDomikComponent().getSocialRegCredentialsViewModel();
  }

  @Override
  public void saveCredentials(String login, String password) {
    // The field named clientChooser holds the SocialCompleteViewModel. Its success goes to the
    // SocialRegRouter, and a failure becomes a mapped error on the view model's result event.
    viewModel.clientChooser.complete(currentTrack, login, password);
  }

  @Override
  public DomikReporter.ScreenType getStep() {
    return DomikReporter.ScreenType.SOCIAL_REG_CREDENTIALS;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.passport_social_reg, menu);
    // Skip is visible only when the track allows it, so the skip branch in onOptionsItemSelected
    // is reached from the menu only in that case.
    menu.findItem(R.id.action_skip).setVisible(currentTrack.isSkipAllowed());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_skip) {
      // The skip is reported before navigation, so the event is logged even though the router then
      // takes over the flow.
      eventReporter.reportSocialRegistrationSkip();
      getDomikComponent().getSocialRegRouter().skip(currentTrack);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A hidden login removes both the login layout and the suggestion list, and swaps the prompt
    // for the credentials message.
    if (currentTrack.isLoginHidden()) {
      view.findViewById(R.id.layout_login).setVisibility(View.GONE);
      recyclerSuggestions.setVisibility(View.GONE);
      textMessage.setText(R.string.passport_social_registration_with_login_credentials_text);
    }

    // When the track already has a password, the password fields are hidden and only the login is
    // asked for. This message replaces any message set by the check above.
    if (currentTrack.getPassword() != null) {
      view.findViewById(R.id.layout_password).setVisibility(View.GONE);
      view.findViewById(R.id.edit_password).setVisibility(View.GONE);
      textMessage.setText(R.string.passport_registration_create_login);
      showKeyboard(editLogin);
    }
  }
}
