/*
 * Shows a list dialog for picking the default partition, then saves the choice and reports it to
 * analytics. onCreate injects the settings, partition list and analytics fields through
 * SettingsComponentHolder. onCreateDialog builds the adapter from the injected partitions and
 * keeps it in a field, and onItemClick reads that same adapter to map a tapped position back to a
 * partition id. Each title lookup with getString is paired with a report to
 * GetStringResourceAspect, using static join point parts that the static initializer sets up when
 * the class loads.
 */
package ru.yandex.blackwolf.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.yandex.blackwolf.FooterAdapter;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.commonactions.AdapterItem;
import ru.yandex.blackwolf.commonactions.IconItemAdapter;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.BaseDialogFragment;
import ru.yandex.blackwolf.util.Preconditions2;

public class SelectDefaultPartitionDialog extends BaseDialogFragment {
    /**
     * Static join point part for the partition-title getString call; initJoinPoints fills it
     * before any instance exists.
     */
    private static JoinPoint.StaticPart partitionTitleJoinPoint;
    private static JoinPoint.StaticPart folderTitleJoinPoint;
    @Inject
    UserSettings partitionSettings;
    @Inject
    FooterAdapter defaultPartitions;
    @Inject
    AnalyticsAgent statsTracker;
    /**
     * Set in onCreateDialog and read by onItemClick. Its last position is the folder item, so the
     * item count decides which branch a click takes.
     */
    private ListAdapter adapter;

    public SelectDefaultPartitionDialog() {
    }

    /**
     * Builds one item per injected partition except id 5, in the partitions' iteration order, and
     * always appends the folder item at the end. With partitions 0, 1, 5 and 6 the list is 0, 1,
     * 6, folder, so the folder sits at position 3.
     */
    private ListAdapter createAdapter() {
        Context context = this.getContext();
        List<AdapterItem> list = new ArrayList<>();
        for (Map.Entry<Integer, FooterAdapter.PartitionDescriptor> entry : this.defaultPartitions) {
            int partitionId = entry.getKey();
            // partition 5 is never offered as a default
            if (partitionId == 5) continue;
            FooterAdapter.PartitionDescriptor descriptor = entry.getValue();
            int titleRes = Preconditions2.checkNotNull(descriptor.getTitleRes());
            int iconRes = Preconditions2.checkNotNull(descriptor.getIconRes());
            // The join point records this call's target context and resource id, so the aspect can
            // report which string was looked up along with its value.
            JoinPoint joinPoint = Factory.makeJP(partitionTitleJoinPoint, this, context, Conversions.intObject(titleRes));
            String string = context.getString(titleRes);
            GetStringResourceAspect.getInstance().reportGetString(joinPoint, titleRes, string);
            list.add(new AdapterItem(iconRes, string, partitionId));
        }
        JoinPoint joinPoint = Factory.makeJP(folderTitleJoinPoint, this, context, Conversions.intObject(R.string.settings_partition_select_folder));
        String string = context.getString(R.string.settings_partition_select_folder);
        GetStringResourceAspect.getInstance().reportGetString(joinPoint, R.string.settings_partition_select_folder, string);
        // The folder item is built without a partition id, so onItemClick must recognise it by its
        // position, not by its id.
        list.add(new AdapterItem(R.drawable.ic_dialog_folder, string));
        return new IconItemAdapter<>(context, R.layout.l_dialog_item, list);
    }

    /**
     * Maps a partition id to its analytics event name. Ids other than 0 to 4, 6 and 7, including
     * 5, throw IllegalArgumentException, so any new partition offered by createAdapter needs a
     * case here before it can be picked.
     */
    private static String getPartitionEvent(int partitionId) {
        switch (partitionId) {
            case 0:
                return "settings/changed_default_partition/feed";
            case 1:
                return "settings/changed_default_partition/files";
            case 2:
                return "settings/changed_default_partition/all_photos";
            case 3:
                return "settings/changed_default_partition/gallery";
            case 4:
                return "settings/changed_default_partition/offline";
            case 6:
                return "settings/changed_default_partition/notes";
            case 7:
                return "settings/changed_default_partition/albums";
            default:
                throw new IllegalArgumentException("Incorrect partitionId");
        }
    }

    private void onItemClick(DialogInterface dialogInterface, int position) {
        // the last item is the folder picker
        if (position == this.adapter.getCount() - 1) {
            // The directory picker is started on the parent fragment, which must exist. The stored
            // default partition is left unchanged on this path.
            new PickDefaultDirectoryAction(Preconditions2.checkNotNull(this.getParentFragment())).start();
        } else {
            // Clearing the stored folder first means that picking a partition replaces any earlier
            // folder choice.
            this.partitionSettings.setDefaultFilesPartitionDir(null);
            // The row's item id is read back as the partition id, so it must stay the id given to
            // AdapterItem in createAdapter.
            int partitionId = (int) this.adapter.getItemId(position);
            this.partitionSettings.setDefaultPartition(partitionId);
            this.statsTracker.reportEvent(SelectDefaultPartitionDialog.getPartitionEvent(partitionId));
            // Tells the parent fragment that a result is ready, with request code 0, result code
            // -1 (Android's RESULT_OK value) and no intent.
            this.getParentFragment().onActivityResult(0, -1, null);
        }
        this.dismiss();
    }

    /**
     * Both parts describe a Context.getString(int) call and differ only in the last argument
     * passed to makeSJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SelectDefaultPartitionDialog.java", SelectDefaultPartitionDialog.class);
        partitionTitleJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 66);
        folderTitleJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 70);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection has to happen here, before onCreateDialog, because createAdapter and
        // onItemClick read the injected fields.
        SettingsComponentHolder.INSTANCE.getFromFragment(this).inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The adapter is kept in a field so that the click handler sees exactly the rows that were
        // shown.
        this.adapter = this.createAdapter();
        SelectDefaultPartitionDialog selectDefaultPartitionDialog = this;
        return new AlertDialog.Builder(Preconditions2.checkNotNull(this.getActivity())).setTitle(R.string.default_partition_dialog_title).setAdapter(this.adapter, (dialogInterface, position) -> selectDefaultPartitionDialog.onItemClick(dialogInterface, position)).create();
    }

    static {
        // Runs once when the class loads, so both join point parts are set before createAdapter
        // uses them.
        SelectDefaultPartitionDialog.initJoinPoints();
    }
}
