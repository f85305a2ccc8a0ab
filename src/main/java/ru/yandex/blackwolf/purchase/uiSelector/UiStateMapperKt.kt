package ru.yandex.blackwolf.purchase.uiSelector

import kotlin.reflect.KClass
import ru.yandex.blackwolf.purchase.CardsPurchaseModel
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.EmptyAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Product
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Product.PurchaseProductAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Product.RefreshAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Product.RestoreAction2
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Product.StartObserving
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Product.StateChangedAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Product.StopObservingAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.Bought
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.Dismissed
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.Failure
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.Loaded
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.Restored
import ru.yandex.blackwolf.purchase.datasources.viewProducts

/**
 * Builds the content state for a loaded model. nativeSubscriptionFound is a nullable flag: false
 * means show the store cards, true means the user already has native Pro, and null is treated as
 * an impossible model.
 */
private fun userStateFromModel(model: CardsPurchaseModel): UiState.ContentState {
    return if (model.nativeSubscriptionFound == false) {
        val products = model.cards
        // Cards are required when no native subscription was found. A null or empty card list
        // throws instead of producing an empty screen.
        if (products != null && products.cards.isNotEmpty()) {
            try {
                val viewCards = products.viewProducts()
                UiState.ContentState.OrdinaryState(viewCards)
            } catch (t: Throwable) {
                UiState.ContentState.ErrorState(UiState.ContentState.ErrorReason.ImpossibleState())
            }
        } else {
            throw IllegalArgumentException("impossible model, we should not ask for user model if there is no products loaded from store")
        }
    } else if (model.nativeSubscriptionFound == null) {
        throw IllegalArgumentException("impossible model, we cannot have subscriptions and do not have products")
    } else {
        // model.nativeSubscriptionFound == true
        UiState.ContentState.NativeProState()
    }
}

/**
 * Maps the model's current action to a UI state. The when is exhaustive over Action, so adding an
 * action subtype forces a decision here.
 */
fun CardsPurchaseModel.convertToUIState(): UiState {
    return when (val action = currentAction) {
        is Action.EmptyAction -> UiState.EmptyState()
        is Action.Product.StartObserving -> UiState.EmptyState()
        is Action.Product.StateChangedAction -> UiState.LoadingState(UiState.LoadingReason.InitialLoading())
        is Action.Product.RefreshAction -> UiState.LoadingState(UiState.LoadingReason.FetchingProducts())
        is Action.Product.PurchaseProductAction -> UiState.LoadingState(UiState.LoadingReason.PurchaseInProgress())
        is Action.Product.RestoreAction2 -> UiState.LoadingState(UiState.LoadingReason.RestoreInProgress())

        is Action.Store.Dismissed -> UiState.EmptyState()
        is Action.Store.Rejected -> UiState.EmptyState()
        is Action.Store.Loaded -> UiState.LoadedState(userStateFromModel(this))
        is Action.Store.Bought -> {
            // Deferred means the purchase awaits approval, so it gets its own screen instead of
            // the Pro screen.
            when (action.kind) {
                is Action.Store.Kind.Deferred -> {
                    UiState.LoadedState(UiState.ContentState.PurchasedDeferredState())
                }
                is Action.Store.Kind.Native -> {
                    UiState.LoadedState(UiState.ContentState.NativeProState())
                }
            }
        }

        is Action.Store.Failure.StoreError -> {
            // userStateFromModel may throw here, unlike in the AppleMarried and Restored branches.
            // The computed content is kept inside the StoreError so the cards can still be shown
            // behind the error.
            val content = UiState.LoadedState(userStateFromModel(this))
            UiState.LoadedState(UiState.ContentState.ErrorState(UiState.ContentState.ErrorReason.StoreError(content.state)))
        }
        is Action.Store.Failure.AppleMarried -> {
            // Content is optional for this error; any exception from building it yields null
            // content instead of failing the mapping.
            val content = kotlin.runCatching { userStateFromModel(this@convertToUIState) }.getOrNull()
            UiState.LoadedState(UiState.ContentState.ErrorState(UiState.ContentState.ErrorReason.AppleMarriedWithAnother(content)))
        }
        is Action.Store.Failure.Unauthorized -> {
            UiState.LoadedState(UiState.ContentState.ErrorState(UiState.ContentState.ErrorReason.Unauthorized()))
        }

        is Action.Store.Restored -> {
            // Searches the history for the most recent Bought, not the last action overall, so
            // intervening actions do not hide a deferred purchase.
            val lastAction = actionsHistory.lastOrNull() {
                it is Action.Store.Bought
            }
            val deferred = (lastAction as? Action.Store.Bought)?.let {
                it.kind is Action.Store.Kind.Deferred
            } ?: false
            val viewState = when {
                deferred -> {
                    UiState.ContentState.PurchasedDeferredState()
                }
                else -> {
                    // If building the user state throws, for example when nativeSubscriptionFound
                    // is null or there are no cards, Restored falls back to the native Pro screen.
                    kotlin.runCatching { userStateFromModel(this) }.getOrNull() ?: UiState.ContentState.NativeProState()
                }
            }
            UiState.LoadedState(UiState.ContentState.RestoredState(currentState = viewState))
        }
        is Action.Product.StopObservingAction -> UiState.EmptyState()
    }
}

/**
 * Lists the action types allowed next from each loaded content state. RestoredState delegates to
 * the state it wraps, so a restore adds no transitions of its own.
 */
fun UiState.ContentState.possibleActionsOnUserState(): Set<KClass<out Action>> = when (this) {
    is UiState.ContentState.OrdinaryState -> setOf(
        StopObservingAction::class, StartObserving::class,
        PurchaseProductAction::class, RestoreAction2::class, Bought::class, Failure.AppleMarried::class
    )
    is UiState.ContentState.NativeProState -> setOf(
        StopObservingAction::class, Failure.Unauthorized::class, Failure.AppleMarried::class,
        RestoreAction2::class, Action.Store.Restored::class
    )
    is UiState.ContentState.PurchasedDeferredState -> setOf(
        StopObservingAction::class, RestoreAction2::class, Restored::class
    )
    is UiState.ContentState.RestoredState -> this.currentState.possibleActionsOnUserState()
    is UiState.ContentState.ErrorState -> when (this.reason) {
        is UiState.ContentState.ErrorReason.ImpossibleState -> setOf(
            StopObservingAction::class, StartObserving::class
        )
        is UiState.ContentState.ErrorReason.StoreError -> setOf(
            StopObservingAction::class, StartObserving::class,
            PurchaseProductAction::class, RestoreAction2::class, Bought::class
        )
        is UiState.ContentState.ErrorReason.AppleMarriedWithAnother -> setOf(
            StopObservingAction::class, Bought::class,
            RestoreAction2::class
        )
        is UiState.ContentState.ErrorReason.Unauthorized -> setOf(StopObservingAction::class)
    }
}

/**
 * Computes the action types that may follow the current model. After StopObservingAction nothing
 * is accepted, and this check runs before convertToUIState is called.
 */
fun CardsPurchaseModel.calculatePossibleActionsFrom(): Set<KClass<out Action>> {
    if (currentAction is StopObservingAction) return setOf()
    return when (val uiState = this.convertToUIState()) {
        is UiState.EmptyState -> {
            // An empty state before initialization only accepts stopping or the first state
            // change. After initialization it waits for a refresh or for store callbacks.
            if (isInitialized) {
                setOf(
                    StopObservingAction::class, Product.RefreshAction::class, Bought::class,
                    Restored::class, Failure.AppleMarried::class
                )
            } else {
                setOf(StopObservingAction::class, StateChangedAction::class)
            }
        }
        is UiState.LoadingState -> {
            // Every loading state can be stopped, restarted or rejected by the store. The when
            // below adds the outcomes specific to the action in progress.
            val r: MutableSet<KClass<out Action>> =
                mutableSetOf(StopObservingAction::class, StartObserving::class, Store.Rejected::class)
            when (currentAction) {
                is EmptyAction,
                is StartObserving -> {
                }
                is StateChangedAction -> {
                    r.add(Dismissed::class)
                }
                is RefreshAction -> {
                    r.add(Loaded::class)
                    r.add(Failure.StoreError::class)
                    r.add(Bought::class)
                }
                is PurchaseProductAction -> {
                    r.add(Failure.StoreError::class)
                    r.add(Failure.AppleMarried::class)
                    r.add(Failure.Unauthorized::class)
                    r.add(Bought::class)
                }
                is Store -> {
                    r.add(Bought::class)
                }
                is RestoreAction2 -> {
                    r.add(Failure.StoreError::class)
                    r.add(Bought::class)
                    r.add(Restored::class)
                }
                is Action.Product.StopObservingAction -> {
                }
            }
            r
        }
        is UiState.LoadedState -> uiState.state.possibleActionsOnUserState()
    }
}
