/*
 * Turns a list of cell positions into a grid layout and answers span lookups for that layout.
 * createGridLayout sorts cell indexes into land cells (positions at or below 0, or at or above
 * 100) and port cells, then hands both lists to the configurator chain registered for the cell
 * count. The first configurator whose accepts test passes writes a span index for each cell it
 * places and returns a GridLayout2 carrying its grid type. getSpan and getSpanIndex look up a grid
 * type and position in the four tables, using the Alt tables when portrait is true. The chains are
 * built once per instance and only read afterwards.
 */
package ru.yandex.blackwolf.feed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.immutables.value.Value;

@Singleton
public class GridLayouts {

    /**
     * Row g belongs to grid type g and has one entry per span index that type's configurator
     * assigns: five for type 0, three for type 6, one for types 13 and 14. Example: getSpan(6, 0,
     * false) returns 2.
     */
    private static final int[][] spanTable = { { 2, 1, 1, 1, 1 }, { 2, 1, 1, 1 }, { 1, 1, 1, 1 }, { 1, 1, 1, 1, 1 }, { 1, 1, 1, 1 }, { 1, 1, 1, 1 }, { 2, 1, 1 }, { 2, 1, 1 }, { 1, 1, 1 },
            { 2, 1, 1 }, { 2, 2 }, { 1, 1 }, { 2, 2 }, { 2 }, { 2 } };

    /**
     * Portrait variant of spanTable. Most rows are the same array objects as spanTable's, while
     * rows 5, 8, 9, 12, 13 and 14 are separate arrays. Example: getSpan(13, 0, true) returns 4
     * where the landscape table gives 2.
     */
    private static final int[][] spanTableAlt = { spanTable[0], spanTable[1], spanTable[2], spanTable[3], spanTable[4], { 2, 1, 1, 1 }, spanTable[6], spanTable[7], { 1, 2, 1 }, { 1, 1, 1 },
            spanTable[10], spanTable[11], { 2, 1 }, { 4 }, { 4 } };

    /**
     * Has the same row lengths as spanTable; getSpanIndex reads it when portrait is false.
     */
    private static final int[][] spanIndexTable = { { 0, 0, 1, 0, 1 }, { 0, 0, 1, 1 }, { 0, 1, 0, 1 }, { 0, 1, 0, 1, 1 }, { 0, 1, 0, 1 }, { 0, 1, 0, 1 }, { 0, 0, 1 }, { 0, 0, 1 }, { 0, 1, 1 },
            { 0, 0, 1 }, { 0, 0 }, { 0, 1 }, { 0, 0 }, { 0 }, { 0 } };

    /**
     * Portrait counterpart of spanIndexTable. Example: getSpanIndex(1, 1, true) returns 2, while
     * getSpanIndex(1, 1, false) returns 0.
     */
    private static final int[][] spanIndexTableAlt = { { 0, 2, 3, 2, 3 }, { 0, 2, 3, 3 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3, 3 }, { 0, 1, 2, 3 },
            { 0, 2, 3, 2 }, { 0, 2, 3 }, { 0, 2, 3 }, { 0, 1, 3 }, { 0, 1, 2 }, { 0, 2 }, { 0, 1 }, { 0, 2 }, { 0 }, { 0 } };

    /**
     * Keyed by cell count; only counts 1 to 6 have entries.
     */
    private final Map<Integer, CellConfigurator> configurators;

    @Inject
    GridLayouts() {
        configurators = createConfigurators();
    }

    private Map<Integer, CellConfigurator> createConfigurators() {
        Map<Integer, CellConfigurator> result = new HashMap<>();
        CellConfigurator fiveLand = new FiveLandConfigurator();
        // setNext returns its argument, so each chained call links the next configurator onto the
        // one just added, in this order: FiveLand, ThreeLandOrTwoPort, TwoLandThreePort,
        // TwoLandTwoPort, FourPort, FourLand, OneLandTwoPort. The order decides overlaps: 5 land
        // cells with 1 port cell match FiveLand first, and 4 land cells with 2 port cells fall
        // through to ThreeLandOrTwoPort.
        fiveLand.setNext(new ThreeLandOrTwoPortConfigurator()).setNext(new TwoLandThreePortConfigurator()).setNext(
                new TwoLandTwoPortConfigurator()).setNext(new FourPortConfigurator()).setNext(new FourLandConfigurator()).setNext(new OneLandTwoPortConfigurator());
        // Counts 4, 5 and 6 share this one chain head, and every land/port split of those counts
        // finds a configurator in it.
        for (int i = 4; i <= 6; i++) {
            result.put(i, fiveLand);
        }
        CellConfigurator threeLand = new ThreeLandConfigurator();
        // Uses new instances rather than the ones above, because next is a field and reusing an
        // instance would splice the two chains together. Every land/port split of three cells
        // matches: 3/0 gives type 6, 2/1 type 8, 1/2 type 7 and 0/3 type 9.
        threeLand.setNext(new OneLandTwoPortConfigurator()).setNext(new TwoLandOnePortConfigurator()).setNext(new ThreePortConfigurator());
        result.put(3, threeLand);
        result.put(2, new TwoCellConfigurator());
        result.put(1, new SingleCellConfigurator());
        return result;
    }

    /**
     * Compares as a float, so the int positions passed from createGridLayout widen; 0 and 100
     * themselves count as edge positions.
     */
    public static boolean isEdgePosition(float n) {
        return n <= 0 || n >= 100;
    }

    /**
     * 13 and 14 are the grid types SingleCellConfigurator returns, for a land cell and a port cell
     * respectively.
     */
    public static boolean isSingleCellType(int type) {
        return type == 13 || type == 14;
    }

    /**
     * Throws IllegalArgumentException for a grid type outside 0 to 14 or a position past the end
     * of the row, rather than returning a default.
     */
    public int getSpanIndex(int gridType, int position, boolean portrait) {
        int[][] spanIndexTableToCheck = portrait ? spanIndexTableAlt : spanIndexTable;
        if (gridType < 0 || gridType >= spanIndexTableToCheck.length) {
            throw new IllegalArgumentException("Unable to find record in span index table for grid type: " + gridType);
        }
        int[] spanIndexes = spanIndexTableToCheck[gridType];
        if (position < 0 || position >= spanIndexes.length) {
            throw new IllegalArgumentException("Unable to find span index for position: " + position);
        }
        return spanIndexes[position];
    }

    public int calculateSpan(int span, boolean modifyPortraitSpan, int widthOrHeight, boolean portraitOrientation) {
        // widthOrHeight / getUnitSize is integer division done before the float cast, and the
        // float quotient is truncated again. Example: 100 in portrait gives 100 / 4 = 25, and 25 /
        // 1.4142135 = 17.67, so 17 units; span 2 then yields 34, or 68 when modifyPortraitSpan is
        // false. A quotient of 1 truncates to 0 units.
        int numOfUnits = (int) ((float) (widthOrHeight / getUnitSize(portraitOrientation)) / 1.4142135f);
        return modifyPortraitSpan ? span * numOfUnits : span * numOfUnits * 2;
    }

    public int getUnitSize(boolean portraitOrientation) {
        return portraitOrientation ? 4 : 2;
    }

    /**
     * Example: positions {0, 50, 100, 100} give land cells [0, 2, 3] and port cell [1]. The
     * four-cell chain reaches ThreeLandOrTwoPortConfigurator, which returns type 1 with span
     * indexes {0, 1, 2, 3}.
     */
    public GridLayout2 createGridLayout(int[] positions) {
        List<Integer> landCellsIndexes = new ArrayList<>();
        List<Integer> portCellsIndexes = new ArrayList<>();
        int cellsCount = positions.length;
        int i = 0;
        while (i < cellsCount) {
            (isEdgePosition(positions[i]) ? landCellsIndexes : portCellsIndexes).add(i);
            ++i;
        }
        // An empty array, or more than six cells, has no entry and throws
        // IllegalArgumentException.
        if (!configurators.containsKey(cellsCount)) {
            throw new IllegalArgumentException("Unable to find appropriate GridConfigurator for: " + Arrays.toString(positions));
        }
        CellConfigurator configurator = configurators.get(cellsCount);
        return configurator.configure(landCellsIndexes, portCellsIndexes);
    }

    /**
     * Same range checks as getSpanIndex, applied to spanTable or spanTableAlt.
     */
    public int getSpan(int gridType, int position, boolean portrait) {
        int[][] spanTableToCheck = portrait ? spanTableAlt : spanTable;
        if (gridType < 0 || gridType >= spanTableToCheck.length) {
            throw new IllegalArgumentException("Unable to find record in span table for grid type: " + gridType);
        }
        int[] spans = spanTableToCheck[gridType];
        if (position < 0 || position >= spans.length) {
            throw new IllegalArgumentException("Unable to find span for position: " + position);
        }
        return spans[position];
    }

    private static abstract class CellConfigurator {

        protected CellConfigurator next;

        /**
         * Returns the argument, not this, which is what lets createConfigurators chain the calls
         * into a linked list.
         */
        public CellConfigurator setNext(CellConfigurator next) {
            this.next = next;
            return next;
        }

        protected abstract GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes);

        protected abstract boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes);

        /**
         * Tries this configurator, then walks next until one accepts; reaching the end of the
         * chain throws IllegalArgumentException naming the land and port counts.
         */
        public GridLayout2 configure(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            if (this.accepts(landCellsIndexes, portCellsIndexes)) {
                int[] spanIndexes = new int[portCellsIndexes.size() + landCellsIndexes.size()];
                // Cells that a configurator does not place keep -1. Example: 3 land and 3 port
                // cells reach TwoLandThreePortConfigurator, which places all three port cells but
                // only the first two land cells, so the third land cell stays -1.
                Arrays.fill(spanIndexes, -1);
                return this.build(spanIndexes, landCellsIndexes, portCellsIndexes);
            }
            if (this.next == null) {
                throw new IllegalArgumentException(
                        "Unable to find appropriate GridConfigurator for numOfLand: " + landCellsIndexes.size() + ", numOfPort: " + portCellsIndexes.size());
            }
            return this.next.configure(landCellsIndexes, portCellsIndexes);
        }
    }

    private static class FiveLandConfigurator extends CellConfigurator {

        private FiveLandConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            // accepts guarantees at least five land cells; any land cells beyond the first five
            // stay -1.
            for (int i = 0; i < 5; ++i) {
                spanIndexes[landCellsIndexes.get(i)] = i;
            }
            return GridLayout2.Factory.create(0, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            return landCellsIndexes.size() >= 5;
        }
    }

    private static class ThreeLandOrTwoPortConfigurator extends CellConfigurator {

        private ThreeLandOrTwoPortConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            for (int i = 0; i < 3; ++i) {
                // The land cells take span indexes 0, 2 and 3 and the first port cell takes 1; a
                // second port cell stays -1.
                spanIndexes[landCellsIndexes.get(i)] = i == 0 ? 0 : i + 1;
            }
            spanIndexes[portCellsIndexes.get(0)] = 1;
            return GridLayout2.Factory.create(1, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            // Requires one or two port cells, so three land cells with three port cells fall
            // through to TwoLandThreePortConfigurator.
            return landCellsIndexes.size() >= 3 && (portCellsIndexes.size() == 1 || portCellsIndexes.size() == 2);
        }
    }

    private static class TwoLandThreePortConfigurator extends CellConfigurator {

        private TwoLandThreePortConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            int i;
            for (i = 0; i < 3; ++i) {
                spanIndexes[portCellsIndexes.get(i)] = i;
            }
            for (i = 0; i < 2; ++i) {
                // Land span indexes follow the three port ones, as 3 and 4.
                spanIndexes[landCellsIndexes.get(i)] = i + 3;
            }
            return GridLayout2.Factory.create(3, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            return landCellsIndexes.size() >= 2 && portCellsIndexes.size() >= 3;
        }
    }

    private static class TwoLandTwoPortConfigurator extends CellConfigurator {

        private TwoLandTwoPortConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            int i;
            for (i = 0; i < 2; ++i) {
                spanIndexes[portCellsIndexes.get(i)] = i;
            }
            for (i = 0; i < 2; ++i) {
                spanIndexes[landCellsIndexes.get(i)] = i + 2;
            }
            return GridLayout2.Factory.create(2, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            return landCellsIndexes.size() >= 2 && portCellsIndexes.size() >= 2;
        }
    }

    private static class FourPortConfigurator extends CellConfigurator {

        private FourPortConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            for (int i = 0; i < 4; ++i) {
                spanIndexes[portCellsIndexes.get(i)] = i;
            }
            return GridLayout2.Factory.create(4, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            return portCellsIndexes.size() >= 4;
        }
    }

    private static class FourLandConfigurator extends CellConfigurator {

        private FourLandConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            for (int i = 0; i < 4; ++i) {
                spanIndexes[landCellsIndexes.get(i)] = i;
            }
            return GridLayout2.Factory.create(5, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            return landCellsIndexes.size() >= 4;
        }
    }

    private static class OneLandTwoPortConfigurator extends CellConfigurator {

        private OneLandTwoPortConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            spanIndexes[landCellsIndexes.get(0)] = 0;
            for (int i = 0; i < 2; ++i) {
                spanIndexes[portCellsIndexes.get(i)] = i + 1;
            }
            return GridLayout2.Factory.create(7, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            // Requires exactly one land cell, so in the three-cell chain a split of 2 land and 1
            // port skips it and reaches TwoLandOnePortConfigurator.
            return landCellsIndexes.size() == 1 && portCellsIndexes.size() >= 2;
        }
    }

    private static class ThreeLandConfigurator extends CellConfigurator {

        private ThreeLandConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            for (int i = 0; i < 3; ++i) {
                spanIndexes[landCellsIndexes.get(i)] = i;
            }
            return GridLayout2.Factory.create(6, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            return landCellsIndexes.size() >= 3;
        }
    }

    private static class TwoLandOnePortConfigurator extends CellConfigurator {

        private TwoLandOnePortConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            spanIndexes[portCellsIndexes.get(0)] = 0;
            for (int i = 0; i < 2; ++i) {
                spanIndexes[landCellsIndexes.get(i)] = i + 1;
            }
            return GridLayout2.Factory.create(8, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            return landCellsIndexes.size() >= 2 && portCellsIndexes.size() >= 1;
        }
    }

    private static class ThreePortConfigurator extends CellConfigurator {

        private ThreePortConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            for (int i = 0; i < 3; ++i) {
                spanIndexes[portCellsIndexes.get(i)] = i;
            }
            return GridLayout2.Factory.create(9, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            return portCellsIndexes.size() >= 3;
        }
    }

    private static class TwoCellConfigurator extends CellConfigurator {

        private TwoCellConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            int indexesType;
            int landSize = landCellsIndexes.size();
            int portSize = portCellsIndexes.size();
            // Two port cells give type 11 and two land cells give type 10. One of each gives type
            // 12, with the land cell at span index 0 whichever cell comes first.
            if (portSize == 2) {
                spanIndexes[portCellsIndexes.get(0)] = 0;
                spanIndexes[portCellsIndexes.get(1)] = 1;
                indexesType = 11;
            } else if (landSize == 2) {
                spanIndexes[landCellsIndexes.get(0)] = 0;
                spanIndexes[landCellsIndexes.get(1)] = 1;
                indexesType = 10;
            } else {
                spanIndexes[landCellsIndexes.get(0)] = 0;
                spanIndexes[portCellsIndexes.get(0)] = 1;
                indexesType = 12;
            }
            return GridLayout2.Factory.create(indexesType, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            return landCellsIndexes.size() + portCellsIndexes.size() == 2;
        }
    }

    private static class SingleCellConfigurator extends CellConfigurator {

        private SingleCellConfigurator() {
        }

        @Override
        protected GridLayout2 build(int[] spanIndexes, List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            int indexType;
            // A port cell gives type 14 and a land cell gives type 13; the chain for count 1 holds
            // only this configurator.
            if (portCellsIndexes.size() > 0) {
                spanIndexes[portCellsIndexes.get(0)] = 0;
                indexType = 14;
            } else {
                spanIndexes[landCellsIndexes.get(0)] = 0;
                indexType = 13;
            }
            return GridLayout2.Factory.create(indexType, spanIndexes);
        }

        @Override
        protected boolean accepts(List<Integer> landCellsIndexes, List<Integer> portCellsIndexes) {
            return landCellsIndexes.size() + portCellsIndexes.size() == 1;
        }
    }

    @Value.Immutable(builder = false)
    public interface GridLayout2 {

        @Value.Parameter
        int getGridType();

        @Value.Parameter
        int[] getPositions();

        abstract class Factory {
            /**
             * Delegates to GridConfig.of with the grid type and the span index array as given.
             */
            public static GridLayout2 create(final int gridType, final int[] positions) {
                return GridConfig.of(gridType, positions);
            }
        }
    }
}
