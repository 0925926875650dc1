/*
 * Parses a reply's info array into imgInfo objects, keeping the list and its first element as
 * result.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.imgInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class UploadAvatarResponse extends ResponseMessage {
	private List<imgInfo> results;
	/**
	 * Set from results.get(0) only when the parsed list is non-empty; otherwise it stays null, so
	 * info [] leaves it null.
	 */
	private imgInfo result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				setResults(BaseJson.parser(new TypeToken<List<imgInfo>>(){}, infos));
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
				
			}
		}
	}

	public List<imgInfo> getResults() {
		return results;
	}

	public void setResults(List<imgInfo> results) {
		this.results = results;
	}

	public imgInfo getResult() {
		return result;
	}

	public void setResult(imgInfo result) {
		this.result = result;
	}
	
	
	
}
