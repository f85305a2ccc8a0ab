/*
 * Configures an ActionBar from two values: a title string resource, where 0 gives an empty title,
 * and a three-way flag that picks a close icon, no up button, or a back icon.
 */
package ru.yandex.blackwolf.feedback

import androidx.appcompat.app.ActionBar
import ru.yandex.blackwolf.R

/**
 *  Params to configure ActionBar
 */
internal data class ActionBarParams(
        val titleId: Int = 0,
        /**
         * true -> show as close (ic_x_black_24dp)
         * false -> hide
         * null -> show as back (ic_menu_back)
         */
        val showAsCloseOrHide: Boolean? = null
) {

    fun configure(actionBar: ActionBar) {

        // A titleId of 0 is filtered out, so the title becomes an empty string rather than a
        // failed resource lookup.
        val string = titleId
                ?.takeIf { it != 0 }
                ?.let { resId ->
                    actionBar.themedContext.getString(resId)
                }
                .orEmpty()
        actionBar.title = string
        actionBar.setDisplayShowHomeEnabled(false)
        // The let returns non-null for both true and false, so the run block below handles only
        // the null case and applies the back-arrow default.
        showAsCloseOrHide?.let { asClose ->
            when (asClose) {
                true -> {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_x_black_24dp)
                }
                false -> actionBar.setDisplayHomeAsUpEnabled(false)
            }
        } ?: run {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_back)
        }
    }
}
