// Stands in for what the Kotlin Android Extensions plugin generated from the notes search screen
// layout (R.layout.notes_activity_search): each view is looked up in the activity by its id.
package kotlinx.android.synthetic.main.notes_activity_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.yandex.notes.library.R

val Activity.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)

val Activity.searchEditText: EditText
    get() = findViewById(R.id.searchEditText)

val Activity.buttonClear: View
    get() = findViewById(R.id.buttonClear)

val Activity.buttonBack: View
    get() = findViewById(R.id.buttonBack)
