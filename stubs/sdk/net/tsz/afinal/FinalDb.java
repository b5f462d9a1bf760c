/*
 * Stand-in for afinal's net.tsz.afinal.FinalDb (a small ORM over the app's SQLite database). No
 * registry here serves afinal; this is a small working replacement with the members the app calls.
 * A bean class is a table named after the class (dots as '_'), each instance field of a plain type
 * (String, numbers, boolean) a column named after the field. A field "id" or "_id" of an integer
 * type is the key: SQLite numbers the rows and save leaves it out. Values go in as SQL parameters.
 */
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
	private static final String DB_NAME = "afinal.db";
	private static final Map<String, FinalDb> sInstances = new HashMap<String, FinalDb>();

	private final SQLiteDatabase mDb;
	private final Set<String> mCheckedTables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db) {
		mDb = db;
	}

	public static FinalDb create(Context context) {
		synchronized (sInstances) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			String path = app.getDatabasePath(DB_NAME).getAbsolutePath();
			FinalDb db = sInstances.get(path);
			if (db == null) {
				db = new FinalDb(app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
				sInstances.put(path, db);
			}
			return db;
		}
	}

	public synchronized void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		List<Field> fields = columns(clazz);
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (Field f : fields) {
			if (isAutoId(f)) {
				continue;
			}
			names.append(names.length() == 0 ? "" : ",").append(f.getName());
			marks.append(marks.length() == 0 ? "?" : ",?");
			values.add(toSql(get(f, entity)));
		}
		if (values.isEmpty()) {
			mDb.execSQL("INSERT INTO " + table(clazz) + " DEFAULT VALUES");
		} else {
			mDb.execSQL("INSERT INTO " + table(clazz) + " (" + names + ") VALUES (" + marks + ")", values.toArray());
		}
	}

	public synchronized <T> List<T> findAll(Class<T> clazz) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = mDb.rawQuery("SELECT * FROM " + table(clazz), null);
		try {
			while (c.moveToNext()) {
				T bean = clazz.getDeclaredConstructor().newInstance();
				for (Field f : columns(clazz)) {
					int index = c.getColumnIndex(f.getName());
					if (index >= 0 && !c.isNull(index)) {
						f.set(bean, fromCursor(c, index, f.getType()));
					}
				}
				list.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("FinalDb cannot make " + clazz.getName(), e);
		} finally {
			c.close();
		}
		return list;
	}

	public synchronized void deleteAll(Class<?> clazz) {
		checkTable(clazz);
		mDb.execSQL("DELETE FROM " + table(clazz));
	}

	/**
	 * Unlike afinal, no key field is needed here. A bean with no integer "id" or "_id" gets a
	 * table with no primary key, while afinal throws a DbException for a class without an id
	 * field.
	 */
	private void checkTable(Class<?> clazz) {
		String table = table(clazz);
		if (mCheckedTables.contains(table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		boolean first = true;
		for (Field f : columns(clazz)) {
			sql.append(first ? "" : ",").append(f.getName());
			if (isAutoId(f)) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			}
			first = false;
		}
		mDb.execSQL(sql.append(")").toString());
		mCheckedTables.add(table);
	}

	private static String table(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !isPlain(f.getType())) {
					continue;
				}
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static boolean isPlain(Class<?> t) {
		return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == float.class || t == Float.class
				|| t == double.class || t == Double.class || t == boolean.class || t == Boolean.class;
	}

	private static boolean isAutoId(Field f) {
		Class<?> t = f.getType();
		return ("id".equals(f.getName()) || "_id".equals(f.getName()))
				&& (t == int.class || t == Integer.class || t == long.class || t == Long.class);
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object toSql(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		return value;
	}

	private static Object fromCursor(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		} else if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == short.class || t == Short.class) {
			return c.getShort(i);
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		}
		return c.getInt(i) != 0;
	}
}
