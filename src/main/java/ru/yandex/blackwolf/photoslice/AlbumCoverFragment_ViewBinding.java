/*
 * Looks up the fragment's list by id and stores it in recyclerView, then sets it back to null on
 * unbind. Unbind works once: a second call throws IllegalStateException because the target is
 * cleared first.
 */
package ru.yandex.blackwolf.photoslice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class AlbumCoverFragment_ViewBinding implements Unbinder {
  private AlbumCoverFragment target;

  public AlbumCoverFragment_ViewBinding(AlbumCoverFragment target, View source) {
    this.target = target;

    target.recyclerView = (RecyclerView) source.findViewById(R.id.list);
  }

  @Override
  public void unbind() {
    AlbumCoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
