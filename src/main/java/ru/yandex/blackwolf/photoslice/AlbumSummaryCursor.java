/*
 * Exposes the cursor's current row through the AlbumSummary interface, reading each getter
 * straight from its column rather than holding values. Column indices are looked up once per
 * instance, and readRow hands the row to AlbumSummaries.copyOf to produce an AlbumSummary value.
 * Place lists sit in one string column per language and are split on each read.
 */
package ru.yandex.blackwolf.photoslice;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.CursorRow;

public class AlbumSummaryCursor extends CursorRow implements AlbumSummary {
    /**
     * These initializers run after super(cursor) returns, so getColumnIndex can already consult
     * the wrapped cursor; the indices then stay fixed for this instance.
     */
    private final int itemsCountColumn = getColumnIndex("itemsCount");
    private final int fromDateColumn = getColumnIndex("fromDate");
    private final int toDateColumn = getColumnIndex("toDate");
    private final int localityEnColumn = getColumnIndex("locality_en");
    private final int localityRuColumn = getColumnIndex("locality_ru");
    private final int localityTrColumn = getColumnIndex("locality_tr");
    private final int localityUkColumn = getColumnIndex("locality_uk");
    private final int syncIdColumn = getColumnIndex("syncId");
    private final int placesEnColumn = getColumnIndex("places_en");
    private final int placesRuColumn = getColumnIndex("places_ru");
    private final int placesTrColumn = getColumnIndex("places_tr");
    private final int placesUkColumn = getColumnIndex("places_uk");
    private final int isInitedColumn = getColumnIndex("is_inited");

    public AlbumSummaryCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public int getItemsCount() {
        return getInt(itemsCountColumn);
    }


    /**
     * Null and empty strings both yield the immutable empty list, so neither ever reaches
     * SqlTableHelper.splitList; any other value is split there.
     */
    protected List<String> getStringList(int column) {
        final String listString = getString(column);
        if (listString == null || listString.equals("")) {
            return Collections.emptyList();
        }
        return SqlTableHelper.splitList(listString);
    }


    @Override
    public long getToDate() {
        return getLong(toDateColumn);
    }

    /**
     * Returns toImmutable's result for whichever row the cursor is on at the moment of the call.
     */
    @Override
    public Object readRow() {
        return toImmutable();
    }

    @Override
    public long getFromDate() {
        return getLong(fromDateColumn);
    }

    public AlbumSummary toImmutable() {
        return AlbumSummary.AlbumSummaries.copyOf(this);
    }

    @Override
    public String getLocalityEn() {
        return getString(localityEnColumn);
    }

    @Override
    public String getLocalityRu() {
        return getString(localityRuColumn);
    }

    @Override
    public String getLocalityTr() {
        return getString(localityTrColumn);
    }

    @Override
    public String getLocalityUk() {
        return getString(localityUkColumn);
    }

    @Override
    public String getSyncId() {
        return getString(syncIdColumn);
    }

    @Override
    public boolean isInited() {
        return isPositiveColumn(isInitedColumn);
    }


    @Override
    public List<String> getPlacesUk() {
        // Each places getter reparses its column on every call, so a caller needing the list
        // repeatedly should keep the result.
        return getStringList(placesUkColumn);
    }

    @Override
    public List<String> getPlacesTr() {
        return getStringList(placesTrColumn);
    }

    @Override
    public List<String> getPlacesRu() {
        return getStringList(placesRuColumn);
    }

    @Override
    public List<String> getPlacesEn() {
        return getStringList(placesEnColumn);
    }
}
