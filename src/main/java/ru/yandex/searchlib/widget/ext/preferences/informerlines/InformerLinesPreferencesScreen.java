/*
 * Shows the widget's informer lines in a RecyclerView and opens per-line configuration. The
 * delegate is attached in onAttach to the host WidgetConfigurationActivity, serving as change
 * listener and settings provider, and is detached in onDetach. Between onStart and onStop the
 * fragment listens to the host for preview-settings changes, and each change rebuilds the adapter
 * through setupLines. Tapping an existing line opens the informers order screen for it, and
 * tapping past the last line offers a help link. A successful result from the order screen makes
 * the host notify and reload the preview.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.deeplinking.LaunchStrategies;
import ru.yandex.searchlib.deeplinking.LaunchStrategy;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.ViewUtils;
import ru.yandex.searchlib.widget.ext.R;
import ru.yandex.searchlib.widget.ext.WidgetElementProvider;
import ru.yandex.searchlib.widget.ext.WidgetElementProviderImpl;
import ru.yandex.searchlib.widget.ext.elements.WidgetElement;
import ru.yandex.searchlib.widget.ext.preferences.BaseDeactivateItemDecoration;
import ru.yandex.searchlib.widget.ext.preferences.PreferencesItemsListController;
import ru.yandex.searchlib.widget.ext.preferences.WidgetPreviewSettingsChangeListener;
import ru.yandex.searchlib.widget.ext.preferences.WidgetPreviewSettingsChangeObserver;
import ru.yandex.searchlib.widget.ext.preferences.informersorder.InformersOrderConfigurationActivity;

public class InformerLinesPreferencesScreen extends Fragment
        implements WidgetPreviewSettingsChangeListener {

    /**
     * Created empty and filled in onAttach, so its settings and listener accessors throw
     * IllegalStateException before onAttach and after onDetach.
     */
    final PreferenceScreenDelegate delegate = new PreferenceScreenDelegate();

    /**
     * Replaced with a new adapter on every setupLines call.
     */
    InformerLinesPreferencesAdapter adapter;
    /**
     * Built on the first tap of a line with at most one element, then reused.
     */
    WidgetElementProvider elementProvider;
    /**
     * Created once with the first RecyclerView seen; later setups only move its active position.
     */
    private PreferencesItemsListController<InformerLinesPreferencesAdapter> itemsController;
    /**
     * Whether this fragment is currently registered as a settings listener, so add and remove are
     * not repeated.
     */
    private boolean observing;

    /**
     * The view exists by now, so setupLines can bind the list.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupLines();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // Request code 1 is used here for the order screen result. An observer is registered for
        // the reload, then removed again unless it was already registered.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                final boolean wasObserving = observing;
                registerObserver();
                // Throws IllegalStateException if the delegate was detached, before the provider
                // is asked to announce the change.
                PreferenceScreenDelegate.checkAttached(delegate.settingsProvider);
                delegate.settingsProvider.notifySettingsChanged();
                delegate.getChangeListener().reloadPreview();
                if (!wasObserving) {
                    unregisterObserver();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The host activity is cast to WidgetConfigurationActivity and passed as both change listener
     * and settings provider, so any other host fails here.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        WidgetConfigurationActivity activity = (WidgetConfigurationActivity) getActivity();
        delegate.attach(context, activity, activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.searchlib_widget_informer_lines_preferences_screen,
                container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        delegate.detach();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerObserver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterObserver();
    }

    /**
     * The list does not take part in nested scrolling with its parents.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = (RecyclerView) ViewUtils.findViewById(view, R.id.elements_list);
        rv.setNestedScrollingEnabled(false);
    }

    /**
     * Any change to the preview settings rebuilds the lines list.
     */
    @Override
    public final void onPreviewSettingsChanged() {
        setupLines();
    }

    /**
     * Binds a fresh adapter over the current lines. When there is no view, before creation or
     * after destruction, it returns without doing anything.
     */
    private void setupLines() {
        View view = getView();
        if (view == null) {
            return;
        }

        RecyclerView rv = (RecyclerView) ViewUtils.findViewById(view, R.id.elements_list);

        final InformerLinesPreviewSettings settings = delegate.getPreviewSettings();
        // The line count becomes the active position of the decoration or controller, and is also
        // the adapter's line limit.
        int maxElements = settings.getCount();

        if (itemsController == null) {
            itemsController = new PreferencesItemsListController<>(rv,
                    delegate.getChangeListener(),
                    new LineItemDecoration(getContext(), maxElements), true);
        } else {
            itemsController.setActivePosition(maxElements);
        }

        final int appWidgetId = settings.appWidgetId;
        final String[] lineNames = getResources().getStringArray(
                R.array.searchlib_widget_preferences_line_names);
        InformerLinesPreferencesAdapter.OnElementsLineClickListener clickListener =
                new InformerLinesPreferencesAdapter.OnElementsLineClickListener() {
            @Override
            public void onLineClick(final int position) {
                // Positions below the line count are existing lines; any higher position shows
                // AddNewLineDialog instead. The line itself is read from the delegate's current
                // settings at tap time.
                if (position < settings.getCount()) {
                    List<WidgetElement> currentLine = (List<WidgetElement>)
                            delegate.getPreviewSettings().getItems().get(position);

                    int elementsCount = currentLine.size();
                    boolean startDialog = true;
                    // A line with at most one element whose first element cannot be configured
                    // gets a toast instead of the order screen. An empty line is only logged.
                    if (elementsCount <= 1) {
                        // The provider is created with an empty map and the informers providers.
                        // isInformerElement on the first element's name then decides whether the
                        // line is configurable, while a line with two or more elements skips this
                        // check.
                        if (elementProvider == null) {
                            elementProvider = new WidgetElementProviderImpl(getContext(),
                                    Collections.emptyMap(),
                                    SearchLibInternalCommon.getInformersProviders());
                        }
                        WidgetElement firstElement = elementsCount > 0 ? currentLine.get(0) : null;
                        if (firstElement == null
                                || !elementProvider.isInformerElement(firstElement.getName())) {
                            startDialog = false;

                            if (elementsCount > 0) {
                                String message = getString(R.string.searchlib_widget_non_configurable_informer,
                                        firstElement.getTitle(getContext()));
                                Toast.makeText(getContext(), message,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Log.d("[SL:InformerLinesPreferencesScreen]",
                                        "Line " + position + " is empty, wtf");
                            }
                        }
                    }

                    if (startDialog) {
                        // The order screen gets the widget id, the line position and that
                        // position's name from the line names array.
                        InformersOrderConfigurationActivity.start(
                                InformerLinesPreferencesScreen.this,
                                appWidgetId, position, lineNames[position]);
                    }
                } else {
                    new AddNewLineDialog().show(getFragmentManager(), null);
                }
            }
        };
        // The delimiter comes from a string resource, and the line names double as row titles.
        adapter = new InformerLinesPreferencesAdapter(settings.getItems(), lineNames,
                getString(R.string.searchlib_widget_preferences_line_summary_delimiter),
                maxElements, clickListener);
        itemsController.bindAdapter(adapter);
    }

    /**
     * Registers only when the context implements WidgetPreviewSettingsChangeObserver. Otherwise
     * observing stays false and unregisterObserver does nothing.
     */
    private void registerObserver() {
        if (!observing) {
            Context context = getContext();
            if (context instanceof WidgetPreviewSettingsChangeObserver) {
                ((WidgetPreviewSettingsChangeObserver) context).addSettingsListener(this);
                observing = true;
            }
        }
    }

    private void unregisterObserver() {
        if (observing) {
            Context context = getContext();
            if (context instanceof WidgetPreviewSettingsChangeObserver) {
                ((WidgetPreviewSettingsChangeObserver) context).removeSettingsListener(this);
                observing = false;
            }
        }
    }

    /**
     * Lets the host build this screen and get its title resource.
     */
    static class Factory implements PreferencesScreenFactory {

        @Override
        public final Fragment createFragment() {
            return new InformerLinesPreferencesScreen();
        }

        @Override
        public final int getTitleRes() {
            return R.string.searchlib_widget_preferences_screen_informers;
        }
    }

    /**
     * Dialog offering a help page. Its positive button opens the URL from a string resource
     * through a LaunchStrategy given YBroLaunchStep and then UriHandlerStep for the same uri.
     */
    public static class AddNewLineDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            return new AlertDialog.Builder(getContext())
                    .setTitle(R.string.searchlib_widget_preferences_add_line_dialog_title)
                    .setMessage(R.string.searchlib_widget_preferences_add_line_dialog_message)
                    .setPositiveButton(R.string.searchlib_widget_preferences_add_line_dialog_go_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        final DialogInterface dialog, final int which) {
                                    Uri uri = Uri.parse(getString(
                                            R.string.searchlib_widget_expand_help_url));
                                    new LaunchStrategy()
                                            .addStep(new LaunchStrategies.YBroLaunchStep(uri))
                                            .addStep(new LaunchStrategies.UriHandlerStep(uri))
                                            .launch(AddNewLineDialog.this.getContext());
                                }
                            })
                    .create();
        }
    }

    /**
     * Adds a divider below each row and draws it across the row's width, on top of the base
     * decoration's own offsets and drawing.
     */
    class LineItemDecoration extends BaseDeactivateItemDecoration {

        private final int dividerSize;
        private final int halfDivider;
        private final Paint dividerPaint;

        LineItemDecoration(final Context context, final int activeElements) {
            super(context, activeElements);

            this.dividerSize = context.getResources().getDimensionPixelSize(
                    R.dimen.searchlib_widget_preferences_element_list_divider_size);
            // Half the size centres the stroke within the gap; integer division rounds odd sizes
            // down.
            this.halfDivider = dividerSize / 2;

            int dividerColor = ContextCompat.getColor(context, R.color.searchlib_widget_configuration_line_divider);
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(dividerColor);
            dividerPaint.setStrokeWidth(dividerSize);
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                                   final RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves dividerSize pixels under each row for the line drawn in onDraw.
            outRect.bottom += dividerSize;
        }

        @Override
        public void onDraw(final Canvas c, final RecyclerView parent,
                           final RecyclerView.State state) {
            super.onDraw(c, parent, state);

            // Draws under each child currently attached to the list, including the last.
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                // The stroke is centred on this y. With dividerSize 4, a row ending at y 100 gets
                // a line at 102 that covers 100 to 104, exactly the reserved gap.
                final int bottom = child.getBottom() + halfDivider;
                float left = child.getLeft();
                float right = child.getRight();
                c.drawLine(left, bottom, right, bottom, dividerPaint);
            }
        }
    }
}
