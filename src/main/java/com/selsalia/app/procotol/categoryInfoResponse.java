/*
 * Parses a reply's info array into categoryAppInfo objects, keeping the full list in results and
 * the first entry in result for callers that need only one.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.categoryAppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class categoryInfoResponse extends ResponseMessage {
	private List<categoryAppInfo> results;
	private categoryAppInfo result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			// Without an info key, parseBody changes nothing, so both fields keep their earlier
			// values, which are null on a fresh object.
			String infos = obj.get("info").toString();
			if (null != infos) {
				setResults(BaseJson.parser(new TypeToken<List<categoryAppInfo>>(){}, infos));
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
			}
		}
	}

	public List<categoryAppInfo> getResults() {
		return results;
	}

	public void setResults(List<categoryAppInfo> results) {
		this.results = results;
	}

	public categoryAppInfo getResult() {
		return result;
	}

	public void setResult(categoryAppInfo result) {
		this.result = result;
	}
	
	
}
