/*
 * Shows the price list for more space and turns taps into purchase requests. After the view is
 * created, it takes or creates a PurchaseStatusPresenter kept on a child presenter fragment. It
 * observes the presenter's product info to fill the texts, shows alert dialogs on its completion
 * and error events, and wires three buttons to presenter calls. Prices are formatted for the
 * default locale in the product currency. Two InAppPurchaseToggle flags choose between struck-out
 * and plain yearly text, and between discount and economy wording.
 */
package ru.yandex.blackwolf.purchase.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.text.NumberFormat
import java.util.Currency
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.features.InAppPurchaseToggle
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.purchase.R
import ru.yandex.blackwolf.purchase.data.VOProduct
import ru.yandex.blackwolf.purchase.data.VOProductDiscountable
import ru.yandex.blackwolf.purchase.data.VOProducts
import ru.yandex.blackwolf.purchase.di.PurchaseComponentHolder

/**
 * Фрагмент с прейскурантом
 *
 * вся разметка реализована на уровне .xml - в это поле мы только возвращаем объект вью и все,
 * у которого уже вложены все нужные элементы.
 */
class BuySpaceFragment : Fragment() {

    @Inject
    internal lateinit var buySpacePresenterFactory: Provider<PurchaseStatusPresenter>
    @Inject
    lateinit var inAppPurchaseToggle: InAppPurchaseToggle
    internal lateinit var presenter: PurchaseStatusPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so the factory and the toggle are set before onViewCreated uses
        // them.
        PurchaseComponentHolder.instance.getFromFragment(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.f_buy_space, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenterFragment = getOrAddPresenterFragment(
            childFragmentManager,
            PurchaseStatusPresenter::class.java.canonicalName ?: PurchaseStatusPresenter::class.java.simpleName
        )
        // Keeps the presenter already attached to the child presenter fragment, and otherwise
        // creates one and stores it there.
        presenter = presenterFragment.presenter as? PurchaseStatusPresenter
            ?: buySpacePresenterFactory.get().also {
                presenterFragment.presenter = it
            }

        onViewLifecycle {
            observe(presenter.purchaseInfo, ::bindProducts)
            // The completion alert and the error alert both use the same "dialog" tag in the child
            // fragment manager.
            observe(presenter.purchaseCompletedEvent) { _ ->
                AlertDialogs.INSTANCE.restoredAlert().show(childFragmentManager, "dialog")
            }
            observe(presenter.errorEvent) { _ ->
                AlertDialogs.INSTANCE.storeErrorAlert().show(childFragmentManager, "dialog")
            }
        }

        // The listeners call presenter, so they are set only after it is assigned above.
        bindClickListeners()
    }

    private fun formatPrice(price: Double, currencyCode: String, stripSymbol: Boolean = false): String {
        val formatter = NumberFormat.getCurrencyInstance()
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency, so a bad product currency fails here.
        val currency = Currency.getInstance(currencyCode)
        formatter.let {
            it.currency = currency
            // убираем копейки
            var result = it.format(price).replace(",00\u00a0", "\u00a0")
            if (stripSymbol) {
                // With stripSymbol, the symbol is removed wherever it occurs and surrounding
                // whitespace is trimmed, leaving only the number.
                result = result.replace(currency.symbol, "")
                result = result.trim()
            }
            return result
        }
    }

    private fun formatProductPrice(product: VOProduct): String {
        return formatPrice(product.price, product.currency)
    }

    private fun formatSubscriptionPrice(subscription: VOProductDiscountable): String {
        // Formats the discount amount, not a price, in the yearly product's currency.
        return formatPrice(subscription.discount, subscription.product.currency, false)
    }

    private fun setLocalizedText(
        view: TextView,
        resid: Int,
        arg: CharSequence
    ) {
        view.text = getString(resid, arg)
    }

    private fun bindProducts(products: VOProducts) {
        requireView().findViewById<TextView>(R.id.space).text = products.title

        requireView().findViewById<Button>(R.id.buyForAMonth)
            .also {
                setLocalizedText(it, R.string.price_for_a_month, formatProductPrice(products.month))
            }

        if (inAppPurchaseToggle.strikethroughOldPrice) {
            // The old yearly price is the monthly price times 12, without its symbol. For example,
            // a month at 99.0 gives 1188.0, grouped as the locale dictates.
            val oldPriceMonth = formatPrice(products.month.price * 12, products.month.currency, true)
            // The old price and the real yearly price are joined with a space into the single
            // argument of price_for_a_year.
            val oldPriceYear = getString(R.string.price_for_a_year, oldPriceMonth
                    + " " + formatProductPrice(products.year.product))
            val spannableString = SpannableString(oldPriceYear)
            // Only the first occurrence of the old price in the localized string is struck out. If
            // it is not found, the text is shown without a span.
            val pos = oldPriceYear.indexOf(oldPriceMonth)
            if (pos != -1)
                spannableString.setSpan(
                    StrikethroughSpan(), pos, pos + oldPriceMonth.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            requireView().findViewById<TextView>(R.id.buyForAYearText)
                .also {
                    it.text = spannableString
                }
        } else {
            requireView().findViewById<TextView>(R.id.buyForAYearText)
                .also {
                    setLocalizedText(it, R.string.price_for_a_year, formatProductPrice(products.year.product))
                }
        }

        requireView().findViewById<TextView>(R.id.savingForAYear)
            .also {
                // The discountDescription flag picks only the wording; the value shown is always
                // the yearly discount.
                val textId = if (inAppPurchaseToggle.discountDescription)
                    R.string.discount_for_a_year
                else
                    R.string.economy_for_a_year
                setLocalizedText(it, textId, formatSubscriptionPrice(products.year))
            }
    }

    private fun bindClickListeners() {
        // The month button buys the current plan, while the whole yearly row, a LinearLayout, buys
        // the default plan.
        requireView().findViewById<Button>(R.id.buyForAMonth)
            .also {
                it.setOnClickListener {
                    presenter.purchaseCurrentPlan()
                }
            }

        requireView().findViewById<LinearLayout>(R.id.buyForAYear)
            .also {
                it.setOnClickListener {
                    presenter.purchaseDefaultPlan()
                }
            }

        requireView().findViewById<Button>(R.id.restorePurchase)
            .also {
                it.setOnClickListener {
                    presenter.startRestore()
                }
            }

        // Sets the host activity's title each time the view is created.
        requireActivity().setTitle(R.string.buy_space)
    }


}
