/*
 * Remembers the resource ids of pending delete operations so that contains can report a resource
 * with an outstanding delete. It accepts only operations of type "delete_resource_payload" and
 * casts their payload to DeleteResourcePayload. Starts add the id, completions remove it, and
 * failures keep it or drop it by status.
 */
package ru.yandex.blackwolf.offline.operations.cache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.yandex.blackwolf.offline.operations.AbstractOperation;
import ru.yandex.blackwolf.offline.operations.delete.DeleteResourcePayload;

class ResourceIdCacheNode extends CacheChainNode {

    /**
     * A synchronized set; copy still locks it by hand because addAll iterates this set as its
     * source.
     */
    private final Set<String> resourceIds = Collections.synchronizedSet(new HashSet<String>());

    @Override
    protected CacheChainNode copy() {
        ResourceIdCacheNode copy = new ResourceIdCacheNode();
        synchronized (resourceIds) {
            copy.resourceIds.addAll(resourceIds);
        }
        return copy;
    }

    @Override
    protected void onAdd(AbstractOperation operation) {
        // The cast holds because the chain calls onAdd only after isDeletePayload accepted the
        // type.
        DeleteResourcePayload payload = (DeleteResourcePayload) operation.getPayload();
        resourceIds.add(payload.getResourceId());
    }

    @Override
    protected boolean ownsId(String id) {
        return resourceIds.contains(id);
    }

    @Override
    protected void onRemove(AbstractOperation operation) {
        DeleteResourcePayload payload = (DeleteResourcePayload) operation.getPayload();
        resourceIds.remove(payload.getResourceId());
    }

    @Override
    protected void onUpdate(AbstractOperation operation) {
        DeleteResourcePayload payload = (DeleteResourcePayload) operation.getPayload();
        // Status 0 or 1 keeps the id listed; any other value removes it, for example the 2 or -1
        // that SyncPendingOperationsCommand stores when an operation finishes or is abandoned.
        switch (operation.getStatus()) {
            case 0:
            case 1:
                resourceIds.add(payload.getResourceId());
                break;
            default:
                resourceIds.remove(payload.getResourceId());
                break;

        }
    }

    @Override
    protected boolean isDeletePayload(AbstractOperation operation) {
        String type = operation.getType();
        return "delete_resource_payload".equals(type);
    }
}
