/*
 * Displays the autoupload settings as switch rows and connects them to an
 * AutouploadSettingsPresenter. onCreate fills the injected fields, onCreateView picks one of two
 * layouts by a feature toggle, and onViewCreated binds the views and gets the presenter, reusing
 * one kept in a child presenter fragment when present. onViewStateRestored then wires row clicks,
 * switch listeners and LiveData observers. User changes go to the presenter through the listener
 * wrappers, while LiveData values are written back to the switches inside each wrapper's
 * runSuppressed. onDestroyView drops every view reference.
 */
package ru.yandex.blackwolf.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.features.LimitedVideoToggle
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.extensions.setFastClickGuardListener
import ru.yandex.blackwolf.extensions.toggleIfEnabled
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.settings.SettingsComponentHolder
import ru.yandex.blackwolf.settings.presenter.AutouploadSettingsPresenter
import ru.yandex.blackwolf.settings.presenter.SettingsRouterImpl
import ru.yandex.blackwolf.settings.presenter.SettingsView
import ru.yandex.blackwolf.ui.SuppressibleCheckListener
import ru.yandex.blackwolf.ui.SwitchCompat

class AutouploadSettingsFragment : androidx.fragment.app.Fragment() {
    interface Injector2 {
        fun inject(fragment: AutouploadSettingsFragment)
    }

    /**
     * Passed to createInjector in onCreate; asPresenter returns the router object itself, typed as
     * SettingsView.
     */
    inner class PresenterRouterModule {
        fun asPresenter(router: SettingsRouterImpl): SettingsView =
            router
    }

    /**
     * A provider rather than an instance, because get() is called only when the presenter fragment
     * holds no AutouploadSettingsPresenter.
     */
    @Inject
    lateinit var presenterProvider: Provider<AutouploadSettingsPresenter>

    /**
     * Assigned in onViewCreated; the listeners and click handlers that call it are attached later,
     * in onViewStateRestored, so they never see it uninitialized.
     */
    lateinit var presenter: AutouploadSettingsPresenter

    @Inject
    lateinit var separatedAutouploadToggle: SeparatedAutouploadToggle

    @Inject
    lateinit var limitedVideoToggle: LimitedVideoToggle

    /**
     * View references are set in bindViews and nulled in onDestroyView. Every use goes through ?.,
     * so an id missing from the inflated layout is skipped rather than failing.
     */
    private var autouploadEnabledButton: View? = null
    private var autouploadEnabledSwitch: SwitchCompat? = null
    private var unlimEnabledButton: View? = null
    private var unlimEnabledSwitch: SwitchCompat? = null

    private var autouploadVideoEnabledButton: View? = null
    private var autouploadVideoEnabledSwitch: SwitchCompat? = null
    private var unlimVideoEnabledButton: View? = null
    private var unlimVideoEnabledSwitch: SwitchCompat? = null
    private var useMobileNetworkButton: View? = null
    private var useMobileNetworkSwitch: SwitchCompat? = null

    private var autouploadDirsButton: View? = null

    private fun bindViews(view: View) {
        autouploadEnabledButton = view.findViewById(R.id.autouploadEnabledButton)
        autouploadEnabledSwitch = view.findViewById(R.id.autouploadEnabledSwitch)
        unlimEnabledButton = view.findViewById(R.id.unlimEnabledButton)
        unlimEnabledSwitch = view.findViewById(R.id.unlimEnabledSwitch)
        autouploadVideoEnabledButton = view.findViewById(R.id.autouploadVideoEnabledButton)
        autouploadVideoEnabledSwitch = view.findViewById(R.id.autouploadVideoEnabledSwitch)
        unlimVideoEnabledButton = view.findViewById(R.id.unlimVideoEnabledButton)
        unlimVideoEnabledSwitch = view.findViewById(R.id.unlimVideoEnabledSwitch)
        useMobileNetworkButton = view.findViewById(R.id.useMobileNetworkButton)
        useMobileNetworkSwitch = view.findViewById(R.id.useMobileNetworkSwitch)
        autouploadDirsButton = view.findViewById(R.id.autouploadDirsButton)
    }

    /**
     * Disabled views are drawn at half opacity.
     */
    private fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1F else 0.5F
    }

    /**
     * The wrappers are created once per fragment instance and outlive each view, so the same
     * wrapper is reattached after a view is recreated.
     */
    private val autouploadEnabledListener =
        SuppressibleCheckListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter.setAutoUploadEnabled(isChecked)
        })

    private val autouploadVideoListener =
        SuppressibleCheckListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter.setVideoSyncEnabled(isChecked)
        })

    private val unlimListener =
        SuppressibleCheckListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter.setPhotoSyncEnabled(isChecked)
        })

    private val unlimVideoListener =
        SuppressibleCheckListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter.setVideoUnlimited(isChecked)
        })

    /**
     * This switch is written from limitedVideoEnabledLiveData in onViewStateRestored.
     */
    private val uploadFromAllNetworksListener =
        SuppressibleCheckListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter.setAutoUploadMode(isChecked)
        })

    private fun updateAutouploadEnabled(isChecked: Boolean) {
        autouploadEnabledListener.runSuppressed {
            autouploadEnabledSwitch?.isChecked = isChecked
        }
    }

    /**
     * The mobile network switch is enabled when either photo or video upload is on. With
     * limitedVideoToggle enabled, the method returns early and leaves the remaining views as they
     * are. Example: photo on and video off gives an enabled mobile switch, an enabled photo unlim
     * switch, a video unlim switch dimmed to 0.5 and an enabled folders button.
     */
    private fun updateToggleStates(isPhotoEnabled: Boolean, isVideoEnabled: Boolean) {
        useMobileNetworkSwitch?.let { setViewEnabled(it, isPhotoEnabled || isVideoEnabled) }
        if (limitedVideoToggle.enabled) {
            return
        }
        unlimEnabledSwitch?.let { setViewEnabled(it, isPhotoEnabled) }
        unlimVideoEnabledSwitch?.let { setViewEnabled(it, isVideoEnabled) }
        autouploadDirsButton?.let { setViewEnabled(it, isPhotoEnabled || isVideoEnabled) }
    }

    private fun updateAutouploadVideoEnabled(isChecked: Boolean) {
        autouploadVideoListener.runSuppressed {
            autouploadVideoEnabledSwitch?.isChecked = isChecked
        }
    }

    private fun updateUnlimEnabled(isChecked: Boolean) {
        unlimListener.runSuppressed {
            unlimEnabledSwitch?.isChecked = isChecked
        }
    }

    private fun updateUnlimVideoEnabled(isChecked: Boolean) {
        unlimVideoListener.runSuppressed {
            unlimVideoEnabledSwitch?.isChecked = isChecked
        }
    }

    private fun updateUploadFromAllNetworks(isChecked: Boolean) {
        uploadFromAllNetworksListener.runSuppressed {
            useMobileNetworkSwitch?.isChecked = isChecked
        }
    }

    private fun clearViews() {
        autouploadEnabledButton = null
        autouploadEnabledSwitch = null
        unlimEnabledButton = null
        unlimEnabledSwitch = null
        autouploadVideoEnabledButton = null
        autouploadVideoEnabledSwitch = null
        unlimVideoEnabledButton = null
        unlimVideoEnabledSwitch = null
        useMobileNetworkButton = null
        useMobileNetworkSwitch = null
        autouploadDirsButton = null
    }

    /**
     * Reads the switches' current checked state; a missing switch counts as off, because null ==
     * true is false.
     */
    private fun syncToggleDependencies() {
        val isPhotoEnabled = autouploadEnabledSwitch?.isChecked == true
        val isVideoEnabled = autouploadVideoEnabledSwitch?.isChecked == true
        updateToggleStates(isPhotoEnabled, isVideoEnabled)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().setTitle(R.string.settings_autoupload)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads separatedAutouploadToggle.
        SettingsComponentHolder.INSTANCE.getFromFragment(this).createInjector(PresenterRouterModule()).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // separatedAutouploadToggle chooses between the two layouts; bindViews looks up the same
        // ids in either one.
        return inflater.inflate(
            if (separatedAutouploadToggle.enabled) {
                R.layout.f_autoupload_settings
            } else {
                R.layout.f_autoupload_settings_legacy
            },
            container,
            false
        )
    }

    override fun onDestroyView() {
        // References are cleared before super so that nothing keeps the destroyed view tree.
        clearViews()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // canonicalName is null for local and anonymous classes, so simpleName is the fallback
        // tag.
        val presenterTag =
            AutouploadSettingsPresenter::class.java.canonicalName ?: AutouploadSettingsPresenter::class.java.simpleName
        // Reuse the presenter kept in the child fragment manager, creating it on first use
        val presenterFragment = childFragmentManager.getOrAddPresenterFragment(presenterTag)
        // The as? cast yields null when the stored presenter is absent or of another type; a fresh
        // presenter from the provider is then stored for later reuse.
        presenter = presenterFragment.presenter as? AutouploadSettingsPresenter ?: presenterProvider.get().also {
            presenterFragment.presenter = it
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Tapping a row forwards to its switch through toggleIfEnabled; the folders row opens the
        // presenter's folder screen instead.
        autouploadEnabledButton?.setFastClickGuardListener { autouploadEnabledSwitch?.toggleIfEnabled() }
        unlimEnabledButton?.setFastClickGuardListener { unlimEnabledSwitch?.toggleIfEnabled() }
        autouploadVideoEnabledButton?.setFastClickGuardListener { autouploadVideoEnabledSwitch?.toggleIfEnabled() }
        unlimVideoEnabledButton?.setFastClickGuardListener { unlimVideoEnabledSwitch?.toggleIfEnabled() }
        useMobileNetworkButton?.setFastClickGuardListener { useMobileNetworkSwitch?.toggleIfEnabled() }
        autouploadDirsButton?.setFastClickGuardListener { presenter.openAutoUploadSettings() }
        // Runs before the check listeners are attached, so the restored switch states set the
        // initial enablement without calling the presenter.
        syncToggleDependencies()
        // Only the photo and video master switches re-run syncToggleDependencies after forwarding
        // to their wrapper. The sync sits outside the wrapper, so it still runs when
        // updateAutouploadEnabled changes the switch inside runSuppressed.
        autouploadEnabledSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            autouploadEnabledListener.onCheckedChanged(buttonView, isChecked)
            syncToggleDependencies()
        }
        autouploadVideoEnabledSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            autouploadVideoListener.onCheckedChanged(buttonView, isChecked)
            syncToggleDependencies()
        }
        unlimEnabledSwitch?.setOnCheckedChangeListener(unlimListener)
        unlimVideoEnabledSwitch?.setOnCheckedChangeListener(unlimVideoListener)
        useMobileNetworkSwitch?.setOnCheckedChangeListener(uploadFromAllNetworksListener)
        // Each LiveData value is written to its switch inside runSuppressed of the matching
        // wrapper, rather than by calling the presenter.
        onViewLifecycle {
            with(presenter) {
                observe(autoUploadEnabledLiveData) { updateAutouploadEnabled(it) }
                observe(videoSyncEnabledLiveData) { updateAutouploadVideoEnabled(it) }
                observe(photoSyncEnabledLiveData) { updateUnlimEnabled(it) }
                observe(videoUnlimitedEnabledLiveData) { updateUnlimVideoEnabled(it) }
                observe(limitedVideoEnabledLiveData) { updateUploadFromAllNetworks(it) }
            }
        }
    }
}
