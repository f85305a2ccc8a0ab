/*
 * Base holder for every row of the autoupload folder list; by default, binding does nothing.
 */
package ru.yandex.blackwolf.settings.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.settings.presenter.PresenterBase

abstract class AutouploadDirViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(model: PresenterBase) {
        // override if need
    }
}
