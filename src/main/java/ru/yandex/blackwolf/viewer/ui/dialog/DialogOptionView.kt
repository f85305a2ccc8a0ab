/*
 * Lets a dialog row act as a menu option: setView hands it an inflated row, bindMenu copies the
 * menu item's id, icon and title into that row, and a click also dismisses the bound bottom sheet.
 * The title and icon views are looked up from the row lazily on first use, so setView must come
 * first; the result, even null, stays cached after that.
 */
package ru.yandex.blackwolf.viewer.ui.dialog

import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.ui.BaseBottomSheetFragment
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.viewer.R

/**
 * **SHOULD** be used only in dialogs
 */
open class DialogOptionView(private val optionId: Int, private val color: Int = 0) : MenuOptions.ViewOption(optionId) {
    private var fragment: Fragment? = null
    private var view: View? = null

    /**
     * Only the fragment reference is dropped; the row view stays set, so findView still returns
     * it.
     */
    override fun clear() {
        super.clear()
        fragment = null
    }

    /**
     * The fragment argument is ignored; the row comes only from setView.
     */
    override fun findView(fragment: Fragment): View? = view

    override fun setIcon(drawable: Drawable) {
        icon?.setImageDrawable(drawable)
    }

    override fun bindMenu(menu: Menu) {
        super.bindMenu(menu)
        val menuItem = menu.findItem(optionId)
        // The row takes the option id, so the view carries the same id as its menu item.
        view?.id = optionId
        setIcon(menuItem.icon)
        setTitle(menuItem.title)
        // A color of 0 keeps the row's default colors; any other value tints both the icon and the
        // title.
        if (color != 0) {
            icon?.setColorFilter(color)
            title?.setTextColor(color)
        }
    }

    override fun setTitle(titleStr: CharSequence) {
        title?.text = titleStr
    }

    fun setView(view: View?) {
        this.view = view
    }

    override fun bindFragment(fragment: Fragment) {
        this.fragment = fragment
        super.bindFragment(fragment)
    }

    override fun setTitle(titleRes: Int) {
        title?.setText(titleRes)
    }

    override fun getTitle(): String? {
        return title?.text?.toString()
    }

    fun getRootView(): View? {
        return view
    }

    /**
     * The base click runs first; the sheet is dismissed only while a BaseBottomSheetFragment is
     * bound, so nothing is dismissed after clear.
     */
    override fun performClick() {
        super.performClick()
        (fragment as? BaseBottomSheetFragment)?.dismissDialog()
    }

    private val title by lazy {
        getRootView()?.findViewById(R.id.text) as TextView?
    }

    private val icon by lazy {
        getRootView()?.findViewById(R.id.icon) as ImageView?
    }
}
