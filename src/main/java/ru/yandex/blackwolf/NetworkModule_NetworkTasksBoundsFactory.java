/*
 * Stateless singleton supplying the Integer that NetworkModule.lambda1 returns, recomputed on each
 * get().
 */
package ru.yandex.blackwolf;

public final class NetworkModule_NetworkTasksBoundsFactory implements AntiBlockState {
    public static final NetworkModule_NetworkTasksBoundsFactory INSTANCE = new NetworkModule_NetworkTasksBoundsFactory();

    private NetworkModule_NetworkTasksBoundsFactory() {
    }

    @Override
    public final Integer get() {
        return NetworkModule.lambda1();
    }
}
