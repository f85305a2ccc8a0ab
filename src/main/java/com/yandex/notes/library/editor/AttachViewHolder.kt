/*
 * Holds the views of one attachment list item, looking up the image, the selection check box and
 * the overlay once when the holder is created so that each bind can reuse them.
 */
package com.yandex.notes.library.editor

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.yandex.notes.library.R
import kotlinx.android.extensions.LayoutContainer

class AttachViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    val imageView: ImageView = containerView.findViewById(R.id.notes_attach_item)
    val checkBox: CheckBox = containerView.findViewById(R.id.notes_attach_check)
    val overlayView: View = containerView.findViewById(R.id.notes_attach_overlay)
}
