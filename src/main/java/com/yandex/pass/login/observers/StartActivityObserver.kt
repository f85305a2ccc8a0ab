/*
 * Observer that turns each IntentProvider it receives into an Intent, built with the fragment's
 * context. It starts that intent for a result under the provider's request code. requireContext
 * throws if the fragment is detached.
 */
package com.yandex.pass.login.observers

import com.yandex.pass.auth.ui.IntentProvider
import com.yandex.pass.ui.common.NonNullObserver

class StartActivityObserver<T>(private val fragment: SocialBindingFragment) : NonNullObserver<IntentProvider> {

    fun onStartActivityRequested(intentProvider: IntentProvider) {
        val intent = intentProvider.createIntent(fragment.requireContext())
        fragment.startActivityForResult(intent, intentProvider.requestCode)
    }

    override fun onChanged(value: IntentProvider) {
        onStartActivityRequested(value)
    }
}
