/*
 * Declares the operations a note editor offers: setting text, body or raw content, inserting
 * attachments, adding and removing files by AttachId, saving, deleting or discarding, undo and
 * redo, styling and applying span changes, pinning, checking, sort order and keyboard visibility.
 */
package com.yandex.notes.library;

import java.util.Collection;
import java.util.List;

import com.yandex.notes.library.database.Attach;
import com.yandex.notes.library.database.AttachId;
import com.yandex.notes.library.text.ContentData;

public interface NotesManager {
    void setBody(String text);

    void setText(String text);

    void insertAttachments(String text, List<? extends Attach> attaches);

    void insertAttachment(String uri, Attach attach);

    void setContent(String content);

    String getContent();

    void delete();

    void save();

    void removeFiles(Collection<AttachId> files);

    void addFiles(Collection<AttachId> files);

    void discard();

    void removeAt(int position);

    void setPinned(boolean isPinned);

    void setChecked(boolean isChecked);

    void setEditable(boolean isEditable);

    void clearAll();

    void showKeyboard();

    void hideKeyboard();

    void setSortOrder(int order);

    void undo();

    void redo();

    void applyStyle(ContentData.Style style);

    void applyChanges(List<ContentData.Span> changeOperations);

    /**
     * Registers an ItemListener, which receives moves as from/to positions and edits as position,
     * title and text.
     */
    void addBundleReceiver(ItemListener listener);

    void openNote(long noteId);

    public interface Callback {
        void run();
    }

    public interface ItemListener {
        void onItemMoved(int from, int to);

        void onItemChanged(int position, String title, String text);
    }
}
