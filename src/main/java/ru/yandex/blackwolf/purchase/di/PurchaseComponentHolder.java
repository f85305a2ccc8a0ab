/*
 * Keeps the single shared holder for PurchaseComponent, created when the class loads; the private
 * constructor blocks other instances and hands the component type to ComponentProvider.
 */
package ru.yandex.blackwolf.purchase.di;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class PurchaseComponentHolder extends ComponentProvider<PurchaseComponent> {
    private PurchaseComponentHolder() {
        super(PurchaseComponent.class);
    }

    public static final PurchaseComponentHolder instance = new PurchaseComponentHolder();
}
