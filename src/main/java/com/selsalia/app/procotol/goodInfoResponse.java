/*
 * Parses a reply's info array into GoodsAppInfo objects; parseBody stores the list through
 * setResults and then copies its first element into result.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.GoodsAppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class goodInfoResponse extends ResponseMessage {
	private List<GoodsAppInfo> results;
	private GoodsAppInfo result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				// results is set before the size check, so an empty array still replaces any
				// earlier list while result keeps its old value.
				setResults(BaseJson.parser(new TypeToken<List<GoodsAppInfo>>(){}, infos));
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
			}
		}
	}

	public List<GoodsAppInfo> getResults() {
		return results;
	}

	public void setResults(List<GoodsAppInfo> results) {
		this.results = results;
	}

	public GoodsAppInfo getResult() {
		return result;
	}

	public void setResult(GoodsAppInfo result) {
		this.result = result;
	}
	
	
}
