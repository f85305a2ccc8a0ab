/*
 * Immutable region record holding a numeric id, a short name and an optional full name; the
 * two-argument constructor leaves the full name null.
 */
package ru.yandex.searchlib.region;

public class RegionImpl implements Region {

    private final int id;
    private final String name;
    private final String fullName;

    public RegionImpl(final int id, final String name) {
        this(id, name, null);
    }

    public RegionImpl(final int id, final String name,
            String fullName) {
        this.id = id;
        this.name = name;
        this.fullName = fullName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public int getId() {
        return id;
    }
}
