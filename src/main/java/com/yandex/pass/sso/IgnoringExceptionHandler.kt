/*
 * Exception handler that receives each exception and does nothing with it.
 */
package com.yandex.pass.sso

object IgnoringExceptionHandler : (Exception) -> Unit {

    override fun invoke(p1: Exception) {
        //ignore
    }

}
