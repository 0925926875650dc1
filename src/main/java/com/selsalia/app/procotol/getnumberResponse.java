/*
 * Reads the num field from a reply whose info is a JSON object.
 */
package com.selsalia.app.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class getnumberResponse extends ResponseMessage {
	private String num;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				JSONParser parser = new JSONParser();
				JSONObject JsonResult = (JSONObject)parser.parse(infos);
				// num must be a JSON string: a missing key gives null, and a numeric value fails
				// the cast, which parseResponse turns into its fallback message.
				num = (String) JsonResult.get("num");
				
			}
		}
	}
	public void setNum(String num){
		this.num=num;
	}
	public String getNum(){
		return num;
	}
	
	
}
