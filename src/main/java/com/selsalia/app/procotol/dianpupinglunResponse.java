/*
 * Reads a shop detail reply. parseBody renders the top-level info member to text, parses that text
 * again and copies thirteen string values into members that the getters return unchanged. A reply
 * without info leaves every member as it was.
 */
package com.selsalia.app.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * UShops/detail: "info" is an object of the shop; every value is a JSON string (isCollect "1"
 * when the user has it among favourites, star "0" to "5").
 */
public class dianpupinglunResponse extends ResponseMessage {
	private String isCollect;
	private String name;
	private String lat;
	private String lng;
	private String address;
	private String url;
	private String consume;
	private String notice;
	private String start_time;
	private String end_time;
	private String phone;
	private String describe;
	private String star;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				JSONParser parser = new JSONParser();
				// The cast requires info to be a JSON object; otherwise a ClassCastException
				// leaves parseBody.
				JSONObject info = (JSONObject) parser.parse(infos);
				// Every member is assigned whether or not its key exists, so a repeated parse
				// resets absent keys to null. A value that is not a JSON string fails its cast.
				isCollect = (String) info.get("isCollect");
				name = (String) info.get("name");
				// lat and lng stay as text, so a caller that needs coordinates parses them itself.
				lat = (String) info.get("lat");
				lng = (String) info.get("lng");
				address = (String) info.get("address");
				url = (String) info.get("url");
				consume = (String) info.get("consume");
				notice = (String) info.get("notice");
				// start_time and end_time are stored exactly as sent; nothing here checks their
				// format or order.
				start_time = (String) info.get("start_time");
				end_time = (String) info.get("end_time");
				phone = (String) info.get("phone");
				describe = (String) info.get("describe");
				star = (String) info.get("star");
			}
		}
	}

	public String getIsCollect() {
		return isCollect;
	}

	public String getName() {
		return name;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getAddress() {
		return address;
	}

	public String getUrl() {
		return url;
	}

	public String getConsume() {
		return consume;
	}

	public String getNotice() {
		return notice;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getPhone() {
		return phone;
	}

	public String getDescribe() {
		return describe;
	}

	public String getStar() {
		return star;
	}
}
