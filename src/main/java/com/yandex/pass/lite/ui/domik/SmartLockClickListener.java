package com.yandex.pass.lite.ui.domik;

import android.view.View;

/**
 * Forwards any click to forwardSubmitTrack on the held fragment; the clicked view is ignored.
 */
public final class SmartLockClickListener implements View.OnClickListener {

  public final LiteAccountIntroFragment fragment;

  public SmartLockClickListener(LiteAccountIntroFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    LiteAccountIntroFragment.forwardSubmitTrack(fragment);
  }
}
