/*
 * Lets an appcompat MenuBuilder stand in where a ContextMenuBuilder is required, so
 * View.createContextMenu can fill it. Every Menu method overridden here forwards to the wrapped
 * builder, so items, groups, lookups and counts all live there and appear in whatever shows that
 * builder. The superclass is built only to satisfy the type and to share the wrapped builder's
 * context. setCallback is the one extra entry point: it lets the caller choose who receives item
 * selections on the wrapped builder.
 */
package ru.yandex.blackwolf.menu;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuBuilder;

import com.android.internal.view.menu.ContextMenuBuilder;

class ContextMenuWrapper extends ContextMenuBuilder {
    /**
     * Receives every item and group; the superclass's own item list stays unused by the calls
     * overridden here.
     */
    private final MenuBuilder wrapped;

    /**
     * The argument must be an appcompat MenuBuilder, otherwise the cast throws ClassCastException
     * before the superclass is built.
     */
    public ContextMenuWrapper(Menu menuBuilder) {
        super(((MenuBuilder) menuBuilder).getContext());
        wrapped = (MenuBuilder) menuBuilder;
    }

    /**
     * Not a Menu override: the callback is set on the wrapped builder, so selections of items
     * added through this wrapper reach it.
     */
    public void setCallback(MenuBuilder.Callback callback) {
        wrapped.setCallback(callback);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return wrapped.add(groupId, itemId, order, titleRes);
    }

    @Override
    public MenuItem add(int titleRes) {
        return wrapped.add(titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return wrapped.add(groupId, itemId, order, title);
    }

    @Override
    public MenuItem add(CharSequence title) {
        return wrapped.add(title);
    }

    /**
     * Returns the number of items the wrapped builder added for the matching activities;
     * outSpecificItems is filled by that builder.
     */
    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        return wrapped.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outSpecificItems);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return wrapped.addSubMenu(titleRes);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return wrapped.addSubMenu(groupId, itemId, order, titleRes);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return wrapped.addSubMenu(groupId, itemId, order, title);
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return wrapped.addSubMenu(title);
    }

    @Override
    public void clear() {
        wrapped.clear();
    }

    @Override
    public void clearHeader() {
        wrapped.clearHeader();
    }

    @Override
    public void close() {
        wrapped.close();
    }

    @Override
    public MenuItem findItem(int id) {
        return wrapped.findItem(id);
    }

    @Override
    public MenuItem getItem(int index) {
        return wrapped.getItem(index);
    }

    @Override
    public boolean hasVisibleItems() {
        // Callers use this after createContextMenu to decide whether there is anything to show, so
        // it must reflect the wrapped builder, not the unused superclass list.
        return wrapped.hasVisibleItems();
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return wrapped.isShortcutKey(keyCode, event);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return wrapped.performIdentifierAction(id, flags);
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return wrapped.performShortcut(keyCode, event, flags);
    }

    @Override
    public void removeGroup(int groupId) {
        wrapped.removeGroup(groupId);
    }

    @Override
    public void removeItem(int id) {
        wrapped.removeItem(id);
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        wrapped.setGroupCheckable(group, checkable, exclusive);
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        wrapped.setGroupEnabled(group, enabled);
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        wrapped.setGroupVisible(group, visible);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        wrapped.setQwertyMode(isQwerty);
    }

    /**
     * Counts the wrapped builder's items, consistent with getItem(index) above.
     */
    @Override
    public int size() {
        return wrapped.size();
    }
}
