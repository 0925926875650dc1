/*
 * Parses a reply whose info object holds an area array of typeInfo items and a county string split
 * on commas.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.typeInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class meishiditileResponse extends ResponseMessage {
	private List<typeInfo> results;
	private String[] county;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				JSONParser parser = new JSONParser();
				JSONObject info=(JSONObject) parser.parse(infos);
				// Both the area and county keys are required; a missing one makes toString throw,
				// which parseResponse catches.
				String comment_list = info.get("area").toString();
				setResults(BaseJson.parser(new TypeToken<List<typeInfo>>() {}, comment_list));
				String county1=info.get("county").toString();
				// split keeps inner empty entries but drops trailing ones: "a,b" gives two items,
				// "a,,b" gives three, "a,b," gives two, and an empty string gives one empty item.
				county=county1.split(",");
			}
		}
	}

	

	public String[] getCounty() {
		return county;
	}



	public void setCounty(String[] county) {
		this.county = county;
	}



	public List<typeInfo> getResults() {
		return results;
	}

	public void setResults(List<typeInfo> results) {
		this.results = results;
	}



	
	
	
}
