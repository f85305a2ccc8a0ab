/*
 * Holds one change to a moment record, either read from JSON by Moshi or built locally through
 * insert(), and applies it to a MomentsStore. DELETE removes the moment by cluster id. INSERT and
 * every other type go through a ChangeWriter, which collects columns into ContentValues: item
 * count, ISO dates parsed for storage, then per-locale places and locality. The writer writes only
 * if something was collected. The insert writer starts places from an empty list and adds syncId
 * and is_inited. The update writer opens a cursor on the stored moment to merge place edits, then
 * updates the row.
 */
package ru.yandex.blackwolf.photoslice;

import android.content.ContentValues;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.remote.RemoteFormatter;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.IoUtils;

public class IndexChange extends Change {
    @Json(name = "cluster_id") private String clusterId;
    @Json(name = "data") private MomentData data;

    /**
     * Changed only through setInited in the shown code. The insert writer stores it as is_inited 1
     * or 0, so it must be set before apply.
     */
    private boolean isInited;

    /**
     * Builds a local INSERT change. Each place becomes an INSERT PlaceChange indexed by its array
     * position, and the locality becomes an INSERT LocalityChange. A null locality or null places
     * leaves that part unset, so the writer skips it.
     */
    public static IndexChange insert(String clusterId,
                                     int itemsCount,
                                     String from,
                                     String to,
                                     LocalizedString locality,
                                     LocalizedString[] places)
    {
        final IndexChange change = new IndexChange();
        change.type = ChangeType.INSERT;
        change.clusterId = clusterId;
        change.data = new MomentData();
        change.data.itemsCount = itemsCount;
        change.data.fromDate = from;
        change.data.toDate = to;
        if (locality != null) {
            setLocality(locality, change);
        }
        if (places != null) {
            setPlaces(places, change);
        }
        return change;
    }

    private static void setLocality(LocalizedString locality, IndexChange change) {
        change.data.locality = new LocalityChange();
        change.data.locality.type = ChangeType.INSERT;
        change.data.locality.data = locality;
    }

    private static void setPlaces(LocalizedString[] places, IndexChange change) {
        final int length = places.length;
        final PlaceChange[] result = new PlaceChange[length];
        // Example: places [a, b] give PlaceChange(INSERT, 0, a) and PlaceChange(INSERT, 1, b).
        // Replayed on the insert writer's empty list, these yield [a, b].
        for (int i = 0; i < length; i++) {
            final PlaceChange placeChange = new PlaceChange();
            placeChange.type = ChangeType.INSERT;
            placeChange.placeIndex = i;
            placeChange.data = places[i];
            result[i] = placeChange;
        }
        change.data.places = result;
    }

    @Override
    public void apply(MomentsStore target) {
        // type is inherited from Change. Anything that is not DELETE or INSERT, including UPDATE,
        // goes to the update writer.
        switch (type) {
            case DELETE:
                target.deleteMoment(clusterId);
                break;
            case INSERT:
                new InsertChangeWriter(target, isInited).apply();
                break;
            default:
                new UpdateChangeWriter(target).apply();
        }
    }

    public void setInited(boolean isInited) {
        this.isInited = isInited;
    }

    public String getClusterId() {
        return clusterId;
    }

    /**
     * Only itemsCount is checked, so a change that carries dates or places but no count reports
     * false.
     */
    public boolean hasData() {
        return data.itemsCount != null;
    }

    /**
     * Every field may be null. A null field means the writer leaves that column out of the values.
     */
    private static class MomentData {
        @Json(name = "from") private String fromDate;
        @Json(name = "to") private String toDate;

        @Json(name = "items_count") private Integer itemsCount;
        @Json(name = "places") private PlaceChange[] places;
        @Json(name = "locality") private LocalityChange locality;
    }

    /**
     * Edit to one slot of a place list. It is consumed only by ChangeWriter.applyPlaces, so its
     * own apply is unsupported.
     */
    private static class PlaceChange extends Change {
        @Json(name = "place_index") private int placeIndex;
        @Json(name = "data") private LocalizedString data;

        @Override
        public void apply(MomentsStore target) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Edit to the locality text. It is consumed only by ChangeWriter.applyLocality, so its own
     * apply is unsupported.
     */
    public static class LocalityChange extends Change {
        @Json(name = "data") private LocalizedString data;

        @Override
        public void apply(MomentsStore target) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Non-static inner class, so it reads the enclosing change's data and clusterId. One writer is
     * created per apply call, and it gathers columns into values.
     */
    private abstract class ChangeWriter {
        protected final ContentValues values = new ContentValues();
        protected final MomentsStore target;

        protected ChangeWriter(MomentsStore target) {
            this.target = target;
        }

        /**
         * Reads the current list for one locale's column and replays every PlaceChange in order.
         * It then stores the list joined by semicolons. Indexes refer to the list as already
         * edited by earlier entries, not to the original.
         */
        private void applyPlaces(LocaleSetChangeHelper helper) {
            final String localizedPlaces = helper.getPlacesColumnName();
            final List<String> places = queryPlaces(localizedPlaces);
            for (PlaceChange pc : data.places) {
                final int placeIndex = pc.placeIndex;
                final int size = places.size();
                switch (pc.type) {
                    case DELETE:
                        if (size > placeIndex) {
                            places.remove(placeIndex);
                        }
                        break;
                    case INSERT:
                        // Example with list [a, b] (size 2): INSERT at 2 inserts at the end
                        // because 2 >= 2, and INSERT at 5 appends. DELETE at 2 does nothing, and
                        // UPDATE at 1 replaces b.
                        if (size >= placeIndex) {
                            places.add(placeIndex, helper.extractValue(pc.data));
                        } else {
                            places.add(helper.extractValue(pc.data));
                        }
                        break;
                    case UPDATE:
                        if (size > placeIndex) {
                            places.remove(placeIndex);
                            places.add(placeIndex, helper.extractValue(pc.data));
                        } else {
                            places.add(helper.extractValue(pc.data));
                        }
                        break;
                    default:
                        break;
                }
            }
            // The column is always put once places are present, so a delta that only deletes still
            // overwrites the stored list.
            values.put(localizedPlaces, SqlTableHelper.joinSemicolons(places));
        }

        /**
         * DELETE stores SQL NULL in this locale's column. INSERT and UPDATE store the locale's
         * text taken from the LocalizedString. Other types leave the column out.
         */
        private void applyLocality(LocaleSetChangeHelper helper) {
            final String localizedLocality = helper.getLocalityColumnName();
            final LocalityChange lc = data.locality;
            switch (lc.type) {
                case DELETE:
                    values.putNull(localizedLocality);
                    break;
                case INSERT:
                case UPDATE:
                    values.put(localizedLocality, helper.extractValue(lc.data));
                    break;
                default:
                    break;
            }
        }

        protected abstract List<String> queryPlaces(String localizedPlaces);

        /**
         * Scalars come first. Places are handled between prepare and finish, because the update
         * writer's cursor is open only in that window. Locality needs no cursor and comes after.
         */
        public void apply() {
            if (data.itemsCount != null) {
                values.put("itemsCount", data.itemsCount);
            }
            if (data.fromDate != null) {
                values.put("fromDate", RemoteFormatter.parseIsoDate(data.fromDate));
            }
            if (data.toDate != null) {
                values.put("toDate", RemoteFormatter.parseIsoDate(data.toDate));
            }
            if (data.places != null) {
                prepare();
                // Each helper selects its own column and text, so one change fills the place
                // columns of all locales.
                for (LocaleSetChangeHelper helper : LocaleSetChangeHelper.values()) {
                    applyPlaces(helper);
                }
                finish();
            }
            if (data.locality != null) {
                for (LocaleSetChangeHelper helper : LocaleSetChangeHelper.values()) {
                    applyLocality(helper);
                }
            }
            // A delta that carries no fields produces no write. An insert without any data
            // therefore creates no row.
            if (values.size() != 0) {
                write();
            }
        }

        /**
         * Hooks default to no-ops. Only the update writer overrides them, to open and close its
         * cursor.
         */
        protected void prepare() {

        }

        protected void finish() {

        }

        protected abstract void write();

    }

    private class InsertChangeWriter extends ChangeWriter {

        protected InsertChangeWriter(MomentsStore target, boolean isInited) {
            super(target);

        }

        @Override
        protected List<String> queryPlaces(String localizedPlaces) {
            // A new moment has no stored places, so edits start from an empty list.
            return new ArrayList<String>();
        }

        @Override
        protected void write() {
            // syncId and is_inited are added only here, after the emptiness check in apply, so
            // they alone never trigger a write.
            values.put("syncId", clusterId);
            values.put("is_inited", isInited ? 1 : 0);
            target.insertMoment(values);
        }
    }

    private class UpdateChangeWriter extends ChangeWriter {
        private AlbumSummaryCursor cursor;

        protected UpdateChangeWriter(MomentsStore target) {
            super(target);
        }

        @Override
        protected List<String> queryPlaces(String localizedPlaces) {
            // Uses the cursor opened in prepare. This runs once per locale helper, and each run
            // moves back to the first row.
            final int columnIndex = cursor.getColumnIndex(localizedPlaces);
            if (cursor.moveToFirst()) {
                return new ArrayList<>(cursor.getStringList(columnIndex));
            } else {
                AppLog.warning("IndexChange", "No Moment found for Update delta: " + clusterId);
                return new ArrayList<>();
            }
        }

        @Override
        protected void prepare() {
            this.cursor = target.getMoment(clusterId);
        }

        @Override
        protected void finish() {
            // Closes the cursor without throwing. No place queries follow in this writer.
            IoUtils.closeSilently(cursor);
        }

        @Override
        protected void write() {
            target.updateMoment(clusterId, values);
        }
    }
}
