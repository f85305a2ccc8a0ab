/*
 * Drives the name step of lite registration. Entered names go to the view model's submitName, and
 * a skip menu action registers with the current track without asking for a name. newInstance
 * stores the track through BaseTrackFragment for currentTrack to read.
 */
package com.yandex.pass.lite.reg.username

import com.yandex.pass.a.t.i.base.BaseTrackFragment
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.yandex.pass.R
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.di.component.Component
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.passwordcreation.AbstractAuthFragment

class LiteRegUsernameFragment : AbstractAuthFragment<LiteRegUsernameViewModel, LiteTrack>() {

    companion object {
        val TAG = LiteRegUsernameFragment::class.java.canonicalName!!

        fun newInstance(regTrack: LiteTrack): LiteRegUsernameFragment {
            return BaseTrackFragment.newInstance(regTrack) { LiteRegUsernameFragment() } as LiteRegUsernameFragment
        }
    }

    override fun createViewModel(component: Component) = domikComponent.liteRegUsernameViewModel

    override fun getStep() = DomikReporter.ScreenType.LITE_REG_USERNAME

    override fun onNameEntered(firstName: String, lastName: String) {
        viewModel.submitName(currentTrack, firstName, lastName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this the platform does not call onCreateOptionsMenu, so the skip item would
        // never appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.passport_social_reg, menu)
        // The skip item is visible only when the track allows the name to be skipped.
        menu.findItem(R.id.action_skip).isVisible = currentTrack.isUsernameSkipAvailable()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_skip) {
            eventReporter.reportSkip(step)
            // Skipping calls submitTrack, which registers with the track unchanged and bypasses
            // the name checks in submitName.
            viewModel.submitTrack(currentTrack)
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }
}
