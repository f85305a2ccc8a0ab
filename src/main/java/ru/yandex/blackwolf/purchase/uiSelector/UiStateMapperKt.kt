/*
 * Turns a CardsPurchaseModel into a UiState, then derives from that state which PurchaseAction2
 * classes may come next. convertToUIState picks the state by the class of currentAction. It calls
 * userStateFromModel only when it needs product content. calculatePossibleActionsFrom runs
 * convertToUIState and, for loaded states, hands off to possibleActionsOnUserState. Every function
 * here is a top-level function without stored state, so results depend only on the model passed
 * in.
 */
package ru.yandex.blackwolf.purchase.uiSelector

import kotlin.reflect.KClass
import ru.yandex.blackwolf.purchase.CardsPurchaseModel
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.EmptyAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.SystemEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.SystemEvent.BoughtEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.SystemEvent.CancelledEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.SystemEvent.InitializedEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.SystemEvent.NetworkEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.SystemEvent.ProductsLoadedEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.SystemEvent.RestoredEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.SystemEvent.TransactionResolution
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.UserAction.CancelAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.UserAction.PurchaseProductAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.UserAction.RefreshAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.UserAction.RestoreAction2
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.UserAction.StateChangedAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction2.UserAction.StopObservingAction
import ru.yandex.blackwolf.purchase.datasources.viewProducts

/**
 * Three-way branch on the nullable nativeSubscriptionFound: false needs loaded cards, true means
 * the native subscription is active, and null is rejected. The two throwing branches reach callers
 * that do not wrap the call in runCatching, and the exception escapes convertToUIState.
 */
private fun userStateFromModel(model: CardsPurchaseModel): UiState.ContentState {
    return if (model.nativeSubscriptionFound == false) {
        val products = model.cards
        // Both a null cards holder and an empty cards list count as "no products" and lead to the
        // throw below, not to an empty OrdinaryState.
        if (products != null && products.cards.isNotEmpty()) {
            try {
                val viewCards = products.viewProducts()
                UiState.ContentState.OrdinaryState(viewCards)
            } catch (t: Throwable) {
                // Any failure while building view cards is reported as ImpossibleState. It is not
                // propagated, so this branch never throws.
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

fun CardsPurchaseModel.convertToUIState(): UiState {
    // The state is chosen from the current action alone; the history is read only for
    // RestoredEvent.
    return when (val action = currentAction) {
        is EmptyAction -> UiState.EmptyState()
        is CancelAction -> UiState.EmptyState()
        is StateChangedAction -> UiState.LoadingState(UiState.LoadingReason.InitialLoading())
        is RefreshAction -> UiState.LoadingState(UiState.LoadingReason.FetchingProducts())
        is PurchaseProductAction -> UiState.LoadingState(UiState.LoadingReason.PurchaseInProgress())
        is RestoreAction2 -> UiState.LoadingState(UiState.LoadingReason.RestoreInProgress())

        is InitializedEvent -> UiState.EmptyState()
        is CancelledEvent -> UiState.EmptyState()
        is ProductsLoadedEvent -> UiState.LoadedState(userStateFromModel(this))
        is BoughtEvent -> {
            // The purchase result picks the content: a deferred transaction shows the deferred
            // screen, and a successful one shows the same NativeProState as an active
            // subscription.
            when (action.resolution) {
                is TransactionResolution.DeferredResolution -> {
                    UiState.LoadedState(UiState.ContentState.PurchasedDeferredState())
                }
                is TransactionResolution.SuccessResolution -> {
                    UiState.LoadedState(UiState.ContentState.NativeProState())
                }
            }
        }

        is NetworkEvent.NativeStoreEvent -> {
            // Wrapped in LoadedState only to be unwrapped again below. StoreError receives the
            // plain ContentState, so the store error keeps the products screen to fall back to.
            val content = UiState.LoadedState(userStateFromModel(this))
            UiState.LoadedState(UiState.ContentState.ErrorState(UiState.ContentState.ErrorReason.StoreError(content.state)))
        }
        is NetworkEvent.NetworkShowWarningEvent -> {
            // Unlike the store-error case, a model that userStateFromModel rejects is allowed here
            // and yields null content instead of an exception.
            val content = kotlin.runCatching { userStateFromModel(this@convertToUIState) }.getOrNull()
            UiState.LoadedState(UiState.ContentState.ErrorState(UiState.ContentState.ErrorReason.AppleMarriedWithAnother(content)))
        }
        is NetworkEvent.NetworkBlockFlowEvent -> {
            UiState.LoadedState(UiState.ContentState.ErrorState(UiState.ContentState.ErrorReason.Unauthorized()))
        }

        is RestoredEvent -> {
            // Searches for the newest BoughtEvent anywhere in the history, not just the action
            // right before the restore.
            val lastAction = actionsHistory.lastOrNull() {
                it is BoughtEvent
            }
            // With no BoughtEvent in the history, deferred is false. Example: a history ending in
            // BoughtEvent(DeferredResolution) followed by RestoreAction2 gives a deferred restore.
            val deferred = (lastAction as? BoughtEvent)?.let {
                it.resolution is TransactionResolution.DeferredResolution
            } ?: false
            val viewState = when {
                deferred -> {
                    UiState.ContentState.PurchasedDeferredState()
                }
                else -> {
                    // NativeProState is the fallback when userStateFromModel throws. Example:
                    // nativeSubscriptionFound false with an empty card list restores to
                    // NativeProState, not to an error.
                    kotlin.runCatching { userStateFromModel(this) }.getOrNull() ?: UiState.ContentState.NativeProState()
                }
            }
            UiState.LoadedState(UiState.ContentState.RestoredState(currentState = viewState))
        }
        is StopObservingAction -> UiState.EmptyState()
    }
}

/**
 * Each content screen maps to a fixed set of allowed action classes. OrdinaryState, for example,
 * allows purchase, restore, bought, warning, cancel and stop.
 */
fun UiState.ContentState.possibleActionsOnUserState(): Set<KClass<out PurchaseAction2>> = when (this) {
    is UiState.ContentState.OrdinaryState -> setOf(
        StopObservingAction::class, CancelAction::class,
        PurchaseProductAction::class, RestoreAction2::class, BoughtEvent::class, NetworkEvent.NetworkShowWarningEvent::class
    )
    is UiState.ContentState.NativeProState -> setOf(
        StopObservingAction::class, NetworkEvent.NetworkBlockFlowEvent::class, NetworkEvent.NetworkShowWarningEvent::class,
        RestoreAction2::class, RestoredEvent::class
    )
    is UiState.ContentState.PurchasedDeferredState -> setOf(
        StopObservingAction::class, RestoreAction2::class, RestoredEvent::class
    )
    is UiState.ContentState.RestoredState -> this.currentState.possibleActionsOnUserState()
    is UiState.ContentState.ErrorState -> when (this.reason) {
        is UiState.ContentState.ErrorReason.ImpossibleState -> setOf(
            StopObservingAction::class, CancelAction::class
        )
        is UiState.ContentState.ErrorReason.StoreError -> setOf(
            StopObservingAction::class, CancelAction::class,
            PurchaseProductAction::class, RestoreAction2::class, BoughtEvent::class
        )
        is UiState.ContentState.ErrorReason.AppleMarriedWithAnother -> setOf(
            StopObservingAction::class, BoughtEvent::class,
            RestoreAction2::class
        )
        is UiState.ContentState.ErrorReason.Unauthorized -> setOf(StopObservingAction::class)
    }
}

fun CardsPurchaseModel.calculatePossibleActionsFrom(): Set<KClass<out PurchaseAction2>> {
    // This return must come before the conversion: convertToUIState maps StopObservingAction to
    // EmptyState, which would otherwise allow further actions.
    if (currentAction is StopObservingAction) return setOf()
    // Exceptions from convertToUIState, such as a ProductsLoadedEvent with a null
    // nativeSubscriptionFound, propagate to the caller.
    return when (val uiState = this.convertToUIState()) {
        is UiState.EmptyState -> {
            // An empty state before initialization allows only starting or stopping. After
            // initialization it allows refresh and the unsolicited store events instead.
            if (isInitialized) {
                setOf(
                    StopObservingAction::class, RefreshAction::class, BoughtEvent::class,
                    RestoredEvent::class, NetworkEvent.NetworkShowWarningEvent::class
                )
            } else {
                setOf(StopObservingAction::class, StateChangedAction::class)
            }
        }
        is UiState.LoadingState -> {
            // Every loading state can be cancelled by the user, cancelled by the system, or
            // stopped. The matching action below adds the results that may end this kind of
            // loading.
            val r: MutableSet<KClass<out PurchaseAction2>> =
                mutableSetOf(StopObservingAction::class, CancelAction::class, CancelledEvent::class)
            when (currentAction) {
                is EmptyAction,
                is CancelAction -> {
                }
                is StateChangedAction -> {
                    // Initial loading can only finish by becoming initialized.
                    r.add(InitializedEvent::class)
                }
                is RefreshAction -> {
                    // A refresh can end with products, a store error, or a pending purchase being
                    // reported.
                    r.add(ProductsLoadedEvent::class)
                    r.add(NetworkEvent.NativeStoreEvent::class)
                    r.add(BoughtEvent::class)
                }
                is PurchaseProductAction -> {
                    // A purchase may end in any of the three network outcomes or in a completed
                    // transaction.
                    r.add(NetworkEvent.NativeStoreEvent::class)
                    r.add(NetworkEvent.NetworkShowWarningEvent::class)
                    r.add(NetworkEvent.NetworkBlockFlowEvent::class)
                    r.add(BoughtEvent::class)
                }
                is SystemEvent -> {
                    r.add(BoughtEvent::class)
                }
                is RestoreAction2 -> {
                    // A restore may finish with a store error, a late purchase, or the restored
                    // result.
                    r.add(NetworkEvent.NativeStoreEvent::class)
                    r.add(BoughtEvent::class)
                    r.add(RestoredEvent::class)
                }
                is StopObservingAction -> {
                }
            }
            // A fresh mutable set is built on each call, so callers do not share state through it.
            r
        }
        is UiState.LoadedState -> uiState.state.possibleActionsOnUserState()
    }
}
