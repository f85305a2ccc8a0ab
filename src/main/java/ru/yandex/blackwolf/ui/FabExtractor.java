/*
 * Interface for an object that supplies the floating action button view.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

public interface FabExtractor {
    View getFabView();
}
