/*
 * Runs a purchase state machine in which onPurchase accepts a PurchaseAction only if its class is
 * in the set possibleActions computed from the current Model. Once a Bought action is in the
 * history or a native subscription is flagged, it accepts only restore, store-check and terminate
 * actions. Each accepted action is appended to a copy's history and mapped to a Model extension:
 * service actions forward a store command to PurchaseListener and keep the model, while response
 * actions return an updated copy. That result then replaces state and recomputes allowedActions,
 * and rejected actions are only logged through ValueListener.
 */
package ru.yandex.blackwolf.purchase

import kotlin.properties.Delegates
import kotlin.reflect.KClass
import ru.yandex.blackwolf.purchase.data.StoreProduct
import ru.yandex.blackwolf.purchase.data.VOProduct
import ru.yandex.blackwolf.purchase.data.VOProducts
import ru.yandex.blackwolf.purchase.transactionFinalizer.ReceiptFinalizer
import ru.yandex.blackwolf.util.ValueListener

class PurchaseFlow(
    initialState: Model,
    private val listener: PurchaseListener,
    private val valueListener: ValueListener,
) {
    /**
     * Delegates.notNull throws if read before assignment; the init block sets it, so it is set
     * once construction finishes.
     */
    private var state: Model by Delegates.notNull()
    /**
     * Built from the constructor parameter rather than state, because property initializers run
     * before the init block, where reading state would still throw.
     */
    private var allowedActions: Set<KClass<out PurchaseAction>> = possibleActions(initialState)

    init {
        state = initialState
    }

    /**
     * Every call is logged first; each rejection logs a reason and returns without touching state
     * or allowedActions.
     */
    fun onPurchase(action: PurchaseAction) {
        valueListener.requestValue("PurchaseFlow") { "execute action: ${action}" }
        // Only the action's class is compared, so for data classes such as Buy the carried product
        // plays no part in acceptance.
        if (allowedActions.contains(action::class)) {
            val copiedModel = state.copy()
            // Matches any Bought whatever its resolution, so a Deferred purchase also counts as
            // already purchased on later calls.
            val alreadyPurchased = copiedModel.actionsHistory.firstOrNull {
                it is PurchaseAction.ResponseAction.Bought
            }
            // Once something is purchased, only restore, store-check and terminate actions may still run
            if (alreadyPurchased == null && copiedModel.nativeSubscriptionFound != true
                || action is PurchaseAction.ServiceAction.Restore
                || action is PurchaseAction.ResponseAction.Restored
                || action is PurchaseAction.ResponseAction.StoreCheck
                || action is PurchaseAction.ServiceAction.Terminate
            ) {
                // Reached when nothing is bought and nativeSubscriptionFound is null or false, or
                // when the action is exempt; && binds tighter than ||, so exempt actions bypass
                // both checks. The UI state is derived before the action is recorded.
                val currentState: PurchaseState = copiedModel.convertToUIState()
                // During a restore only Restored, NativeStore and Terminate pass; for example
                // Restore while in RestoreInProgressStatus passed the purchase check above but is
                // refused here.
                if (currentState is PurchaseState.LoadingStatus
                    && currentState.phase is PurchaseState.LoadingPhase.RestoreInProgressStatus
                    && action !is PurchaseAction.ResponseAction.Restored
                    && action !is PurchaseAction.ResponseAction.StoreCheck.NativeStore
                    && action !is PurchaseAction.ServiceAction.Terminate
                ) {
                    valueListener.requestValue("PurchaseFlow") {
                        "action: ${action} is not possible on state: ${state}, we cannot cancel or stop restore"
                    }
                    return
                }
                // The action goes into the history, which the purchase check reads on later calls,
                // and also becomes currentAction on a fresh copy.
                val model = copiedModel.apply {
                    actionsHistory.add(action)
                }.copy(currentAction = action)
                // As an expression over a sealed class this when must be exhaustive, so a new
                // PurchaseAction subtype needs a branch here. Service branches notify the listener
                // and return the model as is; response branches return changed copies.
                val newModel = when (action) {
                    is PurchaseAction.ServiceAction.Cancel -> model.restorePurchases()
                    is PurchaseAction.ServiceAction.Initialize -> model.loadProducts()
                    is PurchaseAction.ServiceAction.FetchProducts -> model.openStore()
                    is PurchaseAction.ServiceAction.Buy -> model.buy(
                        product = action.product
                    )

                    is PurchaseAction.ServiceAction.Restore -> model.cancelPurchase()
                    is PurchaseAction.ServiceAction.Terminate -> model.finishTransactions()
                    is PurchaseAction.ResponseAction.Initialized -> model.markInitialized()
                    is PurchaseAction.ResponseAction.Cancelled -> model.resetPurchases()
                    is PurchaseAction.ResponseAction.ProductsAndSubscriptionsLoaded -> model.withProducts(
                        storeProduct = action.products,
                        nativeSubscriptionFound = action.isNativeSubscriptionFound
                    )

                    is PurchaseAction.ResponseAction.Bought -> {
                        // Success stores its finalizer and flags a native subscription; Deferred
                        // leaves the model unchanged, though the Bought is already in the history.
                        when (val resolution = action.resolution) {
                            is PurchaseAction.ResponseAction.Resolution.Success -> model.withFinalizer(
                                finalizer = resolution.finalizer
                            )

                            is PurchaseAction.ResponseAction.Resolution.Deferred -> model.ignoreDeferred()
                        }
                    }

                    is PurchaseAction.ResponseAction.StoreCheck.NativeStore -> model.ignoreNativeStore()
                    is PurchaseAction.ResponseAction.StoreCheck.NetworkBlockFlow -> model.ignoreNetworkBlock()
                    is PurchaseAction.ResponseAction.StoreCheck.NetworkShowWarning -> model.ignoreNetworkWarning()
                    is PurchaseAction.ResponseAction.Restored -> model.withOptionalFinalizer(action.finalizer)
                    is PurchaseAction.None -> model
                }
                // Recomputed from the new model before state is replaced, so the next call is
                // gated by the model it will act on.
                allowedActions = possibleActions(newModel)
                state = newModel
            } else {
                valueListener.requestValue("PurchaseFlow") {
                    "action: ${action} is not possible on state: ${state}, we have already purchased something"
                }
                return
            }
        } else {
            valueListener.requestValue("PurchaseFlow") { "action: ${action} is not possible on state: ${state}" }
            return
        }


    }

    /**
     * A true flag alone makes later non-exempt actions be refused, even with no Bought in the
     * history.
     */
    private fun Model.withProducts(
        storeProduct: List<StoreProduct>,
        nativeSubscriptionFound: Boolean,
    ): Model {
        return copy(
            products = storeProduct,
            nativeSubscriptionFound = nativeSubscriptionFound,
        )
    }

    private fun Model.ignoreDeferred(): Model {
        return this
    }

    /**
     * Precondition: products must already be loaded and hold an entry with the same id; products!!
     * throws on null and first throws when no id matches. The store product, not the VOProduct,
     * goes to the listener, and the same model is returned.
     */
    private fun Model.buy(
        product: VOProduct,
    ): Model {
        return apply {
            val nativeProduct = products!!.first { it.id == product.id }
            listener.onStateChanged(
                StoreFlow.StoreAction.PurchaseAction2.Buy(
                    product = nativeProduct
                )
            )
        }
    }

    /**
     * Appends to a new list from toMutableList, so the previous model's finalizer list is not
     * mutated; setting nativeSubscriptionFound to true blocks non-exempt actions from then on.
     */
    private fun Model.withFinalizer(
        finalizer: ReceiptFinalizer
    ): Model {
        return copy(
            nativeSubscriptionFound = true,
            finalizeFlows = finalizeFlows.toMutableList().apply {
                add(finalizer)
            }
        )
    }

    /**
     * Like the other notifying helpers, returns its receiver via apply, so only the history and
     * currentAction set in onPurchase change.
     */
    private fun Model.restorePurchases(): Model {
        return apply {
            listener.onStateChanged(
                StoreFlow.StoreAction.PurchaseAction2.RestorePurchases
            )
        }
    }

    private fun Model.loadProducts(): Model {
        return apply {
            listener.onStateChanged(
                StoreFlow.StoreAction.PurchaseAction2.LoadProducts
            )
        }
    }

    private fun Model.openStore(): Model {
        return apply {
            listener.onStateChanged(
                StoreFlow.StoreAction.PurchaseAction2.OpenStore
            )
        }
    }

    private fun Model.cancelPurchase(): Model {
        return apply {
            listener.onStateChanged(
                StoreFlow.StoreAction.PurchaseAction2.CancelPurchase
            )
        }
    }

    private fun Model.markInitialized(): Model {
        return copy(
            isInitialized = true
        )
    }

    /**
     * Clears store data and the initialized flag but keeps actionsHistory and finalizeFlows, so a
     * Bought recorded earlier still blocks non-exempt actions after the reset.
     */
    private fun Model.resetPurchases(): Model {
        return copy(
            products = null,
            nativeSubscriptionFound = null,
            currentTransaction = null,
            isInitialized = false
        )
    }

    private fun Model.finishTransactions(): Model {
        return apply {
            listener.onStateChanged(
                StoreFlow.StoreAction.PurchaseAction2.FinishTransactions
            )
        }
    }

    /**
     * A null finalizer leaves the list as it was; unlike withFinalizer, nativeSubscriptionFound is
     * not touched.
     */
    private fun Model.withOptionalFinalizer(
        finalizer: ReceiptFinalizer?
    ): Model {
        return copy(
            finalizeFlows = finalizeFlows.toMutableList().apply {
                finalizer?.let { add(it) }
            }
        )
    }

    /**
     * The three store-check handlers return the model unchanged; their only effect is the history
     * entry and currentAction set in onPurchase.
     */
    private fun Model.ignoreNativeStore(): Model {
        return this
    }

    private fun Model.ignoreNetworkBlock(): Model {
        return this
    }

    private fun Model.ignoreNetworkWarning(): Model {
        return this
    }

    /**
     * The default id fields make these data classes, so two instances with the same id are equal;
     * acceptance in onPurchase ignores the id.
     */
    sealed class PurchaseAction {

        data class None(val id: String = "") : PurchaseAction()

        sealed class ServiceAction : PurchaseAction() {

            data class Cancel(val id: String = "") : ServiceAction()

            data class Initialize(val id: String = "") : ServiceAction()

            data class FetchProducts(val id: String = "") : ServiceAction()

            data class Buy(val product: VOProduct) : ServiceAction()

            data class Restore(val id: String = "") : ServiceAction()

            data class Terminate(val id: String = "") : ServiceAction()
        }

        sealed class ResponseAction : PurchaseAction() {
            data class Cancelled(val id: String = "") : ResponseAction()

            data class Initialized(val id: String = "") : ResponseAction()

            data class ProductsAndSubscriptionsLoaded(
                val products: List<StoreProduct>,
                val isNativeSubscriptionFound: Boolean
            ) : ResponseAction()

            /**
             * All StoreCheck subtypes are exempt from the purchase check, but only NativeStore may
             * run while a restore is in progress.
             */
            sealed class StoreCheck : ResponseAction() {
                data class NativeStore(val id: String = "") : StoreCheck()

                data class NetworkBlockFlow(val id: String = "") : StoreCheck()

                data class NetworkShowWarning(val id: String = "") : StoreCheck()
            }

            data class Bought(val resolution: Resolution) : ResponseAction()

            sealed class Resolution {
                data class Success(val finalizer: ReceiptFinalizer) : Resolution()

                data class Deferred(val id: String = "") : Resolution()
            }

            /**
             * Restored is exempt from both checks in onPurchase, so it is accepted during a
             * restore and after a purchase, provided its class is allowed.
             */
            data class Restored(
                val finalizer: ReceiptFinalizer?
            ) : ResponseAction()
        }
    }

    /**
     * What the purchase screens show: idle, loading in some phase, or a product status.
     */
    sealed class PurchaseState {
        data class IdleStatus(val id: String = "") : PurchaseState()

        data class LoadingStatus(
            val phase: LoadingPhase
        ) : PurchaseState()

        data class PurchasedStatus(
            val status: ProductStatus
        ) : PurchaseState()

        /**
         * ProductStatus nests itself through StoreErrorStatus, MarriedWithAnotherStatus and
         * RestoredStatus, so a status can wrap another, for example
         * RestoredStatus(SubscriptionStatus()).
         */
        sealed class ProductStatus {
            sealed class ErrorKind {
                data class ImpossibleStatus(
                    val id: String = ""
                ) : ErrorKind()

                data class StoreErrorStatus(
                    val status: ProductStatus
                ) : ErrorKind()

                /**
                 * status is nullable, unlike in StoreErrorStatus.
                 */
                data class MarriedWithAnotherStatus(
                    val status: ProductStatus?
                ) : ErrorKind()

                data class UnauthorizedStatus(val id: String = "") : ErrorKind()
            }

            data class PurchasedDeferredStatus(val id: String = "") : ProductStatus()

            data class ErrorStatus(
                val reason: ErrorKind
            ) : ProductStatus()

            data class RestoredStatus(
                val status: ProductStatus
            ) : ProductStatus()

            data class SubscriptionStatus(val id: String = "") : ProductStatus()

            data class OrdinaryStatus(
                val products: VOProducts
            ) : ProductStatus()
        }

        sealed class LoadingPhase {
            data class InitialLoadingStatus(val id: String = "") : LoadingPhase()

            data class FetchingProductsStatus(val id: String = "") : LoadingPhase()

            data class PurchaseInProgressStatus(val id: String = "") : LoadingPhase()

            data class RestoreInProgressStatus(val id: String = "") : LoadingPhase()
        }
    }

    /**
     * Actions of the cards purchase flow (PurchaseFlow2): what the user asks for, and the events
     * the store, the network and the receipt finalizer report back.
     */
    sealed class PurchaseAction2 {

        /**
         * Classes here without the data modifier keep identity equality, so two separate instances
         * are never equal; the data variants compare by their fields.
         */
        class EmptyAction : PurchaseAction2()

        sealed class UserAction : PurchaseAction2() {
            class CancelAction : UserAction()

            class StateChangedAction : UserAction()

            class RefreshAction : UserAction()

            data class PurchaseProductAction(val product: VOProduct) : UserAction()

            class RestoreAction2 : UserAction()

            class StopObservingAction : UserAction()
        }

        sealed class SystemEvent : PurchaseAction2() {
            class InitializedEvent : SystemEvent()

            class CancelledEvent : SystemEvent()

            data class ProductsLoadedEvent(
                val products: List<StoreProduct>,
                val isNativeSubscriptionFound: Boolean
            ) : SystemEvent()

            data class BoughtEvent(val resolution: TransactionResolution) : SystemEvent()

            sealed class TransactionResolution {
                data class SuccessResolution(val finalizer: ReceiptFinalizer) : TransactionResolution()

                class DeferredResolution : TransactionResolution()
            }

            sealed class NetworkEvent : SystemEvent() {
                class NativeStoreEvent : NetworkEvent()

                class NetworkBlockFlowEvent : NetworkEvent()

                class NetworkShowWarningEvent : NetworkEvent()
            }

            /**
             * The finalizer is null when the restore yields nothing to finalize.
             */
            data class RestoredEvent(val finalizer: ReceiptFinalizer?) : SystemEvent()
        }
    }

}
