/*
 * A file-tree screen with a bottom bar, an upload button and its own sort state, built on
 * FileTreeActivity. setupContent injects the fields through FilesComponentHolder. When isCreated()
 * holds, onCreate sets the layout and shows the bottom bar. It then either reuses the SortManager
 * kept across a configuration change or builds a new one from the parent sorter's order, the main
 * EventSink and uploadPresenter. onRetainCustomNonConfigurationInstance hands that SortManager to
 * the next instance, and createAdapter adds a MakeFolderMenuItem to the parent's menu items.
 */
package ru.yandex.blackwolf;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import javax.inject.Inject;

import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.ui.GenericFileListFragment;
import ru.yandex.blackwolf.ui.MakeFolderMenuItem;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.SortManager;

public abstract class BaseDiskActivity extends FileTreeActivity {

	/**
	 * refreshUploadButton checks this for null before use.
	 */
	protected View bottomBar;
	/**
	 * Set by injection in setupContent or through BaseDiskActivityInjector, and handed to each new
	 * SortManager.
	 */
	@Inject PhotostreamDirDisabledToggle uploadPresenter;

	private SortManager fileListState;

	public BaseDiskActivity() {
		super();
		// Both parent flags are set at construction, before any lifecycle callback runs.
		markInitialLoadDone();
		this.autoOpenEnabled = false;
	}

	/**
	 * Subclasses can override this hook to put a different item into the menu. The fragment
	 * argument is not used here.
	 */
	protected MakeFolderMenuItem createDefaultAdapter(GenericFileListFragment fragment) {
		return new MakeFolderMenuItem();
	}

	@Override
	public MenuOptions createAdapter(GenericFileListFragment fragmentEventSink) {
		MenuOptions menuOptions = super.createAdapter(fragmentEventSink);
		menuOptions.addItem(createDefaultAdapter(fragmentEventSink));
		return menuOptions;
	}

	@Override
	protected void setupContent() {
		// Fills uploadPresenter and any other @Inject fields from the component found for this
		// context.
		FilesComponentHolder.instance.getFromContext(this).inject(this);
	}



	/**
	 * Takes a string resource id for setText(int). bottomBar is only set after onCreate ran with
	 * isCreated() true.
	 */
	public void setUploadButtonText(int latestPhoto) {
		((Button)bottomBar.findViewById(R.id.btn_upload)).setText(latestPhoto);
	}

	/**
	 * Directory info is ignored on this screen.
	 */
	@Override
	public void setDirInfo(DirInfo dir) {
	}

	@Override
	public SortManager getSorter() {
		// Null until onCreate has run with isCreated() true.
		return this.fileListState;
	}

	@Override
	public boolean canShowFab() {
		// The floating action button is never shown here.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this is false none of the setup below runs, so bottomBar and the sorter stay null.
		if (isCreated()) {
			setContentView(R.layout.a_disk);
			// The root of the screen's analytics contexts, as HomeActivity sets its own.
			ViewAnalytics.Companion.setViewContext(getWindow().getDecorView().getRootView(), getClass().getSimpleName());
			bottomBar = findViewById(R.id.bottom_bar_layout);
			bottomBar.setVisibility(View.VISIBLE);
			// Non-null only when a previous instance returned its SortManager from
			// onRetainCustomNonConfigurationInstance.
			SortManager state = (SortManager) getLastCustomNonConfigurationInstance();
			if (state == null) {
				DiskApplication application = DiskApplication.getApplication(this);
				EventSink gateway = application.getMainComponent().getEventSink();
				// super.getSorter() reads the parent's sorter, not the field here, which is still
				// null at this point. The new state therefore starts from the parent's current
				// order.
				SortOrder defaultOrder = super.getSorter().getCurrentOrder();
				this.fileListState = new SortManager(defaultOrder, gateway, uploadPresenter);
			}
			else {
				this.fileListState = state;
			}
			// The launching intent is handled only on a fresh start, not again when the activity
			// is recreated with saved state.
			if (savedInstanceState == null) {
				getIntentHandler().handleIntent(getIntent());
			}
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// The next instance reads this back through getLastCustomNonConfigurationInstance in
		// onCreate.
		return this.fileListState;
	}

	/**
	 * The upload button is usable only while a folder is shown.
	 */
	private void refreshUploadButton() {
		if (bottomBar != null) {
			// Disabled whenever the stack container has no current fragment.
			bottomBar.findViewById(R.id.btn_upload).setEnabled(getStackContainer().getCurrentFragment() != null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUploadButton();
	}
}
