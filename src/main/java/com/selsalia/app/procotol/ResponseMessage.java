/*
 * Parses a JSON reply string in two stages: parseHeader reads status and message into this base
 * object, then the subclass's parseBody fills its own typed fields, but only for accepted status
 * values. Callers read getStatus, getMessage and the subclass getters after parseResponse returns.
 */
package com.selsalia.app.procotol;

import android.util.Log;

import com.selsalia.app.util.LogUtil;

import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public abstract class ResponseMessage implements MessageIF {
	private int status = 0;
	private String message;
	
	protected JSONParser parser = new JSONParser();
	
	public static HashMap<String, String> RESULT_MESSAGE = new HashMap<String, String>();
	
	private void parseHeader(JSONObject obj) throws Exception {
		
		if(obj.containsKey("status")){
			status = Integer.parseInt(obj.get("status").toString());
		}
		if(obj.containsKey("message")){
			message = (String)obj.get("message");
		}
		else{
			// A reply without a message key gets the fixed fallback text, even when its status is
			// 1.
			message = "连接超时，请返回重试";
		}
	}
	/**
	 * Null or empty input only logs, so status and message keep their earlier values.
	 */
	public void parseResponse(String jsonStr) throws ParseException {
		if(jsonStr != null && !jsonStr.equals("")){
			try {
				JSONObject obj = (JSONObject)parser.parse(jsonStr);
				parseHeader(obj);
				Log.i("tester_a", "status======"+status);
				// parseBody runs only for status 1, 2, 3, -2 or -4; status 0 or -1, for example,
				// leaves the subclass fields untouched.
				if(status == 1){
					parseBody(obj);
				}
				if(status == 2){
					Log.i("tester_a", "status======2  called");
					parseBody(obj);
				}
				if(status == 3){
					Log.i("tester_a", "status======3  called");
					parseBody(obj);
				}
				if(status == -2){
					Log.i("tester_a", "status======-2  called");
					parseBody(obj);
				}
				if(status == -4){
					Log.i("tester_a", "status======-4  called");
					parseBody(obj);
				}
			} catch (ParseException pe) {
				message = "连接超时，请返回重试";
				throw pe;
			} catch (Exception ex) {
				// Other failures, such as a non-numeric status, set the fallback message but are
				// not rethrown.
				message = "连接超时，请返回重试";
				ex.printStackTrace();
			}
		}else{
			LogUtil.i("test", "result is null");
		}
		
	}
	public void parseResponse(String jsonStr,boolean is_status) throws ParseException {
		if(jsonStr != null && !jsonStr.equals("")){
			try {
				JSONObject obj = (JSONObject)parser.parse(jsonStr);
				parseHeader(obj);
				// When is_status is true the body is parsed for any status; when it is false, only
				// for status 1.
				if(is_status)
					parseBody(obj);
				else{
					if(status == 1){
						parseBody(obj);
					}
				}
			} catch (ParseException pe) {
				message = "连接超时，请返回重试";
				throw pe;
			} catch (Exception ex) {
				message = "连接超时，请返回重试";
				ex.printStackTrace();
			}
		}else{
			LogUtil.i("test", "result is null");
		}
		
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
	
	protected abstract void parseBody(JSONObject jsonObject) throws ParseException;
}
