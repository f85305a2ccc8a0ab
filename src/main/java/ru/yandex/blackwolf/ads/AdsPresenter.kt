/*
 * Decides whether the file list shows ad rows and provides the list adapters that carry them. The
 * presenter owns one top and one bottom ad block. It gives each fragment a SessionImpl, which
 * forwards calls either to FileListAdsSession or to NoOpSession; the choice is made when the
 * session is built and made again on each onAttach. Ready callbacks from the blocks go through the
 * presenter's session field to FileListAdsSession. That session then picks, for each single-row
 * adapter, either the ad container or a 1 px Space. The choice depends on list position, lifecycle
 * flags and whether a banner is active.
 */
package ru.yandex.blackwolf.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.Space
import androidx.annotation.LayoutRes
import androidx.fragment.app.ListFragment
import javax.inject.Inject
import ru.yandex.blackwolf.NavigationActivity
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.banner.BannerHolder
import ru.yandex.blackwolf.features.AdSettings
import ru.yandex.blackwolf.purchase.platform.PurchaseController2
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.ui.FileListFragment

/**
 * Презентер рекламы в списке файлов.
 *
 * Создаёт два блока рекламы ([topBlock] и [bottomBlock]) и выдаёт фрагментам сессии
 * ([AdsSessionView]) с адаптерами для вставки в начало и в конец списка.
 */
class AdsPresenter @Inject constructor(
    adBlockBuilderFactory: AdBlockBuilder,
    private val adsFeatureToggles: AdSettings,
    private val userSettings: UserSettings,
    private val purchaseProvider: PurchaseController2
) {
    /**
     * Both blocks are built from this manager, which is created once per presenter with the no-op
     * dismisser.
     */
    private val adManager = adBlockBuilderFactory.build(AdBlockDismisser.HOLDER.noOp)

    private val adIdTop = "R-IM-132510-7"
    private val adIdBottom = "R-IM-132510-9"

    /**
     * Created lazily on first access, which happens when a FileListAdsSession builds its top
     * adapter. Readiness changes go to onTopBlockReadyChanged. Shadows are enabled on both edges.
     */
    private val topBlock: AdBlock by lazy {
        adManager
            .createBlockBuilder(adIdTop)
            .withAnalyticsKey("TOP_FILE")
            .setReadyListener(::onTopBlockReadyChanged)
            .buildFilesAdBlock { x ->
                x.topShadowEnabled = true
                x.bottomShadowEnabled = true
            }
    }
    /**
     * Same as the top block, but only the top shadow is enabled.
     */
    private val bottomBlock: AdBlock by lazy {
        adManager
                .createBlockBuilder(adIdBottom)
                .withAnalyticsKey("BOTTOM_FILE")
                .setReadyListener(::onBottomBlockReadyChanged)
                .buildFilesAdBlock { x ->
                    x.topShadowEnabled = true
                }
    }

    interface AdsSessionView {

        /**
         * Адаптер для вставки в начало списка файлов.
         */
        fun getTopAdapter(): ListAdapter
        /**
         * FileListAdsSession keeps isReady only when this value equals the last value passed to
         * onBottomPositionChanged.
         */
        fun onTopPositionChanged(first: Int)

        /**
         * Адаптер для вставки в конец списка файлов.
         */
        fun getBottomAdapter(): ListAdapter
        fun onBottomPositionChanged(last: Int)

        fun onAttach()
        fun onResume()
        fun onPause()
        fun onRefresh()
    }

    /**
     * Receives the blocks' ready callbacks. Set by createSessionFor and SessionImpl.onAttach,
     * cleared by FileListAdsSession.onResume. While it is null, ready callbacks are dropped.
     */
    private var session: SessionImpl? = null

    /**
     * Returns false only when showBanner is off and either advertising is disabled or
     * purchaseProvider is ready. Example: showBanner false, advertising enabled, provider not
     * ready gives true.
     */
    private fun canShowAds(): Boolean {
        if (!adsFeatureToggles.showBanner && (
                        !userSettings.isAdvertisingEnabled || purchaseProvider.isReady
                )) {
            return false
        }
        return true
    }

    private fun onTopBlockReadyChanged() {
        // The field is copied to a local once, so the null check and the call see the same
        // session.
        val l = session
        if (l != null) {
            l.notifyTopReady()
        }
    }

    private fun onBottomBlockReadyChanged() {
        val l = session
        if (l != null) {
            l.notifyBottomReady()
        }
    }

    /**
     * The new session replaces any earlier one as the callback target. The earlier session stops
     * getting ready notifications until its own onAttach runs.
     */
    fun createSessionFor(fragment: ListFragment): AdsSessionView {
        return SessionImpl(fragment)
                .also { session = it }
    }

    /**
     * Both adapters are NoOpAdapter, so a fragment using this delegate gets no ad rows.
     */
    private object NoOpSession: AdsSessionView {
        override fun getTopAdapter(): ListAdapter = NoOpAdapter
        override fun onTopPositionChanged(first: Int) { }

        override fun getBottomAdapter(): ListAdapter = NoOpAdapter
        override fun onBottomPositionChanged(last: Int) { }

        override fun onAttach() { }
        override fun onResume() { }
        override fun onPause() { }
        override fun onRefresh() { }
    }

    /**
     * Сессия фрагмента: делегирует вызовы либо [FileListAdsSession], либо [NoOpSession].
     */
    inner class SessionImpl(
            private val fragment: ListFragment) : AdsSessionView {

        /**
         * Created on first use: when it is selected as the delegate, or when a ready notification
         * arrives. It captures the fragment's list view at that moment.
         */
        private val mainSession by lazy { FileListAdsSession(fragment) }
        /**
         * Must be declared before the adapters below, because SessionAdapter's init reads the
         * delegate at once.
         */
        private var delegate = selectDelegate()

        /**
         * The lambdas read delegate at call time, so refresh() picks up a delegate replaced in
         * onAttach.
         */
        private val topAdapter = SessionAdapter { delegate.getTopAdapter() }
        private val bottomAdapter = SessionAdapter { delegate.getBottomAdapter() }

        private fun shouldUseMainPresenter(): Boolean {
            // The main session is used only for a NavigationActivity, with canShowAds() false and
            // feedback enabled.
            return fragment.activity is NavigationActivity && !canShowAds() && adsFeatureToggles.isFeedbackEnabled()
        }

        private fun selectDelegate() = when {
            shouldUseMainPresenter() -> mainSession
            else -> NoOpSession
        }

        override fun getTopAdapter(): ListAdapter = getTopAdapterView()
        override fun onTopPositionChanged(first: Int) {
            delegate.onTopPositionChanged(first)
        }

        override fun getBottomAdapter(): ListAdapter = getBottomAdapterView()
        override fun onBottomPositionChanged(last: Int) {
            delegate.onBottomPositionChanged(last)
        }

        override fun onAttach() {
            // This session becomes the callback target again, then the delegate is chosen anew
            // before attach is forwarded to it.
            session = this
            delegate = selectDelegate()
            delegate.onAttach()

            // If the delegate changed, the wrappers now return different adapters and notify the
            // list.
            getTopAdapterView().refresh()
            getBottomAdapterView().refresh()
        }
        override fun onResume() { delegate.onResume() }
        override fun onPause() { delegate.onPause() }
        override fun onRefresh() { delegate.onRefresh() }

        fun getTopAdapterView() = topAdapter

        fun getBottomAdapterView(): SessionAdapter = bottomAdapter

        fun notifyTopReady() {
            // Goes to mainSession whatever the delegate is, creating it if needed.
            mainSession.notifyTopReady()
        }

        fun notifyBottomReady() {
            mainSession.notifyBottomReady()
        }

        /**
         * Адаптер-обёртка, перенаправляющий вызовы в текущий адаптер делегата.
         */
        inner class SessionAdapter(
                private val getCurrentAdapter: () -> ListAdapter
        ): BaseAdapter() {
            /**
             * The adapter the wrapper last exposed. refresh() compares it with the delegate's
             * current one.
             */
            private var currentAdapter: ListAdapter

            init {
                currentAdapter = getCurrentAdapter()
            }

            /**
             * Перечитывает текущий адаптер и уведомляет список, если он сменился.
             */
            fun refresh() {
                val adapter = getCurrentAdapter()
                // Example: after a switch from NoOpSession to the main session, NoOpAdapter gives
                // way to the main top adapter and the list is notified. The same adapter again
                // causes no notification.
                if (currentAdapter != adapter) {
                    currentAdapter = adapter
                    notifyDataSetChanged()
                }
            }

            override fun getCount(): Int {
                return currentAdapter.count
            }

            override fun getItem(position: Int): Any? {
                return currentAdapter.getItem(position)
            }

            override fun getItemId(position: Int): Long {
                return currentAdapter.getItemId(position)
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                return currentAdapter.getView(position, convertView, parent)
            }

        }
    }

    /**
     * Сессия с рекламными блоками для [ListFragment] со списком файлов.
     */
    inner class FileListAdsSession(private val fragment: ListFragment): AdsSessionView {

        /**
         * Read once at construction, so it stays null if the fragment view did not exist yet. In
         * that case onAttach skips the refresh and no post-layout check is scheduled.
         */
        private val listView: ListView? = when {
            fragment.view != null -> fragment.listView
            else -> null
        }

        /**
         * Set to true by the first onTopPositionChanged. Nothing shown here sets it back to false.
         */
        private var resumed = false
        /**
         * The last value received in onBottomPositionChanged. Starts at 0.
         */
        private var lastPosition = 0

        /**
         * Сбрасывается в [onTopPositionChanged] при смене позиции,
         * вычисляется заново после отрисовки списка.
         */
        private var isReady: Boolean? = null
        /**
         * Set in onPause and cleared in onBottomPositionChanged. While true, the top adapter's
         * freeze in shouldShowSpace is lifted.
         */
        private var paused = false

        /**
         * Applies the given function to the top block, then to the bottom block.
         */
        private fun forEachAdapter(f: (AdBlock) -> Unit) {
            f(topBlock)
            f(bottomBlock)
        }

        /**
         * Проверяет, что видны и первая, и последняя позиции списка.
         */
        private fun isListAtTop(listView: ListView): Boolean {
            val visiblePosition = listView.firstVisiblePosition
            val lastVisiblePosition = listView.lastVisiblePosition
            // Example: count 5 with positions 0..4 visible gives true; 0..3 visible gives false.
            return visiblePosition == 0 && lastVisiblePosition >= listView.count - 1
        }

        /**
         * Адаптер из одного элемента: контейнер с рекламой [adBlock] либо пустой [Space].
         */
        abstract inner class AdContainerAdapter(private val adBlock: AdBlock, private val containerRes: Int) : BaseAdapter(), View.OnAttachStateChangeListener {
            /**
             * Each holder is created once per adapter. curContainer always points at one of them.
             */
            private val inflatedContainer = InflatedContainer()
            private val spaceContainer = SpaceContainer()

            /**
             * isReady() runs here, during superclass construction, so the overrides must rely only
             * on the enclosing session's state.
             */
            private var curContainer: AdContainerHolder = selectContainer()

            /**
             * Прикреплено ли к окну view, созданное этим адаптером.
             */
            private var isAttached = false

            /**
             * Прикрепляет блок рекламы к контейнеру и показывает его.
             */
            private fun attachAdView(v: View) {
                // The container layout's root must be a FrameLayout, or this cast fails.
                adBlock.attachTo(v as FrameLayout)
                adBlock.resetAd()
            }

            /**
             * Вызывается при откреплении контейнера с рекламой.
             */
            private fun onAdReady() {
                // Runs when the inflated ad container detaches: the block is told its view is
                // hidden, then the container is chosen again.
                adBlock.onViewHidden()
                refreshIfChanged()
            }

            /**
             * Вызывается при откреплении пустого контейнера.
             */
            private fun onAdClosed() {
                // Runs when the Space detaches: the block's closed state is reset, then the
                // container is chosen again.
                adBlock.resetClosed()
                refreshIfChanged()
            }

            /**
             * Если true, текущий контейнер не меняется.
             */
            protected open fun shouldShowSpace(): Boolean = false
            protected abstract fun isReady(): Boolean

            private fun selectContainer(): AdContainerHolder {
                return when {
                    isReady() -> inflatedContainer
                    else -> spaceContainer
                }
            }

            /**
             * Always exactly one row: either the ad container or the Space.
             */
            override fun getCount(): Int = 1

            fun isShowingNext(): Boolean = curContainer is SpaceContainer

            override fun getItem(position: Int): Nothing? = null

            /**
             * Id and view type both equal the holder's layoutRes, 0 for Space and 1 for the ad
             * container. This is why two view types are declared, and it keeps the ListView from
             * recycling a Space as an ad view.
             */
            override fun getItemId(position: Int): Long = curContainer.layoutRes.toLong()

            /**
             * Returns attachment state, not ad readiness.
             */
            fun isReadyFlag(): Boolean = isAttached

            override fun getItemViewType(position: Int): Int = curContainer.layoutRes
            override fun getViewTypeCount(): Int = 2

            fun refreshIfChanged() {
                if (updateCurrentContainer()) {
                    notifyDataSetChanged()
                }
            }

            /**
             * Выбирает контейнер заново и возвращает true, если он сменился.
             * Не вызывает `notifyDataSetChanged`.
             */
            fun updateCurrentContainer(): Boolean {
                if (shouldShowSpace()) {
                    return false
                }
                // Holders are compared by identity. A true result tells the caller to notify the
                // list.
                if (curContainer != selectContainer()) {
                    curContainer = selectContainer()
                    return true
                }
                return false
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                if (convertView == null) {
                    // ListView passes a convertView only of the same view type, so a reused view
                    // already matches curContainer.
                    return curContainer.createView(parent, this)
                }
                return convertView
            }

            override fun onViewAttachedToWindow(v: View?) {
                isAttached = true
            }

            override fun onViewDetachedFromWindow(v: View?) {
                isAttached = false
            }

            override fun toString(): String {
                // Computing "next" calls isReady(), so logging can touch the activity and the
                // blocks.
                return javaClass.simpleName + " for " + adBlock + " (ready = " + adBlock.isReadyToShow() + ")" +
                    ", current = " + curContainer.javaClass.simpleName +
                    ", next = " + selectContainer().javaClass.simpleName
            }

            /**
             * Пустой контейнер высотой 1 px.
             */
            private inner class SpaceContainer: AdContainerHolder(
                    0
            ) {
                override fun createView(parent: ViewGroup): View {
                    val space = Space(parent.context)
                    // Full width and 1 px high, so the row stays in the list while showing
                    // nothing.
                    space.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    return space
                }

                override fun onViewAttachedToWindow(v: View) {
                    // не делаем ничего по присоединении окна.
                }

                override fun onViewDetachedFromWindow(v: View) {
                    onAdClosed()
                }
            }

            /**
             * Контейнер с разметкой для рекламы.
             */
            private inner class InflatedContainer: AdContainerHolder(
                    1
            ) {

                override fun createView(parent: ViewGroup): View {
                    return LayoutInflater.from(parent.context).inflate(containerRes, parent, false)
                }

                override fun onViewAttachedToWindow(v: View) {
                    // Each attach binds the block to this view and resets its ad.
                    attachAdView(v)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    onAdReady()
                }
            }
        }

        /**
         * Создаёт view контейнера и подписывает слушателей на её прикрепление к окну.
         */
        private abstract inner class AdContainerHolder(@field:LayoutRes @param:LayoutRes val layoutRes: Int) :
            View.OnAttachStateChangeListener {
            abstract fun createView(parent: ViewGroup): View
            /**
             * The adapter's listener is registered first, then the holder itself, so both get
             * attach and detach events.
             */
            fun createView(parent: ViewGroup, listener: View.OnAttachStateChangeListener?): View {
                val view = createView(parent)
                    if (listener != null) {
                        view.addOnAttachStateChangeListener(listener)
                    }
                    view.addOnAttachStateChangeListener(this)
                    return view
                }
            }

        /**
         * The top layout is chosen once, when the session is constructed.
         */
        private val topAdapter = object: AdContainerAdapter(
                topBlock,
                getContainerLayoutRes()
        ) {

            // Always false while a banner is active. Otherwise the expression reduces to "block
            // ready or not yet resumed". Example: not resumed and block not ready gives true.
            override fun isReady(): Boolean {
                if (hasActivity()) {
                    return false
                }
                return !resumed && !topBlock.isReadyToShow() || topBlock.isReadyToShow()
            }

            // Keeps the top container unchanged when there is no banner, the session is resumed
            // and not paused, the view is attached and the block is ready.
            override fun shouldShowSpace(): Boolean = !hasActivity() && resumed && !paused && isReadyFlag() && topBlock.isReadyToShow()
        }

        private val bottomAdapter = object: AdContainerAdapter(bottomBlock, R.layout.i_files_ad_container_bottom) {
            // True when no banner is active, the top row is the Space and the top block is not
            // ready.
            private fun isTopShowingNextAndNotLoaded(): Boolean = !hasActivity() && topAdapter.isShowingNext() && !topBlock.isReadyToShow()

            override fun isReady(): Boolean {
                // Needs a ready block and a resumed session, plus either isReady == false (not the
                // whole list is visible) or the top row falling back. With isReady null, only the
                // fallback counts.
                return bottomBlock.isReadyToShow() && resumed && (isReady == false || isTopShowingNextAndNotLoaded())
            }
        }

        /**
         * Есть ли активный баннер для текущего экрана.
         */
        private fun hasActivity(): Boolean {
            // requireActivity throws if the fragment is not attached, and this also applies to
            // both isReady overrides.
            return BannerHolder.anyActive(fragment.requireActivity(), fragment)
        }

        /**
         * Выбирает разметку верхнего контейнера.
         */
        private fun getContainerLayoutRes(): Int {
            return when {
                (fragment as? FileListFragment)?.dismissSearchHint() ?: false -> R.layout.i_files_ad_container_top_root_dir
                else -> R.layout.i_files_ad_container_top
            }
        }

        /**
         * Обновляет контейнеры обоих адаптеров; при изменении уведомляет верхний адаптер.
         */
        private fun refreshIfNeeded() {
            if (hasVisibleAds()) {
                topAdapter.notifyDataSetChanged()
            }
        }

        private fun hasVisibleAds(): Boolean {
            // Both updates run before they are combined, so the bottom adapter is re-evaluated
            // even when the top one changed.
            val topChanged = topAdapter.updateCurrentContainer()
            val bottomChanged = bottomAdapter.updateCurrentContainer()
            return topChanged || bottomChanged
        }

        override fun getTopAdapter(): ListAdapter = topAdapter

        override fun onTopPositionChanged(first: Int) {
            resumed = true

            val isListReady = when {
                // Example: lastPosition 7 with first 7 keeps isReady; first 0 clears it to null.
                lastPosition == first -> isReady
                else -> null
            }
            isReady = isListReady

            // Only reselects the containers. It sends no notification to the list.
            hasVisibleAds()
        }

        override fun getBottomAdapter(): ListAdapter = bottomAdapter
        override fun onBottomPositionChanged(last: Int) {
            val position = last
            // A new value is stored and a check is scheduled for after layout.
            if(lastPosition != position) {
                lastPosition = position
                listView?.let { attachScrollListener(it) }
            }
            paused = false
        }

        /**
         * После отрисовки списка обновляет [isReady] и при необходимости адаптеры.
         */
        private fun attachScrollListener(listView: ListView) {
            listView.post {
                when {
                    // Stops if the fragment has lost its activity before the posted runnable runs.
                    fragment.activity == null -> return@post
                    listView.lastVisiblePosition < listView.count -> {
                        isReady = isListAtTop(listView)
                        refreshIfNeeded()
                    }
                    else -> attachScrollListener(listView);
                }
            }
        }

        override fun onAttach() {
            listView?.let {
                // Refreshes only when a list view was captured. The blocks are always told they
                // are shown.
                refreshIfNeeded()
            }
            forEachAdapter(AdBlock::onViewShown)
        }

        override fun onResume() {
            // Clears the presenter's callback target until the next createSessionFor or onAttach.
            session = null
        }

        override fun onPause() {
            paused = true;
            forEachAdapter(AdBlock::onRefresh)
        }

        override fun onRefresh() {
            forEachAdapter(AdBlock::onAdPaused)
        }

        fun notifyTopReady() {
            // The list is notified only if the top container actually changes.
            topAdapter.refreshIfChanged()
        }

        fun notifyBottomReady() {
            bottomAdapter.refreshIfChanged()
        }
    }

    private object NoOpAdapter: BaseAdapter() {
        /**
         * Zero rows, so a wrapper around this adapter adds nothing to the list.
         */
        override fun getCount() = 0
        override fun getItem(position: Int) {}
        override fun getItemId(position: Int) = 0L
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): Nothing = TODO()
    }
}
