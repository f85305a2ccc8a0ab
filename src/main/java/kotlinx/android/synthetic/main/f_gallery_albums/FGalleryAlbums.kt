// Stands in for what the Kotlin Android Extensions plugin generated from the gallery albums layout
// (R.layout.f_gallery_albums): each view is looked up in the fragment's view by its id.
package kotlinx.android.synthetic.main.f_gallery_albums

import android.view.View
import android.widget.TextView
import androidx.core.widget.DiskNestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.gallery.R

val Fragment.content: DiskNestedScrollView
    get() = requireView().findViewById(R.id.content)

val Fragment.slices_list: View
    get() = requireView().findViewById(R.id.slices_list)

val Fragment.slices_list_row1: RecyclerView
    get() = requireView().findViewById(R.id.slices_list_row1)

val Fragment.slices_list_row2: RecyclerView
    get() = requireView().findViewById(R.id.slices_list_row2)

val Fragment.buckets_title: TextView
    get() = requireView().findViewById(R.id.buckets_title)

val Fragment.buckets_list: RecyclerView
    get() = requireView().findViewById(R.id.buckets_list)

val Fragment.emptyView: View
    get() = requireView().findViewById(R.id.emptyView)
