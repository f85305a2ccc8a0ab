/*
 * Builds the social registration phone fragment only when called. It reads the request from the
 * shared reference at that moment, so the fragment gets whatever element holds then.
 */
package com.yandex.pass.auth.domik

import androidx.fragment.app.Fragment
import com.yandex.pass.ui.domik.fragment.AccountRequest
import com.yandex.pass.domik.social.reg.SocialRegPhoneFragment
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class SocialRegPhoneFragmentCallable<V>(val trackRef: Ref.ObjectRef<AccountRequest>) :
    Callable<Fragment?> {
    override fun call(): SocialRegPhoneFragment? {
        return SocialRegPhoneFragment.newInstance(trackRef.element)
    }
}
