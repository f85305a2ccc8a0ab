package com.yandex.pass.auth.personalinfo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.yandex.pass.R;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.auth.domik.RegTrack;
import com.yandex.pass.a.t.i.passwordcreation.AbstractAuthFragment;
import com.yandex.pass.app.util.ViewUtils2;

/**
 * Personal info (username) screen.
 */
public class PersonalInfoFragment extends AbstractAuthFragment<PersonalInfoViewModel, RegTrack> {
  /**
   * Kept as this exact string because it is the tag this fragment is looked up by.
   */
  public static final String TAG = "com.yandex.pass.a.t.i.x.a";

  public static PersonalInfoFragment newInstance(RegTrack regTrack) {
    return newInstance(regTrack, PersonalInfoFragment::new);
  }

  @Override
  public PersonalInfoViewModel createViewModel(Component component) {
    return getDomikComponent().getPersonalInfoViewModel();
  }

  @Override
  public void submitPersonalInfo(String firstName, String lastName) {
    // Entered names are applied to a copy of the track before suggestions are loaded, so
    // suggestions use the new name.
    viewModel.listProcessor.loadSuggestions(currentTrack.withName(firstName, lastName));
  }

  @Override
  public DomikReporter.ScreenType getStep() {
    return DomikReporter.ScreenType.PERSONAL_INFO_ENTRY;
  }

  @Override
  public void onNavigateBack() {
    // Reported before the base class navigates back, while the current track is still available.
    eventReporter.reportNavigateBack(currentTrack.isNameEntryRequired());
    super.onNavigateBack();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Replaces the reporter with the stateful one from the global component, which keeps state
    // across screens.
    eventReporter = ComponentHolder.get().getStatefulReporter();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.passport_username, menu);
    // skipping is hidden when phonish accounts are not allowed or the name has to be entered
    if (!currentTrack.getProperties().getFilter().getIncludePhonish() || currentTrack.isNameEntryRequired()) {
      menu.findItem(R.id.action_skip).setVisible(false);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_skip) {
      // Skip registers with the track unchanged, without a name.
      viewModel.infoProcessor.register(currentTrack);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The explanatory message is only set when the name is optional; a custom message from the
    // visual properties takes priority over the default string.
    if (!currentTrack.isNameEntryRequired()) {
      TextView textMessage = view.findViewById(R.id.text_message);
      String visualUsernameMessage = currentTrack.getProperties().getVisualProperties().getUsernameMessage();
      ViewUtils2.setTextOrResId(textMessage, visualUsernameMessage, R.string.passport_fio_text);
    }
  }
}
