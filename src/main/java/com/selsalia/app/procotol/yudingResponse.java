/*
 * Reads the "info" object of a response body into three strings, lines, min_money and
 * reserve_money. It also maps the nested "lists" array into zhuoweiInfo beans and keeps the first
 * bean separately. ResponseMessage calls parseBody, and callers read the results through the
 * getters. All amounts stay as text.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.zhuoweiInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class yudingResponse extends ResponseMessage {


    public yudingResponse() {

    }

    /**
     * 解析body
     *
     * @throws ParseException
     */
    @Override
    protected void parseBody(JSONObject obj) throws ParseException {
        // With no body or no "info" key, nothing is assigned.
        if (obj == null || !(obj.containsKey("info"))) {
            return;
        }
        String infos = obj.get("info").toString();
        if (infos == null) {
            return;
        }
        JSONParser parser = new JSONParser();
        // ParseException signals invalid JSON, and ClassCastException means "info" was not an
        // object.
        JSONObject info = (JSONObject) parser.parse(infos);
        // These three keys must hold JSON strings if present; absent keys give null.
        lines = (String) info.get("lines");
        min_money = (String) info.get("min_money");
        reserve_money = (String) info.get("reserve_money");
        // "lists" must exist, because toString is called on its value directly. Its JSON text is
        // then mapped to List<zhuoweiInfo>.
        String data = info.get("lists").toString();
        setResults(BaseJson.<List<zhuoweiInfo>>parser(new TypeToken<List<zhuoweiInfo>>() {
        }, data));
        // result becomes the first table entry only when at least one was parsed.
        if (results != null && results.size() > 0) {
            result = results.get(0);
        }
    }

    public String getMin_money() {
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

    public String getReserve_money() {
        return reserve_money;
    }

    public void setReserve_money(String reserve_money) {
        this.reserve_money = reserve_money;
    }

    public String getLines() {
        return lines;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    public List<zhuoweiInfo> getResults() {
        return results;
    }

    public void setResults(List<zhuoweiInfo> results) {
        this.results = results;
    }

    public zhuoweiInfo getResult() {
        return result;
    }

    public void setResult(zhuoweiInfo result) {
        this.result = result;
    }

    private String lines;
    private String min_money;
    private String reserve_money;
    private List<zhuoweiInfo> results;
    private zhuoweiInfo result;

}
