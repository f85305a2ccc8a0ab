package com.yandex.suggest.view;

import android.graphics.drawable.Drawable;

import com.yandex.suggest.model.Suggest;

/**
 * Supplies the icons of shown suggests.
 */
public interface SuggestViewConfigurationSource {
    /**
     * @return the suggest's icon, or null when this source has none for it
     */
    Drawable getIcon(Suggest suggest);

    /**
     * @return true when the suggest must be shown without any icon
     */
    default boolean isIconHidden(Suggest suggest) {
        return false;
    }

    /**
     * @return false when the suggest must not fall back to the default icon
     */
    default boolean useDefaultIcon(Suggest suggest) {
        return true;
    }
}
