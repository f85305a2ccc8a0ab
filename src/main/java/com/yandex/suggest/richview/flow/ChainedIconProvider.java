/*
 * Supplies suggest icons by asking a primary source first and falling back to the resource-based
 * provider when the primary is absent or returns null. Only the primary decides whether an icon is
 * hidden, and a hidden icon skips both lookups.
 */
package com.yandex.suggest.richview.flow;

import android.graphics.drawable.Drawable;

import com.yandex.suggest.view.SuggestViewConfigurationSource;
import com.yandex.suggest.model.Suggest;

public class ChainedIconProvider implements SuggestViewConfigurationSource {

    private ResourceIconProvider fallback;
    private SuggestViewConfigurationSource primary;

    public ChainedIconProvider(ResourceIconProvider fallback, SuggestViewConfigurationSource primary) {
        this.fallback = fallback;
        this.primary = primary;
    }

    @Override
    public Drawable getIcon(Suggest suggest) {
        // Checked before any lookup, so a hidden icon yields null even when the fallback has a
        // drawable for that type.
        if (isIconHidden(suggest)) {
            return null;
        }

        Drawable icon = null;
        if (primary != null) {
            icon = primary.getIcon(suggest);
        }

        if (icon == null) {
            // The fallback must be non-null whenever the primary is missing or returns null.
            icon = fallback.getIcon(suggest);
        }

        return icon;
    }

    @Override
    public boolean isIconHidden(Suggest suggest) {
        if (primary == null) {
            return false;
        }

        return primary.isIconHidden(suggest);
    }
}
