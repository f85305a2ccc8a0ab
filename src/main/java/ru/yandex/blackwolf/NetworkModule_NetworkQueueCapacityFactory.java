/*
 * Stateless singleton supplying the Integer that NetworkModule.lambda3 returns, recomputed on each
 * get().
 */
package ru.yandex.blackwolf;

public final class NetworkModule_NetworkQueueCapacityFactory implements AntiBlockState {
    public static final NetworkModule_NetworkQueueCapacityFactory INSTANCE = new NetworkModule_NetworkQueueCapacityFactory();

    private NetworkModule_NetworkQueueCapacityFactory() {
    }

    @Override
    public final Integer get() {
        return NetworkModule.lambda3();
    }
}
