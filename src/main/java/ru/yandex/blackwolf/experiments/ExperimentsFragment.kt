/*
 * Debug screen that lists experiment groups and feature toggles, with a switch that turns local
 * experiment overrides on or off. Dependencies are injected in onCreate. Each onResume reads the
 * switch state from developer settings, clears the container and rebuilds one view per group
 * through the view factory. The switch saves its new state and also shows or hides the container.
 */
package ru.yandex.blackwolf.experiments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import javax.inject.Inject

import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.DeveloperSettings
import ru.yandex.blackwolf.ExperimentKeys
import ru.yandex.blackwolf.FeatureToggleKeys
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ViewIds
import ru.yandex.blackwolf.extensions.setVisible
import ru.yandex.blackwolf.settings.SettingsComponentHolder
import ru.yandex.blackwolf.ui.SwitchCompat

class ExperimentsFragment : Fragment() {

    @Inject
    lateinit var viewFactory: ExperimentViewFactory

    @Inject
    lateinit var developerSettings: DeveloperSettings


    /**
     * Appends one factory-built view per group, in list order; it removes nothing, so callers
     * clear the container first.
     */
    private fun addExperimentGroups(experimentsGroups: List<Experiment>) {
        experimentsGroups.forEach { group ->
            with(requireView().findViewById<LinearLayout>(ViewIds.Id.experimentsContainer)) {
                addView(
                    viewFactory.createGroupView(
                        requireView().findViewById<LinearLayout>(ViewIds.Id.experimentsContainer),
                        group.key,
                        group.experiments
                    )
                )
            }
        }
    }

    private fun setLocalExperimentsEnabled(value: Boolean) {
        developerSettings.setLocalExperimentsEnabled(value)
    }

    private fun setExperimentsContainerVisible(value: Boolean) {
        val experimentsContainerVisibility = value
        setVisible(requireView().findViewById(ViewIds.Id.experimentsContainer), experimentsContainerVisibility)
    }

    private fun isLocalExperimentsEnabled(): Boolean {
        return developerSettings.isLocalExperimentsEnabled()
    }

    /**
     * Clearing first keeps repeated resumes from stacking duplicate group views; A/B groups come
     * before feature toggles.
     */
    private fun refreshExperiments() {
        setupLocalSwitch()
        requireView().findViewById<LinearLayout>(ViewIds.Id.experimentsContainer).removeAllViews()
        // A/B experiments are listed unless hidden by the flag; feature toggles always are.
        if (!DebugFlags.hideExperiments) {
            addExperimentGroups(ExperimentKeys.whitelist)
        }
        addExperimentGroups(FeatureToggleKeys.featuresList)
    }

    private fun setupLocalSwitch() {
        requireView().findViewById<SwitchCompat>(ViewIds.Id.enableLocalExperiments).apply {
            isChecked = isLocalExperimentsEnabled()
            setExperimentsContainerVisible(isChecked)
            // Each toggle saves the value and updates visibility at once; the lambda's isChecked
            // shadows the switch property.
            setOnCheckedChangeListener { _, isChecked ->
                setLocalExperimentsEnabled(isChecked)
                setExperimentsContainerVisible(isChecked)
            }
        }
    }

    private fun requireExperimentsActivity(): ExperimentsActivity {
        // Throws IllegalStateException when the host is any other activity or there is none.
        return activity as? ExperimentsActivity ?: error("Required value was null.")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onCreateView, so requireView can find the toolbar here.
        requireExperimentsActivity().setSupportActionBar(requireView().findViewById(ViewIds.Id.toolbar))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onResume reads the lateinit fields, or reading them throws.
        SettingsComponentHolder.INSTANCE.getFromFragment(this).inject(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.experiments_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.f_experiments_list, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.searchExperiments) {
            requireExperimentsActivity().showExperimentsFragment()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Rebuilding on every resume picks up settings changed while the screen was hidden.
     */
    override fun onResume() {
        super.onResume()
        refreshExperiments()
    }
}
