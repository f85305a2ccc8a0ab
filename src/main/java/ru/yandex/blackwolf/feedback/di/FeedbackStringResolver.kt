/*
 * Lets callers resolve string resource ids through a Context-backed (Int) -> String function.
 */
package ru.yandex.blackwolf.feedback.di

import android.content.Context

internal class FeedbackStringResolver(private val context: Context) : (Int) -> String {

    override fun invoke(key: Int): String {
        return context.getString(key)
    }
}
