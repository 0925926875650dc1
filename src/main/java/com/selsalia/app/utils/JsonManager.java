/*
 * Fills objects from JSON by reflection: either one object directly, or a list of them built from
 * an array keyed by the element class's simple name.
 */
package com.selsalia.app.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonManager {

	public static Object jsonToObject(String jsonStr,Object returnObject){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(returnObject != null){
				Class object = returnObject.getClass();
				// Only fields declared on the object's own class are filled, and the values are
				// the raw org.json types, so a field of a different type makes set throw and stops
				// filling the remaining fields.
				Field[] fields = object.getDeclaredFields();
				for (Field f : fields) {
					if(jsonObject.has(f.getName())){
						f.setAccessible(true);
						f.set(returnObject, jsonObject.get(f.getName()));
						}
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (IllegalArgumentException  e) { 
		    e.printStackTrace();
		}catch (IllegalAccessException  e) {
		    e.printStackTrace();
		}
		return returnObject;
	}
	
	public <T> List<T> jsonToList(String jsonStr,BaseList<T> baseList) {
		List<T> list = new ArrayList<T>();
		Class<T> object = null;
		try {
			object= (Class<T>)Class.forName(baseList.getObjectType());
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// E.g. a type of com.x.Item reads the array under the key "Item"; any failure keeps
			// the elements built so far, and a class that cannot be found leaves the list empty.
			JSONArray jsonArray = jsonObject.getJSONArray(object.getSimpleName());
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add((T) jsonToObject(jsonArray.get(i).toString(),object.newInstance()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		baseList.setList(list);
		return baseList.getList();
	}

}
