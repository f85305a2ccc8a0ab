/*
 * Keeps the state of a card-based purchase flow and updates it through a reducer. Store product
 * updates come in through the data source subscription in init, which appends a products-loaded
 * event and swaps in the loaded cards. User and system actions come in through onPurchase, which
 * checks them against allowed actions and two guards, records each accepted one, picks a handler
 * by action type, and assigns the result to state. Handlers either return a copied model with
 * changed fields or pass a store action to the listener and return the model as is. accept
 * forwards models to the observers registered through observe.
 */
package ru.yandex.blackwolf.purchase

import ru.yandex.blackwolf.purchase.data.VOProduct
import ru.yandex.blackwolf.purchase.datasources.StoreProductsDataSource
import ru.yandex.blackwolf.purchase.datasources.products
import ru.yandex.blackwolf.purchase.transactionFinalizer.ReceiptFinalizer
import ru.yandex.blackwolf.purchase.uiSelector.UiCardsStateHolder
import ru.yandex.blackwolf.purchase.uiSelector.UiState
import ru.yandex.blackwolf.purchase.uiSelector.UiStateHolder
import ru.yandex.blackwolf.purchase.uiSelector.calculatePossibleActionsFrom
import ru.yandex.blackwolf.purchase.uiSelector.convertToUIState
import ru.yandex.blackwolf.util.ValueListener
import ru.yandex.blackwolf.util.observable.Consumer
import ru.yandex.blackwolf.util.observable.NotifyingProperty
import ru.yandex.blackwolf.util.observable.ThreadLocalNotifier
import kotlin.reflect.KClass

class PurchaseFlow2(
    private val store: PurchaseListener,
    private val cardsDataSource: StoreProductsDataSource,
    private val log: ValueListener
) : PurchaseCallback, Consumer<CardsPurchaseModel> {

    private companion object {
        const val logTag = "PurchaseFlow"
    }

    /**
     * Observers registered through observe, keyed by their handle; accept passes each model on to
     * them.
     */
    private val listeners = ThreadLocalNotifier<CardsPurchaseModel>()

    /**
     * Created on first access and given this flow as its argument.
     */
    val singleCardSelector: UiStateHolder by lazy {
        UiStateHolder(this)
    }

    private val cardsSelector: UiCardsStateHolder by lazy {
        UiCardsStateHolder(this)
    }

    /**
     * Состояние где лежит весь процесс покупки
     * */
    var state: CardsPurchaseModel by NotifyingProperty(CardsPurchaseModel())
        private set

    /**
     * Recomputed from the current state on every read, so it always reflects the latest assignment
     * to state.
     */
    private val allowedActions: Set<KClass<out PurchaseFlow.PurchaseAction2>>
        get() {
            return state.calculatePossibleActionsFrom()
        }

    fun observe(handle: Any, closure: (CardsPurchaseModel) -> Unit) {
        listeners.register(handle, closure)
    }

    override fun accept(value: CardsPurchaseModel) {
        listeners.accept(value)
    }

    /**
     * Основные функции - наблюдение за кардами, обработка действий и изменение состояния
     * */

    init {
        // Only the Loaded state changes the model; every other data source state is only logged.
        cardsDataSource.observe(this) {
            log.requestValue(logTag) { "notified with state = $it" }
            when (it) {
                is StoreProductsDataSource.State.Loaded -> {
                    //у нас есть карты и значит подписка или не подписка
                    val cards = it.cards
                    // A non-null currentProduct marks an existing subscription; this flag goes
                    // both into the event and into nativeSubscriptionFound.
                    val subscriptionExists = cards.currentProduct != null
                    val cardsModel = state.copy()
                    // The event carries the month and year periods of the first card, so an empty
                    // card list throws NoSuchElementException here.
                    val event: PurchaseFlow.PurchaseAction2.SystemEvent = PurchaseFlow.PurchaseAction2.SystemEvent.ProductsLoadedEvent(
                        listOf(
                            cards.cards.first().periods.month,
                            cards.cards.first().periods.year
                        ), subscriptionExists
                    )
                    // The event is added to the history of the copy before the new state is built
                    // from that copy.
                    cardsModel.actionsHistory += event
                    // Setting state once here with cards, flag and current action means a single
                    // assignment carries all three changes together.
                    state = cardsModel.copy(cards = cards, nativeSubscriptionFound = subscriptionExists, currentAction = event)
                    log.requestValue(logTag) { "new state = $state, converted to UIState = ${state.convertToUIState()}" }
                }

                else -> {
                    //nothing here
                }
            }
        }
    }

    /**
     * Appends the finalizer to a fresh copy of finalizeFlows only when one is given; with null the
     * list is copied unchanged.
     */
    private fun withOptionalFinalizer(
        state: CardsPurchaseModel,
        finalizer: ReceiptFinalizer?
    ): CardsPurchaseModel {
        return state.copy(
            finalizeFlows = state.finalizeFlows.toMutableList().apply { if (finalizer != null) add(finalizer) }
        )
    }

    /**
     * Requires loaded cards (the !! throws otherwise) and a product whose id matches real.id
     * (first throws if none matches); the model is returned unchanged.
     */
    private fun assignState(real: VOProduct, state: CardsPurchaseModel): CardsPurchaseModel {
        val product = state.cards!!.products().first { it.id == real.id }
        val purchaseAction = StoreFlow.StoreAction.PurchaseAction2.Buy(product)
        store.onStateChanged(purchaseAction)
        return state
    }

    private fun requestCards(state: CardsPurchaseModel): CardsPurchaseModel {
        // Starts a purchase restore with an empty callback, then asks the listener to load
        // products.
        cardsDataSource.store.restorePurchases {  }
        store.onStateChanged(StoreFlow.StoreAction.PurchaseAction2.LoadProducts)
        return state
    }

    /**
     * Reloads the data source; new cards reach the model later through the init subscription, not
     * through the returned value.
     */
    private fun resetCards(state: CardsPurchaseModel): CardsPurchaseModel {
        cardsDataSource.reload()
        return state
    }

    /**
     * Sends CancelPurchase to the listener and leaves the model unchanged.
     */
    private fun beginPurchase(state: CardsPurchaseModel): CardsPurchaseModel {
        store.onStateChanged(StoreFlow.StoreAction.PurchaseAction2.CancelPurchase)
        return state
    }

    /**
     * Sends FinishTransactions to the listener and leaves the model unchanged.
     */
    private fun finishPurchase(state: CardsPurchaseModel): CardsPurchaseModel {
        store.onStateChanged(StoreFlow.StoreAction.PurchaseAction2.FinishTransactions)
        return state
    }

    /**
     * Only marks the model as initialized.
     */
    private fun startRestore(state: CardsPurchaseModel): CardsPurchaseModel {
        return state.copy(
            isInitialized = true
        )
    }

    /**
     * Clears cards, subscription flag and transaction so the model goes back to its uninitialized
     * form.
     */
    private fun stopRestore(state: CardsPurchaseModel): CardsPurchaseModel {
        return state.copy(
            cards = null,
            nativeSubscriptionFound = null,
            currentTransaction = null,
            isInitialized = false
        )
    }

    /**
     * Unlike withOptionalFinalizer, this also sets nativeSubscriptionFound, which from then on
     * limits onPurchase to restore, network and stop-observing actions.
     */
    private fun withFinalizer(
        state: CardsPurchaseModel,
        finalizer: ReceiptFinalizer
    ): CardsPurchaseModel {
        return state.copy(
            nativeSubscriptionFound = true,
            finalizeFlows = state.finalizeFlows.toMutableList().apply { add(finalizer) }
        )
    }

    /**
     * This and the three handlers below return the model unchanged; only the history and
     * currentAction set in onPurchase differ.
     */
    private fun noOpCancel(state: CardsPurchaseModel): CardsPurchaseModel {
        return state
    }

    private fun noOpDismiss(state: CardsPurchaseModel): CardsPurchaseModel {
        return state
    }

    private fun noOpRetry(state: CardsPurchaseModel): CardsPurchaseModel {
        return state
    }

    private fun noOpClose(state: CardsPurchaseModel): CardsPurchaseModel {
        return state
    }

    override fun onPurchase(action: PurchaseFlow.PurchaseAction2) {
        log.requestValue(logTag) { "execute action: $action" }

        // Actions are matched by exact runtime class against the set derived from the current
        // state.
        if (!allowedActions.contains(action::class)) {
            log.requestValue(logTag) { "action: $action is not possible on state: $state" }
            return
        }
        val actualstate = state.copy()
        // True once any BoughtEvent is in the history, even a deferred one.
        val alreadyBoughtSomeStuffAkaGoogleBuggedAgain =
            actualstate.actionsHistory.any { it is PurchaseFlow.PurchaseAction2.SystemEvent.BoughtEvent }

        // после покупки или найденной подписки разрешены только восстановление, сетевые события и остановка наблюдения
        if ((alreadyBoughtSomeStuffAkaGoogleBuggedAgain
                    || actualstate.nativeSubscriptionFound == true)
            && action !is PurchaseFlow.PurchaseAction2.UserAction.RestoreAction2
            && action !is PurchaseFlow.PurchaseAction2.SystemEvent.RestoredEvent
            && !(action is PurchaseFlow.PurchaseAction2.SystemEvent.NetworkEvent)
            && !(action is PurchaseFlow.PurchaseAction2.UserAction.StopObservingAction)
        ) {
            log.requestValue(logTag) { "action: $action is not possible on state: $state, we have already purchased something" }
            return
        }
        // перед началом обработки нужно проверить, если мы пытаемся отменить/остановить рестор
        val uiState = actualstate.convertToUIState()
        // While a restore is in progress, only its result, native store events and stop-observing
        // may pass; this is narrower than the check above, since other network events are refused
        // here.
        if (uiState is UiState.LoadingState && uiState.state is UiState.LoadingReason.RestoreInProgress) {
            if (action !is PurchaseFlow.PurchaseAction2.SystemEvent.RestoredEvent
                && action !is PurchaseFlow.PurchaseAction2.SystemEvent.NetworkEvent.NativeStoreEvent
                && action !is PurchaseFlow.PurchaseAction2.UserAction.StopObservingAction
            ) {
                log.requestValue(logTag) { "action: $action is not possible on state: $state, we cannot cancel or stop restore" }
                return
            }
        }

        // Every action that passes the checks is recorded, including the ones whose handlers
        // change nothing else.
        actualstate.actionsHistory += action
        val mutableState = actualstate.copy(currentAction = action)

        // The when covers every action type, so a new subtype has to be given a branch here.
        val newState: CardsPurchaseModel = when (action) {
            is PurchaseFlow.PurchaseAction2.UserAction.CancelAction -> mutableState
            is PurchaseFlow.PurchaseAction2.UserAction.StateChangedAction -> requestCards(mutableState)
            is PurchaseFlow.PurchaseAction2.UserAction.RefreshAction -> resetCards(mutableState)
            is PurchaseFlow.PurchaseAction2.UserAction.PurchaseProductAction -> assignState(
                action.product,
                mutableState
            )
            is PurchaseFlow.PurchaseAction2.UserAction.RestoreAction2 -> beginPurchase(mutableState)
            is PurchaseFlow.PurchaseAction2.UserAction.StopObservingAction -> finishPurchase(mutableState)
            is PurchaseFlow.PurchaseAction2.SystemEvent.InitializedEvent -> startRestore(mutableState)
            is PurchaseFlow.PurchaseAction2.SystemEvent.CancelledEvent -> stopRestore(mutableState)
            is PurchaseFlow.PurchaseAction2.SystemEvent.ProductsLoadedEvent -> {
                TODO("it is moved, should not be called")
            }
            is PurchaseFlow.PurchaseAction2.SystemEvent.BoughtEvent -> {
                // A successful resolution stores its finalizer and sets the subscription flag; a
                // deferred one leaves the model as is apart from the history.
                when (val res = action.resolution) {
                    is PurchaseFlow.PurchaseAction2.SystemEvent.TransactionResolution.SuccessResolution -> withFinalizer(
                        mutableState,
                        res.finalizer
                    )
                    is PurchaseFlow.PurchaseAction2.SystemEvent.TransactionResolution.DeferredResolution -> noOpCancel(
                        mutableState
                    )
                }
            }
            is PurchaseFlow.PurchaseAction2.SystemEvent.NetworkEvent.NativeStoreEvent -> {
                noOpDismiss(mutableState)
            }
            is PurchaseFlow.PurchaseAction2.SystemEvent.NetworkEvent.NetworkBlockFlowEvent -> {
                noOpRetry(mutableState)
            }
            is PurchaseFlow.PurchaseAction2.SystemEvent.NetworkEvent.NetworkShowWarningEvent -> {
                noOpClose(mutableState)
            }
            is PurchaseFlow.PurchaseAction2.SystemEvent.RestoredEvent -> {
                withOptionalFinalizer(mutableState, action.finalizer)
            }
            is PurchaseFlow.PurchaseAction2.EmptyAction -> {
                mutableState
            }
        }
        // Assigning state once per accepted action is the only place onPurchase publishes a
        // change; refused actions never reach it.
        state = newState
    }
}
