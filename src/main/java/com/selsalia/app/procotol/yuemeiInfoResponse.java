/*
 * Converts the "info" member of a response body into a list of yuemeiAppInfo beans and keeps the
 * first bean for single-item use. ResponseMessage calls parseBody, and the getters and setters
 * then work on the stored list and entry.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.yuemeiAppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class yuemeiInfoResponse extends ResponseMessage {

    private List<yuemeiAppInfo> results;
    private yuemeiAppInfo result;

    public yuemeiInfoResponse() {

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
        // The "info" text goes straight to BaseJson.parser, with an anonymous TypeToken fixing the
        // target type as List<yuemeiAppInfo>.
        setResults(BaseJson.<List<yuemeiAppInfo>>parser(new TypeToken<List<yuemeiAppInfo>>() {
        }, infos));
        // result is assigned only when the list exists and has at least one element.
        if (results != null && results.size() > 0) {
            result = results.get(0);
        }
    }

    public List<yuemeiAppInfo> getResults() {
        return results;
    }

    public void setResults(List<yuemeiAppInfo> results) {
        this.results = results;
    }

    public yuemeiAppInfo getResult() {
        return result;
    }

    public void setResult(yuemeiAppInfo result) {
        this.result = result;
    }
}
