/*
 * Parses a reply's info array into azhuoweiInfo objects; results holds all of them and result the
 * first, and parseBody fills both when ResponseMessage.parseResponse accepts the status.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.azhuoweiInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class azhuoweiResponse extends ResponseMessage {
	private List<azhuoweiInfo> results;
	private azhuoweiInfo result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				setResults(BaseJson.parser(new TypeToken<List<azhuoweiInfo>>(){}, infos));
				// The size check keeps get(0) from throwing on an empty array such as info [];
				// result then stays null.
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
			}
		}
	}

	public List<azhuoweiInfo> getResults() {
		return results;
	}

	public void setResults(List<azhuoweiInfo> results) {
		this.results = results;
	}

	public azhuoweiInfo getResult() {
		return result;
	}

	public void setResult(azhuoweiInfo result) {
		this.result = result;
	}
	
	
}
