package ru.yandex.blackwolf.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import ru.yandex.blackwolf.remote.CapacityInfo

/**
 * Horizontal bar showing the used share of the disk quota; an unknown total shows an empty bar.
 */
class QuotaProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        max = 1000
    }

    fun setCapacityInfo(capacityInfo: CapacityInfo) {
        val total = capacityInfo.totalSpace
        progress = if (total > 0) (capacityInfo.usedSpace.coerceAtMost(total) * max / total).toInt() else 0
    }
}
