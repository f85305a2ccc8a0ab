package com.yandex.pass.lite.ui.domik;

import android.view.View;

/**
 * Forwards any click to onSubmitClicked on the held fragment.
 */
public final class OwnerClickListener implements View.OnClickListener {

  public final LiteRegistrationAccountFragment owner;

  public OwnerClickListener(LiteRegistrationAccountFragment owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    LiteRegistrationAccountFragment.onSubmitClicked(owner);
  }
}
