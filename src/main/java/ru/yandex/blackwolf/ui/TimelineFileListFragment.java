/*
 * File list fragment that shows the current directory's media as timeline sections, in grid mode
 * by default. It loads through a TimeLineLoader built from the injected factory with the host's
 * sorter, and builds its query from the sorter's order clause and the current search text. Section
 * headers report checks back here, and checking a dated section sends an analytics event named
 * after its period.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;
import android.widget.ListAdapter;

import androidx.loader.content.Loader;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.provider.DiskQueries;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.KeyValue;

public class TimelineFileListFragment extends FileListFragment implements SectionsAdapter.ItemCheckListener {

    @Inject
    TimeLineLoaderFactory timeLineLoaderFactory;

    public TimelineFileListFragment() {
        // Grid mode is enabled in the constructor, before any view is created.
        setGridViewModeEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Nothing is sent when the section type has no event name.
     */
    private void reportSectionSelected(TimelineSection section) {
        String event = (String) CollectionUtils2.switchOn(section.getSectionType(), new Object[]{
                TimelineSection.Type.TODAY, "SELECT_TODAY_PHOTO",
                TimelineSection.Type.YESTERDAY, "SELECT_YESTERDAY_PHOTO",
                TimelineSection.Type.LAST_7_DAYS, "SELECT_LAST7DAYS_PHOTO",
                TimelineSection.Type.LAST_MONTH, "SELECT_THISMONTH_PHOTO",
                TimelineSection.Type.MONTH_OF_YEAR, "SELECT_MONTHS_PHOTO",
                null}
        );
        if (event != null) {
            statsReporter.trackEvent(event);
        }
    }

    @Override
    protected ContentRequest createPrimaryRequest(DiskFileItem selectFile) {
        // The sort order comes from the host's sorter for this directory and the user settings.
        String orderClause = host.getSorter().getOrderClause(getDirInfo(),
                settings);
        return DiskQueries.mediaFilesOrderedRequest(directory, orderClause, getSearchQuery());
    }

    @Override
    protected void injectDependencies() {
        // Fills timeLineLoaderFactory, which createFileLoader needs.
        FilesComponentHolder.instance.getFromFragment(this).inject(this);
    }

    @Override
    protected SectionsAdapter.SectionFactory createGridAdapter() {
        return new FileListFragment.OnlineViewFactory() {
            @Override
            public SectionsAdapter.SelectableItemAdapter createHeader(ListAdapter content) {
                // Passing this fragment as listener routes header checks to onItemChecked.
                return new SectionsAdapter.SelectableItemAdapter(content, TimelineFileListFragment.this, R.layout.i_section_header_list);
            }
        };
    }

    @Override
    protected SectionsAdapter.SectionFactory createListAdapter() {
        return new FileListFragment.OfflineViewFactory() {
            @Override
            public SelectableAdapter getOfflineAdapter() {
                // The shared state from components serves as both the offline adapter and the data
                // adapter.
                return TimelineFileListFragment.this.components.getSharedState();
            }

            @Override
            public SectionsAdapter.SelectableItemAdapter createHeader(ListAdapter content) {
                return new SectionsAdapter.SelectableItemAdapter(content, TimelineFileListFragment.this, R.layout.i_section_header_grid);
            }

            @Override
            public DataSourceAdapter createDataAdapter() {
                return getOfflineAdapter();
            }
        };
    }

    @Override
    public void onItemChecked(KeyValue item, boolean checked) {
        // Only checking reports; unchecking does nothing. The cast assumes every checked item is a
        // TimelineSection.
        if (checked) {
            reportSectionSelected((TimelineSection) item);
        }
    }

    @Override
    protected FileListLoader createFileLoader() {
        SortManager sortHost = host.getSorter();
        TimeLineLoader loader = timeLineLoaderFactory.create(sortHost, directory, currentDirectory);
        // configureLoader applies the base fragment's loader setup before the loader is returned.
        configureLoader(loader);
        return loader;
    }

    @Override
    protected Loader createLoader() {
        // Both loader entry points return the same kind of TimeLineLoader.
        return createFileLoader();
    }
}
