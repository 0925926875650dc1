/*
 * Takes the order_sn and money strings from the JSON object under "info" in a response body. It
 * uses the same two-step read as the other object responses: write "info" back to text, then parse
 * it as a JSONObject.
 */
package com.selsalia.app.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class yudingordersResponse extends ResponseMessage {


    public yudingordersResponse() {

    }

    /**
     * 解析body
     *
     * @throws ParseException
     */
    @Override
    protected void parseBody(JSONObject obj) throws ParseException {
        if (obj == null || !(obj.containsKey("info"))) {
            return;
        }
        String infos = obj.get("info").toString();
        if (infos == null) {
            return;
        }
        JSONParser parser = new JSONParser();
        // Throws ParseException on invalid JSON. Each field must be a JSON string, so a numeric
        // money value would make its cast fail with ClassCastException.
        JSONObject info = (JSONObject) parser.parse(infos);
        order_sn = (String) info.get("order_sn");
        money = (String) info.get("money");
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    private String order_sn;
    private String money;

}
