/*
 * Keeps the "info" member of a response body as raw text and leaves any further interpretation to
 * whoever reads getInfos.
 */
package com.selsalia.app.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class xinxiResponse extends ResponseMessage {

    public xinxiResponse() {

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
        // A string value is stored as it is. An object or array is stored as its JSON text.
        infos = obj.get("info").toString();
    }

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    private String infos;
}
