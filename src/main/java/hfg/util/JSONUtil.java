/*
 * Reads typed values out of nested org.json objects by following a varargs path of key names.
 * Every key but the last is resolved with optJSONObject, and the last key is read with the
 * matching opt method. Any missing step yields a default of "", 0 or null instead of throwing. The
 * JSONArray overloads first select an element by index, then reuse the object versions on that
 * element.
 */
package hfg.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * get string | long | int | double | object | jsonobject | jsonarray value
 * from jsonobject or jsonarray function: define array name string ordering by
 * path in jsonobject
 * 
 */
public final class JSONUtil {

	/**
	 * For keys ("a", "b", "c"), it steps into a then b, then reads c as a string; with one key,
	 * the loop does not run and the key is read from jsonObj itself.
	 */
	public static String getString(JSONObject jsonObj, String... keyNames) {
		String value = "";
		if ( jsonObj != null && keyNames != null && keyNames.length != 0 ) {
			JSONObject temp = jsonObj;
			int namePos = 0;
			for ( ; namePos < keyNames.length - 1 && temp != null; namePos++ ) {
				String keyName = keyNames[namePos];
				temp = temp.optJSONObject(keyName); // skip unusual path
			}
			// temp is null when any intermediate key was absent or was not an object, and the
			// method then returns the initial default.
			if ( temp != null && namePos >= keyNames.length - 1 ) {
				String keyName = keyNames[namePos];
				value = temp.optString(keyName);
			}
		}
		return value;
	}

	public static long getLong(JSONObject jsonObj, String... keyNames) {
		long value = 0;
		if ( jsonObj != null && keyNames != null && keyNames.length != 0 ) {
			JSONObject temp = jsonObj;
			int namePos = 0;
			for ( ; namePos < keyNames.length - 1 && temp != null; namePos++ ) {
				String keyName = keyNames[namePos];
				temp = temp.optJSONObject(keyName); // skip unusual path
			}
			if ( temp != null && namePos >= keyNames.length - 1 ) {
				String keyName = keyNames[namePos];
				value = temp.optLong(keyName);
			}
		}
		return value;
	}

	public static int getInt(JSONObject jsonObj, String... keyNames) {
		int value = 0;
		if ( jsonObj != null && keyNames != null && keyNames.length != 0 ) {
			JSONObject temp = jsonObj;
			int namePos = 0;
			for ( ; namePos < keyNames.length - 1 && temp != null; namePos++ ) {
				String keyName = keyNames[namePos];
				temp = temp.optJSONObject(keyName); // skip unusual path
			}
			if ( temp != null && namePos >= keyNames.length - 1 ) {
				String keyName = keyNames[namePos];
				value = temp.optInt(keyName);
			}
		}
		return value;
	}

	/**
	 * A missing intermediate object gives 0, but if only the final key is absent, optDouble
	 * returns NaN, so callers can see either value for missing data.
	 */
	public static double getDouble(JSONObject jsonObj, String... keyNames) {
		double value = 0;
		if ( jsonObj != null && keyNames != null && keyNames.length != 0 ) {
			JSONObject temp = jsonObj;
			int namePos = 0;
			for ( ; namePos < keyNames.length - 1 && temp != null; namePos++ ) {
				String keyName = keyNames[namePos];
				temp = temp.optJSONObject(keyName); // skip unusual path
			}
			if ( temp != null && namePos >= keyNames.length - 1 ) {
				String keyName = keyNames[namePos];
				value = temp.optDouble(keyName);
			}
		}
		return value;
	}

	/**
	 * extract json object by path
	 * 
	 */
	public static JSONObject getJsonObject(JSONObject jsonObj,
			String... keyNames) {
		// Returns null when the path breaks or when the final value is not a JSONObject.
		JSONObject value = null;
		if ( jsonObj != null && keyNames != null && keyNames.length != 0 ) {
			JSONObject temp = jsonObj;
			int namePos = 0;
			for ( ; namePos < keyNames.length - 1 && temp != null; namePos++ ) {
				String keyName = keyNames[namePos];
				temp = temp.optJSONObject(keyName); // skip unusual path
			}
			if ( temp != null && namePos >= keyNames.length - 1 ) {
				String keyName = keyNames[namePos];
				value = temp.optJSONObject(keyName);
			}
		}
		return value;
	}

	public static JSONArray getJsonArray(JSONObject jsonObj, String... keyNames) {
		JSONArray value = null;
		if ( jsonObj != null && keyNames != null && keyNames.length != 0 ) {
			JSONObject temp = jsonObj;
			int namePos = 0;
			for ( ; namePos < keyNames.length - 1 && temp != null; namePos++ ) {
				String keyName = keyNames[namePos];
				temp = temp.optJSONObject(keyName); // skip unusual path
			}
			if ( temp != null && namePos >= keyNames.length - 1 ) {
				String keyName = keyNames[namePos];
				value = temp.optJSONArray(keyName);
			}
		}
		return value;
	}

	/**
	 * if find value type is unknown, use optObject and dynamic change type to 
	 * String / Boolean/ JSONObject
	 */
	public static Object getObject(JSONObject jsonObj, String... keyNames) {
		// Returns the raw value at the final key, whatever its type, so the caller must test it
		// with instanceof before casting.
		Object value = null;
		if ( jsonObj != null && keyNames != null && keyNames.length != 0 ) {
			JSONObject temp = jsonObj;
			int namePos = 0;
			for ( ; namePos < keyNames.length - 1 && temp != null; namePos++ ) {
				String keyName = keyNames[namePos];
				temp = temp.optJSONObject(keyName); // skip unusual path
			}
			if ( temp != null && namePos >= keyNames.length - 1 ) {
				String keyName = keyNames[namePos];
				value = temp.opt(keyName);
			}
		}
		return value;
	}

	/**
	 * Returns "" when Idx is outside 0..length-1; if the element at Idx is not an object,
	 * optJSONObject gives null and the inner getString also returns "".
	 */
	public static String getString(JSONArray jsonArr, int Idx,
			String... keyNames) {
		String value = "";
		if ( jsonArr != null && jsonArr.length() != 0 && Idx >= 0
				&& Idx < jsonArr.length() ) {
			JSONObject temp = jsonArr.optJSONObject(Idx);
			value = getString(temp, keyNames);
		}
		return value;
	}

	public static long getLong(JSONArray jsonArr, int Idx, String... keyNames) {
		long value = 0;
		if ( jsonArr != null && jsonArr.length() != 0 && Idx >= 0
				&& Idx < jsonArr.length() ) {
			JSONObject temp = jsonArr.optJSONObject(Idx);
			value = getLong(temp, keyNames);
		}
		return value;
	}

	public static Object getObject(JSONArray jsonArr, int Idx, String... keyNames) {
		Object value = null;
		if ( jsonArr != null && jsonArr.length() != 0 && Idx >= 0
				&& Idx < jsonArr.length() ) {
			JSONObject temp = jsonArr.optJSONObject(Idx);
			value = getObject(temp, keyNames);
		}
		return value;
	}

	/**
	 * @return [NULL] if jsonArr or jsonArr[idx] or childName lost value, theese
	 *         check will include by optjsonarray()
	 */
	public static JSONArray getArray(JSONArray jsonArr, int Idx, String childName) {
		// Unlike the other array overloads, this reads a single child name directly with no nested
		// path.
		JSONArray value = null;
		if ( jsonArr != null && jsonArr.length() != 0 && Idx >= 0
				&& Idx < jsonArr.length() ) {
			JSONObject temp = jsonArr.optJSONObject(Idx);
			if ( temp != null ) {
				value = temp.optJSONArray(childName);
			}
		}
		return value;
	}
}
