/*
 * Supplies an Integer from NetworkModule.lambda2, computed from the SupplierFactoryByFactory given
 * at construction; each get() call recomputes it rather than caching it.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.util.SupplierFactoryByFactory;

public final class NetworkModule_CheckNetworkQueueProviderFactory implements AntiBlockState {
    private final SupplierFactoryByFactory supplierFactoryByFactory;

    public NetworkModule_CheckNetworkQueueProviderFactory(SupplierFactoryByFactory supplierFactoryByFactory) {
        this.supplierFactoryByFactory = supplierFactoryByFactory;
    }

    @Override
    public final Integer get() {
        return NetworkModule.lambda2(this.supplierFactoryByFactory);
    }
}
