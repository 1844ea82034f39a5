/*
 * Maps one bean class onto one SQLite table through the SQliteUtil helper, reading and writing the
 * bean's declared fields by reflection under column names equal to the field names. The table name
 * is the class's simple name in lower case, and the column list is fetched once at construction.
 * Writes find their row by an int or long key field, which getPrimaryCondition turns into a
 * condition such as id=42, while bean2DbValues supplies the other columns. Reads go through query,
 * which turns each cursor row into a new bean with cursor2Bean.
 */
package hfg.orm;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * sqlite数据库的dao层,负责操作一个表
 * 表需以int或long类型的字段为唯一主键
 */
public final class SQLiteDao<E> {
	/**
	 * Shared database helper; every read and write of this DAO goes through it.
	 */
	private final SQliteUtil dbUtil;
	//表名
	private final String TABLE;
	//表字段集合
	private final String[] TABLE_COLUMNS;
	//初始化传进去的主键
	private final String TABLE_PRIMARY_KEY;

	/**
	 * Class whose declared fields are mapped to columns and whose first public constructor builds
	 * each queried row.
	 */
	private final Class<E> targetClass;

	SQLiteDao(SQliteUtil dbUtil, String primary_key, Class<E> beanClass)
	{
		this.dbUtil = dbUtil;
		TABLE_PRIMARY_KEY = primary_key;
		targetClass = beanClass;

		// The part after the last dot names the table, so a class named a.b.UserInfo maps to table
		// userinfo.
		int lastIndex = beanClass.getName().lastIndexOf(".");
		String tableName = null;
		if(lastIndex > 0)
			tableName = beanClass.getName().substring(lastIndex + 1).toLowerCase();
		else
			tableName = beanClass.getName().toLowerCase();
		TABLE = tableName;
		// Fetched once here and never refreshed, so this array is the column list every query
		// passes on.
		TABLE_COLUMNS = dbUtil.getTableColumns(TABLE, "");
	}

	public int getCnt(String selection)
	{
		return dbUtil.getCount(TABLE, TABLE_PRIMARY_KEY, selection);
	}

	/**
	 * Insert or update: a row with the same key is updated, otherwise a new row is inserted.
	 * Nothing happens if the key field is missing or is not int or long. Returns false when
	 * nothing was stored.
	 */
	public boolean insertEntity(E entity)
	{
		boolean result = false;
		if(entity != null)
		{
			String condition = getPrimaryCondition(entity, targetClass, TABLE_PRIMARY_KEY);
			if(condition != null)
			{
				ContentValues values = bean2DbValues(entity, targetClass);
				// A count above zero for the key condition chooses update over insert;
				// bean2DbValues leaves the key field out, so neither path writes it.
				if(dbUtil.getCount(TABLE, TABLE_PRIMARY_KEY, condition) > 0)
				{
					result = dbUtil.update(TABLE, values, condition, null);
				}
				else
				{
					result = dbUtil.insert(TABLE, values);
				}
			}
		}
		return result;
	}

	/**
	 * Returns false when the update failed or was not tried.
	 */
	public boolean updateEntity(E entity)
	{
		String condition = getPrimaryCondition(entity, targetClass, TABLE_PRIMARY_KEY);
		// bean2DbValues never returns null, so whether the update is tried depends only on the key
		// condition.
		ContentValues values = bean2DbValues(entity, targetClass);
		if(values != null && condition != null)
		{
			return dbUtil.update(TABLE, values, condition, null);
		}
		return false;
	}

	/**
	 * Writes one column only, and this field may be the primary key itself. An unknown field name
	 * updates nothing. Returns false when the update failed or was not tried.
	 */
	public boolean updateEntity(E entity, String field)
	{
		String condition = getPrimaryCondition(entity, targetClass, TABLE_PRIMARY_KEY);
		ContentValues values = null;
		try
		{
			Field f = targetClass.getDeclaredField(field);
			String typeName = f.getType().getName();
			String fieldName = f.getName();
			f.setAccessible(true);
			values = new ContentValues();
			if(typeName.equals("int"))
			{
				values.put(fieldName, f.getInt(entity));
			}
			else if(typeName.equals("long"))
			{
				values.put(fieldName, f.getLong(entity));
			}
			else if(typeName.equals("float"))
			{
				values.put(fieldName, f.getFloat(entity));
			}
			else if(typeName.equals("double"))
			{
				values.put(fieldName, f.getDouble(entity));
			}
			else if(typeName.equals("boolean"))
			{
				values.put(fieldName, f.getBoolean(entity));
			}
			else if(typeName.equals("java.lang.String"))
			{
				// A null field is written as NULL.
				values.put(f.getName(), Objects.toString(f.get(entity), null));
			}
			else
			{
				values.put(f.getName(), Objects.toString(f.get(entity), null));
			}
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		if(values != null && condition != null)
		{
			return dbUtil.update(TABLE, values, condition, null);
		}
		return false;
	}

	public void deleteEntities(ArrayList<E> result)
	{
		if(result != null && !result.isEmpty())
		{
			String idValues = "";
			try
			{
				Field f = targetClass.getDeclaredField(TABLE_PRIMARY_KEY);
				String typeName = f.getType().getName();
				if(typeName.equals("long"))
				{
					f.setAccessible(true);
					for(E e:result)
					{
						try
						{
							idValues += (idValues.length() > 0?",":"");
							idValues += f.getLong(e);
						}
						catch (NumberFormatException e1)
						{
							e1.printStackTrace();
						}
						catch (IllegalArgumentException e1)
						{
							e1.printStackTrace();
						}
						catch (IllegalAccessException e1)
						{
							e1.printStackTrace();
						}
					}
				}
				else if(typeName.equals("int"))
				{
					f.setAccessible(true);
					for(E e:result)
					{
						try
						{
							idValues += (idValues.length() > 0?",":"");
							idValues += f.getInt(e);
						}
						catch (NumberFormatException e1)
						{
							e1.printStackTrace();
						}
						catch (IllegalArgumentException e1)
						{
							e1.printStackTrace();
						}
						catch (IllegalAccessException e1)
						{
							e1.printStackTrace();
						}
					}
				}
			}
			catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}
			if(idValues.length() > 0)
			{
				// Keys are joined with commas, so ids 3, 7 and 9 give id IN (3,7,9); a key field
				// that is missing or is not int or long leaves the list empty, and nothing is
				// deleted.
				String deleteCon = TABLE_PRIMARY_KEY + " IN (" + idValues + ")";
				dbUtil.delete(TABLE, deleteCon, null);
			}
		}
	}

	public final ArrayList<E> query(String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
	{
		final ArrayList<E> result = new ArrayList<E>();
		// The do-while reads the current row before moving, so the cursor must already be on a row
		// when this callback is called. A row that fails to convert is skipped and the other rows
		// are kept.
		dbUtil.select(new SQliteUtil.CursorEntityCallback() {
			@Override
			public void onCursorTraversal(Cursor cursor) {
				// 遍历查询到的结果
				E e = null;
				do {
					try
					{
						e = (E)cursor2Bean(cursor, targetClass);
						if(e != null)
						{
							result.add(e);
						}
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
		}, TABLE, TABLE_COLUMNS, selection, selectionArgs, groupBy, having, orderBy);
		return result;
	}

	public ArrayList<E> queryGroup(String[] values, String columnName)
	{
		ArrayList<E> result = null;
		if(values != null && values.length > 0)
		{
			String condCel = "", condition;
			for(String one:values)
			{
				// 转义单引号,防止值破坏SQL语句
				condCel += "," + "'" + String.valueOf(one).replace("'", "''") + "'";
			}
			// condCel starts with a comma, which substring(1) removes, so values {"a", "b'c"} on
			// column name give name IN('a','b''c'). A null entry becomes the text 'null', and an
			// empty or null array returns null rather than an empty list.
			condition = columnName + " IN(" + condCel.substring(1) + ")";
			result = query(condition, null, null, null, null);
		}
		return result;
	}

	public E querySingleEntity(String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
	{
		E result = null;
		ArrayList<E> entities = query(selection, selectionArgs, groupBy, having, orderBy);
		if(entities != null && !entities.isEmpty())
		{
			// query never returns null; the first row in the given order is returned, and null
			// when nothing matches.
			result = entities.get(0);
		}
		return result;
	}

	private String getPrimaryCondition(Object bean, Class<?> beanClass, String primary)
	{
		String result = null;
		try
		{
			Field f = beanClass.getDeclaredField(primary);
			String typeName = f.getType().getName();
			// Only primitive int and long keys produce a condition; a boxed Integer or Long field,
			// or a missing field, yields null, which makes the write methods that use it do
			// nothing.
			if(typeName.equals("long"))
			{
				f.setAccessible(true);
				result = primary + "=" + f.getLong(bean);
			}
			else if(typeName.equals("int"))
			{
				f.setAccessible(true);
				result = primary + "=" + f.getInt(bean);
			}
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	private ContentValues bean2DbValues(Object bean, Class<?> beanClass)
	{
		ContentValues result = new ContentValues();
		Field[] fields = beanClass.getDeclaredFields();
		if(fields != null && fields.length > 0)
		{
			for(Field f:fields)
			{
				String fieldName = f.getName();
				// The key field is skipped so that an update never rewrites the key column.
				if(fieldName != null && !fieldName.equals(TABLE_PRIMARY_KEY))
				{
					String typeName = f.getType().getName();
					try
					{
						f.setAccessible(true);
						if(typeName.equals("int"))
						{
							result.put(fieldName, f.getInt(bean));
						}
						else if(typeName.equals("long"))
						{
							result.put(fieldName, f.getLong(bean));
						}
						else if(typeName.equals("float"))
						{
							result.put(fieldName, f.getFloat(bean));
						}
						else if(typeName.equals("double"))
						{
							result.put(fieldName, f.getDouble(bean));
						}
						else if(typeName.equals("boolean"))
						{
							result.put(fieldName, f.getBoolean(bean));
						}
						else if(typeName.equals("java.lang.String"))
						{
							// A null field is written as NULL.
							result.put(f.getName(), Objects.toString(f.get(bean), null));
						}
						else
						{
							// Any other type is stored as its toString text.
							result.put(f.getName(), Objects.toString(f.get(bean), null));
						}
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch (IllegalAccessException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	private Object cursor2Bean(Cursor cursor, Class<?> beanClass)
	{
		Object result = null;
		try
		{
			// The first public constructor must take no arguments; otherwise the exception is
			// caught, null is returned and query skips that row.
			result = beanClass.getConstructors()[0].newInstance();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		if(result != null)
		{
			Field[] fields = beanClass.getDeclaredFields();
			if(fields != null && fields.length > 0)
			{
				for(Field f:fields)
				{
					String typeName = f.getType().getName();
					String fieldName = f.getName();
					try
					{
						f.setAccessible(true);
						if(typeName.equals("int"))
						{
							// Each field reads the column of the same name from the current row;
							// fields of types other than these six keep their constructor values.
							int value = cursor.getInt(cursor.getColumnIndex(fieldName));
							f.set(result, value);
						}
						else if(typeName.equals("long"))
						{
							long value = cursor.getLong(cursor.getColumnIndex(f.getName()));
							f.set(result, value);
						}
						else if(typeName.equals("float"))
						{
							float value = cursor.getFloat(cursor.getColumnIndex(f.getName()));
							f.set(result, value);
						}
						else if(typeName.equals("double"))
						{
							double value = cursor.getDouble(cursor.getColumnIndex(f.getName()));
							f.set(result, value);
						}
						else if(typeName.equals("boolean"))
						{
							// A boolean column is read as an int and is true only above zero, so 1
							// gives true and 0 gives false.
							f.set(result, cursor.getInt(cursor.getColumnIndex(f.getName())) > 0);
						}
						else if(typeName.equals("java.lang.String"))
						{
							String value = cursor.getString(cursor.getColumnIndex(f.getName()));
							f.set(result, value);
						}
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
					catch (IllegalAccessException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
}
