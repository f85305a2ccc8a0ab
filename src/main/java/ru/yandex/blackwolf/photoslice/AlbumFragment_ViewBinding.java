/*
 * Binds AlbumFragment's list, arrow and arrow prompt from the inflated layout by id. unbind nulls
 * them all and fails if called twice.
 */
package ru.yandex.blackwolf.photoslice;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.recyclerView = (RecyclerView) source.findViewById(R.id.recycler_view);
    target.arrow = source.findViewById(R.id.arrow);
    target.arrowPrompt = (TextView) source.findViewById(R.id.arrow_prompt);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // A second unbind fails here, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.arrow = null;
    target.arrowPrompt = null;
  }
}
