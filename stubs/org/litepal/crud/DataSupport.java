package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport: a small ORM over android.database.sqlite in the database
 * "litepal.db" of the context given to LitePalApplication.initialize.
 * Each subclass is stored in a table named after its simple class name, with an autoincrement
 * "id" key and one column per non-static, non-transient field of type String, int, long, boolean
 * (stored as 0/1) or byte[] (a blob), the field types the app's models have.
 * Tables and missing columns are created on first use. Conditions are a selection followed by its
 * arguments, e.g. where("url = ? ", url).
 */
public class DataSupport {

    /**
     * Fixed name, where the real LitePal takes the database name and version from
     * assets/litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";

    private static SQLiteDatabase sDatabase;
    private static Context sDatabaseContext;
    /** Tables already created/extended for the open database. */
    private static final Set<Class<?>> sCheckedTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> sColumns = new HashMap<>();

    /** Key of the row this object was saved to or read from; 0 while unsaved. */
    private long baseObjId;

    /**
     * Inserts the object, or updates its row when it was saved or read before. Returns false when
     * the write fails.
     */
    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                saveInternal(getDatabase());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Saves every object in one transaction; on failure nothing is written and the error is
     * thrown.
     */
    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                ((DataSupport) model).saveInternal(db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.mOrderBy = column;
        return query;
    }

    /**
     * All rows in insert order.
     */
    public static <T extends DataSupport> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, "id asc", null);
    }

    /**
     * The last inserted row, or null when the table is empty.
     */
    public static <T extends DataSupport> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Deletes the rows matching the conditions (all rows without conditions) and returns how many
     * were deleted.
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        ensureTable(db, modelClass);
        return db.delete(tableName(modelClass), selection(conditions), selectionArgs(conditions));
    }

    /**
     * Writes the given column values into the rows matching the conditions and returns how many
     * were changed.
     */
    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = getDatabase();
        ensureTable(db, modelClass);
        return db.update(tableName(modelClass), values, selection(conditions), selectionArgs(conditions));
    }

    static synchronized <T extends DataSupport> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = getDatabase();
        ensureTable(db, modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(tableName(modelClass), null, selection(conditions), selectionArgs(conditions),
                null, null, orderBy, limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            int idIndex = cursor.getColumnIndex("id");
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readField(model, field, cursor, index);
                    }
                }
                ((DataSupport) model).baseObjId = cursor.getLong(idIndex);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot read " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private void saveInternal(SQLiteDatabase db) {
        ensureTable(db, getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                putValue(values, field.getName(), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException("cannot read " + getClass().getName(), e);
        }
        String table = tableName(getClass());
        if (baseObjId > 0
                && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return;
        }
        baseObjId = db.insertOrThrow(table, null, values);
    }

    private static SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (context == null) {
            throw new IllegalStateException("LitePalApplication.initialize(context) has not been called");
        }
        if (sDatabase == null || sDatabaseContext != context || !sDatabase.isOpen()) {
            if (sDatabase != null && sDatabase.isOpen()) {
                sDatabase.close();
            }
            sDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            sDatabaseContext = context;
            sCheckedTables.clear();
        }
        return sDatabase;
    }

    /**
     * Creates the table of the class if needed and adds columns for fields it does not have yet.
     */
    private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        // Columns are only ever added here, never dropped or retyped, while the real LitePal
        // changes the schema when the version in litepal.xml is raised.
        if (sCheckedTables.contains(modelClass)) {
            return;
        }
        String table = quote(tableName(modelClass));
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        for (Field field : columns(modelClass)) {
            if (!existing.contains(field.getName().toLowerCase(Locale.US))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(field.getName()) + " " + sqlType(field.getType()));
            }
        }
        sCheckedTables.add(modelClass);
    }

    /**
     * The stored fields of the class and its superclasses below DataSupport.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = sColumns.get(modelClass);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        sColumns.put(modelClass, fields);
        return fields;
    }

    /**
     * Column type for a field type, or null for types that are not stored.
     */
    private static String sqlType(Class<?> type) {
        // A field of any other type, such as double, float or Date, is skipped here without an
        // error, where the real LitePal stores such fields.
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, ((Number) value).longValue());
        }
    }

    private static void readField(Object model, Field field, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(model, null);
            }
            return;
        }
        if (type == String.class) {
            field.set(model, cursor.getString(index));
        } else if (type == int.class) {
            field.set(model, cursor.getInt(index));
        } else if (type == long.class) {
            field.set(model, cursor.getLong(index));
        } else if (type == boolean.class) {
            field.set(model, cursor.getInt(index) != 0);
        } else if (type == byte[].class) {
            field.set(model, cursor.getBlob(index));
        }
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] selectionArgs(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
