/*
 * Reports whether fingerprint authentication can be offered. Every check goes through the
 * fingerprintManager getter, which yields null unless isAtLeastM() holds and USE_FINGERPRINT is
 * granted, so a missing permission reads the same as absent hardware. The getter fetches the
 * system service afresh on each read. The public methods run their own isAtLeastM() check before
 * touching the M-only getters.
 */
package ru.yandex.blackwolf.fingerprint

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.util.DeviceUtils2

@Singleton
public class FingerprintHelper2 @Inject constructor(private val context: Context) {

    @TargetApi(Build.VERSION_CODES.M)
    private fun hasEnrolledFingerprint(): Boolean {
        val fpManager = fingerprintManager

        // Hardware is checked before enrolment, and a null manager short-circuits the whole
        // expression to false.
        return fpManager != null && fpManager.isHardwareDetected && fpManager.hasEnrolledFingerprints()
    }

    @get:TargetApi(Build.VERSION_CODES.M)
    private val fingerprintManager: FingerprintManager?
        get() {
            if (!DeviceUtils2.WindowFlags.isAtLeastM()) {
                return null
            }

            var fpManager: FingerprintManager? = null
            if (context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) ==
                    PackageManager.PERMISSION_GRANTED) {
                fpManager = context.getSystemService(
                        Context.FINGERPRINT_SERVICE) as FingerprintManager?
            }

            return fpManager
        }

    @get:TargetApi(Build.VERSION_CODES.M)
    private val isFingerprintHardwareDetected: Boolean
        get() {
            val fpManager = fingerprintManager

            // A null manager, from an old platform or a missing permission, maps to false.
            return fpManager?.isHardwareDetected ?: false
        }

    fun canUseFingerprint(): Boolean {
        return DeviceUtils2.WindowFlags.isAtLeastM() && hasEnrolledFingerprint()
    }

    fun hasFingerprintHardware(): Boolean {
        return DeviceUtils2.WindowFlags.isAtLeastM() && isFingerprintHardwareDetected
    }
}
