package com.yandex.pass.lite.ui.domik;

import android.view.View;

/**
 * Forwards any click to forwardShowDialog on the held fragment.
 */
public final class HolderClickListener implements View.OnClickListener {

  public final LiteAccountPullingFragment holder;

  public HolderClickListener(LiteAccountPullingFragment holder) {
    super();
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    LiteAccountPullingFragment.forwardShowDialog(holder);
  }
}
