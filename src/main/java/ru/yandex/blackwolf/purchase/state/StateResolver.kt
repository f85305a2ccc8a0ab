/*
 * Reduces a product status to the innermost status it wraps, removing restored and store-error
 * layers through recursion.
 */
package ru.yandex.blackwolf.purchase.state

import ru.yandex.blackwolf.purchase.PurchaseFlow

object StateResolver {

    // Unwraps restored and store-error states down to the status they wrap
    fun resolve(state: PurchaseFlow.PurchaseState.ProductStatus): PurchaseFlow.PurchaseState.ProductStatus {
        var resultState = state
        if (resultState is PurchaseFlow.PurchaseState.ProductStatus.RestoredStatus) {
            // Nested layers also unwrap: a restored status wrapping a store error that wraps X
            // resolves to X.
            resultState = resolve(resultState.status)
        } else if (resultState is PurchaseFlow.PurchaseState.ProductStatus.ErrorStatus) {
            // An error of any other kind is returned unchanged as the ErrorStatus itself.
            when (val outcome = resultState.reason) {
                is PurchaseFlow.PurchaseState.ProductStatus.ErrorKind.StoreErrorStatus -> {
                    resultState = resolve(outcome.status)
                }
                else -> {}
            }
        }
        return resultState
    }
}
