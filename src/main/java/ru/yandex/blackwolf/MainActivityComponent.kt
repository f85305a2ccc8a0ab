/*
 * Builds the ComponentName of the main activity class, resolved against the package of the given
 * context.
 */
package ru.yandex.blackwolf

import android.content.ComponentName
import android.content.Context

object MainActivityComponent {
  fun componentName(context: Context): ComponentName {
    return ComponentName(context, "ru.yandex.blackwolf.MainActivity")
  }
}
