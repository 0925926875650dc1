/*
 * Reads the content string from a reply whose info is a JSON object.
 */
package com.selsalia.app.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class htmlResponse extends ResponseMessage {
	private String content;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				JSONParser parser = new JSONParser();
				// info is parsed again from its text; a missing content key leaves content null,
				// and a non-string value fails the cast, which parseResponse catches.
				JSONObject JsonResult = (JSONObject)parser.parse(infos);
				content = (String) JsonResult.get("content");
				
			}
		}
	}
	public void setContent(String content){
		this.content=content;
	}
	public String getContent(){
		return content;
	}
	
	
}
