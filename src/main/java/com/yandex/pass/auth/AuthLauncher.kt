/*
 * Declares the contract for starting, repeating and ending sign-in flows from a FragmentActivity
 * and for deleting a stored user. Outcomes reach the caller through AuthCallback, and
 * onActivityResult receives the activity result so an implementation can finish a flow it
 * launched.
 */
package com.yandex.pass.auth

import android.content.Intent
import androidx.fragment.app.FragmentActivity

interface AuthLauncher {

    fun authorize(activity: FragmentActivity, callback: AuthCallback)

    fun authorizeWithAccount(activity: FragmentActivity, callback: AuthCallback, account: Credentials2)

    fun onActivityResult(callback: AuthCallback, requestCode: Int, resultCode: Int, data: Intent?)

    fun reauthorize(activity: FragmentActivity, callback: AuthCallback)

    fun logout(activity: FragmentActivity, callback: AuthCallback)

    fun delete(username: String?)

    /**
     * Password and token may be null; from Java, the two-argument constructor leaves token null.
     */
    class Credentials2 @JvmOverloads constructor(val username: String, val password: String?, val token: String? = null)

    interface AuthCallback {
        fun onResult(credentials: Credentials2, twoFaWasUsed: Boolean)
        fun onError(e: String)
        // Called after a save ends; the flag is true when the credentials were saved.
        fun onFinished(cancelOrError: Boolean)
    }
}
