/*
 * Parses a reply's info array into meishiAppInfo objects; results keeps every parsed item and
 * result keeps the first one.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.meishiAppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class meishiAppInfoResponse extends ResponseMessage {
	private List<meishiAppInfo> results;
	private meishiAppInfo result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				// setResults is called even for an empty array, so results becomes empty while
				// result keeps whatever it held before.
				setResults(BaseJson.parser(new TypeToken<List<meishiAppInfo>>(){}, infos));
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
			}
		}
	}

	public List<meishiAppInfo> getResults() {
		return results;
	}

	public void setResults(List<meishiAppInfo> results) {
		this.results = results;
	}

	public meishiAppInfo getResult() {
		return result;
	}

	public void setResult(meishiAppInfo result) {
		this.result = result;
	}
	
	
}
