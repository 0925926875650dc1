/*
 * Maps the "info" member of a response body to a list of soucangAppInfo beans and stores its first
 * element in result. The flow is the same as the other list responses: ResponseMessage calls
 * parseBody, and the getters return what was stored. Nothing is reset between calls.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.soucangAppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class soucangInfoResponse extends ResponseMessage {

    private List<soucangAppInfo> results;
    private soucangAppInfo result;

    public soucangInfoResponse() {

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
        // BaseJson.parser gets the raw "info" text, and the TypeToken tells it the target type
        // List<soucangAppInfo>.
        setResults(BaseJson.<List<soucangAppInfo>>parser(new TypeToken<List<soucangAppInfo>>() {
        }, infos));
        // result takes index 0 only when the list is non-empty.
        if (results != null && results.size() > 0) {
            result = results.get(0);
        }
    }

    public List<soucangAppInfo> getResults() {
        return results;
    }

    public void setResults(List<soucangAppInfo> results) {
        this.results = results;
    }

    public soucangAppInfo getResult() {
        return result;
    }

    public void setResult(soucangAppInfo result) {
        this.result = result;
    }
}
