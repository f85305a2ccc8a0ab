/*
 * Fetches purchase cards through the API and publishes the outcome as an observable State. load()
 * moves Initial to Loading, then runs a retrying operation; its execute block sends the request
 * with the store name and locale label. Its completion maps the response into NetworkCards and
 * assigns Loaded. Each assignment passes through NotifyingProperty to accept(), which forwards it
 * to the closures registered with observe().
 */
package ru.yandex.blackwolf.purchase.datasources

import ru.yandex.blackwolf.api.purchase.method.GetIAPCardsAPI
import ru.yandex.blackwolf.api.purchase.method.GetIAPCardsAPI.CardsRequestData
import ru.yandex.blackwolf.purchase.data.NetworkProduct
import ru.yandex.blackwolf.purchase.network.StoreNames
import ru.yandex.blackwolf.util.Labeled
import ru.yandex.blackwolf.util.ValueListener
import ru.yandex.blackwolf.util.numeric.RoundedValue
import ru.yandex.blackwolf.util.observable.Consumer
import ru.yandex.blackwolf.util.observable.NotifyingProperty
import ru.yandex.blackwolf.util.observable.ThreadLocalNotifier
import ru.yandex.blackwolf.util.operation.OperationConfig
import ru.yandex.blackwolf.util.operation.withCompletion
import ru.yandex.blackwolf.util.operation.withDelayStrategy
import ru.yandex.blackwolf.util.operation.withShouldRetry

class NetworkProductsDataSource(
    private val api: GetIAPCardsAPI,
    private val log: ValueListener,
    private val localeProvider: Labeled
) : Consumer<NetworkProductsDataSource.State> {

    /**
     * The state is Initial until the first load(); each later completion replaces Loaded with
     * newly mapped cards.
     */
    sealed class State {
        object Initial : State()
        object Loading : State()
        data class Loaded(val cards: NetworkCards) : State()
    }

    private val observers = ThreadLocalNotifier<State>()

    // Every assignment is passed on to accept(), which notifies the observers
    var state: State by NotifyingProperty<State>(State.Initial)
        private set

    fun observe(handle: Any, closure: (State) -> Unit) {
        observers.register(handle, closure)
    }

    /**
     * Calling this directly notifies observers without changing state.
     */
    override fun accept(value: State) {
        observers.accept(value)
    }

    fun load() {
        // Only the first load shows Loading; a reload leaves the previous Loaded state visible
        // until the new response arrives.
        if (state is State.Initial) {
            state = State.Loading
        }

        OperationConfig<GetIAPCardsAPI.CardsResponse>()
            .withDelayStrategy(RoundedValue())
            .withShouldRetry { true }
            .withCompletion {
                log.requestValue(DataSourceNames.getNetworkProductsDataSourceName()) { "loading finished" }
                // A missing currentProduct stays null, and an empty items list gives an empty
                // cards list; only productId values are carried over from the response.
                state = State.Loaded(it.let { dto ->
                    NetworkCards(
                        currentProduct = dto.currentProduct?.let { product -> NetworkProduct(product.productId) },
                        cards = dto.items.map { card ->
                            NetworkCard(
                                isBestOffer = card.isBestOffer,
                                periods = NetworkPeriods(
                                    month = NetworkProduct(card.periods.month.productId),
                                    year = NetworkProduct(card.periods.year.productId)
                                )
                            )
                        }
                    )
                })
                // This runs after the assignment, so the logged state is the new Loaded value and
                // observers have already been notified.
                log.requestValue(DataSourceNames.getNetworkProductsDataSourceName()) { "loading finished, new state = $state" }
            }.execute {
                log.requestValue(DataSourceNames.getNetworkProductsDataSourceName()) { "start loading" }
                api.getCards(CardsRequestData(StoreNames.getStoreName(), localeProvider.label), it)
            }
    }
}
