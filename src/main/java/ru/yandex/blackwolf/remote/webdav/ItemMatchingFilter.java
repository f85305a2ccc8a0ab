/*
 * Remote item filter that checks each incoming DiskFileItem's display name against the display
 * names of a given item list. The names go into a set once, at construction. onResult records a
 * matching name, and isEnabled turns false once a match exists or the cancel signal fires.
 */
package ru.yandex.blackwolf.remote.webdav;

import java.util.HashSet;
import java.util.List;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.remote.RemoteItemFilter;
import ru.yandex.blackwolf.util.CompletionSignal;

public class ItemMatchingFilter extends RemoteItemFilter {
    
    /**
     * Duplicate display names collapse into a single entry.
     */
    private final HashSet<String> names = new HashSet<String>();
    private final CompletionSignal cancelSignal;

    private String matchedName;

    public ItemMatchingFilter(List<? extends FileItem> items, CompletionSignal cancelSignal) {
        this.cancelSignal = cancelSignal;
        for (FileItem item : items) {
            names.add(item.getDisplayName());
        }
    }

    @Override
    public void onResult(DiskFileItem item) {
        if(names.contains(item.getDisplayName())) {
            matchedName = item.getDisplayName();
        }
    }

    // true while nothing has matched yet and the signal has not fired
    @Override
    public boolean isEnabled() {
        return !hasMatch() && !cancelSignal.isSignaled();
    }

    public boolean hasMatch() {
        return matchedName != null;
    }

    public String getMatchedName() {
        return matchedName;
    }
    
}
