/*
 * Controller contract that publishes PurchaseState through LiveData for observers, alongside
 * lifecycle, readiness, restore and product-result calls that implementations act on.
 */
package ru.yandex.blackwolf.purchase.platform;

import androidx.lifecycle.LiveData;

import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState;
import ru.yandex.blackwolf.purchase.data.VOProduct;

public interface PurchaseController2 {

    LiveData<PurchaseState> getState();

    void setResult(VOProduct product);

    void start();

    void stop();

    boolean isReady();

    void restore();

    void reset();
}
