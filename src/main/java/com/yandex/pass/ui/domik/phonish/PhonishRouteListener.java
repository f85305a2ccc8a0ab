/*
 * Bridges the TaskController's code-confirmed callback to PhonishViewModel.handleResult, which
 * decides where the confirmed track goes next.
 */
package com.yandex.pass.ui.domik.phonish;

import androidx.annotation.NonNull;

import com.yandex.pass.authflow.TaskController;
import com.yandex.pass.auth.domik.RegTrack;

public class PhonishRouteListener implements TaskController.ProcessorCallback<RegTrack> {
  public final PhonishViewModel viewModel;

  public PhonishRouteListener(@NonNull PhonishViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void onCodeConfirmed(@NonNull RegTrack track) {
    viewModel.handleResult(track);
  }
}
