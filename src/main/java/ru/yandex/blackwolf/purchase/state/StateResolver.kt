package ru.yandex.blackwolf.purchase.state

import ru.yandex.blackwolf.purchase.PurchaseFlow

object StateResolver {

    // Unwraps restored and store-error states down to the status they wrap
    fun resolve(state: PurchaseFlow.PurchaseState.ProductStatus): PurchaseFlow.PurchaseState.ProductStatus {
        // Recursion lets nested wrappers collapse fully; any other outcome, including non-store
        // errors, is returned unchanged.
        var resultState = state
        if (resultState is PurchaseFlow.PurchaseState.ProductStatus.RestoredOutcome) {
            resultState = resolve(resultState.previous)
        } else if (resultState is PurchaseFlow.PurchaseState.ProductStatus.ErrorOutcome) {
            // Only store errors are unwrapped; other impossible outcomes stay as the error state.
            when (val outcome = resultState.outcome) {
                is PurchaseFlow.PurchaseState.ProductStatus.ImpossibleOutcome.StoreError -> {
                    resultState = resolve(outcome.previous)
                }
                else -> {}
            }
        }
        return resultState
    }
}
