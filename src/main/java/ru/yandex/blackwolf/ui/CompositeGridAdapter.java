/*
 * Grid composite adapter: the item adapter comes from a MediaGridFileAdapter provider, and
 * createSectionAdapter is overridden to supply an UploadMediaGridAdapter for section rows.
 */
package ru.yandex.blackwolf.ui;

import android.view.ContextThemeWrapper;

import javax.inject.Inject;
import javax.inject.Provider;

public class CompositeGridAdapter extends FileTileView {

  @Inject
  public CompositeGridAdapter(ContextThemeWrapper context, Provider<MediaGridFileAdapter> itemAdapterProvider) {
    super(context);
    initAdapters(itemAdapterProvider);
  }

  @Override
  protected UploadListAdapter createSectionAdapter(ContextThemeWrapper context) {
    return new UploadMediaGridAdapter(context);
  }
}
