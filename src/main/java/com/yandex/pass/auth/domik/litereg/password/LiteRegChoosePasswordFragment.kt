/*
 * Handles the password step of lite registration. It rejects an empty password itself, lets the
 * user skip when the track allows it, and forwards both outcomes to ChoosePasswordViewModel, which
 * registers the account.
 */
package com.yandex.pass.auth.domik.litereg.password

import com.yandex.pass.a.t.i.base.BaseTrackFragment
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.yandex.pass.R
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.di.component.Component
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.password.AbstractPasswordFragment

class LiteRegChoosePasswordFragment : AbstractPasswordFragment<ChoosePasswordViewModel, LiteTrack>() {

    override fun getStep(): DomikReporter.ScreenType = DomikReporter.ScreenType.LITE_REG_PASSWORD

    override fun createViewModel(component: Component): ChoosePasswordViewModel {
        return domikComponent.liteRegPasswordViewModel
    }

    override fun savePassword(password: String) {
        // Empty input is turned away here with the password.empty error and never reaches the view
        // model.
        if (password.isEmpty()) {
            showError(EventError("password.empty"))
            return
        }

        viewModel.submitPasswordForTrack(currentTrack, password)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.passport_social_reg, menu)
        val skipItem = menu.findItem(R.id.action_skip)
        // The skip action stays hidden unless the track marks the password as skippable.
        skipItem.isVisible = currentTrack.isPasswordSkippable
    }


    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return if (menuItem.itemId == R.id.action_skip) {
            eventReporter.reportSkip(step)
            // Skipping still registers: the current track is submitted without a password.
            viewModel.submitTrack(currentTrack)
            true
        } else {
            super.onOptionsItemSelected(menuItem)
        }
    }

    companion object {

        /**
         * canonicalName is non-null for this named top-level class, so the !! holds; the router
         * uses this value as the screen tag.
         */
        val TAG = LiteRegChoosePasswordFragment::class.java.canonicalName!!

        fun newInstance(regTrack: LiteTrack): LiteRegChoosePasswordFragment {
            // newInstance builds the fragment from the factory lambda, and the cast narrows its
            // result back to this class.
            return BaseTrackFragment.newInstance(regTrack) { LiteRegChoosePasswordFragment() } as LiteRegChoosePasswordFragment
        }
    }
}
