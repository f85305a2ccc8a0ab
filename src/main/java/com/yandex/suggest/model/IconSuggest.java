/*
 * Base for suggests whose icon comes from an IconProvider, which is asked again on each getIcon
 * call.
 */
package com.yandex.suggest.model;

import android.graphics.drawable.Drawable;

import com.yandex.suggest.IconProvider;

public abstract class IconSuggest extends PlainSuggest {

    public IconSuggest(String text, IconProvider iconProvider, double weight, String subtitle, String serverSource) {
        // Icon suggests are always created as neither preloaded nor cacheable.
        super(text, weight, subtitle, serverSource, false, false);
        this.iconProvider = iconProvider;
    }

    public Drawable getIcon() {
        return iconProvider.getIcon();
    }

    private IconProvider iconProvider;
}
