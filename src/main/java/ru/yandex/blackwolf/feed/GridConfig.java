/*
 * Holds a grid type number plus an int positions array as a value object, built through the static
 * of factory, with equality, hashing and printing all based on the array's contents rather than
 * its identity.
 */
package ru.yandex.blackwolf.feed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.Arrays;

/**
 * Immutable implementation of {@link GridLayouts.GridLayout2}.
 */
public final class GridConfig implements GridLayouts.GridLayout2 {
    private final int gridType;
    private final int[] positions;

    private GridConfig(int gridType, int[] positions) {
        this.gridType = gridType;
        // A null positions array fails here with a NullPointerException whose message is
        // "positions".
        this.positions = Preconditions.checkNotNull(positions, "positions");
    }

    public static GridConfig of(int gridType, int[] positions) {
        return new GridConfig(gridType, positions);
    }

    /**
     * Arrays.equals compares element by element, so two configs with type 1 and {0, 2} are equal
     * even when built from different arrays.
     */
    private boolean equalsFields(GridConfig other) {
        return gridType == other.gridType
            && Arrays.equals(positions, other.positions);
    }

    @Override
    public int getGridType() {
        return gridType;
    }

    /**
     * @return A copy of the positions array
     */
    @Override
    public int[] getPositions() {
        // Cloning keeps callers from changing the stored array.
        return positions.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        return obj instanceof GridConfig
            && equalsFields((GridConfig) obj);
    }

    @Override
    public int hashCode() {
        int h = 527 + gridType;
        // Content-based hashing keeps hashCode consistent with equalsFields.
        h = h * 17 + Arrays.hashCode(positions);
        return h;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("GridConfig")
            .omitNullValues()
            .add("gridType", gridType)
            .add("positions", Arrays.toString(positions))
            .toString();
    }
}
