/*
 * Connects the dismiss view of a plugin row to the holder's dismiss method through a debouncing
 * click listener. It keeps that view so unbind can detach the listener again. No holder fields are
 * assigned here; the click wiring is the only thing this binding sets up and tears down.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;

public class FeedAdapter$PluginViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.PluginViewHolder target;

  /**
   * Held here because the holder has no field for the dismiss view, yet unbind still needs it to
   * remove the listener.
   */
  private View dismissView;

  public FeedAdapter$PluginViewHolder_ViewBinding(final FeedAdapter.PluginViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.dismiss);
    dismissView = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap does not run dismiss
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    FeedAdapter.PluginViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener also drops the anonymous listener's captured reference to the holder.
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
