/*
 * Maps the "info" member of a response body directly into a list of picInfo beans and keeps the
 * first entry separately for callers that need one item. Unlike the object-shaped responses, there
 * is no intermediate JSONParser step: the text of "info" goes straight to BaseJson.parser.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.picInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class picInfoResponse extends ResponseMessage {

    private List<picInfo> results;
    private picInfo result;

    public picInfoResponse() {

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

        // The TypeToken subclass keeps the List<picInfo> type available at runtime for the
        // mapping.
        setResults(BaseJson.<List<picInfo>>parser(new TypeToken<List<picInfo>>() {
        }, infos));
        // result changes only when at least one picInfo was parsed. Otherwise it keeps its earlier
        // value.
        if (results != null && results.size() > 0) {
            result = results.get(0);
        }
    }

    public List<picInfo> getResults() {
        return results;
    }

    public void setResults(List<picInfo> results) {
        this.results = results;
    }

    public picInfo getResult() {
        return result;
    }

    public void setResult(picInfo result) {
        this.result = result;
    }
}
