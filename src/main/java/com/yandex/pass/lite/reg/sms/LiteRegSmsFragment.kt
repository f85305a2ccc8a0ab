package com.yandex.pass.lite.reg.sms

import com.yandex.pass.a.t.i.base.BaseTrackFragment
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.yandex.pass.R
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.di.component.Component
import com.yandex.pass.auth.model.AuthResult2 as AuthResult
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.passwordcreation.BaseRegFragment

class LiteRegSmsFragment :
    BaseRegFragment<LiteRegSmsViewModel, LiteTrack>() {

    companion object {
        val TAG = LiteRegSmsFragment::class.java.canonicalName!!

        fun newInstance(regTrack: LiteTrack, result: AuthResult): LiteRegSmsFragment {
            val fragment = BaseTrackFragment.newInstance(regTrack) { LiteRegSmsFragment() } as LiteRegSmsFragment
            // The base arguments bundle must already exist here, or the non-null assertion throws;
            // the result travels under this key next to the track.
            fragment.arguments!!.putParcelable("phone_confirmation_result", result)
            return fragment
        }
    }

    override fun createViewModel(component: Component) = domikComponent.liteRegSmsViewModel

    override fun getStep() = DomikReporter.ScreenType.LITE_REG_SMSCODE

    /**
     * Resending sends the current track again through the same SMS request as the first send.
     */
    override fun requestCode() = viewModel.submitTrack(currentTrack)

    override fun submitCode() {
        eventReporter.reportNextPressed()
        viewModel.getProcessor().submitCode(currentTrack, codeInput.code)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.passport_social_reg, menu)
        val item = menu.findItem(R.id.action_skip)
        // The skip action is shown only when the track allows skipping; it is inflated every time
        // but may stay hidden.
        item.isVisible = currentTrack.isSkipAvailable
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_skip) {
            eventReporter.reportSkip(step)
            // Skipping bypasses the code check and registers with the track as it is.
            viewModel.loginWithTrack(currentTrack)

            return true
        }

        return super.onOptionsItemSelected(menuItem)
    }
}
