/*
 * Supplies the FAB for the R.id.fab_add option by asking the fragment, which must implement
 * FabExtractor or the cast throws; a FloatingActionButton also gets the new-note icon and no
 * content description, and is shown through FabAnimator.
 */
package ru.yandex.blackwolf.notes

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ui.FabAnimator
import ru.yandex.blackwolf.ui.FabExtractor
import ru.yandex.blackwolf.ui.MenuOptions

class NotesFabViewProvider : MenuOptions.ViewOption(R.id.fab_add) {

    override fun findView(fragment: Fragment): View? {
        val fabView = (fragment as FabExtractor).getFabView()
        if (fabView is FloatingActionButton) {
            fabView.contentDescription = null
            fabView.setImageResource(R.drawable.notes_ic_new)
            FabAnimator.show(fabView)
        }

        return fabView
    }
}
