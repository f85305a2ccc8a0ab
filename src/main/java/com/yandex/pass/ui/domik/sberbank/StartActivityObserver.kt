/*
 * Launches the activity described by each emitted IntentProvider, using its request code so that
 * the result returns to the fragment's onActivityResult.
 */
package com.yandex.pass.ui.domik.sberbank

import com.yandex.pass.ui.common.NonNullObserver
import com.yandex.pass.auth.ui.IntentProvider

internal class StartActivityObserver(
    private val fragment: SberbankAuthFragment
) : NonNullObserver<IntentProvider> {

    override fun onChanged(intentProvider: IntentProvider) = startActivity(intentProvider)

    private fun startActivity(intentProvider: IntentProvider) {
        fragment.startActivityForResult(
            intentProvider.createIntent(fragment.requireContext()),
            intentProvider.requestCode
        )
    }
}
