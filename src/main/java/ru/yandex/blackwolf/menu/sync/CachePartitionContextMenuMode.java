/*
 * Context menu listing storage partitions for the disk cache. Item ids are indexes into
 * partitions. Each label shows the partition's free space through a formatted string resource, and
 * a click passes the StorageVolumeInfo at the clicked index to the listener. The getString call is
 * reported to GetStringResourceAspect with a join point built in the static initializer.
 */
package ru.yandex.blackwolf.menu.sync;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.settings.StorageVolumeInfo;
import ru.yandex.blackwolf.util.UiTools;

public class CachePartitionContextMenuMode extends ContextMenuMode {

    /**
     * Item ids are indexes into this list, so it must keep the same order and size from menu
     * creation until the click.
     */
    private final List<StorageVolumeInfo> partitions;

    private final CachePartitionContextMenuMode.Listener listener;
    private final Context context2;

    public CachePartitionContextMenuMode(Context context, List<StorageVolumeInfo> partitions,
                                         CachePartitionContextMenuMode.Listener listener) {
        super(context);
        this.context2 = context;
        this.partitions = partitions;
        this.listener = listener;
    }

    @Override
    protected String getLabel(int itemId) {
        StorageVolumeInfo partition = partitions.get(itemId);
        // Free space is turned into readable text and passed as the only format argument below.
        String humanSize = UiTools.getHumanSize(context2, partition.getFreeSpace());
        Context context = context2;
        int resId = (partition.isRemovable() ? R.string.settings_menu_disk_cache_partition_internal
                : R.string.settings_menu_disk_cache_partition_external_sd);
        Object[] args = {humanSize};
        // Unlike the static helper in BitmapCacheContextMenuMode, the join point records this
        // instance as the caller.
        JoinPoint joinPoint = Factory.makeJP(labelJoinPoint2, this, context, Conversions.intObject(resId), args);
        String resourceString = context.getString(resId, args);
        GetStringResourceAspect.getInstance().reportGetString(joinPoint, resId, resourceString);
        return resourceString;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Partition i gets item id i; an empty list adds no items.
        for (int i = 0; i < partitions.size(); ++i) {
            addMenuItem(i);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // The clicked id is used directly as an index, so an id outside the list throws
        // IndexOutOfBoundsException.
        listener.onPartitionSelected(partitions.get(id));
        return true;
    }


    static {
        // The join point field below has no initializer, so the value assigned here survives class
        // initialization.
        initJoinPoints();
    }

    private static JoinPoint.StaticPart labelJoinPoint2;
    private static void initJoinPoints() {
        Factory factory = new Factory("CachePartitionContextMenuMode.java", CachePartitionContextMenuMode.class);
        labelJoinPoint2 = factory.makeSJP("method-call", factory.makeMethodSig("91", "getString", "android.content.Context", "int:[Ljava.lang.Object;", "resId:formatArgs", "", "java.lang.String"), 46);
    }


    public interface Listener {
        void onPartitionSelected(StorageVolumeInfo mountPoint);
    }
}
