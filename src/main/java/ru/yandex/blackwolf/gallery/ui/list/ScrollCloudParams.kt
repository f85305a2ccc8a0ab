/*
 * Pairs a drawable resource id with a click flag and compares by value, as a data class would.
 * hashCode is 31 * iconId plus 1 when toggleVistaOnClick is set, so iconId 5 with true gives 156;
 * default is (0, false).
 */
package ru.yandex.blackwolf.gallery.ui.list

import androidx.annotation.DrawableRes

class ScrollCloudParams(@param:DrawableRes val iconId: Int, val toggleVistaOnClick: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollCloudParams) return false

        if (iconId != other.iconId) return false
        if (toggleVistaOnClick != other.toggleVistaOnClick) return false

        return true
    }

    override fun hashCode(): Int {
        var result = iconId
        result = 31 * result + if (toggleVistaOnClick) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ScrollCloudParams(iconId=" + iconId + ", toggleVistaOnClick=" + toggleVistaOnClick + ")"
    }

    companion object {
        val default = ScrollCloudParams(0, false)
    }
}
