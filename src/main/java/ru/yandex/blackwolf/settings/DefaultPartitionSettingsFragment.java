/*
 * Shows where new files go by default and opens a chooser dialog to change it. The label is
 * recomputed from UserSettings when the view is created, on every resume and on any activity
 * result, so it follows changes made elsewhere. Dependencies are injected in onCreate, before
 * onViewCreated binds the label and reads the settings for the first time.
 */
package ru.yandex.blackwolf.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import ru.yandex.blackwolf.FooterAdapter;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.RouteIntentFactory;
import ru.yandex.blackwolf.util.Preconditions2;

public class DefaultPartitionSettingsFragment extends androidx.fragment.app.Fragment {

    @Inject
    RouteIntentFactory partitionMapper;
    @Inject
    FooterAdapter partitionRegistry;
    @Inject
    UserSettings directorySettings;

    @BindView(R.id.selected_partition)
    TextView selectedPartition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_default_partition_settings, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsComponentHolder.INSTANCE.getFromFragment(this).inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        updateSelectedPartition();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSelectedPartition();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.settings_default_partition);
    }

    /**
     * A stored default directory takes precedence over the partition title. The directory text is
     * cut after the first '/' found from index 1, which skips a leading slash. For
     * "/disk/Photos/Trips", firstSlash is 5 and the label becomes "Photos/Trips". With no later
     * slash, indexOf returns -1 and the whole string is shown.
     */
    private void updateSelectedPartition() {
        final int type = directorySettings.getPartition();
        final int partition = partitionMapper.routeCodeToNumberedPartition(type);
        final String defaultFilesDir = directorySettings.getDefaultFilesPartitionDir();
        if (defaultFilesDir != null) {
            int firstSlash = defaultFilesDir.indexOf('/', 1);
            selectedPartition.setText(defaultFilesDir.substring(firstSlash + 1));
            return;
        }
        // With no directory set, the stored route code is mapped to a partition number and that
        // partition's title resource is shown; checkNotNull fails if the partition has no title.
        int res = Preconditions2.checkNotNull(partitionRegistry.getPartition(partition).getTitleRes());
        selectedPartition.setText(res);
    }

    @OnClick(R.id.select_partition_button)
    public void onSelectPartitionClick() {
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        final SelectDefaultPartitionDialog dlg = new SelectDefaultPartitionDialog();
        dlg.show(getChildFragmentManager(), "DefaultPartitionSettingsTag");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateSelectedPartition();
    }

}
