/*
 * Supplies a single Drawable icon on request.
 */
package com.yandex.suggest;

import android.graphics.drawable.Drawable;

public interface IconProvider {
    Drawable getIcon();
}
