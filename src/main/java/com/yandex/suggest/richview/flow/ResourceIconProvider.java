/*
 * Picks a built-in drawable for a suggest from its type and, for type 3, from its server source.
 * Types 1 and 4 share one icon and types 8 and 9 share another; any other type, or type 3 with a
 * null source, gets null. It never hides icons, so when it is the fallback in ChainedIconProvider
 * its null is the final result.
 */
package com.yandex.suggest.richview.flow;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.yandex.suggest.view.SuggestViewConfigurationSource;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.richview.R;

public class ResourceIconProvider implements SuggestViewConfigurationSource {

    private final Resources resources;

    public ResourceIconProvider(Resources resources) {
        this.resources = resources;
    }

    private Drawable loadDrawable(int resId) {
        // A null theme loads the drawable without resolving theme attributes.
        return ResourcesCompat.getDrawable(resources, resId, null);
    }

    @Override
    public Drawable getIcon(Suggest suggest) {
        switch (suggest.getType()) {
            case 1:
            case 4:
                return loadDrawable(R.drawable.suggest_richview_ic_navigation_new);
            case 2:
                return loadDrawable(R.drawable.suggest_richview_ic_fact_new);
            case 3:
                // "Pers" and "Trend" get their own icons and any other non-null source gets the
                // search icon; a null source reaches the break and ends in null.
                String suggestSource = suggest.getServerSource();
                if (suggestSource != null) {
                    switch (suggestSource) {
                        case "Pers":
                            return loadDrawable(R.drawable.suggest_richview_ic_history_new);
                        case "Trend":
                            return loadDrawable(R.drawable.suggest_richview_ic_trend_new);
                        default:
                            return loadDrawable(R.drawable.suggest_richview_ic_search_new);
                    }
                }
                break;
            case 8:
            case 9:
                return loadDrawable(R.drawable.suggest_richview_ic_clipboard);
        }

        return null;
    }

    @Override
    public boolean isIconHidden(Suggest suggest) {
        return false;
    }

}
