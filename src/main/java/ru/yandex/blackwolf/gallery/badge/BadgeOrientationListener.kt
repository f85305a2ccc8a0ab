/*
 * Keeps a floating badge overlay upright by turning orientation sensor angles into one of four
 * screen sides and rotating the overlay to match. Each reading is shifted by the cached display
 * rotation and bucketed into a side. Only a change of side causes work: an animated shortest-turn
 * rotation and, once after a fresh default placement, a move to a side-specific spot that is saved
 * through BadgeState. On construction, the overlay is put either at the saved coordinates,
 * remapped to the current display rotation, or at a hidden default spot. Call refreshRotation
 * whenever the display rotation changes, so the cached rotation and the position stay in step.
 */
package ru.yandex.blackwolf.gallery.badge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.hardware.SensorManager
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager
import kotlin.math.abs
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags

class BadgeOrientationListener(
    private val rotationView: RotatableOverlay,
    private val windowManager: WindowManager,
    private val badgeSettings: BadgeState,
    context: Context

) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {

    private val resources = context.resources

    /**
     * Starts at -1, which matches no side, so the first valid reading always positions and rotates
     * the badge.
     */
    private var currentSide = -1

    /**
     * Cached display rotation; only refreshRotation updates it, so readings in between are
     * interpreted against this value.
     */
    private var displayRotation = windowManager.defaultDisplay.rotation

    /**
     * Set only when no saved coordinates exist and the display is in ROTATION_0; the next
     * positionBadge call clears it, so the side-specific placement happens at most once.
     */
    private var awaitingInitialPosition = false

    init {
        restoreBadgePosition()
    }

    @SuppressLint("Range")
    override fun onOrientationChanged(orientation: Int) {
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            handleOrientationChange(orientation)
        }
    }

    private fun handleOrientationChange(orientation: Int) {
        if (DebugFlags.LOG_ENABLED) {
            AppLog.v(TAG, "orientationChanged to : $orientation")
        }

        // Offset that turns the sensor angle into an angle relative to the current display
        // rotation; for example, with ROTATION_90 a reading of 300 becomes 30 (TOP) and a reading
        // of 10 becomes 100 (RIGHT).
        val rotationAngle = when (displayRotation) {
            Surface.ROTATION_90 -> -270
            Surface.ROTATION_180 -> -180
            Surface.ROTATION_270 -> -90
            else -> 0
        }

        // The sum is never below -270, so adding 360 once is enough to bring it into 0..359.
        val normalizedAngle = (orientation + rotationAngle).let {
            if (it < 0) it + 360 else it
        }

        // Bucket bounds: 0-45 and 315-360 both map to TOP, 46-134 to RIGHT, 135-225 to BOTTOM and
        // 226-314 to LEFT.
        val newSide = when (normalizedAngle) {
            in 0..45 -> HORIZONTAL_SIDE.ORIENTATION_TOP
            in 46..134 -> HORIZONTAL_SIDE.ORIENTATION_RIGHT
            in 135..225 -> HORIZONTAL_SIDE.ORIENTATION_BOTTOM
            in 226..314 -> HORIZONTAL_SIDE.ORIENTATION_LEFT
            in 315..360 -> HORIZONTAL_SIDE.ORIENTATION_TOP
            else -> null
        }

        newSide?.let {
            // Jitter inside one bucket is ignored, so an animation is only restarted when the side
            // actually changes.
            if (it != currentSide) {
                positionBadge(it)
                rotationView.rotateAnimated(calculateTargetRotation(it))
                currentSide = it
            }
        }
    }

    /**
     * Only acts while awaitingInitialPosition is set. On a 1080x1920 display with a 100px badge,
     * RIGHT gives (656, 476) and LEFT gives (224, 1344). TOP yields no coordinates, so the badge
     * stays put, yet the flag is still cleared.
     */
    private fun positionBadge(newSide: Int) {
        if (awaitingInitialPosition) {
            val display = windowManager.defaultDisplay
            val point = Point()
            display.getSize(point)

            val badgeSize = resources.getDimensionPixelSize(ResourceIds.Dimen.badge_preview_size)

            val coordinates = when (newSide) {
                HORIZONTAL_SIDE.ORIENTATION_RIGHT -> Point(
                    (point.x * 0.70 - badgeSize).toInt(),
                    (point.y * (1 - 0.70) - badgeSize).toInt()
                )

                HORIZONTAL_SIDE.ORIENTATION_LEFT -> Point(
                    (point.x * (1 - 0.70) - badgeSize).toInt(),
                    (point.y * 0.70).toInt()
                )

                HORIZONTAL_SIDE.ORIENTATION_BOTTOM -> Point(
                    (point.x * (1 - 0.70) - badgeSize).toInt(),
                    (point.y * (1 - 0.70) - badgeSize).toInt()
                )

                else -> null
            }

            coordinates?.let {
                rotationView.setPosition(it.x, it.y)
                // Stores the current display rotation with the point so that restoreBadgePosition
                // can later remap it when the rotation differs.
                badgeSettings.setCoordinates(
                    MoveCoordinates(it.x, it.y, displayRotation)
                )
            }

            awaitingInitialPosition = false
        }
    }

    /**
     * Keeps the full turn count of the current view rotation and picks an equivalent target angle
     * less than half a turn away. From 350 with target TOP (0), the first difference is 350, the
     * +360 candidate differs by 10, so the result is 360. From 10 with target RIGHT (270), both
     * 270 and 630 are too far, so the result is -90.
     */
    private fun calculateTargetRotation(side: Int): Float {
        val targetAngle = when (side) {
            HORIZONTAL_SIDE.ORIENTATION_TOP -> 0f
            HORIZONTAL_SIDE.ORIENTATION_LEFT -> 90f
            HORIZONTAL_SIDE.ORIENTATION_BOTTOM -> 180f
            HORIZONTAL_SIDE.ORIENTATION_RIGHT -> 270f
            else -> throw IllegalArgumentException("Illegal argument = $side")
        }

        val currentRotation = rotationView.getRotation()

        // Float division truncated toward zero, and % keeps the sign of the dividend, so a
        // rotation of -90 gives 0 turns and a normalized value of -90.
        val turnsCount = (currentRotation / 360).toInt()
        val normalizedCurRotation = currentRotation % 360

        if (DebugFlags.LOG_ENABLED) {
            AppLog.v(
                TAG,
                "curRotation = $currentRotation, " +
                        "turnsCount = $turnsCount, " +
                        "normalizedCurRotation = $normalizedCurRotation, " +
                        "targetAngle =$targetAngle"
            )
        }

        // Pick the equivalent angle that keeps the turn shorter than half a circle
        val newRotation = when {
            abs(targetAngle - normalizedCurRotation) > 180 -> {
                val adjustedAngle = targetAngle + 360
                if (abs(adjustedAngle - normalizedCurRotation) > 180) {
                    targetAngle - 360 + 360 * turnsCount
                } else {
                    adjustedAngle + (360 * turnsCount)
                }
            }

            else -> {
                targetAngle + (360 * turnsCount)
            }
        }

        if (DebugFlags.LOG_ENABLED) {
            AppLog.v(TAG, "result newRotation = $newRotation")
        }

        return newRotation
    }

    private object HORIZONTAL_SIDE {
        const val ORIENTATION_TOP = 0
        const val ORIENTATION_RIGHT = 1
        const val ORIENTATION_BOTTOM = 3
        const val ORIENTATION_LEFT = 2
    }

    /**
     * With saved coordinates, it first sets the stored point and then remaps it from the saved
     * rotation to the current one. Otherwise it uses a default point at 70% of the screen size,
     * and scale 0 keeps the badge invisible.
     */
    fun restoreBadgePosition() {
        val coord = badgeSettings.getOverlay()
        if (coord != null) {
            rotationView.setPosition(coord.x, coord.y)
            placeBadgeForRotation(coord.rotation, displayRotation)
        } else {
            val display = windowManager.defaultDisplay
            val point = Point()
            display.getSize(point)

            val newX = (point.x * 0.70).toInt()
            val newY = (point.y * 0.70).toInt()

            rotationView.setPosition(newX, newY)

            if (display.rotation == Surface.ROTATION_0) {
                awaitingInitialPosition = true
            }

            rotationView.setScale(0f)
        }
    }

    /**
     * Direction 0 mirrors the position vertically and direction 1 mirrors it horizontally; any
     * other value leaves it unchanged. For example, with display height 1920, y 300 and height
     * 100, direction 0 gives y 1520.
     */
    private fun placeBadgeForRotation(oldRotation: Int, newRotation: Int) {
        val direction = OverlayWindowUtils.computeDirection(oldRotation, newRotation)
        val params = rotationView.params
        val display = windowManager.defaultDisplay

        val position = when (direction) {
            0 -> Pair(params.x, display.height - params.y - params.height)
            1 -> Pair(display.width - params.x - params.width, params.y)
            else -> null
        }

        position?.let { rotationView.setPosition(it.first, it.second) }

    }

    fun startListening() {
        // If the device cannot detect orientation, the listener is never enabled and the badge
        // receives no sensor updates.
        if (canDetectOrientation()) {
            enable()
        } else if (DebugFlags.LOG_ENABLED) {
            AppLog.v(TAG, "Can't listen device orientation")
        }
    }

    fun stopListening() {
        disable()
        if (DebugFlags.LOG_ENABLED) {
            AppLog.v(TAG, "Orientation listening stop")
        }
    }

    /**
     * Hides the badge and captures the old rotation before overwriting it, so the remap goes from
     * the previous rotation to the new one.
     */
    fun refreshRotation() {
        rotationView.setScale(0f)
        val oldRotation = displayRotation
        displayRotation = windowManager.defaultDisplay.rotation
        placeBadgeForRotation(oldRotation, displayRotation)
    }

    companion object {
        private const val TAG = "BadgeOrientListener"
    }

}
