package com.yandex.pass.ui.clicks;

import android.view.View;

/**
 * Passes the owner's current value to its handler's listener on every click.
 */
public final class InvokeOnClickListener implements View.OnClickListener {

  public final ClickHandler.Owner owner;

  public InvokeOnClickListener(ClickHandler.Owner owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    ClickHandler.getListener(owner.handler).invoke(ClickHandler.Owner.getValue(owner));
  }
}
