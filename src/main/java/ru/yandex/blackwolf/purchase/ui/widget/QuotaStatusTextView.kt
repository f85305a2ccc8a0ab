/*
 * Renders a storage quota line from a CapacityInfo. All three sizes are converted to
 * human-readable strings, and CapacityInfoAnalyzer picks a state. That state decides the label,
 * which size comes first and whether the figures are colored. Each branch assigns text exactly
 * once, so calling setCapacityData again replaces the previous line. buildQuotaText joins the
 * label and the figures with a space and can span the figures in a color.
 */
package ru.yandex.blackwolf.purchase.ui.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import ru.yandex.blackwolf.purchase.R
import ru.yandex.blackwolf.remote.CapacityInfo
import ru.yandex.blackwolf.util.CapacityInfoAnalyzer
import ru.yandex.blackwolf.util.UiTools

class QuotaStatusTextView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setCapacityData(capacityInfo: CapacityInfo) {
        // Every branch that uses formatString passes exactly two strings, the first figure and
        // then the total.
        val formatString = resources.getString(R.string.settings_disk_quota_format)
        // The "used" figure is formatted from usedSpace, and all three sizes are
        // formatted before the state is known.
        val used = UiTools.getHumanSize(context, capacityInfo.usedSpace)
        val total = UiTools.getHumanSize(context, capacityInfo.totalSpace)
        val remaining = UiTools.getHumanSize(context, capacityInfo.freeSpace)
        // LOW_SPACE and SPACE_FINISHED render identically, with the same label, the used/total
        // figures and the low-space color. ENOUGH_SPACE is the only sized state left uncolored.
        when (CapacityInfoAnalyzer(capacityInfo).state) {
            // NO_DATA ignores the computed sizes and shows a single string with no span.
            CapacityInfoAnalyzer.State.NO_DATA -> text = context.getString(R.string.profile_quota_no_data)
            CapacityInfoAnalyzer.State.ENOUGH_SPACE -> {
                val availableText = context.getString(R.string.settings_disk_quota_available)
                text = buildQuotaText(availableText, String.format(formatString, used, total))
            }
            CapacityInfoAnalyzer.State.LOW_SPACE -> {
                val availableText = context.getString(R.string.settings_disk_quota_available)
                text = buildQuotaText(availableText, String.format(formatString, used, total), R.color.quota_low_space_text_color)
            }
            CapacityInfoAnalyzer.State.SPACE_FINISHED -> {
                val availableText = context.getString(R.string.settings_disk_quota_available)
                text = buildQuotaText(availableText, String.format(formatString, used, total), R.color.quota_low_space_text_color)
            }
            // In overdraft the first figure is the free space rather than the used size, and the
            // label changes to the "filled" string.
            CapacityInfoAnalyzer.State.SPACE_OVERDRAFT -> {
                val overdraftText = context.getString(R.string.settings_disk_quota_filled)
                text = buildQuotaText(overdraftText, String.format(formatString, remaining, total), R.color.quota_low_space_text_color)
            }
        }
    }

    // Colors the formatted part after the status text; -1 leaves it uncolored
    private fun buildQuotaText(statusText: String, formattedText: String, @ColorRes color: Int = -1): SpannableStringBuilder {
        // The span starts at statusText.length, so it covers the separating space and the figures.
        // For example, the label "Free" (4 chars) with the figures "1 GB of 10 GB" gives a length
        // of 18, so offsets 4 to 18 are colored.
        return SpannableStringBuilder("$statusText $formattedText").apply {
            if (color != -1) {
                setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, color)),
                        statusText.length,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
