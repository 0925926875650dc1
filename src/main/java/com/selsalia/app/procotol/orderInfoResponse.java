/*
 * Parses a reply's info array into orderAppInfo objects and stores the list and its first element
 * for callers.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.orderAppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class orderInfoResponse extends ResponseMessage {
	private List<orderAppInfo> results;
	/**
	 * Null until a parse returns at least one item; for info [a] it becomes a, and later empty
	 * replies do not clear it.
	 */
	private orderAppInfo result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				setResults(BaseJson.parser(new TypeToken<List<orderAppInfo>>(){}, infos));
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
			}
		}
	}

	public List<orderAppInfo> getResults() {
		return results;
	}

	public void setResults(List<orderAppInfo> results) {
		this.results = results;
	}

	public orderAppInfo getResult() {
		return result;
	}

	public void setResult(orderAppInfo result) {
		this.result = result;
	}
	
	
}
