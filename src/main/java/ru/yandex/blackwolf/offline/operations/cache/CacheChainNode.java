/*
 * Routes pending operations through a singly linked chain of handler nodes, where each node tracks
 * one kind of operation. add, remove and update walk the chain through next. Only the first node
 * whose isDeletePayload accepts the operation reacts to it. contains instead asks every node and
 * is true if any of them owns the id.
 */
package ru.yandex.blackwolf.offline.operations.cache;

import ru.yandex.blackwolf.offline.operations.AbstractOperation;

public abstract class CacheChainNode {
    protected CacheChainNode next;

    protected abstract CacheChainNode copy();

    protected abstract void onAdd(AbstractOperation operation);

    protected boolean ownsId(String id) {
        return false;
    }

    protected abstract void onRemove(AbstractOperation operation);

    /**
     * ORs this node's ownsId, which is false unless overridden, with the rest of the chain, so an
     * id held by any node counts.
     */
    public boolean contains(String id) {
        boolean current = ownsId(id);
        return next != null? current || next.contains(id): current;
    }

    protected abstract void onUpdate(AbstractOperation operation);

    protected abstract boolean isDeletePayload(AbstractOperation operation);

    /**
     * Only the first accepting node handles the operation; an operation no node accepts reaches
     * the tail and is ignored.
     */
    public void add(AbstractOperation operation) {
        if (isDeletePayload(operation)) {
            onAdd(operation);
        } else if (next != null) {
            next.add(operation);
        }
    }

    public void remove(AbstractOperation operation) {
        if (isDeletePayload(operation)) {
            onRemove(operation);
        } else if (next != null) {
            next.remove(operation);
        }
    }

    public void update(AbstractOperation operation) {
        if (isDeletePayload(operation)) {
            onUpdate(operation);
        } else if (next != null) {
            next.update(operation);
        }
    }
}
