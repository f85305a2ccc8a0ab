/*
 * Immutable request that carries a feed block id and two CompletionSignal values, target and
 * owner, to whatever handles CommandRequest instances. All three fields are set once in the
 * constructor and are only read afterwards.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.util.CompletionSignal;

public class DeleteFeedBlockCommandRequest extends CommandRequest {
    private final long blockId;
    private final CompletionSignal target;
    private final CompletionSignal owner;

    public DeleteFeedBlockCommandRequest(long blockId, CompletionSignal target, CompletionSignal owner) {
        this.blockId = blockId;
        this.target = target;
        this.owner = owner;
    }

    public CompletionSignal getTarget() {
        return target;
    }

    public CompletionSignal getOwner() {
        return owner;
    }

    public long getBlockId() {
        return blockId;
    }
}
