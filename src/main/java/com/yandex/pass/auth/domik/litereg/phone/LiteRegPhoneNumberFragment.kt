package com.yandex.pass.auth.domik.litereg.phone

import com.yandex.pass.a.t.i.base.BaseTrackFragment
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.yandex.pass.R
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.di.component.Component
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.auth.ui.domik.base.BaseDomikFragment
import com.yandex.pass.a.t.i.passwordcreation.PhoneRegistrationFragment
import com.yandex.pass.app.util.ViewUtils2

class LiteRegPhoneNumberFragment : PhoneRegistrationFragment<PhoneNumberViewModel, LiteTrack>() {

    override fun createViewModel(component: Component): PhoneNumberViewModel {
        return domikComponent.phoneNumberViewModel
    }

    /**
     * Submitting reads the typed number and requests an SMS for a track carrying it; the second
     * argument is passed as null.
     */
    override fun scrollToBottom() {
        val number = editPhone.text.toString()
        viewModel.clientSubmitter.requestSms(currentTrack.withPhoneNumber(number), null)
    }

    /**
     * Every error code is claimed by this screen, so errors always show here rather than being
     * routed elsewhere.
     */
    override fun isCurrentStep(errorCode: String): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.passport_social_reg, menu)
        val skipItem = menu.findItem(R.id.action_skip)
        // Skip is visible only when the track marks the phone as skippable.
        skipItem.isVisible = currentTrack.isPhoneSkippable
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return if (menuItem.itemId == R.id.action_skip) {
            eventReporter.reportSkip(step)
            // Skipping registers right away without a phone; name and password are not checked
            // here.
            viewModel.submitTrack(currentTrack)
            true
        } else {
            super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the social-registration message from the track properties, falling back to the
        // default string resource.
        ViewUtils2.setTextOrResId(
            messageText,
            currentTrack.properties.socialRegistrationProperties.message,
            R.string.passport_social_reg_default_message
        )
    }

    override fun getStep(): DomikReporter.ScreenType = DomikReporter.ScreenType.LITE_REG_PHONE

    override fun isRetryable(): Boolean = true

    companion object {

        val TAG = LiteRegPhoneNumberFragment::class.java.canonicalName!!

        fun newInstance(regTrack: LiteTrack): LiteRegPhoneNumberFragment {
            return BaseTrackFragment.newInstance(regTrack) { LiteRegPhoneNumberFragment() } as LiteRegPhoneNumberFragment
        }
    }
}
