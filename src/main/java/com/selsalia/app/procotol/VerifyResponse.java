/*
 * Reads one string, the verify field, from a reply whose info is a JSON object.
 */
package com.selsalia.app.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class VerifyResponse extends ResponseMessage {
	private String result;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				JSONParser parser = new JSONParser();
				// info is parsed again from its text form into an object; a missing verify key
				// leaves result null, and a non-string value fails the cast.
				JSONObject JsonResult = (JSONObject)parser.parse(infos);
				result = (String) JsonResult.get("verify");
				
			}
		}
	}
	public void setResult(String result){
		this.result=result;
	}
	public String getResult(){
		return result;
	}
	
	
}
