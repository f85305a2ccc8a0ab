/*
 * Builds a ComponentName for the gallery activity from the given context and that activity's fully
 * qualified class name, passed as a plain string.
 */
package ru.yandex.blackwolf.gallery.ui.activity

import android.content.ComponentName
import android.content.Context

class GalleryActivityComponent {
    companion object {
        @JvmStatic
        fun getComponentName(context: Context): ComponentName {
            return ComponentName(context, "ru.yandex.blackwolf.gallery.ui.activity.GalleryActivity")
        }
    }
}
