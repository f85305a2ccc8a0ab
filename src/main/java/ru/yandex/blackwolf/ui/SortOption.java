/*
 * One entry of a sort menu: a label resource and a SortOrder that it can apply to the SortManager
 * and compare with the current order. isDefault checks against ascending by name, the same order
 * SortManager falls back to when nothing is stored.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.SortOrder;

public class SortOption {

    private final SortOrder order;

    private final int labelRes;

    private final SortManager sortManager;

    public SortOption(int labelRes, SortManager sortManager, SortOrder order) {
        this.order = order;
        this.sortManager = sortManager;
        this.labelRes = labelRes;
    }

    public void apply() {
        this.sortManager.setCurrentOrder(this.order);
    }

    public int getLabelRes() {
        return this.labelRes;
    }

    public boolean isSelected() {
        return this.order.equals(this.sortManager.getCurrentOrder());
    }

    public boolean isDefault() {
        return this.order.equals(SortOrder.ASC_BY_NAME);
    }
}
