/*
 * Gives the trending icon to suggests whose subtitle is Searchlibtrend and turns off the default
 * icon for them. Every other suggest gets no custom icon and keeps the default icon.
 */
package ru.yandex.searchlib.search.suggest;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.view.SuggestViewConfigurationSource;

import ru.yandex.searchlib.search.ui.R;

public class TrendSuggestIconProvider implements SuggestViewConfigurationSource {
    private final Context context;

    public TrendSuggestIconProvider(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getIcon(Suggest suggest) {
        // equals is called on the literal, so a null subtitle simply yields no custom icon instead
        // of throwing.
        if ("Searchlibtrend".equals(suggest.getSubtitle())) {
            return ContextCompat.getDrawable(context, R.drawable.searchlib_widget_trending_icon);
        } else {
            return null;
        }
    }

    @Override
    public boolean useDefaultIcon(Suggest suggest) {
        return !"Searchlibtrend".equals(suggest.getSubtitle());
    }
}
