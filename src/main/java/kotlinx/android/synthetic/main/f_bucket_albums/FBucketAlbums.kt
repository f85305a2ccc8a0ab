// Stands in for what the Kotlin Android Extensions plugin generated from the bucket albums layout
// (R.layout.f_bucket_albums): each view is looked up in the fragment's view by its id.
package kotlinx.android.synthetic.main.f_bucket_albums

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.gallery.R

val Fragment.list: RecyclerView
    get() = requireView().findViewById(R.id.list)

val Fragment.emptyView: View
    get() = requireView().findViewById(R.id.emptyView)
