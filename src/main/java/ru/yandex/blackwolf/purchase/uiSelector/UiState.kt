package ru.yandex.blackwolf.purchase.uiSelector

import ru.yandex.blackwolf.purchase.datasources.VOCards

/**
 * What the purchase screen shows: nothing yet, a loading phase with its reason, or loaded content.
 */
sealed class UiState {
    class EmptyState : UiState()

    class LoadingState(val state: LoadingReason) : UiState()

    class LoadedState(val state: ContentState) : UiState()

    sealed class LoadingReason {
        class InitialLoading : LoadingReason()
        class FetchingProducts : LoadingReason()
        class PurchaseInProgress : LoadingReason()
        class RestoreInProgress : LoadingReason()
    }

    sealed class ContentState {
        class OrdinaryState(val cards: VOCards) : ContentState()
        class NativeProState : ContentState()
        class PurchasedDeferredState : ContentState()
        class RestoredState(val currentState: ContentState) : ContentState()
        class ErrorState(val reason: ErrorReason) : ContentState()

        sealed class ErrorReason {
            class ImpossibleState : ErrorReason()
            /** A store error shown over the content the cards had before it. */
            class StoreError(val currentState: ContentState) : ErrorReason()
            /** The content may be missing, for the account is bound to another store. */
            class AppleMarriedWithAnother(val currentState: ContentState?) : ErrorReason()
            class Unauthorized : ErrorReason()
        }
    }
}
