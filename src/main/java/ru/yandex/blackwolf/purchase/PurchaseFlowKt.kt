package ru.yandex.blackwolf.purchase

import kotlin.reflect.KClass
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.EmptyAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.Bought
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.CancelledEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.InitializedEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.NetworkEvent.NativeStoreEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.NetworkEvent.NetworkBlockFlowEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.NetworkEvent.NetworkShowWarningEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.ProductsLoadedEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.RestoredEvent
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.Store.TransactionResolution
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.UserAction.CancelAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.UserAction.PurchaseProductAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.UserAction.RefreshAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.UserAction.RestoreAction2
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.UserAction.StateChangedAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.Action.UserAction.StopObservingAction
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.LoadReason
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ErrorStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ImpossibleStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ImpossibleStatus.AppleMarriedWithAnother
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.ImpossibleStatus.StoreError
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.OrdinaryStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.PurchasedDeferredStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.RestoredStatus
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState.ProductStatus.SubscriptionStatus
import ru.yandex.blackwolf.purchase.data.viewProducts

val logTag = "PurchaseFlowNew"

/**
 * Returns the action classes accepted while the user sees this product status. RestoredStatus
 * accepts exactly what its wrapped status accepts.
 */
fun ProductStatus.possibleActionsOnUserState(): Set<KClass<out Action>> {
    return when (this) {
        is ProductStatus.SubscriptionStatus ->
            setOf(
                StopObservingAction::class,
                NetworkBlockFlowEvent::class,
                NetworkShowWarningEvent::class,
                RestoreAction2::class,
                RestoredEvent::class,
            )
        is ProductStatus.PurchasedDeferredStatus ->
            setOf(
                StopObservingAction::class,
                RestoreAction2::class,
                RestoredEvent::class,
            )
        is ProductStatus.RestoredStatus ->
            status.possibleActionsOnUserState()
        is ProductStatus.ErrorStatus ->
            when (impossibleStatus) {
                is ImpossibleStatus.ImpossibleState -> setOf(
                    StopObservingAction::class,
                    CancelAction::class,
                )
                is ImpossibleStatus.StoreError -> setOf(
                    StopObservingAction::class,
                    CancelAction::class,
                    PurchaseProductAction::class,
                    RestoreAction2::class,
                    Bought::class,
                )
                is ImpossibleStatus.AppleMarriedWithAnother -> setOf(
                    StopObservingAction::class,
                    Bought::class,
                    RestoreAction2::class,
                )
                is ImpossibleStatus.Unauthorized ->
                    setOf(StopObservingAction::class)
            }
        is OrdinaryStatus ->
            setOf(
                StopObservingAction::class, // stop observing
                CancelAction::class, // cancel flow
                PurchaseProductAction::class, // attempt to buy
                Bought::class, // finish purchase
                RestoreAction2::class, // restore
                NetworkShowWarningEvent::class, // got an error about married subscription
            )
    }
}

/**
 * Maps only the current action, plus model data where needed, to a UI state. User requests show
 * Loading, and store results show Idle or Purchased.
 */
fun PurchaseModel.convertToUIState(): PurchaseState =
    when (val action = currentAction) {
        is EmptyAction -> PurchaseState.IdleStatus()
        is CancelAction -> PurchaseState.IdleStatus()
        is StateChangedAction -> PurchaseState.LoadingStatus(LoadReason.InitialLoading())
        is RefreshAction -> PurchaseState.LoadingStatus(LoadReason.FetchingProducts())
        is PurchaseProductAction -> PurchaseState.LoadingStatus(LoadReason.PurchaseInProgress())
        is RestoreAction2 -> PurchaseState.LoadingStatus(LoadReason.RestoreInProgress())
        is InitializedEvent -> PurchaseState.IdleStatus()
        is CancelledEvent -> PurchaseState.IdleStatus()
        is ProductsLoadedEvent -> PurchaseState.PurchasedStatus(userStateOf(this))
        is Bought ->
            if (action.resolution is TransactionResolution.DeferredResolution)
                // A deferred transaction (still awaiting approval) is shown separately from an
                // active subscription. From there, only stop and restore actions stay allowed.
                PurchaseState.PurchasedStatus(PurchasedDeferredStatus())
            else
                PurchaseState.PurchasedStatus(SubscriptionStatus())
        is NativeStoreEvent -> PurchaseState.PurchasedStatus(ErrorStatus(StoreError(PurchaseState.PurchasedStatus(userStateOf(this)).status)))
        is NetworkShowWarningEvent -> runCatching {
            // If the model is inconsistent, the warning is still shown, just without the
            // underlying user state.
            PurchaseState.PurchasedStatus(ErrorStatus(AppleMarriedWithAnother(userStateOf(this))))
        }.getOrElse {
            PurchaseState.PurchasedStatus(ErrorStatus(AppleMarriedWithAnother(null)))
        }
        is NetworkBlockFlowEvent -> PurchaseState.PurchasedStatus(ErrorStatus(ImpossibleStatus.Unauthorized()))
        is RestoredEvent -> {
            // a deferred last purchase stays deferred after restore
            val last = actionsHistory.lastOrNull { it is Bought } as? Bought
            // Only the most recent Bought in the history decides this. Without any Bought, the
            // restored state comes from the model.
            val deferred = last?.resolution is TransactionResolution.DeferredResolution
            // A restore whose model cannot yield a user state falls back to SubscriptionStatus
            // rather than failing.
            val state = if (deferred) PurchasedDeferredStatus() else runCatching { userStateOf(this) }.getOrElse {
                SubscriptionStatus()
            }
            PurchaseState.PurchasedStatus(RestoredStatus(state))
        }
        is StopObservingAction -> PurchaseState.IdleStatus()
    }

/**
 * Public entry point for the set of action classes the flow will accept next from this model.
 */
@Suppress("unused")
fun possibleActions(model: PurchaseModel): Set<KClass<out Action>> {
    return possibleActionsForModel(model)
}

private fun userStateOf(model: PurchaseModel) : ProductStatus {
    val ps = model.nativeSubscriptionFound
    return when {
        // When the store reports no native subscription, the user can buy, so loaded products are
        // required to build OrdinaryStatus. A failure while building the view products becomes
        // ImpossibleState instead of an exception.
        ps == false -> {
            val pm = model.products
            when {
                // Throws when products are null or empty. Only the NetworkShowWarningEvent and
                // RestoredEvent branches of convertToUIState catch this; ProductsLoadedEvent and
                // NativeStoreEvent let it propagate.
                pm.isNullOrEmpty() -> throw IllegalArgumentException("impossible model, we should not ask for user model if there is no products loaded from store")
                else -> runCatching { OrdinaryStatus(pm.viewProducts()) } .getOrElse { ErrorStatus(ImpossibleStatus.ImpossibleState()) }
            }
        }
        // A null nativeSubscriptionFound is treated as an inconsistent model and throws, so
        // callers that cannot guarantee a loaded model must catch this.
        model.nativeSubscriptionFound == null -> throw IllegalArgumentException("impossible model, we cannot have subscriptions and do not have products")
        else -> SubscriptionStatus()
    }
}

private fun possibleActionsForModel(model: PurchaseModel): Set<KClass<out Action>> {
    // StopObservingAction is terminal, so no further action is accepted once observing has
    // stopped.
    if (model.currentAction.let { it is StopObservingAction }) {
        return emptySet()
    }
    // Before initialization, only a new model or stopping is accepted. After it, purchases and
    // restores finished outside the flow can still arrive while idle.
    val idleStateActions = if (model.isInitialized) {
        setOf(
            StopObservingAction::class, // finish observing
            RefreshAction::class, // refresh
            Bought::class, // complete purchase from outside
            RestoredEvent::class, // complete restore from outside
            NetworkShowWarningEvent::class, // network warning from outside
        )
    } else {
        setOf( // wait until we have model loaded
            StopObservingAction::class,
            StateChangedAction::class, // got new model
        )
    }
    // Lazy, so this set is built only when the UI state is Loading. What it adds depends on which
    // user action started the loading.
    val loadingStateActions: MutableSet<KClass<out Action>> by lazy {
        mutableSetOf<KClass<out Action>>(StopObservingAction::class).also {
            it.add(CancelAction::class)
            it.add(CancelledEvent::class)
            when (val last = model.currentAction) {
                is EmptyAction,
                is CancelAction -> {}
                is StateChangedAction -> it.add(InitializedEvent::class)
                is RefreshAction -> it.addAll(setOf(ProductsLoadedEvent::class, NativeStoreEvent::class, Bought::class))
                is PurchaseProductAction -> it.addAll(setOf(NativeStoreEvent::class, NetworkShowWarningEvent::class, NetworkBlockFlowEvent::class, Bought::class))
                is Store -> it.add(Bought::class)
                is RestoreAction2 -> it.addAll(setOf(NativeStoreEvent::class, Bought::class, RestoredEvent::class))
                else -> {}
            }
        }
    }
    // The allowed set is derived from the same UI state shown to the user, so both always agree on
    // the current action. This can throw for the same inconsistent models as convertToUIState.
    val actions = when (val state = model.convertToUIState()) {
        is PurchaseState.IdleStatus -> idleStateActions
        is PurchaseState.LoadingStatus -> loadingStateActions
        is PurchaseState.PurchasedStatus -> state.status.possibleActionsOnUserState()
    }
    return actions
}
