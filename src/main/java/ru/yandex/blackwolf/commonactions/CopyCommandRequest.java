/*
 * Copy form of the copy/move request. It adds no fields and passes the items, destination path,
 * shared-dir flag and completion signal to the base.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.util.CompletionSignal;

public class CopyCommandRequest extends BaseCopyMoveCommandRequest {

    public CopyCommandRequest(final List<? extends FileItem> items, final String dstPath, final boolean isSharedDir, final CompletionSignal callback) {
        super(items, dstPath, isSharedDir, callback);
    }
}
