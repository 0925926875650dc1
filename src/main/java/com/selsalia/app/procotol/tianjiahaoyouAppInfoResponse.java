/*
 * Turns the "info" member of a response body into a list of tianjiahaoyouAppInfo beans, with the
 * first bean kept in result for callers that use a single entry. parseBody is invoked through
 * ResponseMessage, and the accessors then read or replace the two values.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.tianjiahaoyouAppInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class tianjiahaoyouAppInfoResponse extends ResponseMessage {

    private List<tianjiahaoyouAppInfo> results;
    private tianjiahaoyouAppInfo result;

    public tianjiahaoyouAppInfoResponse() {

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
        // The raw text of "info" is mapped by BaseJson.parser. The TypeToken subclass supplies the
        // generic List<tianjiahaoyouAppInfo> type, which would otherwise be erased.
        setResults(BaseJson.<List<tianjiahaoyouAppInfo>>parser(new TypeToken<List<tianjiahaoyouAppInfo>>() {
        }, infos));
        // Because result is assigned only for a non-empty list, an empty reply leaves result at
        // whatever it held before.
        if (results != null && results.size() > 0) {
            result = results.get(0);
        }
    }

    public List<tianjiahaoyouAppInfo> getResults() {
        return results;
    }

    public void setResults(List<tianjiahaoyouAppInfo> results) {
        this.results = results;
    }

    public tianjiahaoyouAppInfo getResult() {
        return result;
    }

    public void setResult(tianjiahaoyouAppInfo result) {
        this.result = result;
    }
}
