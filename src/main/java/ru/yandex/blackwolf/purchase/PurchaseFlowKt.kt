/*
 * Decides which purchase actions a model may accept next and how its current action is shown to
 * the UI. convertToUIState maps the model's currentAction to an Idle, Loading or Purchased
 * PurchaseState, and calls userStateOf for the product or subscription status when a store or
 * network result arrives. possibleActionsForModel then picks the allowed action classes from that
 * state. It uses a fixed idle set that depends on initialization, a loading set that adds the
 * completions expected for the pending request, or the per-status set from
 * possibleActionsOnUserState. An inconsistent model surfaces as an IllegalArgumentException from
 * userStateOf unless the branch that called it catches it.
 */
package ru.yandex.blackwolf.purchase

import kotlin.reflect.KClass
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.None
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ResponseAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ResponseAction.Bought
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ResponseAction.Cancelled
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ResponseAction.Initialized
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ResponseAction.StoreCheck.NativeStore
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ResponseAction.StoreCheck.NetworkBlockFlow
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ResponseAction.StoreCheck.NetworkShowWarning
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ResponseAction.ProductsAndSubscriptionsLoaded
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ResponseAction.Restored
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ResponseAction.Resolution
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ServiceAction.Cancel
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ServiceAction.Buy
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ServiceAction.FetchProducts
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ServiceAction.Restore
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ServiceAction.Initialize
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseAction.ServiceAction.Terminate
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.LoadingPhase
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ErrorStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ErrorKind
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ErrorKind.MarriedWithAnotherStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ErrorKind.StoreErrorStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.OrdinaryStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.PurchasedDeferredStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.RestoredStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.SubscriptionStatus
import ru.yandex.blackwolf.purchase.data.viewProducts

val logTag = "PurchaseFlowNew"

/**
 * Returns the action classes allowed while a product status is shown. A RestoredStatus defers to
 * the status it wraps, so RestoredStatus(PurchasedDeferredStatus) yields Terminate, Restore and
 * Restored. The when has no else branch, so a new status or error kind needs its own case here.
 */
fun ProductStatus.possibleActionsOnUserState(): Set<KClass<out PurchaseAction>> {
    return when (this) {
        is SubscriptionStatus ->
            setOf(
                Terminate::class,
                NetworkBlockFlow::class,
                NetworkShowWarning::class,
                Restore::class,
                Restored::class,
            )
        is PurchasedDeferredStatus ->
            setOf(
                Terminate::class,
                Restore::class,
                Restored::class,
            )
        is RestoredStatus ->
            status.possibleActionsOnUserState()
        is ErrorStatus ->
            when (reason) {
                is ErrorKind.ImpossibleStatus -> setOf(
                    Terminate::class,
                    Cancel::class,
                )
                is ErrorKind.StoreErrorStatus -> setOf(
                    Terminate::class,
                    Cancel::class,
                    Buy::class,
                    Restore::class,
                    Bought::class,
                )
                is ErrorKind.MarriedWithAnotherStatus -> setOf(
                    Terminate::class,
                    Bought::class,
                    Restore::class,
                )
                is ErrorKind.UnauthorizedStatus ->
                    setOf(Terminate::class)
            }
        is OrdinaryStatus ->
            setOf(
                Terminate::class, // stop observing
                Cancel::class, // cancel flow
                Buy::class, // attempt to buy
                Bought::class, // finish purchase
                Restore::class, // restore
                NetworkShowWarning::class, // got an error about married subscription
            )
    }
}

/**
 * Derives the UI state from currentAction alone. Pending service requests become Loading with a
 * matching phase, idle-like actions become Idle, and store or network results become Purchased
 * with a status built from the model.
 */
fun Model.convertToUIState(): PurchaseState =
    when (val action = currentAction) {
        is None -> PurchaseState.IdleStatus()
        is Cancel -> PurchaseState.IdleStatus()
        is Initialize -> PurchaseState.LoadingStatus(LoadingPhase.InitialLoadingStatus())
        is FetchProducts -> PurchaseState.LoadingStatus(LoadingPhase.FetchingProductsStatus())
        is Buy -> PurchaseState.LoadingStatus(LoadingPhase.PurchaseInProgressStatus())
        is Restore -> PurchaseState.LoadingStatus(LoadingPhase.RestoreInProgressStatus())
        is Initialized -> PurchaseState.IdleStatus()
        is Cancelled -> PurchaseState.IdleStatus()
        is ProductsAndSubscriptionsLoaded -> PurchaseState.PurchasedStatus(userStateOf(this))
        is Bought ->
            if (action.resolution is Resolution.Deferred)
                // A Deferred resolution gets its own status, so the allowed set then offers
                // Restore but not Buy.
                PurchaseState.PurchasedStatus(PurchasedDeferredStatus())
            else
                PurchaseState.PurchasedStatus(SubscriptionStatus())
        is NativeStore -> PurchaseState.PurchasedStatus(ErrorStatus(StoreErrorStatus(PurchaseState.PurchasedStatus(userStateOf(this)).status)))
        is NetworkShowWarning -> runCatching {
            PurchaseState.PurchasedStatus(ErrorStatus(MarriedWithAnotherStatus(userStateOf(this))))
        }.getOrElse {
            // If userStateOf throws, the married-subscription warning is still shown, carrying
            // null instead of a status.
            PurchaseState.PurchasedStatus(ErrorStatus(MarriedWithAnotherStatus(null)))
        }
        is NetworkBlockFlow -> PurchaseState.PurchasedStatus(ErrorStatus(ErrorKind.UnauthorizedStatus()))
        is Restored -> {
            // a deferred last purchase stays deferred after restore
            val last = actionsHistory.lastOrNull { it is Bought } as? Bought
            // Only the most recent Bought in actionsHistory counts. With no Bought at all, last is
            // null and deferred is false.
            val deferred = last?.resolution is Resolution.Deferred
            // A userStateOf failure here falls back to SubscriptionStatus instead of propagating.
            val state = if (deferred) PurchasedDeferredStatus() else runCatching { userStateOf(this) }.getOrElse {
                SubscriptionStatus()
            }
            // Wrapping the state in RestoredStatus keeps the inner status's allowed actions,
            // through the delegation in possibleActionsOnUserState.
            PurchaseState.PurchasedStatus(RestoredStatus(state))
        }
        is Terminate -> PurchaseState.IdleStatus()
    }

/**
 * Returns an empty set after Terminate. It can throw IllegalArgumentException when
 * convertToUIState reaches userStateOf with an inconsistent model.
 */
@Suppress("unused")
fun possibleActions(model: Model): Set<KClass<out PurchaseAction>> {
    return possibleActionsForModel(model)
}

/**
 * Reads nativeSubscriptionFound as three cases. False builds an OrdinaryStatus from the loaded
 * products, null is rejected, and true gives SubscriptionStatus whatever the products hold. A
 * viewProducts failure becomes ErrorStatus with ImpossibleStatus rather than an exception.
 */
private fun userStateOf(model: Model) : ProductStatus {
    val ps = model.nativeSubscriptionFound
    return when {
        ps == false -> {
            val pm = model.products
            when {
                // Throws when products are null or empty. Only the NetworkShowWarning and
                // Restored branches of convertToUIState catch this; ProductsAndSubscriptionsLoaded and
                // NativeStore let it propagate.
                pm.isNullOrEmpty() -> throw IllegalArgumentException("impossible model, we should not ask for user model if there is no products loaded from store")
                else -> runCatching { OrdinaryStatus(pm.viewProducts()) } .getOrElse { ErrorStatus(ErrorKind.ImpossibleStatus()) }
            }
        }
        // A null flag is always rejected, so it must be set before convertToUIState reaches a
        // branch that calls userStateOf.
        model.nativeSubscriptionFound == null -> throw IllegalArgumentException("impossible model, we cannot have subscriptions and do not have products")
        else -> SubscriptionStatus()
    }
}

private fun possibleActionsForModel(model: Model): Set<KClass<out PurchaseAction>> {
    // Terminate is terminal, so no further action is accepted once observing has
    // stopped.
    if (model.currentAction.let { it is Terminate }) {
        return emptySet()
    }
    // Before initialization only Terminate and Initialize are allowed. Afterwards the idle set
    // admits a refresh and results arriving from outside.
    val idleStateActions = if (model.isInitialized) {
        setOf(
            Terminate::class, // finish observing
            FetchProducts::class, // refresh
            Bought::class, // complete purchase from outside
            Restored::class, // complete restore from outside
            NetworkShowWarning::class, // network warning from outside
        )
    } else {
        setOf( // wait until we have model loaded
            Terminate::class,
            Initialize::class, // got new model
        )
    }
    // The set is built lazily, so it is only assembled when the UI state is Loading. Terminate,
    // Cancel and Cancelled are always present, and the rest are the results expected for the
    // pending request. For example, Buy adds NativeStore, NetworkShowWarning, NetworkBlockFlow and
    // Bought, giving seven classes.
    val loadingStateActions: MutableSet<KClass<out PurchaseAction>> by lazy {
        mutableSetOf<KClass<out PurchaseAction>>(Terminate::class).also {
            it.add(Cancel::class)
            it.add(Cancelled::class)
            when (val last = model.currentAction) {
                is None,
                is Cancel -> {}
                is Initialize -> it.add(Initialized::class)
                is FetchProducts -> it.addAll(setOf(ProductsAndSubscriptionsLoaded::class, NativeStore::class, Bought::class))
                is Buy -> it.addAll(setOf(NativeStore::class, NetworkShowWarning::class, NetworkBlockFlow::class, Bought::class))
                is ResponseAction -> it.add(Bought::class)
                is Restore -> it.addAll(setOf(NativeStore::class, Bought::class, Restored::class))
                else -> {}
            }
        }
    }
    // The choice follows convertToUIState, so any exception it raises for an inconsistent model
    // propagates out of this function.
    val actions = when (val state = model.convertToUIState()) {
        is PurchaseState.IdleStatus -> idleStateActions
        is PurchaseState.LoadingStatus -> loadingStateActions
        is PurchaseState.PurchasedStatus -> state.status.possibleActionsOnUserState()
    }
    return actions
}
