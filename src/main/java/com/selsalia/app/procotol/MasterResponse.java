/*
 * Parses a reply whose info is either one Master object or an array of them, choosing by the first
 * character. It also reads the caller's sort level from userInfo. The list case fills only results
 * and the object case fills only result.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.Master;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class MasterResponse extends ResponseMessage {
	private Master result;
	private List<Master> results;
	/**
	 * Stays "0" when the reply has no userInfo key.
	 */
	private String sort="0";

	public MasterResponse() {
	}

	public Master getResult() {
		return result;
	}

	public void setResult(Master result) {
		this.result = result;
	}

	public List<Master> getResults() {
		return results;
	}

	public void setResults(List<Master> results) {
		this.results = results;
	}

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String temp = String.valueOf(obj.get("info"));
			// For info text like [{...}] the first character is [ so results is filled, while
			// {...} fills result; an empty info string makes substring throw, which parseResponse
			// catches.
			String substring = temp.substring(0, 1);
			if(substring.equals("[")){
				String drivers = obj.get("info").toString();
				if (null != drivers) {
					results = BaseJson.parser(
							new TypeToken<List<Master>>() {
							}, drivers);
				}
			}else{
				String drivers = obj.get("info").toString();
				result = BaseJson.parser(
						new TypeToken<Master>() {
						}, drivers);
			}
			
		}
		if (obj != null && obj.containsKey("userInfo")){
			// 获取用户的级别
			JSONObject userInfo = (JSONObject) obj.get("userInfo");
			sort = userInfo.get("sort").toString();
			
		}
	}
	public void setSort(String sort){
		this.sort=sort;
	}
	public String getSort(){
		return sort;
	}
}
