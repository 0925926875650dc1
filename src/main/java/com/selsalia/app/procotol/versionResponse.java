package com.selsalia.app.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Version/index: "info" is an object with the newest version ver, the lowest version still
 * allowed min (both like "1.2") and the download url, each a JSON string.
 */
public class versionResponse extends ResponseMessage {
	private String ver;
	private String min;
	private String url;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				JSONParser parser = new JSONParser();
				JSONObject info = (JSONObject) parser.parse(infos);
				ver = (String) info.get("ver");
				min = (String) info.get("min");
				url = (String) info.get("url");
			}
		}
	}

	public String getVer() {
		return ver;
	}

	public String getMin() {
		return min;
	}

	public String getUrl() {
		return url;
	}
}
