/*
 * Parses a reply's info array into haoyouAppInfo objects, exposing the list through getResults and
 * its first element through getResult.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.haoyouAppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class haoyouAppInfoResponse extends ResponseMessage {
	private List<haoyouAppInfo> results;
	private haoyouAppInfo result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		// parseBody runs only after ResponseMessage.parseResponse has accepted the status, so with
		// status 0, for example, both fields stay as they were.
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				setResults(BaseJson.parser(new TypeToken<List<haoyouAppInfo>>(){}, infos));
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
			}
		}
	}

	public List<haoyouAppInfo> getResults() {
		return results;
	}

	public void setResults(List<haoyouAppInfo> results) {
		this.results = results;
	}

	public haoyouAppInfo getResult() {
		return result;
	}

	public void setResult(haoyouAppInfo result) {
		this.result = result;
	}
	
	
}
