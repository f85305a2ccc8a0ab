// Stands in for what the Kotlin Android Extensions plugin generated from the notes search list
// layout (R.layout.notes_fragment_search_list): each view is looked up under the given view by its id.
package kotlinx.android.synthetic.main.notes_fragment_search_list.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yandex.notes.library.R

val View.notes_notesList: RecyclerView
    get() = findViewById(R.id.notes_notesList)

val View.notes_refreshLayout: SwipeRefreshLayout
    get() = findViewById(R.id.notes_refreshLayout)

val View.searchIsEmpty: TextView
    get() = findViewById(R.id.searchIsEmpty)
