/*
 * An edit text that strips formatting and reports the back key. After every edit it removes every
 * parcelable span, so pasted or styled text stays plain. A released back key calls
 * navigationListener before the IME handles it.
 */
package com.yandex.notes.library

import android.content.Context
import android.text.Editable
import android.text.ParcelableSpan
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

internal class PlainEditText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle), TextWatcher {
    init {
        addTextChangedListener(this)
    }

    var navigationListener: NotesManager.Callback? = null

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        // For example, pasting bold text leaves its characters but drops the bold span.
        val spans = editable.getSpans(0, editable.length, ParcelableSpan::class.java)
        spans.forEach {
            editable.removeSpan(it)
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Only ACTION_UP counts, so one press calls the listener once. super still runs, so the
        // IME closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            navigationListener?.run()
        }

        return super.onKeyPreIme(keyCode, event)
    }
}
