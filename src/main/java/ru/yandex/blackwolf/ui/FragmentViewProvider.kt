/*
 * Finds the floating button view through the fragment's activity. It returns null when there is no
 * activity or the activity is not a FabExtractor.
 */
package ru.yandex.blackwolf.ui

import android.view.View
import androidx.fragment.app.Fragment

internal class FragmentViewProvider(private val fragment: Fragment) : FabExtractor {
    override fun getFabView(): View? {
        val activity = fragment.activity
        return when (activity) {
            is FabExtractor -> (activity as FabExtractor?)?.getFabView()
            else -> null
        }
    }
}
