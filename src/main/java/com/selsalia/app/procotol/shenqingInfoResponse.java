/*
 * Reads the "info" member of a response body as a list of shenqingAppInfo beans and keeps the
 * first bean as a convenience value. ResponseMessage triggers parseBody, and callers then use the
 * getters. The setters overwrite the list and the single entry separately, so the two can diverge.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.shenqingAppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class shenqingInfoResponse extends ResponseMessage {

    private List<shenqingAppInfo> results;
    private shenqingAppInfo result;

    public shenqingInfoResponse() {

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

        // "info" is passed on as text, and the TypeToken anonymous subclass preserves
        // List<shenqingAppInfo> past type erasure.
        setResults(BaseJson.<List<shenqingAppInfo>>parser(new TypeToken<List<shenqingAppInfo>>() {
        }, infos));
        // Only a list with at least one entry assigns result.
        if (results != null && results.size() > 0) {
            result = results.get(0);
        }
    }

    public List<shenqingAppInfo> getResults() {
        return results;
    }

    public void setResults(List<shenqingAppInfo> results) {
        this.results = results;
    }

    public shenqingAppInfo getResult() {
        return result;
    }

    public void setResult(shenqingAppInfo result) {
        this.result = result;
    }
}
