/*
 * Parses a reply's info array into hotInfo objects and keeps the list plus its first element.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.hotInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class hotResponse extends ResponseMessage {
	private List<hotInfo> results;
	private hotInfo result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				setResults(BaseJson.parser(new TypeToken<List<hotInfo>>(){}, infos));
				// Only a non-empty list sets result, so [x, y] gives x; a null or empty list
				// leaves result unchanged.
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
			}
		}
	}

	public List<hotInfo> getResults() {
		return results;
	}

	public void setResults(List<hotInfo> results) {
		this.results = results;
	}

	public hotInfo getResult() {
		return result;
	}

	public void setResult(hotInfo result) {
		this.result = result;
	}
	
	
}
