package ru.yandex.blackwolf.ads

/**
 * A native ad block as its owners drive it (implemented by [AdBlockController]).
 */
interface AdBlock : AdBlockContainer {
    fun onViewHidden()
    fun onViewShown()
    fun onAdPaused()
    fun onRefresh()
    fun resetAd()
    fun markPendingPause()
    fun stopLoading()
    fun isClosed(): Boolean
    fun resetClosed()
    fun isReadyToShow(): Boolean
}
