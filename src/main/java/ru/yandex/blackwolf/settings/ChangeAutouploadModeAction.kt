/*
 * Runs one change of the autoupload mode as a long-lived action that outlives activity recreation.
 * Control starts in onAttached: the action either sends the mode command at once or asks for
 * storage permission first. After that it waits for a ModeEvent on the event bus. If the event
 * qualifies, continueOptimizations walks the vendor dialog specs one by one, showing each
 * applicable one and opening its settings screen, and then may request battery-optimization
 * exemption before finishing. The index, the Settings and the dialog flag are @State fields, so a
 * recreated action resumes the walk at the same spec.
 */
package ru.yandex.blackwolf.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evernote.android.state.State
import com.google.common.eventbus.Subscribe
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.commonactions.ActionRecovery
import ru.yandex.blackwolf.commonactions.LongAction
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.features.Android9WhitelistRequestToggle
import ru.yandex.blackwolf.features.HuaweiBatteryPromotionToggle
import ru.yandex.blackwolf.features.XiaomiBatteryPromotionToggle
import ru.yandex.blackwolf.permission.StoragePermissionSnackbar
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.service.SetAutouploadModeCommandRequest
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.AlertDialogFragment
import ru.yandex.blackwolf.util.DeviceUtils2
import ru.yandex.blackwolf.util.Preconditions2
import ru.yandex.blackwolf.vendor.HuaweiProtectedAppsDialog
import ru.yandex.blackwolf.vendor.VendorDialogSpec
import ru.yandex.blackwolf.vendor.XiaomiAutostartDialog
import ru.yandex.blackwolf.vendor.XiaomiPowerkeeperDialog

class ChangeAutouploadModeAction : LongAction, Subscriber2 {

    /**
     * When the action finishes, finishAction calls onFinish on the host activity and on the owner
     * fragment, on each that implements this.
     */
    interface FinishListener {
        fun onFinish()
    }
    @Inject
    lateinit var eventSource: EventRegistrar
    @Inject
    lateinit var commandStarter: RequestListener
    @Inject
    lateinit var analyticsAgent: AnalyticsAgent
    /**
     * Both public constructors set this; the recovery constructor leaves it to the state saver,
     * and onAttached reads it.
     */
    @State
    lateinit var settings: Settings
    /**
     * A value of -1 means no spec has been visited yet. continueOptimizations pre-increments, so
     * its first check is index 0, and once the list is exhausted the index equals its size.
     */
    @State
    var currentOptimizationIndex: Int = -1

    /**
     * Built once on first access, which comes after constructor injection has set the toggles, so
     * toggle values are read only once. List order is dialog order: with both toggles on there are
     * three specs at indices 0 to 2.
     */
    private val optimizations: List<VendorDialogSpec> by lazy {
        mutableListOf<VendorDialogSpec>().apply {
            if (xiaomiBatteryPromotionToggle.enabled) {
                add(XiaomiAutostartDialog())
                add(XiaomiPowerkeeperDialog())
            }
            if (huaweiBatteryPromotionToggle.enabled) {
                add(HuaweiProtectedAppsDialog())
            }
        }
    }

    /**
     * checkNotNull fails for index -1 or any index past the end, so this is valid only while a
     * spec is current.
     */
    private val currentManufacturerOptimization: VendorDialogSpec
        get() = Preconditions2.checkNotNull(optimizations.getOrNull(currentOptimizationIndex))

    /**
     * Settings are not set here; they come back from saved state.
     */
    @ActionRecovery
    private constructor(activity: FragmentActivity) : super(activity) {
        detachFragment()
    }

    constructor(fragment: Fragment, settings: Settings) : super(fragment) {
        detachFragment()
        this.settings = settings
    }

    constructor(activity: FragmentActivity, settings: Settings) : this(activity) {
        this.settings = settings
    }

    /**
     * Injection must run before any injected field or the lazy optimizations list is used;
     * registering lets on(ModeEvent) receive events.
     */
    private fun detachFragment() {
        SettingsComponentHolder.INSTANCE.getFromAction(this).inject(this)
        eventSource.register(this)
    }

    /**
     * The action continues only when a ModeEvent later reaches on().
     */
    private fun sendSetModeCommand() {
        commandStarter.onRequest(SetAutouploadModeCommandRequest(settings.uploadWhen, true, settings.unlimMode, settings.unlimType))
    }

    private fun requestStoragePermissions() {
        val host = Preconditions2.checkNotNull(getInformer())
        host.requestPermissions(StoragePermissions.getStoragePermissions(), REQUEST_CODE_CHANGE_AUTOUPLOAD_PERMISSIONS)
    }

    /**
     * If the system already ignores optimizations, this reports that and finishes. If no intent
     * can be built, it finishes without reporting. Otherwise onActivityResult handles the outcome.
     */
    private fun requestIgnoreBatteryOptimization() {
        if (DeviceUtils2.BatteryOptimization.isIgnoringBatteryOptimizations(appContext)) {
            analyticsAgent.reportEvent("ignore_battery_optimization_approved_by_system")
            finish()
        } else {
            val intent = DeviceUtils2.BatteryOptimization.createBatteryOptimizationIntent(appContext)
            if (intent != null) {
                startActivityForResult(intent, REQUEST_IGNORE_BATTERY_OPTIMIZATION)
                analyticsAgent.reportEvent("ignore_battery_optimization_requested")
            } else {
                finish()
            }
        }
    }

    /**
     * The flag is set before showing the dialog so that onCreated can show it again after
     * recreation.
     */
    private fun showDisableManufacturerOptimizationDialog() {
        showDisableOptimizationDialog = true
        val optimization = currentManufacturerOptimization
        val dialog = createDisableOptimizationDialog(optimization, requireActivity())
        registerDialog(dialog)
        analyticsAgent.reportEvent(optimization.configuration.analyticsShowEvent)
    }

    /**
     * Opens the current spec's settings screen, and onActivityResult resumes the walk. Any
     * Throwable while building or starting the intent is reported, and the walk moves on to the
     * next spec instead of stopping.
     */
    private fun getInformerTag() {
        val optimization = currentManufacturerOptimization
        try {
            startActivityForResult(optimization.createSettingsIntent(appContext), DISABLE_OPTIMIZATION_COMMAND_REQUEST_CODE)
        } catch (t: Throwable) {
            analyticsAgent.reportError("autoupload_disable_manufacturer_optimization_error", t)
            continueOptimizations()
        }
    }

    /**
     * Advances the index to the next spec whose isApplicable is true. Example: with three specs
     * where only index 2 applies, the index goes from -1 to 0, then 1, then 2, and that dialog is
     * shown. If none applies, the index ends at 3 and the action moves to the whitelist request or
     * finishes.
     */
    private fun continueOptimizations() {
        var applicableOptimization = null as VendorDialogSpec?
        while (++currentOptimizationIndex < optimizations.size) {
            val optimization = optimizations[currentOptimizationIndex]
            if (optimization.isApplicable(appContext)) {
                applicableOptimization = optimization
                break
            }
        }
        if (applicableOptimization != null) {
            showDisableManufacturerOptimizationDialog()
        } else if (android9WhitelistRequestToggle.enabled) {
            requestIgnoreBatteryOptimization()
        } else {
            finish()
        }
    }

    /**
     * The title is set only when the configuration has one; cancelListener must be non-null here.
     */
    private fun createDisableOptimizationDialog(description: VendorDialogSpec, activity: FragmentActivity): AlertDialogFragment {
        val configuration = description.configuration
        val builder = AlertDialogFragment.Builder(activity, configuration.dialogTag)
            .setTitleMaxLines(10)
            .setMessageId(configuration.dialogMessage)
            .setNegativeButton(
                configuration.dialogBtnNegativeLabel,
                clickListener
            )
            .setPositiveButton(
                configuration.dialogBtnPositiveLabel,
                clickListener
            )
            .setOnCancelListener(Preconditions2.checkNotNull(cancelListener))
        val dialogTitle = configuration.dialogTitle
        if (dialogTitle != null) {
            builder.setTitleId(dialogTitle)
        }
        return builder.build()
    }

    @Inject
    lateinit var huaweiBatteryPromotionToggle: HuaweiBatteryPromotionToggle

    @Inject
    lateinit var xiaomiBatteryPromotionToggle: XiaomiBatteryPromotionToggle
    @Inject
    lateinit var android9WhitelistRequestToggle: Android9WhitelistRequestToggle
    @State
    var showDisableOptimizationDialog: Boolean = false

    /**
     * When uploadWhen is 0 the command is sent with no permission prompt; any other value needs
     * storage permission first.
     */
    override fun onAttached() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose(
                "ChangeAutouploadModeAct",
                "actionStart $this"
            )
        }
        if (settings.uploadWhen == 0) {
            sendSetModeCommand()
        } else {
            requestStoragePermissions()
        }
    }

    /**
     * Any result from a vendor settings screen continues the walk. The battery request always
     * finishes the action, but only RESULT_OK is reported. Other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DISABLE_OPTIMIZATION_COMMAND_REQUEST_CODE) {
            continueOptimizations()
        } else if (requestCode == REQUEST_IGNORE_BATTERY_OPTIMIZATION) {
            if (resultCode == Activity.RESULT_OK) {
                analyticsAgent.reportEvent("ignore_battery_optimization_accepted_by_user")
            }
            finish()
        }
    }

    /**
     * The first non-granted result counts as a denial. An empty results array falls through to the
     * granted path.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onStoragePermissionDenied()
                return
            }
        }
        onStoragePermissionsGranted()
    }

    private fun onStoragePermissionsGranted() {
        sendSetModeCommand()
    }

    /**
     * Needs a non-null activity to host the snackbar; the action then ends without sending the
     * command.
     */
    private fun onStoragePermissionDenied() {
        StoragePermissionSnackbar.createDefault(true).showIn(Preconditions2.checkNotNull(activity))
        finish()
    }

    /**
     * The flag is cleared before moving on so that onCreated does not show this dialog again.
     */
    override fun onCancel(dialog: DialogInterface) {
        val optimization = currentManufacturerOptimization
        val configuration = optimization.configuration
        analyticsAgent.reportEvent(configuration.analyticsBtnNegativeClickEvent)
        showDisableOptimizationDialog = false
        detachInformer()
        continueOptimizations()
    }

    /**
     * Reports the click, clears the re-show flag and then opens the spec's settings screen.
     */
    override fun onPositiveButton(dialog: AlertDialogFragment) {
        val optimization = currentManufacturerOptimization
        val configuration = optimization.configuration
        analyticsAgent.reportEvent(configuration.analyticsBtnPositiveClickEvent)
        showDisableOptimizationDialog = false
        detachInformer()
        getInformerTag()
    }

    /**
     * Unregistering stops further ModeEvents from reaching on(). Listeners are notified before the
     * base class finishes.
     */
    override fun finishAction(showAnim: Boolean) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose(
                "ChangeAutouploadModeAct",
                "finish $this"
            )
        }
        eventSource.unregister(this)
        val activity = activity
        if (activity is FinishListener) {
            activity.onFinish()
        }
        val ownerFragment = getOwnerFragment()
        if (ownerFragment is FinishListener) {
            ownerFragment.onFinish()
        }
        super.finishAction(showAnim)
    }

    /**
     * writeToParcel and createFromParcel must keep the same field order (uploadWhen, unlimMode,
     * unlimType), and equals and hashCode cover all three fields.
     */
    class Settings(val uploadWhen: Int, val unlimMode: Int, val unlimType: Int) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(uploadWhen)
            dest.writeInt(unlimMode)
            dest.writeInt(unlimType)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Settings) return false
            if (uploadWhen != other.uploadWhen) return false
            if (unlimMode != other.unlimMode) return false
            return unlimType == other.unlimType
        }

        /**
         * For example, (1, 0, 2) gives 31 * 1 + 0 = 31, then 31 * 31 + 2 = 963.
         */
        override fun hashCode(): Int {
            var result = uploadWhen
            result = 31 * result + unlimMode
            result = 31 * result + unlimType
            return result
        }

        override fun toString(): String {
            return "Settings(uploadWhen=$uploadWhen, unlimMode=$unlimMode, unlimType=$unlimType)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Settings> = object : Parcelable.Creator<Settings> {
                override fun createFromParcel(source: Parcel): Settings =
                    Settings(source.readInt(), source.readInt(), source.readInt())

                override fun newArray(size: Int): Array<Settings?> = arrayOfNulls(
                    size
                )
            }
        }
    }

    /**
     * For a ModeSwitched event, the mode must change into wifi-or-always from a mode that was not.
     * Any other ModeEvent only needs its new mode to be wifi-or-always.
     */
    private fun isBatteryEventActive(event: Events.ModeEvent): Boolean {
        return if (event is Events.ModeSwitched) {
            AutoUploadSettings.isWifiOrAlways(event.mode) && !AutoUploadSettings.isWifiOrAlways(event.oldMode)
        } else {
            AutoUploadSettings.isWifiOrAlways(event.mode)
        }
    }

    /**
     * Restores a dialog that was showing before recreation, deferred until the host is resumed.
     */
    override fun onCreated() {
        if (showDisableOptimizationDialog) runWhenResumed(::showDisableManufacturerOptimizationDialog)
    }

    /**
     * Events are ignored until the action has started. Any event that does not qualify ends the
     * action.
     */
    @Subscribe
    fun on(event: Events.ModeEvent) {
        if (!isStarted) return
        if (isBatteryEventActive(event)) continueOptimizations()
        else finish()
    }

    /**
     * These request codes let onActivityResult tell the battery request apart from a vendor
     * settings screen.
     */
    private companion object {
        private const val REQUEST_IGNORE_BATTERY_OPTIMIZATION = 231
        private const val DISABLE_OPTIMIZATION_COMMAND_REQUEST_CODE = 3545
        private const val REQUEST_CODE_CHANGE_AUTOUPLOAD_PERMISSIONS = 43423
    }

}
