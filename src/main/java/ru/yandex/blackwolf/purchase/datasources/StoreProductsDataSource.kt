/*
 * Turns network product cards into cards backed by store products and publishes the result as a
 * state. The init block subscribes to the network source, and each Loaded network state starts
 * loadCards. loadCards fetches all month and year product ids from the store with retries, and on
 * completion sets state to Loaded. Observers register through observe, and accept forwards each
 * value to them.
 */
package ru.yandex.blackwolf.purchase.datasources

import ru.yandex.blackwolf.purchase.data.StoreProduct
import ru.yandex.blackwolf.purchase.store.PurchaseStore
import ru.yandex.blackwolf.util.ValueListener
import ru.yandex.blackwolf.util.numeric.RoundedValue
import ru.yandex.blackwolf.util.observable.Consumer
import ru.yandex.blackwolf.util.observable.NotifyingProperty
import ru.yandex.blackwolf.util.observable.ThreadLocalNotifier
import ru.yandex.blackwolf.util.operation.OperationConfig
import ru.yandex.blackwolf.util.operation.withCompletion
import ru.yandex.blackwolf.util.operation.withDelayStrategy
import ru.yandex.blackwolf.util.operation.withShouldRetry

class StoreProductsDataSource(
    private val networkProductsDataSource: NetworkProductsDataSource,
    val store: PurchaseStore,
    private val log: ValueListener
) : Consumer<StoreProductsDataSource.State> {
    sealed class State {
        object Loading : State()
        object Idle : State()
        data class Loaded(val cards: StoreCards) : State()
    }

    private val observers = ThreadLocalNotifier<State>()

    var state: State by NotifyingProperty(State.Loading); private set

    init {
        networkProductsDataSource.observe(this) { networkState ->
            log.requestValue("StoreProductsDataSource") { "state received = $networkState" }
            // Network states other than Loaded are only logged and leave state unchanged.
            if (networkState is NetworkProductsDataSource.State.Loaded) {
                loadCards(networkState)
            }
        }
    }

    override fun accept(value: State) {
        observers.accept(value)
    }

    fun observe(handle: Any, closure: (State) -> Unit) {
        observers.register(handle, closure)
    }

    fun reload() {
        // Only a still-Loading state drops to Idle before the network reload; a Loaded state stays
        // until new cards arrive.
        if (state is State.Loading) {
            state = State.Idle
        }

        networkProductsDataSource.load()
    }

    private fun loadCards(state: NetworkProductsDataSource.State.Loaded) {
        val networkCards = state.cards
        val monthIds = networkCards.cards.map { it.periods.month.id }
        val yearIds = networkCards.cards.map { it.periods.year.id }

        // The retry predicate accepts every failure, so retries are paced only by the RoundedValue
        // delay strategy.
        OperationConfig<List<StoreProduct>>()
            .withDelayStrategy(RoundedValue())
            .withShouldRetry { true }
            .withCompletion { storeProducts: List<StoreProduct> ->
                log.requestValue("StoreProductsDataSource") { "loading finished" }
                // storeCardsUsing throws if the fetched list lacks any card's month or year id.
                this@StoreProductsDataSource.state = State.Loaded(networkCards.storeCardsUsing(storeProducts))
                log.requestValue("StoreProductsDataSource") { "loading with state = ${this@StoreProductsDataSource.state}" }
            }
            .execute {
                log.requestValue("StoreProductsDataSource") { "start loading" }
                store.fetchProducts(monthIds + yearIds, it)
            }
    }
}
