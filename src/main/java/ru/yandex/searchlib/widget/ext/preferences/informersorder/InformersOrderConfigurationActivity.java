/*
 * Edits the order and count of elements on one widget line. A fragment starts it for result with
 * the widget id, a line index and a title. createSettings lists the stored elements of that line
 * first and then every other non-informer element. bindSettings shows them in a reorderable list,
 * with a grid-size spinner that sets how many are active. A spinner choice updates selectedCount
 * and the preview, and saveState writes the active names back for that line; finish returns
 * RESULT_OK only when the elements changed. OneLineLayoutSettings limits the preview to that one
 * line, and ElementDecoration marks the boundary position with a gap, a divider and a section
 * title.
 */
package ru.yandex.searchlib.widget.ext.preferences.informersorder;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RemoteViews;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.Utils;
import ru.yandex.searchlib.util.ViewUtils;
import ru.yandex.searchlib.widget.ext.R;
import ru.yandex.searchlib.widget.ext.WidgetElementProvider;
import ru.yandex.searchlib.widget.ext.WidgetLayoutSettings;
import ru.yandex.searchlib.widget.ext.WidgetPreferences;
import ru.yandex.searchlib.widget.ext.WidgetSettings;
import ru.yandex.searchlib.widget.ext.WidgetSettingsImpl;
import ru.yandex.searchlib.widget.ext.elements.WidgetElement;
import ru.yandex.searchlib.widget.ext.preferences.BaseConfigurationActivity;
import ru.yandex.searchlib.widget.ext.preferences.BaseDeactivateItemDecoration;
import ru.yandex.searchlib.widget.ext.preferences.PreferencesItemsListController;
import ru.yandex.searchlib.widget.ext.preferences.WidgetPreviewSettings;

public class InformersOrderConfigurationActivity extends BaseConfigurationActivity {
    /**
     * Index of the widget line being edited, taken from the "LINE" extra; it defaults to 0 when
     * the extra is missing.
     */
    private int line;
    private RecyclerView elementsList;
    private Spinner gridSizeSpinner;
    /**
     * Created on the first bindSettings call and reused afterwards.
     */
    PreferencesItemsListController<WidgetElementsAdapter> itemsListController;

    public static void start(Fragment fragment, int appWidgetId, int lineIndex, String title) {
        // Request code 1; the result is delivered to the starting fragment's onActivityResult.
        fragment.startActivityForResult(
                new Intent(fragment.getContext(), InformersOrderConfigurationActivity.class)
                    .putExtra("LINE", lineIndex)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    .putExtra("TITLE", title),
                1);
    }

    private void bindSettings(InformersOrderPreviewSettings settings) {
        List<String> groups = settings.getElementNames(this);
        if (itemsListController == null) {
            // On the first bind the decoration gets the active name count as its boundary
            // position. Later binds move that boundary with setActivePosition instead of building
            // a new controller.
            ElementDecoration itemDecoration = new ElementDecoration(this, groups.size());
            itemsListController = new PreferencesItemsListController<>(
                    elementsList, this, itemDecoration, false);
        } else {
            itemsListController.setActivePosition(groups.size());
        }
        // The spinner index is the active count minus one, floored at 0; e.g. 3 names select index
        // 2, and 0 names select index 0.
        gridSizeSpinner.setSelection(Math.max(groups.size() - 1, 0));

        // Each bind makes a new adapter over the current items, with the settings count as its
        // limit.
        WidgetElementsAdapter adapter = new WidgetElementsAdapter(settings.getItems(),
                settings.getCount());
        itemsListController.bindAdapter(adapter);
    }

    @Override
    public void applyPreview(RemoteViews views, boolean editMode) {
        // The search line and the control-button line are hidden so the preview shows only the
        // element line; the base preview is applied after that.
        views.setViewVisibility(R.id.search_line, View.GONE);
        views.setViewVisibility(R.id.widget_control_buttons_line, View.GONE);
        super.applyPreview(views, editMode);
    }

    @Override
    public boolean readWidgetId(Intent launchIntent) {
        if (super.readWidgetId(launchIntent)) {
            this.line = launchIntent.getIntExtra("LINE", 0);
            if (launchIntent.hasExtra("TITLE")) {
                String title = launchIntent.getStringExtra("TITLE");
                // A title that is missing or empty leaves the activity title as it is.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        elementsList = ViewUtils.findViewById(this, R.id.elements_list);
        elementsList.setNestedScrollingEnabled(false);

        gridSizeSpinner = ViewUtils.findViewById(this, R.id.widget_grid_size_spinner);

        final String[] gridSizes = getResources().getStringArray(
                R.array.searchlib_widget_preferences_grid_size);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.searchlib_widget_preferences_spinner_item, gridSizes);
        gridSizeSpinner.setAdapter(adapter);
        gridSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // The spinner entry text is parsed as the grid size. A non-numeric entry is logged
                // and ignored, leaving the boundary, the count and the preview unchanged.
                String item = (String) parent.getItemAtPosition(position);
                final int gridSize;
                try {
                    gridSize = Integer.valueOf(item);
                    // The boundary and selectedCount are both set before updatePreview, so the
                    // preview reads the new count.
                    itemsListController.setActivePosition(gridSize);
                    ((InformersOrderPreviewSettings) getSettings()).selectedCount = gridSize;
                    updatePreview();
                } catch (NumberFormatException e) {
                    Log.suppressLogging("[SL:InformersOrderConfigurationActivity]", "Invalid grid size", e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        bindSettings((InformersOrderPreviewSettings) getSettings());
    }

    @Override
    public void resetSettings() {
        super.resetSettings();
        // The base reset creates fresh settings, and rebinding shows them in the list and the
        // spinner.
        bindSettings((InformersOrderPreviewSettings) getSettings());
    }

    @Override
    public WidgetPreviewSettings createSettings() {
        WidgetSettings widgetSettings = new WidgetSettingsImpl(appWidgetId);
        WidgetElementProvider provider = elementProvider;
        // The set holds ids not yet placed. Removing each placed id keeps the second pass from
        // adding it again and skips duplicate ids within the stored line.
        Set<String> allElements = new HashSet<>(provider.getElementIds());
        List<WidgetElement> elements = new ArrayList<>(allElements.size());

        // The first pass keeps the stored order. It skips unknown ids, informer elements and ids
        // whose element cannot be created.
        for (String elementId : widgetSettings.getLines(this, line)) {
            if (allElements.contains(elementId) && !provider.isInformerElement(elementId)) {
                WidgetElement element = provider.createElement(elementId);
                if (element != null) {
                    elements.add(element);
                    allElements.remove(elementId);
                }
            }
        }

        // Remaining elements follow in HashSet iteration order, which has no defined order.
        for (String element: allElements) {
            if (!provider.isInformerElement(element)) {
                WidgetElement widgetElement = provider.createElement(element);
                if (widgetElement != null) {
                    elements.add(widgetElement);
                }
            }
        }

        int transparency = WidgetPreferences.getTransparency(this, appWidgetId);
        boolean trend = WidgetPreferences.isTrendEnabled(this, appWidgetId);
        // The initial count is the number of ids stored for this line; e.g. a stored line of three
        // ids gives 3, even if some of them were skipped above.
        int linesNumber = widgetSettings.getLines(this, line).size();
        boolean searchLine = widgetSettings.isSearchLineEnabled(this);
        boolean defaultSearchLine = widgetSettings.isSearchLineEnabledDefault(this);

        return new InformersOrderPreviewSettings(
                elements, line, linesNumber, transparency, trend, searchLine, defaultSearchLine);
    }

    @Override
    public void finish() {
        // The "ELEMENTS" key appears only when the settings report changes, so an untouched list
        // returns RESULT_CANCELED.
        if (((InformersOrderPreviewSettings) getSettings()).getChangedPrefs().changedKeys
                .contains("ELEMENTS")) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    public void saveState() {
        // Only this line is written, with the names of the first getCount items.
        WidgetPreferences.setElements(this,
                ((InformersOrderPreviewSettings) getSettings()).getElementNames(this),
                line, appWidgetId);
    }

    @Override
    public int getPreviewLayoutId() {
        return 1;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.searchlib_widget_informers_configuration_activity_content;
    }

    @Override
    public WidgetLayoutSettings createLayoutSettings() {
        // The preview is limited to this single line, with the provider's per-line maximum.
        return new OneLineLayoutSettings(getSettings(), line,
                infoProvider.getMaxElementsPerLine());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Presents one stored widget line as a one-row, one-column layout with no minimum. Row 0 maps
     * to the edited line index, and every other row is empty.
     */
    static class OneLineLayoutSettings implements WidgetLayoutSettings {

        private final WidgetSettings settings;
        private final int maxElements;
        private final int line;

        OneLineLayoutSettings(WidgetSettings settings, int line, int maxElements) {
            this.settings = settings;
            this.maxElements = maxElements;
            this.line = line;
        }

        @Override
        public final int getLineCount() {
            return 1;
        }

        @Override
        public final List<String> getLineElements(Context context, int lineNumber) {
            // lineNumber is the row in this layout, not the widget line index; row 0 reads the
            // stored line.
            if (lineNumber == 0) {
                return settings.getLines(context, line);
            } else {
                return Collections.emptyList();
            }
        }

        @Override
        public final int getMinElements() {
            return 0;
        }

        @Override
        public final int getColumnCount() {
            return 1;
        }

        @Override
        public final int getMaxElementsPerLine() {
            return maxElements;
        }
    }

    /**
     * Adds a top gap to the item at firstActivePosition and extra bottom padding to the item
     * before it. onDraw paints a divider line and an uppercased section title inside that gap.
     */
    static class ElementDecoration extends BaseDeactivateItemDecoration {

        private final int halfDividerSize;
        private final String sectionTitle;
        private final TextPaint titlePaint;
        private final Paint dividerPaint;

        private final int sectionPaddingTop;
        private final int linePaddingVertical;

        private final int sectionTextSize;
        private final int sectionTextPaddingLeft;
        private final int sectionTextPaddingTop;

        ElementDecoration(Context context, int itemCount) {
            super(context, itemCount);
            sectionPaddingTop = context.getResources().getDimensionPixelSize(
                    R.dimen.searchlib_widget_preferences_element_list_section_padding);
            linePaddingVertical = context.getResources().getDimensionPixelSize(
                    R.dimen.searchlib_widget_informers_line_padding_vertical);
            sectionTitle = context.getResources().getString(
                    R.string.searchlib_widget_preferences_element_list_section_title)
                    .toUpperCase(Utils.getLocale(context));
            sectionTextSize = context.getResources().getDimensionPixelSize(
                    R.dimen.searchlib_widget_preferences_element_list_section_text_size);
            sectionTextPaddingLeft = context.getResources().getDimensionPixelSize(
                    R.dimen.searchlib_widget_preferences_element_list_section_text_padding_left);
            sectionTextPaddingTop = context.getResources().getDimensionPixelSize(
                    R.dimen.searchlib_widget_preferences_element_list_section_text_padding_top);
            int dividerSize = context.getResources().getDimensionPixelSize(
                    R.dimen.searchlib_widget_preferences_element_list_divider_size);
            // The stroke is centered on the drawn line, so shifting it down by half its width
            // keeps it inside the gap; e.g. a 2px divider is drawn 1px below the gap top.
            this.halfDividerSize = dividerSize / 2;
            int textColor = ContextCompat.getColor(context,
                    R.color.searchlib_widget_preferences_element_list_section_text);
            int dividerColor = ContextCompat.getColor(context, R.color.searchlib_divider_color);

            titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            titlePaint.setColor(textColor);
            titlePaint.setSubpixelText(true);
            titlePaint.setTextSize(sectionTextSize);
            titlePaint.setFakeBoldText(true);

            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(dividerColor);
            dividerPaint.setStrokeWidth(dividerSize);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // set() replaces whatever offsets the base applied to this item, while the item before
            // only adds to its base bottom offset.
            if (position == firstActivePosition) {
                outRect.set(0, sectionPaddingTop, 0, 0);
            } else if (position + 1 == firstActivePosition) {
                outRect.bottom += linePaddingVertical;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int count = parent.getChildCount();
            if (firstActivePosition < count) {
                View child = parent.getChildAt(firstActivePosition);
                // Top of the gap, which is the child's top minus the section padding, shifted down
                // by half the divider width.
                float top = child.getTop() - sectionPaddingTop + halfDividerSize;
                c.drawLine(child.getLeft(), top, child.getRight(), top, dividerPaint);
                c.drawText(sectionTitle,
                        child.getLeft() + sectionTextPaddingLeft,
                        top + sectionTextPaddingTop + sectionTextSize,
                        titlePaint);
            }
        }
    }
}
