package ru.yandex.searchlib.region;

public final class RegionHelper {

    private RegionHelper() {
    }

    /**
     * Regions are equal when both are null or both have the same id.
     */
    public static boolean areEqual(final Region first, final Region second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.getId() == second.getId();
    }
}
