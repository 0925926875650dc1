/*
 * Parses a reply's info array into firstlikeInfo objects and keeps both the list and its first
 * element.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.firstlikeInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class firstlikeInfoResponse extends ResponseMessage {
	private List<firstlikeInfo> results;
	/**
	 * Holds results.get(0) after a non-empty parse, so an info array of three items yields the
	 * first of them; an empty one leaves this null.
	 */
	private firstlikeInfo result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				setResults(BaseJson.parser(new TypeToken<List<firstlikeInfo>>(){}, infos));
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
			}
		}
	}

	public List<firstlikeInfo> getResults() {
		return results;
	}

	public void setResults(List<firstlikeInfo> results) {
		this.results = results;
	}

	public firstlikeInfo getResult() {
		return result;
	}

	public void setResult(firstlikeInfo result) {
		this.result = result;
	}
	
	
}
