/*
 * Specializes the content-block adapter so rows of view type 2 or 3 get a colored tile drawable
 * chosen by position instead of a file icon. Icon resources come straight from the icon itself,
 * and item bitmaps come from the inherited cover factory. AutoFactory generates its factory: the
 * two flags are passed per call and the fragment, inflater and analytics agent are injected.
 */
package ru.yandex.blackwolf.feed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.BitmapRequestFactory;
import ru.yandex.blackwolf.ui.TileColors;
import ru.yandex.blackwolf.util.FileTypeIcon;

@AutoFactory
public class AutoContentBlockAdapter extends ContentBlockAdapter {

    public AutoContentBlockAdapter(
            boolean hasHeader,
            boolean hasNestedScrollableHost,
            @Provided ContentBlockFragment fragment,
            @Provided LayoutInflater inflater,
            @Provided AnalyticsAgent stats
    ) {
        super(hasHeader, hasNestedScrollableHost, fragment, inflater, stats);
    }

    @Override
    protected int getResId(FileTypeIcon icon) {
        return icon.getIconRes();
    }

    @Override
    protected Drawable getFileIcon(FileRecord item, int location) {
        // Types 2 and 3 share the position-based tile. Any other type, such as a footer row or a
        // plain file row, falls back to the base icon.
        final int type = getItemViewType(location);
        Drawable drawable;
        switch (type) {
            case 2:
            case 3:
                drawable = TileColors.colorDrawable(location);
                break;
            default:
                drawable = super.getFileIcon(item, location);
                break;
        }
        return drawable;
    }

    @Override
    protected BitmapRequestFactory createItemFactory() {
        return coverFactory;
    }

}
