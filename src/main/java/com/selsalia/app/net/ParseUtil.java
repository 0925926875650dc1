/*
 * Turns server JSON replies into maps keyed by field name, copying each known field only when it
 * is present and not null. Parse errors are printed, not thrown: three methods return whatever was
 * filled before the error, while getTips returns null.
 */
package com.selsalia.app.net;

import com.selsalia.app.bean.Article;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据的工具方法
 */
public class ParseUtil {
	
	/**
	 * 解析验证码
	 */
	public static HashMap<String, Object> getVerificationData(String jsonData) {
		// The map is created before the try, so a JSON error still returns it, possibly empty or
		// partial.
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(jsonData);
			// Example: {"status":"1","verify":null} yields only status, since isNull is true for
			// JSON null.
			if (!obj.isNull("status")) {
				resultMap.put("status", obj.getString("status"));
			}
			if (!obj.isNull("message")) {
				resultMap.put("message", obj.getString("message"));
			}

			if (!obj.isNull("verify")) {
				resultMap.put("verify", obj.getString("verify"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * 获取贴士的数据
	 */
	public static HashMap<String, Object> getTips(String jsonData) {
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			ArrayList<Article> tips = new ArrayList<Article>();
			JSONObject resultObject = new JSONObject(jsonData);
			if (resultObject != null) {
				if (!resultObject.isNull("status")) {
					map.put("status", resultObject.getString("status"));
				}
				if (!resultObject.isNull("message")) {
					map.put("message", resultObject.getString("message"));
				}
				if (!resultObject.isNull("info")) {
					JSONArray array = resultObject.getJSONArray("info");
					if (array != null) {
						int length = array.length();
						// Each array element becomes an Article; a missing title or content leaves
						// that field unset.
						for (int i = 0; i < length; i++) {
							JSONObject articleObject = (JSONObject) array.get(i);
							Article model = new Article();
							if (!articleObject.isNull("title")) {
								model.setTitle(articleObject.getString("title"));
							}
							if (!articleObject.isNull("content")) {
								model.setContent(articleObject.getString("content"));
							}
							tips.add(model);
						}
					}
				}
				// tips is added even when info is absent, so callers get an empty list rather than
				// no key.
				map.put("tips", tips);
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException.
		return null;
	}
	/**
	 * 解析忘记密码
	 */
	public static HashMap<String, Object> getForgotData(String jsonData) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(jsonData);
			if (!obj.isNull("status")) {
				resultMap.put("status", obj.getString("status"));
			}
			if (!obj.isNull("message")) {
				resultMap.put("message", obj.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}
	/**
	 * 解析获取客服电话
	 */
	public static HashMap<String, String> getCustomerData(String jsonData) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		try {
			JSONObject obj = new JSONObject(jsonData);
			if (!obj.isNull("status")) {
				resultMap.put("status", obj.getString("status"));
			}
			if (!obj.isNull("message")) {
				resultMap.put("message", obj.getString("message"));
			}
			if (!obj.isNull("info")) {
				// info is read as a string and parsed again as an array. Only the first element's
				// phone is used, and an empty array leaves phone out of the map.
				JSONArray array = new JSONArray(obj.getString("info"));
				if (array != null) {
					if (array.length() > 0) {
						String phone = (String) array.getJSONObject(0).get(
								"phone");
						resultMap.put("phone", phone);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}
}
