/*
 * Move variant of the copy/move request. The files, auth string, rename-on-conflict flag and
 * completion signal go to the base unchanged.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.util.CompletionSignal;

public class MoveCommandRequest extends BaseCopyMoveCommandRequest {

    public MoveCommandRequest(List<? extends FileItem> files, String auth, boolean renameOnConflict, CompletionSignal completionSignal) {
        super(files, auth, renameOnConflict, completionSignal);
    }
}
