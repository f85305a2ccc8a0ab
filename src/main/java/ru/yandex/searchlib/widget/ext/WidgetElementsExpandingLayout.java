/*
 * Arranges widget elements into rows and recomputes everything each time layout runs. A fresh
 * ElementsLayoutState splits the provider's ids into informer and other elements. Rows are then
 * filled in three passes: the user's configured rows, then one row for each unplaced informer,
 * then the remaining other elements packed several to a row. Limits come from maxElements, the row
 * count the widget height allows, and the per-row maximum in the settings. The state records what
 * is placed, so no element is added twice.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.yandex.searchlib.util.CollectionUtils;

public class WidgetElementsExpandingLayout implements WidgetElementsLayout {
    /**
     * Replaced wholesale on each layout call; getLines hands out its groups list directly, not a
     * copy.
     */
    public ElementsLayoutState state;

    public WidgetElementsExpandingLayout(Context context, WidgetLayoutSettings settings, WidgetElementProvider elementProvider, int maxElements) {
        fillLayout(context, settings, elementProvider, maxElements);
    }

    @Override
    public final List<List<String>> getLines() {
        return state.groups;
    }

    @Override
    public final void layout(Context context, WidgetLayoutSettings settings, WidgetElementProvider provider, int maxElements) {
        fillLayout(context, settings, provider, maxElements);
    }

    @Override
    public final boolean containsElement(String id) {
        return state.isPlaced(id);
    }

    private void fillLayout(Context context, WidgetLayoutSettings settings, WidgetElementProvider elementProvider, int maxElements) {
        state = new ElementsLayoutState(elementProvider);

        // Integer.MAX_VALUE means no limit and is passed through unchanged, since adding the
        // column count to it would overflow to a negative number. The column count added here is
        // subtracted again below to get the rows left for configured elements.
        int widgetHeight = WidgetUtils.getHeightForLines(context, maxElements != Integer.MAX_VALUE ? maxElements + settings.getColumnCount() : maxElements);
        int maxRows = WidgetUtils.getLinesForHeight(context, widgetHeight, settings.getMinElements(), settings.getLineCount(), settings.getColumnCount());
        int maxElementRows = maxRows - settings.getColumnCount();

        // Configured rows are taken in order until the first empty row or the row limit; any
        // configured rows after that point are not used.
        for (int rowId = 0; rowId < maxElementRows; rowId++) {
            List<String> row = settings.getLineElements(context, rowId);
            if (row.isEmpty()) {
                break;
            }
            state.addElements(row);
        }

        // Each informer gets a row of its own, in provider order, until the total row count
        // reaches maxElements. Informers already placed by the configured rows are skipped.
        for (String element : state.informerElements) {
            if (state.groups.size() >= maxElements) {
                break;
            }
            if (!state.isPlaced(element)) {
                state.addSingleElement(element);
            }
        }

        int elementsPerRow = settings.getMaxElementsPerLine();
        // Upper bound on packed rows: for example, 7 other elements at 2 per row gives ceil(3.5) =
        // 4. groupCount also includes rows added in the first pass, so configured rows use up part
        // of this allowance.
        int maxGroups = (int) Math.ceil((double) state.nonInformerElements.size() / (double) elementsPerRow);

        List<String> group = null;
        for (String element : state.nonInformerElements) {
            // Limits are checked before each element. A partial row changes neither count until it
            // fills, so a break only happens between rows.
            if (state.groups.size() >= maxElements || state.groupCount >= maxGroups) {
                break;
            }
            if (state.isPlaced(element)) {
                continue;
            }
            if (group == null) {
                group = new ArrayList<>(elementsPerRow);
            }
            group.add(element);
            if (group.size() >= elementsPerRow) {
                state.addGroup(group);
                group = null;
            }
        }

        // A partial row is left only when the elements run out. It goes through addElements, so a
        // lone Time here still becomes TimeBig.
        if (group != null) {
            state.addElements(group);
        }
    }

    /**
     * Mutable record of one layout pass: groups is the output, and the other collections answer
     * whether an id is already placed.
     */
    public static class ElementsLayoutState {
        public List<List<String>> groups;
        private List<String> placedElements;
        private Set<String> singleElements;
        Set<String> nonInformerElements;
        Set<String> informerElements;
        int groupCount;

        ElementsLayoutState(WidgetElementProvider elementProvider) {
            this.groups = new ArrayList<>();
            this.placedElements = new ArrayList<>();
            this.singleElements = new HashSet<>();

            // Linked sets keep the provider's order and drop duplicate ids.
            this.nonInformerElements = new LinkedHashSet<>();
            this.informerElements = new LinkedHashSet<>();
            this.groupCount = 0;

            List<String> elements = elementProvider.getElementIds();
            for (String element : elements) {
                if (elementProvider.isInformerElement(element)) {
                    informerElements.add(element);
                } else {
                    nonInformerElements.add(element);
                }
            }
        }

        final void addSingleElement(String elementId) {
            groups.add(Collections.singletonList(elementId));

            // Single rows are not counted in groupCount, so informer rows don't use up the
            // packed-row allowance.
            singleElements.add(elementId);
        }

        final void addGroup(List<String> ids) {
            if (CollectionUtils.isEmpty(ids)) {
                return;
            }

            groups.add(ids);

            placedElements.addAll(ids);
            groupCount++;
        }

        final void addElements(List<String> ids) {
            if (CollectionUtils.isEmpty(ids)) {
                return;
            }
            // A one-element row is handled specially. Time is swapped for TimeBig and both ids are
            // marked placed, and a lone informer becomes a single row. Anything else becomes a
            // counted group.
            if (ids.size() == 1) {
                String elementId = ids.get(0);
                if ("Time".equals(elementId)) {
                    // Change time element to the larger.
                    addGroup(Collections.singletonList("TimeBig"));
                    placedElements.add(elementId);
                } else if (informerElements.contains(elementId)) {
                    addSingleElement(elementId);
                } else {
                    addGroup(ids);
                }
            } else {
                addGroup(ids);
            }
        }

        /**
         * TimeBig and the Time it replaces are both recorded as placed, so Time is not placed again.
         */
        final boolean isPlaced(String elementId) {
            return singleElements.contains(elementId) || placedElements.contains(elementId);
        }
    }
}
