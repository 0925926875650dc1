/*
 * Parses a reply whose info object holds a count and a data array, storing the count as text plus
 * the messageAppInfo list and its first item.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.messageAppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class messageInfoResponse extends ResponseMessage {
	private List<messageAppInfo> results;
	private messageAppInfo result;
	private String num;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				JSONParser parser = new JSONParser();
				JSONObject info=(JSONObject) parser.parse(infos);
				// toString accepts num as either a JSON number or a string, so 5 and "5" both give
				// "5"; a missing num or data key throws, and parseResponse catches it.
				num=info.get("num").toString();
				String data=info.get("data").toString();
				setResults(BaseJson.parser(new TypeToken<List<messageAppInfo>>(){}, data));
				if(results != null && results.size() > 0){
					result = results.get(0);
				}
			}
		}
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public List<messageAppInfo> getResults() {
		return results;
	}

	public void setResults(List<messageAppInfo> results) {
		this.results = results;
	}

	public messageAppInfo getResult() {
		return result;
	}

	public void setResult(messageAppInfo result) {
		this.result = result;
	}
	
	
}
