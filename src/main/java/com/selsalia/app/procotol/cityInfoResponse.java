/*
 * Parses a reply whose info is an object holding an update time and a data array. It stores the
 * time string, the cityInfo list and the list's first entry. parseBody parses info again from its
 * text, then passes the data array's text to BaseJson.parser.
 */
package com.selsalia.app.procotol;

import android.util.Log;

import com.selsalia.app.bean.cityInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class cityInfoResponse extends ResponseMessage {
	private String nowUpdateTime;
	private List<cityInfo> results;
	private cityInfo result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				JSONParser parser = new JSONParser();
				JSONObject info=(JSONObject) parser.parse(infos);
				// The cast needs nowUpdateTime to be a JSON string, and a missing key gives null;
				// a missing data key makes the next toString throw, which parseResponse catches.
				nowUpdateTime=(String) info.get("nowUpdateTime");
				String data=info.get("data").toString();
				Log.i("tester_b", "tester_b＝＝＝＝＝data"+data);	
				setResults(BaseJson.parser(new TypeToken<List<cityInfo>>(){}, data));
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
			}
		}
	}

	public String getNowUpdateTime() {
		return nowUpdateTime;
	}

	public void setNowUpdateTime(String nowUpdateTime) {
		this.nowUpdateTime = nowUpdateTime;
	}

	public List<cityInfo> getResults() {
		return results;
	}

	public void setResults(List<cityInfo> results) {
		this.results = results;
	}

	public cityInfo getResult() {
		return result;
	}

	public void setResult(cityInfo result) {
		this.result = result;
	}
	
	
	
}
