/*
 * Holder for header and empty rows; these layouts need no binding.
 */
package ru.yandex.blackwolf.settings.ui

import android.view.View

class PlaceholderViewHolder(view: View) : AutouploadDirViewHolder(view)
