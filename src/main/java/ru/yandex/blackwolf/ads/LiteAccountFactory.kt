/*
 * Binds native ads from the Yandex mobile ads library into one already inflated layout, choosing a
 * content or app-install binding by the ad's runtime type. Each binding is built once, at
 * construction, from a shared table of binder setters keyed by view id. Entries may be redirected
 * to other ids, are kept only when the layout has that view, and are applied to a
 * NativeAdViewBinder.Builder. After an ad is bound, setter views left unused by both bindings are
 * hidden.
 */
package ru.yandex.blackwolf.ads

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd
import com.yandex.mobile.ads.nativeads.NativeContentAd
import com.yandex.mobile.ads.nativeads.NativeGenericAd
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.views.setVisible

class LiteAccountFactory private constructor(

    private val contentBinding: AdBinding,
    private val appInstallBinding: AdBinding,

) {

    /**
     * Each binding takes its include set from the companion and receives the other binding's
     * mapping source ids, so views the other ad type needs are not hidden.
     */
    constructor(
        adView: View,
        contentResIds: ResIds = ResIds(),
        appInstallResIds: ResIds = ResIds()
    ) : this(
        contentResIds.copy(includes = contentExcludes)
            .buildBinding(adView, appInstallResIds.mapping.values),
        appInstallResIds.copy(includes = appInstallExcludes)
            .buildBinding(adView, contentResIds.mapping.values)
    )

    /**
     * Types other than the two known ones throw only when DebugFlags.isDebug is set; otherwise the
     * ad is silently ignored.
     */
    fun bindAd(ad: NativeGenericAd) {
        when (ad) {
            is NativeContentAd -> contentBinding.bindAd(ad)
            is NativeAppInstallAd -> appInstallBinding.bindAd(ad)
            else -> if (DebugFlags.isDebug)
                throw IllegalArgumentException("received ad of unknown type = ${ad::class.java}")
        }
    }

    companion object BinderFactory {

        /**
         * Keys are each setter's default view id; toMap keeps the last entry if two setters share
         * an id.
         */
        private val binderSetters: Map<Int, NativeBuilderSetter<*>> = toPairs( listOf(

            createSetter<ImageView> (NativeAdViewBinder.Builder::setImageView, R.id.image),

            createSetter<ImageView>(NativeAdViewBinder.Builder::setIconView, R.id.icon),

            createSetter<TextView>(NativeAdViewBinder.Builder::setAgeView, R.id.age),
            createSetter<TextView>(NativeAdViewBinder.Builder::setWarningView, R.id.warning),
            createSetter<Button>(NativeAdViewBinder.Builder::setFeedbackView, R.id.feedback),

            createSetter<TextView>(NativeAdViewBinder.Builder::setSponsoredView, R.id.sponsored),
            createSetter<TextView>(NativeAdViewBinder.Builder::setTitleView, R.id.title),
            createSetter<TextView>(NativeAdViewBinder.Builder::setBodyView, R.id.body),
            createSetter<TextView>(NativeAdViewBinder.Builder::setDomainView, R.id.domain),
            createSetter<Button>(NativeAdViewBinder.Builder::setCallToActionView, R.id.call_to_action)

        )).toMap()

        private val contentExcludes = binderSetters.keys + R.id.icon
        private val appInstallExcludes = binderSetters.keys

        private fun toPairs(list: List<NativeBuilderSetter<*>>) = list.map{ it.resId to it }

        private fun <T : View> createSetter(setter: (NativeAdViewBinder.Builder, T) -> NativeAdViewBinder.Builder, @IdRes resId: Int) =
            NativeBuilderSetter(setter, resId)

    }

    /**
     * Holds a binder built for the layout; afterBindAction runs only after bindNativeAd returns,
     * so hiding follows binding.
     */
    class AdBinding(
        private val binder: NativeAdViewBinder,
        private val afterBindAction: () -> Unit
    ) {

        fun bindAd(ad: NativeGenericAd) {
            ad.bindNativeAd(binder)
            afterBindAction()
        }

    }

    /**
     * A mapping entry sends the setter registered for dst to the view with id src.
     */
    data class ResIds(
        val includes: Set<Int>,
        val excludes: Set<Int>,
        val mapping: Map<Int /* dst */, Int /* src */>,
    ) {

        /**
         * Leaves includes empty, so only mapped dst ids can count as present unless includes are
         * set later with copy.
         */
        constructor(excludes: Set<Int> = setOf(), mapping: Map<Int, Int> = mapOf()) : this(setOf(), excludes, mapping)

        fun buildBinding(adView: View, otherResIds: Iterable<Int>): AdBinding {

            val setters = binderSetters.toMutableMap().apply {
                // Mapped ids are dropped and re-added with their setter pointed at src, e.g.
                // {title to body} keeps key title but binds the title to the body view.
                keys.removeAll(mapping.keys)
                this += mapping.mapNotNull { (dst, src) -> binderSetters[dst]?.let { dst to it.withResId(src) } }
            }

            // Evaluated left to right: includes minus excludes, plus mapping dst ids, minus every
            // mapping src id; presence is checked on the dst id, not on src.
            val presentResIds = (includes - excludes + mapping.keys - mapping.values)
                .filter { adView.findViewById<View>(it) != null}

            // Ids to hide after binding: known setter ids this binding and the other binding both
            // leave unused, except any present id. A view in neither set stays as it is.
            val unusedResIds = ((binderSetters.keys - setters.keys - otherResIds) - presentResIds)
                .filter { adView.findViewById<View>(it) != null}

            return NativeAdViewBinder.Builder(adView).also { builder ->
                setters.filterKeys { presentResIds.contains(it) }.values.forEach {
                    it.applyTo(builder, adView)
                }
            }.build().let{

                AdBinding(it) {
                    unusedResIds.forEach { resId ->
                        adView.findViewById<View>(resId).setVisible(false)
                    }
                }
            }

        }

    }

    data class NativeBuilderSetter<T : View>(
        val setter: (NativeAdViewBinder.Builder, T) -> NativeAdViewBinder.Builder,
        @IdRes val resId: Int
    ) {

        /**
         * Copies the setter with only its target view id changed.
         */
        fun withResId(@IdRes resId: Int) = copy(resId = resId)

        fun applyTo(builder: NativeAdViewBinder.Builder, view: View) {
            // The view type T is taken from the setter's declared parameter type.
            setter(builder, view.findViewById(resId))
        }

    }

}
