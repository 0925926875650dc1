/*
 * Stores the "info" member of a response body as raw text in infoss, for callers to read through
 * getInfoss.
 */
package com.selsalia.app.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class yudingpaiduiResponse extends ResponseMessage {


    public yudingpaiduiResponse() {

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
        infoss = obj.get("info").toString();
    }

    public String getInfoss() {
        return infoss;
    }

    /**
     * setInfos writes the same infoss field that getInfoss returns.
     */
    public void setInfos(String infos) {
        this.infoss = infos;
    }

    private String infoss;
}
