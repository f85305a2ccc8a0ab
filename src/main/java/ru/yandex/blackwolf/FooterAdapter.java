package ru.yandex.blackwolf;

import android.util.ArrayMap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.yandex.blackwolf.ui.Partition;

/**
 * Partitions keyed by id. LinkedHashMap keeps registration order for iteration, and registering an
 * existing id replaces its descriptor but keeps the id's original place in that order.
 */
public class FooterAdapter implements Iterable<Map.Entry<Integer, FooterAdapter.PartitionDescriptor>> {

    final Map<Integer, PartitionDescriptor> partitions = new LinkedHashMap<>();

    /**
     * Maps type to partition id and skips type -1. If several ids share a type, the last one in
     * iteration order wins: ids 1 and 3 both of type 5 give {5=3}.
     */
    Map<Integer, Integer> indexByType() {
        Map<Integer, Integer> result = new ArrayMap<>();
        for (Map.Entry<Integer, PartitionDescriptor> partition : this) {
            int index = partition.getKey();
            int type = partition.getValue().getType();
            if (type != -1) {
                result.put(type, index);
            }
        }
        return result;
    }

    /**
     * Returns null for an id that was never registered.
     */
    public PartitionDescriptor getPartition(int index) {
        return partitions.get(index);
    }

    public void register(int id, int position, int span, int type, Class<? extends Partition> partitionClass) {
        partitions.put(id, new PartitionDescriptor(position, span, type, partitionClass));
    }

    @Override
    public Iterator<Map.Entry<Integer, PartitionDescriptor>> iterator() {
        return partitions.entrySet().iterator();
    }

    public static class PartitionDescriptor {

        private int position;
        private int span;
        private int type;
        private Class<? extends Partition> partitionClass;

        PartitionDescriptor(int position, int span, int type,
                            Class<? extends Partition> partitionClass) {
            this.position = position;
            this.span = span;
            this.type = type;
            this.partitionClass = partitionClass;
        }

        public int getPosition() {
            return position;
        }

        public int getSpan() {
            return span;
        }

        public int getType() {
            return type;
        }

        public Class<? extends Partition> getPartitionClass() {
            return partitionClass;
        }
    }
}
