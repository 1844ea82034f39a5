/*
 * Converts beans of one class to org.json objects and back by reflection over that class's
 * declared fields, using each field name as the key. int, long, float, double and boolean fields
 * keep their JSON types. Any other field is written as its toString text and read back either as a
 * String or as the raw JSON value. The array forms call the single-object forms per element and
 * drop elements that yield nothing.
 */
package hfg.orm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonOrm<E> {

	private final Class<E> targetClass;
	public JsonOrm(Class<E> beanClass)
	{
		targetClass = beanClass;
	}

	public JSONObject bean2Json(E bean)
	{
		JSONObject result = new JSONObject();
		// Only fields declared on targetClass are seen; inherited fields are neither written nor
		// read.
		Field[] fields = targetClass.getDeclaredFields();
		if(fields != null && fields.length > 0)
		{
			for(Field f:fields)
			{
				String fieldName = f.getName();
				String typeName = f.getType().getName();
				try
				{
					// setAccessible lets private fields be read as well.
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
						// Non-primitive fields are stored as their toString() text; a null field is
						// left out.
						result.put(f.getName(), Objects.toString(f.get(bean), null));
					}
					else
					{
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
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public JSONArray bean2Json(ArrayList<E> entities)
	{
		JSONArray result = new JSONArray();
		if(entities != null && !entities.isEmpty())
		{
			JSONObject jo = null;
			for(E bean:entities)
			{
				jo = bean2Json(bean);
				// A bean that produced no keys is left out of the array.
				if(jo != null && jo.length() > 0)
				{
					result.put(jo);
				}
			}
		}
		return result;
	}

	public E json2Bean(JSONObject jo)
	{
		E result = null;
		if(jo != null && jo.length() != 0)
		{
			try
			{
				// The first public constructor is called with no arguments; if it needs any, the
				// resulting exception is caught and null is returned.
				result = (E) targetClass.getConstructors()[0].newInstance();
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
				Field[] fields = targetClass.getDeclaredFields();
				if(fields != null && fields.length > 0)
				{
					for(Field f:fields)
					{
						String typeName = f.getType().getName();
						String fieldName = f.getName();
						try
						{
							f.setAccessible(true);
							// Missing keys give 0 for int and long, NaN for float and double, and
							// an empty string for String fields.
							if(typeName.equals("int"))
							{
								f.setInt(result, jo.optInt(fieldName));
							}
							else if(typeName.equals("long"))
							{
								f.setLong(result, jo.optLong(fieldName));
							}
							else if(typeName.equals("float"))
							{
								f.setFloat(result, (float) jo.optDouble(fieldName));
							}
							else if(typeName.equals("double"))
							{
								f.setDouble(result, jo.optDouble(fieldName));
							}
							else if(typeName.equals("boolean"))
							{
								// Booleans are read as written by bean2Json (true) or as numbers,
								// where only a positive value gives true.
								f.setBoolean(result, jo.optBoolean(fieldName) || jo.optInt(fieldName) > 0);
							}
							else if(typeName.equals("java.lang.String"))
							{
								f.set(result, jo.optString(fieldName));
							}
							else
							{
								// The raw JSON value is assigned as it is; if its type does not
								// fit the field, the exception is caught and the field keeps its
								// constructor value.
								f.set(result, jo.opt(fieldName));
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
		}
		return result;
	}

	public List<E> json2Bean(JSONArray ja)
	{
		List<E> result = new ArrayList<E>();
		if(ja != null && ja.length() > 0)
		{
			E e;
			for(int i=0; i<ja.length(); i++)
			{
				// Entries that are not objects give null from optJSONObject and then from
				// json2Bean, so they are skipped.
				e = json2Bean(ja.optJSONObject(i));
				if(e != null)
				{
					result.add(e);
				}
			}
		}
		return result;
	}
}
