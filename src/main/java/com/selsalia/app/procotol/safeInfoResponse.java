/*
 * Extracts two strings, safe_message and safe_level, from the JSON object held under "info" in a
 * response body. Apart from the setters, parseBody is the only place either field is assigned in
 * this class.
 */
package com.selsalia.app.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class safeInfoResponse extends ResponseMessage {

    /**
     * 安全信息
     */
    public String getSafe_message() {
        return safe_message;
    }

    public void setSafe_message(String safe_message) {
        this.safe_message = safe_message;
    }

    private String safe_message;

    /**
     * 安全级别
     */
    public String getSafe_level() {
        return safe_level;
    }

    public void setSafe_level(String safe_level) {
        this.safe_level = safe_level;
    }

    private String safe_level;

    public safeInfoResponse() {

    }

    /**
     * 解析body
     *
     * @throws ParseException
     */
    @Override
    protected void parseBody(JSONObject obj) throws ParseException {
        // A null body or missing "info" key leaves both fields at their earlier values.
        if (obj == null || !(obj.containsKey("info"))) {
            return;
        }
        String infos = obj.get("info").toString();
        if (infos == null) {
            return;
        }
        JSONParser parser = new JSONParser();
        // Parsing fails with ParseException on text that is not valid JSON. Both values must be
        // JSON strings, or the casts throw ClassCastException; a missing key simply yields null.
        JSONObject info = (JSONObject) parser.parse(infos);
        safe_message = (String) info.get("safe_message");
        safe_level = (String) info.get("safe_level");
    }
}
