/*
 * Converts the "info" member of a response body into a list of dianpupinglunInfo beans and also
 * exposes the first bean through getResult. parseBody is called by ResponseMessage; the getters
 * read what it stored, and the setters can replace either value independently.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.dianpupinglunInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class pinglunlistResponse extends ResponseMessage {

    private List<dianpupinglunInfo> results;
    private dianpupinglunInfo result;

    public pinglunlistResponse() {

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

        // The text of "info" is handed to BaseJson.parser as is. The anonymous TypeToken records
        // the List<dianpupinglunInfo> target type.
        setResults(BaseJson.<List<dianpupinglunInfo>>parser(new TypeToken<List<dianpupinglunInfo>>() {
        }, infos));
        // For an empty or null list, result is left unchanged rather than cleared.
        if (results != null && results.size() > 0) {
            result = results.get(0);
        }
    }

    public List<dianpupinglunInfo> getResults() {
        return results;
    }

    public void setResults(List<dianpupinglunInfo> results) {
        this.results = results;
    }

    public dianpupinglunInfo getResult() {
        return result;
    }

    public void setResult(dianpupinglunInfo result) {
        this.result = result;
    }
}
