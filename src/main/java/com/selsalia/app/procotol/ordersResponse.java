/*
 * Reads the reply to placing an order. parseBody renders info to text, parses that text again and
 * keeps order_number and money as strings for the getters.
 */
package com.selsalia.app.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * UOrder/makeOrder: "info" is an object with the new order's order_number and its money, both
 * JSON strings.
 */
public class ordersResponse extends ResponseMessage {
	private String order_number;
	private String money;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				JSONParser parser = new JSONParser();
				JSONObject info = (JSONObject) parser.parse(infos);
				order_number = (String) info.get("order_number");
				// money stays text. A missing key leaves null, and a JSON number fails the String
				// cast.
				money = (String) info.get("money");
			}
		}
	}

	public String getOrder_number() {
		return order_number;
	}

	public String getMoney() {
		return money;
	}
}
