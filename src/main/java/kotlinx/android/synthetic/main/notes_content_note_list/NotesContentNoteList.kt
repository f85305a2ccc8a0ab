// Stands in for what the Kotlin Android Extensions plugin generated from the notes list layout
// (R.layout.notes_content_note_list): each view is looked up in the fragment's view by its id.
package kotlinx.android.synthetic.main.notes_content_note_list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yandex.notes.library.R

val Fragment.notes_notesList: RecyclerView
    get() = requireView().findViewById(R.id.notes_notesList)

val Fragment.notes_refreshLayout: SwipeRefreshLayout
    get() = requireView().findViewById(R.id.notes_refreshLayout)

val Fragment.notes_fab: View
    get() = requireView().findViewById(R.id.notes_fab)

val Fragment.notes_empty: View
    get() = requireView().findViewById(R.id.notes_empty)
