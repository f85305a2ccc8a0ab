package com.yandex.pass.ui.domik.sberbank

import android.content.Context
import android.content.Intent
import com.yandex.pass.auth.verification.SberbankAuthData
import com.yandex.pass.internal.ui.browser.SocialBrowserActivity
import com.yandex.pass.task.ThrowingFunction

/**
 * Opens the bank's sign-in page (in the bank's app when one is installed) through the browser
 * activity, which hands the redirect back as its result.
 */
internal class SberbankIntentFactory(
    private val authData: SberbankAuthData,
    private val viewModel: SberbankViewModel,
    private val context: Context
) : ThrowingFunction<Intent, Context> {

    override fun apply(context: Context): Intent =
        SocialBrowserActivity.createIntent(context, authData.url, authData.targetPackageName)
}
