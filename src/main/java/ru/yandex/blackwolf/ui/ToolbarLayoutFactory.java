/*
 * Creates Toolbar layout params from a width and height, returned through their
 * ActionBar.LayoutParams supertype.
 */
package ru.yandex.blackwolf.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

public class ToolbarLayoutFactory {

    public static ActionBar.LayoutParams createLayoutParams(int width, int height) {
        return new Toolbar.LayoutParams(width, height);
    }
}
