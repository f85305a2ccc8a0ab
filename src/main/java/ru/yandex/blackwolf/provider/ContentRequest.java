/*
 * Parcelable description of one table query: columns, a selection with positional arguments and
 * optional names for them, grouping, ordering, and an optional CursorWrapper subclass for results.
 * queryReplicated sends it to ContentOperations against the table, folding GROUP BY into the
 * selection. querySql sends it to a DatabaseWrapper against the qualifier, with grouping as a
 * separate argument. Both hand the raw cursor to wrapCursor, and the Int variants read one value
 * and close the wrapped cursor. Setters mutate in place, and equals and hashCode cover all nine
 * fields.
 */
package ru.yandex.blackwolf.provider;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.util.Throwables;

public class ContentRequest implements Parcelable {
    public static final Creator<ContentRequest> CREATOR = new Creator<ContentRequest>() {
        @Override
        public ContentRequest createFromParcel(Parcel source) {
            // Reads fields in exactly the order writeToParcel writes them, cursor class first and
            // groupBy last; changing one side without the other shifts every later value.
            Class<? extends CursorWrapper> cursorClass = (Class<? extends CursorWrapper>) source.readSerializable();
            String table = source.readString();
            // Table and cursor class go to the constructor because those fields are final; the
            // rest come through setters.
            ContentRequest request = new ContentRequest(cursorClass, table);
            request.setQualifier(source.readString());
            request.setColumns(source.createStringArray());
            request.setSelection(source.readString());
            request.setSelectionArgs(source.createStringArray());
            request.setOrderBy(source.readString());
            request.setArgumentNames(source.createStringArray());
            request.setGroupBy(source.readString());
            return request;
        }

        @Override
        public ContentRequest[] newArray(int size) {
            return new ContentRequest[size];
        }
    };

    private final Class<? extends CursorWrapper> cursorClass;
    private final String table;
    private String qualifier;
    private String[] columns;
    private String selection;
    private String[] selectionArgs;
    private String orderBy;
    private String groupBy;
    private String[] argumentNames;

    public ContentRequest(Class<? extends CursorWrapper> cursorClass, String table) {
        this.cursorClass = cursorClass;
        this.table = table;
    }

    public String getTable() {
        return this.table;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    public void setSelectionArgsFromObjects(Object... args) {
        // Each argument becomes its String.valueOf form, so null becomes "null"; e.g. (7, true)
        // gives {"7", "true"}.
        String[] stringArgs = new String[args.length];
        for (int i = 0; i < stringArgs.length; i++) {
            stringArgs[i] = String.valueOf(args[i]);
        }
        setSelectionArgs(stringArgs);
    }

    public void setColumns(String... columns) {
        this.columns = columns;
    }

    public <T extends CursorWrapper> T queryReplicated(ContentOperations operations) {
        String groupBy = getGroupBy();
        // the replicated query has no GROUP BY argument, so it is appended to the selection
        String groupByClause = groupBy != null ? " GROUP BY " + groupBy : "";
        // With no selection but a grouping, the always-true "1" gives GROUP BY something to
        // follow: groupBy "type" yields "1 GROUP BY type", and with selection "a=?" it yields "a=?
        // GROUP BY type". With neither, the selection stays null.
        String baseSelection = getSelection() != null ? getSelection() + groupByClause : (groupBy != null ? "1" + groupByClause : null);
        Cursor cursor = operations.query(getTable(), getColumns(), baseSelection, getSelectionArgs(), getOrderBy());
        return wrapCursor(cursor);
    }

    public int queryIntReplicated(ContentOperations operations) {
        // Try-with-resources closes the wrapped cursor, which also closes the cursor it wraps,
        // after the single value is read.
        try (Cursor cursor = queryReplicated(operations)) {
            return readSingleInt(cursor);
        }
    }

    public <T extends CursorWrapper> T querySql(DatabaseWrapper db) {
        // Unlike queryReplicated, the table argument here is the qualifier, not getTable(), and
        // groupBy is passed as its own argument with null in the next position.
        return wrapCursor(db.query(getQualifier(), getColumns(), getSelection(), getSelectionArgs(), getGroupBy(), null, getOrderBy()));
    }

    public int queryIntSql(DatabaseWrapper db) {
        try (Cursor cursor = querySql(db)) {
            return readSingleInt(cursor);
        }
    }

    public String getQualifier() {
        return this.qualifier;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setSelectionArgs(String... selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    public String getArgumentValue(String argumentName) {
        // Names and selectionArgs are index-aligned: names {"id", "type"} with args {"7", "file"}
        // make getArgumentValue("type") return "file", and an unknown name returns null. Both
        // arrays must be set, and selectionArgs must be at least as long as any matched index.
        for (int i = 0; i < this.argumentNames.length; i++) {
            if (argumentName.equals(this.argumentNames[i])) {
                return this.selectionArgs[i];
            }
        }
        return null;
    }

    public void setArgumentNames(String... argumentNames) {
        this.argumentNames = argumentNames;
    }

    public String[] getColumns() {
        return this.columns;
    }

    public String getSelection() {
        return this.selection;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the reads in CREATOR.
        dest.writeSerializable(this.cursorClass);
        dest.writeString(this.table);
        dest.writeString(this.qualifier);
        dest.writeStringArray(this.columns);
        dest.writeString(this.selection);
        dest.writeStringArray(this.selectionArgs);
        dest.writeString(this.orderBy);
        dest.writeStringArray(this.argumentNames);
        dest.writeString(this.groupBy);
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    private static int readSingleInt(Cursor cursor) {
        // An empty cursor yields 0 without checking its column count.
        if (cursor.getCount() == 0) {
            return 0;
        }
        // Only the first row is read; more rows are allowed, but anything other than exactly one
        // column throws.
        if (cursor.moveToFirst() && cursor.getColumnCount() == 1) {
            return cursor.getInt(0);
        }
        throw new RuntimeException("For querying single int value cursor should have 1 column and 1 row");
    }

    public <T extends CursorWrapper> T wrapCursor(Cursor cursor) {
        Class<? extends CursorWrapper> cursorClass = getCursorClass();
        // With no cursor class, a plain CursorWrapper is returned.
        if (cursorClass == null) {
            return (T) new CursorWrapper(cursor);
        }
        try {
            // The class must have a public constructor taking a single Cursor, since
            // getConstructor finds only public ones; any reflective failure is passed to
            // Throwables.unwrap.
            return (T) cursorClass.getConstructor(new Class[]{Cursor.class}).newInstance(new Object[]{cursor});
        } catch (Exception e) {
            return (T) Throwables.unwrap(e);
        }
    }

    public String[] getSelectionArgs() {
        return this.selectionArgs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ContentRequest request = (ContentRequest) o;
        // Each nullable field matches only when both are null or both are equal; arrays are
        // compared element by element with Arrays.equals.
        if (this.cursorClass != null) {
            if (!this.cursorClass.equals(request.cursorClass)) {
                return false;
            }
        } else if (request.cursorClass != null) {
            return false;
        }
        if (this.groupBy != null) {
            if (!this.groupBy.equals(request.groupBy)) {
                return false;
            }
        } else if (request.groupBy != null) {
            return false;
        }
        if (!Arrays.equals(this.columns, request.columns)) {
            return false;
        }
        if (this.selection != null) {
            if (!this.selection.equals(request.selection)) {
                return false;
            }
        } else if (request.selection != null) {
            return false;
        }
        if (!Arrays.equals(this.selectionArgs, request.selectionArgs)) {
            return false;
        }
        if (this.orderBy != null) {
            if (!this.orderBy.equals(request.orderBy)) {
                return false;
            }
        } else if (request.orderBy != null) {
            return false;
        }
        if (this.qualifier != null) {
            if (!this.qualifier.equals(request.qualifier)) {
                return false;
            }
        } else if (request.qualifier != null) {
            return false;
        }
        if (this.table != null) {
            if (!this.table.equals(request.table)) {
                return false;
            }
        } else if (request.table != null) {
            return false;
        }
        if (Arrays.equals(this.argumentNames, request.argumentNames)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result;
        int fieldHash;
        // Standard 31-multiplier hash over the same nine fields equals compares, in the order
        // cursorClass, table, qualifier, columns, selection, selectionArgs, orderBy, groupBy,
        // argumentNames, with null counted as 0. A request with every field null hashes to 0.
        int argumentNamesHash = 0;
        if (this.cursorClass != null) {
            result = this.cursorClass.hashCode();
        } else {
            result = 0;
        }
        int partial = result * 31;
        if (this.table != null) {
            fieldHash = this.table.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (((fieldHash + partial) * 31) + (this.qualifier != null ? this.qualifier.hashCode() : 0)) * 31;
        fieldHash = this.columns != null ? Arrays.hashCode(this.columns) : 0;
        partial = (((((result + fieldHash) * 31) + (this.selection != null ? this.selection.hashCode() : 0)) * 31) + (this.selectionArgs != null ? Arrays.hashCode(this.selectionArgs) : 0)) * 31;
        if (this.orderBy != null) {
            fieldHash = this.orderBy.hashCode();
        } else {
            fieldHash = 0;
        }
        int shifted = (fieldHash + partial) * 31;
        if (this.groupBy != null) {
            partial = this.groupBy.hashCode();
        } else {
            partial = 0;
        }
        fieldHash = (shifted + partial) * 31;
        if (this.argumentNames != null) {
            argumentNamesHash = Arrays.hashCode(this.argumentNames);
        }
        return fieldHash + argumentNamesHash;
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public Class<? extends CursorWrapper> getCursorClass() {
        return this.cursorClass;
    }

    public String getGroupBy() {
        return this.groupBy;
    }
}
