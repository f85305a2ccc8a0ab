/*
 * Shows a short toast for a string resource using the injected context.
 */
package ru.yandex.blackwolf.ui

import android.content.Context
import android.widget.Toast
import javax.inject.Inject

class ToastPresenter @Inject constructor(private val context: Context) {
    fun showToast(resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}
