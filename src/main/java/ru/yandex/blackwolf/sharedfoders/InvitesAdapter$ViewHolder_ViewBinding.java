/*
 * Binds an InvitesAdapter.ViewHolder's reject button, accept button and message text to the views
 * with those ids in a row, and clears them again on unbind.
 */
package ru.yandex.blackwolf.sharedfoders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class InvitesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvitesAdapter.ViewHolder target;

  public InvitesAdapter$ViewHolder_ViewBinding(InvitesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.reject = source.findViewById(R.id.btn_reject);
    target.accept = source.findViewById(R.id.btn_accept);
    target.message = (TextView) source.findViewById(R.id.message);
  }

  @Override
  public void unbind() {
    InvitesAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target; nulling the holder's fields
    // drops its references to the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reject = null;
    target.accept = null;
    target.message = null;
  }
}
