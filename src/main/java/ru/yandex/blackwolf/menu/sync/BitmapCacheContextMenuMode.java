/*
 * Context menu for choosing the bitmap cache size. Each item id is itself a size in bytes taken
 * from cacheSizes, with 0 meaning the cache is disabled, and a click passes that id straight to
 * Listener.onSizeSelected. Labels come from string resources. Each getString call is reported to
 * GetStringResourceAspect together with a join point prepared once in the static initializer.
 */
package ru.yandex.blackwolf.menu.sync;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.util.ByteUnit;
import ru.yandex.blackwolf.util.UiTools;

public class BitmapCacheContextMenuMode extends ContextMenuMode {

    /**
     * Sizes in bytes that double as item ids, listed largest first, which is also the menu order;
     * 500 MB is well under Integer.MAX_VALUE, so the int casts keep the values.
     */
    private static final int[] cacheSizes = {
            (int) ByteUnit.MB.toBytes(500L),
            (int) ByteUnit.MB.toBytes(300L),
            (int) ByteUnit.MB.toBytes(100L),
            0
    };

    private Listener listener;

    public BitmapCacheContextMenuMode(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected String getLabel(int itemId) {
        return formatCacheSizeLabel(context, itemId);
    }

    static {
        // The join point fields declared below have no initializers, so the values assigned here
        // are not overwritten later in class initialization.
        initJoinPoints();
    }

    private static JoinPoint.StaticPart sizeLabelJoinPoint;
    private static JoinPoint.StaticPart formatLabelJoinPoint;
    private static void initJoinPoints() {
        Factory factory = new Factory("BitmapCacheContextMenuMode.java", BitmapCacheContextMenuMode.class);
        // Describes a call to Context.getString(int) for the disabled label; formatLabelJoinPoint
        // below describes the getString(int, Object...) call with format arguments.
        sizeLabelJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 48);
        formatLabelJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("91", "getString", "android.content.Context", "int:[Ljava.lang.Object;", "resId:formatArgs", "", "java.lang.String"), 50);
    }

    public static String formatCacheSizeLabel(Context context, int itemId) {
        // Only id 0 uses the plain disabled string; any other id is shown as a human-readable size
        // inserted into the format resource.
        if (itemId == 0) {
            JoinPoint joinPoint = Factory.makeJP(sizeLabelJoinPoint, null, context, Conversions.intObject(R.string.setting_bitmap_cache_disabled));
            String resourceString = context.getString(R.string.setting_bitmap_cache_disabled);
            // The aspect gets the join point, the resource id and the resolved text; the text is
            // returned unchanged.
            GetStringResourceAspect.getInstance().reportGetString(joinPoint, R.string.setting_bitmap_cache_disabled, resourceString);
            return resourceString;
        } else {
            Object[] formatArgs = new Object[]{UiTools.getHumanSize(context, itemId)};
            JoinPoint joinPoint = Factory.makeJP(formatLabelJoinPoint, null, context, Conversions.intObject(R.string.setting_bitmap_cache_format), formatArgs);
            String resourceString = context.getString(R.string.setting_bitmap_cache_format, formatArgs);
            GetStringResourceAspect.getInstance().reportGetString(joinPoint, R.string.setting_bitmap_cache_format, resourceString);
            return resourceString;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        for (int sizeId : cacheSizes) {
            addMenuItem(sizeId);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int selectedItemId = item.getItemId();
        // The listener receives the size in bytes, or 0 when the user picked the disabled item.
        listener.onSizeSelected(selectedItemId);
        return true;
    }

    public interface Listener {
        void onSizeSelected(int size);
    }
}
