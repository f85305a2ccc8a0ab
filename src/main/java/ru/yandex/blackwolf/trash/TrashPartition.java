/*
 * Partition whose root fragment is TrashFragment; it reports an opened event to analytics when
 * syncFragmentState runs and sets the action bar title to the trash title once the activity is
 * created.
 */
package ru.yandex.blackwolf.trash;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.app.ActionBarUtils;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.Partition;

public class TrashPartition extends Partition {
    @Override
    protected void syncFragmentState() {
        AnalyticsAgent.getInstance(getActivity()).reportEvent("trash_opened ");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBarUtils.getActionBar(this).setTitle(R.string.trash_title);
    }

    @Override
    public Fragment createRootFragment() {
        return new TrashFragment();
    }
}
