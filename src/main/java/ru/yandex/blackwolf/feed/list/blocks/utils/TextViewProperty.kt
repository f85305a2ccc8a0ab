/*
 * Delegated property that binds a nullable text to a TextView, with the view's visibility standing
 * for null.
 */
package ru.yandex.blackwolf.feed.list.blocks.utils

import android.widget.TextView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.yandex.blackwolf.views.isVisible

class TextViewProperty<R>(private val textView: TextView) : ReadWriteProperty<R, CharSequence?> {
    override fun getValue(thisRef: R, property: KProperty<*>): CharSequence? {
        // A hidden view reads back as null even if it still holds old text.
        return if (textView.isVisible) textView.text else null
    }

    override fun setValue(thisRef: R, property: KProperty<*>, value: CharSequence?) {
        textView.text = value
        // Null hides the view, while any non-null value, even an empty one, shows it.
        textView.isVisible = value != null
    }
}
