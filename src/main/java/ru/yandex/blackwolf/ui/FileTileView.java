/*
 * Grid variant of the composite file adapter. It fills its adapters from a GridFileAdapter
 * provider, uses grid upload sections, and reports the grid adapter's column count to TileView.
 */
package ru.yandex.blackwolf.ui;

import android.view.ContextThemeWrapper;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.widget.TileView;

public class FileTileView extends CompositeFileAdapter implements TileView.TileCountAdapter {
    /**
     * Unlike the injected constructor, this one does not call initAdapters.
     */
    protected FileTileView(ContextThemeWrapper contextThemeWrapper) {
        super(contextThemeWrapper);
    }

    @Inject
    public FileTileView(ContextThemeWrapper context, Provider<GridFileAdapter> fileAdapterProvider) {
        super(context);
        initAdapters(fileAdapterProvider);
    }

    @Override
    protected UploadListAdapter createSectionAdapter(ContextThemeWrapper context) {
        return new UploadGridAdapter(context);
    }

    @Override
    protected GridFileAdapter getFileAdapter() {
        // The cast holds only when the adapters came from a GridFileAdapter provider.
        return (GridFileAdapter) super.getFileAdapter();
    }

    @Override
    public int getColumnCount() {
        return getFileAdapter().getColumnCount();
    }
}
