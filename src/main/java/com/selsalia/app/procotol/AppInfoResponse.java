/*
 * Parses a reply's info array into AppInfo objects, keeping the whole list and its first element;
 * ResponseMessage.parseResponse calls parseBody after it has read the header.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.AppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class AppInfoResponse extends ResponseMessage {
	private List<AppInfo> results;
	/**
	 * Stays null unless info holds at least one element; for example info [a, b] gives result a.
	 */
	private AppInfo result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				setResults(BaseJson.parser(new TypeToken<List<AppInfo>>(){}, infos));
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
			}
		}
	}

	public List<AppInfo> getResults() {
		return results;
	}

	public void setResults(List<AppInfo> results) {
		this.results = results;
	}

	public AppInfo getResult() {
		return result;
	}

	public void setResult(AppInfo result) {
		this.result = result;
	}
	
	
}
