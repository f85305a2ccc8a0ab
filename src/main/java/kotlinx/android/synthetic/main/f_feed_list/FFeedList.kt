// Stands in for what the Kotlin Android Extensions plugin generated from the feed list layout
// (R.layout.f_feed_list): each view is looked up in the fragment's view by its id.
package kotlinx.android.synthetic.main.f_feed_list

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.feed.R

val Fragment.list: RecyclerView
    get() = requireView().findViewById(R.id.list)

val Fragment.feed_loading: View
    get() = requireView().findViewById(R.id.feed_loading)

val Fragment.feed_loading_animation_container: FrameLayout
    get() = requireView().findViewById(R.id.feed_loading_animation_container)
