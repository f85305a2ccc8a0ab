// Stands in for what the Kotlin Android Extensions plugin generated from the notes list item
// layout (R.layout.notes_note_list_item): each view is looked up in the container by its id.
package kotlinx.android.synthetic.main.notes_note_item

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.yandex.notes.library.R
import kotlinx.android.extensions.LayoutContainer

val LayoutContainer.notes_file_name: TextView
    get() = containerView!!.findViewById(R.id.notes_file_name)

val LayoutContainer.notes_tag_icon: ImageView
    get() = containerView!!.findViewById(R.id.notes_tag_icon)

val LayoutContainer.notes_modified_icon: ImageView
    get() = containerView!!.findViewById(R.id.notes_modified_icon)

val LayoutContainer.notes_file_status: TextView
    get() = containerView!!.findViewById(R.id.notes_file_status)

val LayoutContainer.notes_item_checkbox: CheckBox
    get() = containerView!!.findViewById(R.id.notes_item_checkbox)

val LayoutContainer.notes_preview: ImageView
    get() = containerView!!.findViewById(R.id.notes_preview)
