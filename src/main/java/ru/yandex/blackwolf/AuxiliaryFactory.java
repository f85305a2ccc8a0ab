/*
 * Provides a PlayerCallback taken from CoreModule.provideDimensions, which needs no input besides
 * the module. get() runs through provideAuxiliary and then proxyProvideAuxiliary, and each call
 * asks the module again.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuxiliaryFactory implements Factory {
    private final CoreModule module;

    public AuxiliaryFactory(CoreModule module) {
        this.module = module;
    }

    public PlayerCallback provideAuxiliary() {
        return AuxiliaryFactory.provideAuxiliary(this.module);
    }

    @Override
    public Object get() {
        return provideAuxiliary();
    }

    /**
     * Static creation path that does the same as the constructor.
     */
    public static AuxiliaryFactory create(CoreModule module) {
        return new AuxiliaryFactory(module);
    }

    public static PlayerCallback provideAuxiliary(CoreModule module) {
        return AuxiliaryFactory.proxyProvideAuxiliary(module);
    }

    public static PlayerCallback proxyProvideAuxiliary(CoreModule module) {
        // A null from provideDimensions throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideDimensions(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
