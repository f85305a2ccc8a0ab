/*
 * Base for context menus built from integer item ids. onCreateContextMenu stores the menu, then
 * subclass overrides call addMenuItem, which adds an item labelled by getLabel and makes this
 * object its click listener. The default getLabel resolves getLabelResId and reports the getString
 * call to GetStringResourceAspect.
 */
package ru.yandex.blackwolf.menu.sync;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.aspects.GetStringResourceAspect;

public abstract class ContextMenuMode implements MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener {

    /**
     * Mode ids shared by the sync menu subclasses, which use them directly as item ids.
     */
    public static final int SYNC_OFF = 2;
    public static final int SYNC_ON_ANY_NETWORK = 1;
    public static final int SYNC_ON_WIFI_ONLY = 0;

    private ContextMenu menu;

    protected final Context context;

    public ContextMenuMode(Context context) {
        this.context = context;
    }

    /**
     * Subclasses must override this or getLabel, otherwise adding an item throws
     * UnsupportedOperationException.
     */
    protected int getLabelResId(int itemId) {
        throw new UnsupportedOperationException();
    }

    protected String getLabel(int itemId) {
        Context context = this.context;
        int resId = getLabelResId(itemId);
        JoinPoint joinPoint = Factory.makeJP(labelJoinPoint, this, context, Conversions.intObject(resId));
        String resourceString = context.getString(resId);
        GetStringResourceAspect.getInstance().reportGetString(joinPoint, resId, resourceString);
        return resourceString;
    }

    /**
     * Valid only after onCreateContextMenu has stored the menu; before that menu is null.
     */
    protected void addMenuItem(int itemId) {
        // All items go into group 0 with order 0, and clicks on them come back to this object.
        menu.add(0, itemId, 0, getLabel(itemId)).setOnMenuItemClickListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        this.menu = menu;
    }


    static {
        initJoinPoints();
    }

    private static JoinPoint.StaticPart labelJoinPoint;
    private static void initJoinPoints() {
        Factory factory = new Factory("ContextMenuMode.java", ContextMenuMode.class);
        labelJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 43);
    }
}
