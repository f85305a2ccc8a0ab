/*
 * Builds the purchase object graph around one play store object and chooses which purchase
 * controller to use. createPurchaseService creates the store actor, network service and finalize
 * flow, joins them through a StoreFlow, then builds the product data sources and the PurchaseFlow2
 * it returns. Several of these objects need each other, so they are created first and linked
 * afterwards through setters and property writes. selectPurchasePlatform picks a controller
 * provider based on a feature toggle.
 */
package ru.yandex.blackwolf.purchase.di

import javax.inject.Provider

import ru.yandex.blackwolf.api.RestApiClient
import ru.yandex.blackwolf.features.InAppPurchaseToggle
import ru.yandex.blackwolf.purchase.PurchaseFlow2
import ru.yandex.blackwolf.purchase.StoreFlow
import ru.yandex.blackwolf.purchase.datasources.NetworkProductsDataSource
import ru.yandex.blackwolf.purchase.datasources.StoreProductsDataSource
import ru.yandex.blackwolf.purchase.network.PurchaseNetworkService
import ru.yandex.blackwolf.purchase.platform.CompositeStore
import ru.yandex.blackwolf.purchase.platform.GooglePlayStore
import ru.yandex.blackwolf.purchase.platform.NoOpPurchaseController
import ru.yandex.blackwolf.purchase.platform.PurchaseController2
import ru.yandex.blackwolf.purchase.platform.PurchaseController
import ru.yandex.blackwolf.purchase.store.PurchaseStore
import ru.yandex.blackwolf.purchase.store.StoreActor
import ru.yandex.blackwolf.purchase.transactionFinalizer.TransactionFinalizeFlow
import ru.yandex.blackwolf.util.Labeled
import ru.yandex.blackwolf.util.ValueListener

object PurchaseModule {

    @JvmStatic
    fun createPurchaseService(
        playStore: GooglePlayStore,
        api: RestApiClient,
        localeProvider: Labeled,
        logger: ValueListener
    ): PurchaseFlow2 {
        val storeActor = StoreActor(playStore, logger)
        val networkService = PurchaseNetworkService(api, logger, localeProvider)
        val transactionFinalizeFlow = TransactionFinalizeFlow(api, storeActor, logger)
        // The finalize flow is passed as a lambda that returns it, not as the object itself.
        val storeFlow =
            StoreFlow(
                storeActor,
                networkService,
                logger
            ) { transactionFinalizeFlow }
        // These back-links are set as soon as StoreFlow exists, because
        // PurchaseNetworkService.getStoreFlow throws IllegalStateException if it is used before
        // setStoreFlow.
        storeActor.setStoreFlow(storeFlow)
        networkService.setStoreFlow(storeFlow)

        val networkProductsDataSource = NetworkProductsDataSource(api, logger, localeProvider)
        val purchaseStore = PurchaseStore(playStore, logger)
        val storeProductsDataSource = StoreProductsDataSource(networkProductsDataSource, purchaseStore, logger)
        val purchaseFlow = PurchaseFlow2(storeFlow, storeProductsDataSource, logger)

        storeFlow.purchaseFlow = purchaseFlow
        transactionFinalizeFlow.finalizeTransaction(purchaseFlow)
        // The delegate is set last, so the play store reaches storeActor and purchaseStore only
        // after every object in the graph is linked.
        playStore.setDelegate(CompositeStore(storeActor, purchaseStore))
        return purchaseFlow
    }

    @JvmStatic
    fun selectPurchasePlatform(
        inAppPurchaseToggle: InAppPurchaseToggle,
        diskProvider: Provider<PurchaseController>,
        emptyProvider: Provider<NoOpPurchaseController>,
    ): PurchaseController2 {
        // Only the chosen provider's get is called, so the other controller is never obtained.
        return if (inAppPurchaseToggle.enabled) {
            diskProvider.get()
        } else {
            emptyProvider.get()
        }
    }
}
