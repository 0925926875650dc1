/*
 * Reads a goods detail reply. parseBody renders the top-level info member to text, parses that
 * text again and copies six string values into members; the images array goes through
 * BaseJson.parser. The getters return the members as stored.
 */
package com.selsalia.app.procotol;

import com.google.gson.reflect.TypeToken;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * UProducts/detail: "info" is an object; name, describe, price_now, price_before, num and star
 * are JSON strings, images an array of image URLs.
 */
public class GoodsdetailResponse extends ResponseMessage {
	private String name;
	private String describe;
	private String price_now;
	private String price_before;
	private String num;
	private String star;
	private String[] images;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				JSONParser parser = new JSONParser();
				// The cast requires info to be a JSON object; an array or scalar throws
				// ClassCastException out of parseBody.
				JSONObject info = (JSONObject) parser.parse(infos);
				// Each member is assigned even when its key is missing, so a repeated parse resets
				// absent keys to null. A JSON number, which the parser yields as a Long, fails the
				// String cast.
				name = (String) info.get("name");
				describe = (String) info.get("describe");
				price_now = (String) info.get("price_now");
				price_before = (String) info.get("price_before");
				num = (String) info.get("num");
				star = (String) info.get("star");
				// images is decoded only when the key is present and not JSON null; otherwise it
				// keeps its earlier value, which is null on a fresh object.
				if (info.get("images") != null) {
					images = BaseJson.parser(new TypeToken<String[]>() {}, info.get("images").toString());
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getDescribe() {
		return describe;
	}

	public String getPrice_now() {
		return price_now;
	}

	public String getPrice_before() {
		return price_before;
	}

	public String getNum() {
		return num;
	}

	public String getStar() {
		return star;
	}

	public String[] getImages() {
		return images;
	}
}
