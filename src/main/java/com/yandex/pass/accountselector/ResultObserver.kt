/*
 * Sends each non-null DomikResult it observes to the host fragment's router through onDomikResult;
 * onChanged simply delegates to handleResult.
 */
package com.yandex.pass.accountselector

import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.ui.common.NonNullObserver

class ResultObserver(val host: AccountSelectorFragment) : NonNullObserver<DomikResult> {

    override fun onChanged(value: DomikResult) {
        handleResult(value)
    }

    fun handleResult(result: DomikResult) {
        host.domikComponent.router.onDomikResult(result)
    }
}
