/*
 * Builds the ComponentName of the gallery viewer activity class, resolved against the package of
 * the given context.
 */
package ru.yandex.blackwolf

import android.content.ComponentName
import android.content.Context

object ViewerActivityComponent {
  fun componentName(context: Context): ComponentName {
    return ComponentName(context, "ru.yandex.blackwolf.gallery.ui.viewer.ViewerActivity")
  }
}
