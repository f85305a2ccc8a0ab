/*
 * Holds the navigation partitions keyed by id in insertion order and exposes them for iteration,
 * lookup by id and a map from menu item to partition. addItem builds a PartitionDescriptor from
 * resource ids, a menu item id and the partition class. getOrder walks the same entries that the
 * iterator returns.
 */
package ru.yandex.blackwolf;

import android.util.ArrayMap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.yandex.blackwolf.ui.Partition;

public class FooterAdapter implements Iterable<Map.Entry<Integer, FooterAdapter.PartitionDescriptor>> {

    /**
     * LinkedHashMap keeps the order of first insertion. Adding an id that already exists replaces
     * its descriptor but keeps the entry in its original position.
     */
    final Map<Integer, PartitionDescriptor> partitions = new LinkedHashMap<>();

    /**
     * Maps menu item id to partition id and skips partitions without a menu item (-1). If several
     * partitions share a menu item, the last one in iteration order wins.
     */
    Map<Integer, Integer> getOrder() {
        Map<Integer, Integer> result = new ArrayMap<>();
        // Iterating over this object walks partitions in insertion order, so getOrder sees entries
        // in the same order as any other caller.
        for (Map.Entry<Integer, PartitionDescriptor> partition : this) {
            int index = partition.getKey();
            int menuItemId = partition.getValue().getMenuItemId();
            if (menuItemId != -1) {
                // Example: ids 0, 1 and 2 with menu items 7, -1 and 7 give {7: 2}. Id 1 is
                // skipped, and id 2 overwrites id 0.
                result.put(menuItemId, index);
            }
        }
        return result;
    }

    public PartitionDescriptor getPartition(int index) {
        // Returns null for an id that was never added.
        return partitions.get(index);
    }

    public void addItem(int id, int titleRes, int iconRes, int menuItemId, Class<? extends Partition> partitionClass) {
        partitions.put(id, new PartitionDescriptor(titleRes, iconRes, menuItemId, partitionClass));
    }

    @Override
    public Iterator<Map.Entry<Integer, PartitionDescriptor>> iterator() {
        return partitions.entrySet().iterator();
    }

    /**
     * Fields are set only in the constructor and have no setters, so a descriptor does not change
     * after addItem.
     */
    public static class PartitionDescriptor {

        private int titleRes;
        private int iconRes;
        private int menuItemId;
        private Class<? extends Partition> partitionClass;

        PartitionDescriptor(int titleRes, int iconRes, int menuItemId,
                            Class<? extends Partition> partitionClass) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.menuItemId = menuItemId;
            this.partitionClass = partitionClass;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        /**
         * -1 for a partition that has no item in the navigation menu.
         */
        public int getMenuItemId() {
            return menuItemId;
        }

        public Class<? extends Partition> getPartitionClass() {
            return partitionClass;
        }
    }
}
