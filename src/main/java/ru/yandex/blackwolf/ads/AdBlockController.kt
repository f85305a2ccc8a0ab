package ru.yandex.blackwolf.ads

import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.yandex.mobile.ads.nativeads.NativeAdEventListenerInternal
import com.yandex.mobile.ads.nativeads.NativeGenericAd
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.Diagnostics

/**
 * Реализация [AdBlock] для нативных рекламных блоков
 */
open class AdBlockController(builder: AdBlockFactory2.AdBuilder.AdBlockContext) : NativeAdEventListenerInternal, AdBlock,
    AdBlockContainer {

    // Контейнер для нативного рекламного блока
    private val adContainer: BannerAdContainer = builder.createAdViewHolder()
    // Содержимое нативного рекламного блока
    private val nativeAdView: NativeAdView<*> = builder.view
    // Ключ аналитики, связанный с этим рекламным блоком
    private val blockId: String = builder.analyticsKey
    // Сборщик событий аналитики
    private val statsReporter: AnalyticsAgent = builder.analyticsAgent

    // Слушатель изменений состояния этого рекламного блока
    private val contentUpdater: AdBlockDismisser = builder.readyListener
    // Обработчик подгрузки контента для рекламного блока
    private val adLoader: FeedAdLoader = builder.createAdLoadRequest(::consumeAd)
    // Обработчик ошибок
    private val errorLogger: Diagnostics = builder.diagnostics

    // Обработчик для запуска обновлений рекламы
    private val mainHandler = Handler(Looper.getMainLooper())

    // Отслеживатель состояния рекламного блока
    @Volatile
    private var adBlockState: AdShowTracker = AdShowTracker(::sendAnalyticsEventAndLog)
        set(value) {
            // Notifies the listener only when readiness flips; assigning a state with the same
            // readiness stays silent.
            val isReadyBefore = isReadyToShow()
            field = value
            if (isReadyBefore != isReadyToShow()) {
                contentUpdater.dismiss()
            }
        }

    // Был ли рекламный блок закрыт владельцем
    @Volatile
    private var closed = false
    // Была ли получена команда паузы
    private var pauseRequested = false

    // Задача обновления рекламного блока
    private val updateRunnable = FunctionRunnable(::doUpdateAd)

    /**
     * The first load starts during construction, so adLoader and updateRunnable must already be
     * initialised above this block.
     */
    init {
        doUpdateAd()
        builder.view.setOnDisableAdClickListener { builder.adRouter.onChanged() }
    }

    /**
     * Рекламный блок получен и готов к показу
     *
     * @param ad Полученная реклама
     */
    protected open fun consumeAd(ad: NativeGenericAd) {
        // A fresh ad arrived, so any pending delayed reload and deferred pause are dropped before
        // binding.
        cancelScheduledUpdate()

        // Привязываем данные к заготовленному макету
        try {
            nativeAdView.setAd(ad)
        } catch (error: Exception) {
            errorLogger.logError("Error while binding ad", error)
            // On a binding failure the state stays unchanged and no event listener is attached, so
            // the block does not become ready.
            return
        }

        // Обновляем макет
        nativeAdView.adView.requestLayout()

        // Подписываемся на слушание событий нативной рекламы
        ad.setAdEventListener(this)

        // Отмечаем, что блок заполнен
        // The property setter notifies the listener once if this makes the block ready.
        adBlockState = adBlockState.withVisibility(true)
    }

    /**
     * Обновление флага закрытия
     * @param closed Новый флаг закрытия
     */
    protected open fun setClosed(closed: Boolean) {
        updateState {
            this.closed = closed
        }
    }

    /**
     * Рекламный блок скрыт: выполняется отложенная пауза либо планируется обновление
     */
    override fun onViewHidden() {
        // The hidden mark is recorded before deciding on a pause or an update, so those checks see
        // the view as not visible.
        updateState {
            adBlockState.onHidden()
        }
        // Если ранее приходила команда паузы, обрабатываем её сейчас
        if (pauseRequested) {
            handlePause()
        } else {
            handleUpdateTrigger(AdBlockUpdateTrigger.VIEW_HIDDEN)
        }
    }

    /**
     * Рекламный блок снова показан: сбрасывается флаг закрытия
     */
    override fun onViewShown() {
        resetClosed()
    }

    /**
     * Рекламный блок поставлен на паузу
     */
    override fun onAdPaused() {
        handlePause()
        // Runs after handlePause, so the visibility check inside handlePause sees the state before
        // this call.
        adBlockState.setVisible(false)
    }

    /* NativeAdEventListenerInternal */

    /**
     * Рекламный блок был закрыт
     */
    override fun closeNativeAd() {
        // Отмечаем, что рекламный блок закрыт владельцем
        setClosed(true)
        // Отмечаем, что блок больше не показывается
        updateState {
            // Going not visible follows the closed flag, so readiness is already false and this
            // update usually triggers no second notification.
            adBlockState = adBlockState.withVisibility(false)
        }
        sendAnalyticsEventAndLog("close_x")
    }

    /**
     * Показ рекламы произошёл
     */
    override fun onAdImpressionTracked() {
        updateState {
            adBlockState.markImpressionTracked()
        }
        sendAnalyticsEventAndLog("impression_tracked")
    }

    /**
     * Рекламный блок покинул приложение
     */
    override fun onAdLeftApplication() {
        // Marks the block visible and cancels the delayed reload, so the ad is not replaced while
        // the user is away.
        adBlockState.setVisible(true)
        cancelScheduledUpdate()
        sendAnalyticsEventAndLog("click")
    }

    override fun onAdClosed() {
    }

    override fun onAdOpened() {
    }

    /**
     * Обработка отложенной паузы: если она была запрошена и блок не виден,
     * рекламный блок обновляется; запланированное обновление отменяется
     */
    private fun handlePause() {
        // The update runs only if a pause was requested and the block is hidden;
        // cancelScheduledUpdate then clears pauseRequested either way.
        if (pauseRequested && !adBlockState.isVisible()) {
            handleUpdateTrigger(AdBlockUpdateTrigger.PAUSE)
        }
        cancelScheduledUpdate()
    }

    /**
     * Обработка события, которое может привести к обновлению рекламного блока
     * @param trigger Событие
     */
    private fun handleUpdateTrigger(trigger: AdBlockUpdateTrigger) {
        // The action depends on the trigger: being hidden reloads with a delay, while refresh and
        // pause reload at once.
        val action: () -> Unit = {
            when (trigger) {
                AdBlockUpdateTrigger.VIEW_HIDDEN -> scheduleUpdate()
                AdBlockUpdateTrigger.REFRESH -> doUpdateAd()
                AdBlockUpdateTrigger.PAUSE -> doUpdateAd()
                else -> {
                }
            }
        }

        when (adBlockState.status) {
            // A block with no content always reloads, whatever the trigger.
            AdBlockContentsStatus.NOT_READY -> doUpdateAd()
            AdBlockContentsStatus.SHOWED -> {
                // Обновляем рекламу только если она была показана больше 5 секунд
                if (adBlockState.getShownDuration() > 5000) {
                    action()
                }
            }
            // Once an impression is counted, the ad may always be replaced.
            AdBlockContentsStatus.IMPRESSION_TRACKED -> action()
            else -> { /* Ничего не делаем */
            }
        }
    }

    // ===================
    // Общие действия
    // ===================

    /**
     * Выполняет [update] и уведомляет слушателя, если изменилась готовность блока к показу
     */
    private inline fun updateState(update: () -> Unit) {
        // Readiness depends on both the state and closed, so it is compared around any change to
        // either of them.
        val isReadyBefore = isReadyToShow()
        update()

        val isReadyAfter: Boolean = isReadyToShow()

        if (isReadyBefore != isReadyAfter) {
            contentUpdater.dismiss()
        }
    }

    /**
     * Передача [event] в аналитику и в лог
     * @param event Событие
     */
    private fun sendAnalyticsEventAndLog(event: String) {
        sendAnalyticsEvent(event)
        logEvent(event)
    }

    /**
     * Передача [event] в аналитику
     * @param event Событие
     */
    private fun sendAnalyticsEvent(event: String) {
        statsReporter.sendStructuredEvent("AD", blockId, event)
    }

    /**
     * Отладочный вывод
     * @param event Текст события
     */
    private fun logEvent(event: String) {
        if (DebugFlags.LOGGING_ENABLED) {
            AppLog.verbose(
                "AdBlock",
                "%s for %s#%d",
                event,
                blockId,
                adBlockState.getIndex()
            )
        }
    }

    /**
     * Запуск отложенного обновления
     */
    private fun scheduleUpdate() {
        // Reload 1500 ms after hiding; any earlier post of the same runnable is not removed here.
        mainHandler.postDelayed(updateRunnable, 1500)
    }

    /**
     * Загрузка рекламы
     */
    private fun doUpdateAd() {
        // The result comes back through consumeAd.
        adLoader.resetAdSlot()
    }

    /**
     * Обновление рекламного блока по запросу
     */
    override fun onRefresh() {
        resetClosed()
        handleUpdateTrigger(AdBlockUpdateTrigger.REFRESH)
    }

    /**
     * Отмена отложенного обновления и отметка показа рекламного блока
     */
    override fun resetAd() {
        // The block is shown again, so a delayed reload from hiding must not replace the ad now on
        // screen.
        cancelScheduledUpdate()
        updateState {
            adBlockState.onShown()
        }
    }

    /**
     * Запрошена пауза рекламного блока
     */
    override fun markPendingPause() {
        pauseRequested = true
    }

    /**
     * Отмена запланированной подгрузки новой рекламы
     */
    private fun cancelScheduledUpdate() {
        mainHandler.removeCallbacks(updateRunnable)
        // Clears any deferred pause too: every cancellation also discards a pending pause request.
        pauseRequested = false
    }

    /**
     * Отмена загрузки рекламы
     */
    override fun stopLoading() {
        adLoader.cancelLoading()
    }

    /**
     * Присоединение рекламного блока к переданному контейнеру
     * @param parent Контейнер для рекламного блока
     */
    override fun attachTo(parent: FrameLayout) {
        adContainer.attachTo(parent)
    }

    /** Проверка закрытия рекламного блока */
    override fun isClosed() = closed

    /**
     * Сброс флага закрытия рекламного блока
     */
    override fun resetClosed() = setClosed(false)

    /**
     * Рекламный блок заполнен и не закрыт
     */
    override fun isReadyToShow() = adBlockState.status != AdBlockContentsStatus.NOT_READY && !isClosed()

    /**
     * Освобождение ресурсов рекламного блока
     */
    override fun release() {
        adContainer.release()
    }
}
