/*
 * One launchable app: the package to launch, its shown label and its icon.
 */
package com.yandex.pass.ui.clicks

import android.graphics.drawable.Drawable

data class OpenWithItem(
    val packageName: String,
    val name: String,
    val icon: Drawable
)
