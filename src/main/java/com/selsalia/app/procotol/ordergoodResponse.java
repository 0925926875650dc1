/*
 * Turns the "info" member of a response body into three price strings, an id, and a list of
 * ordergoodsInfo beans read from the nested "goods" member, and keeps that list's first entry.
 * ResponseMessage calls the overridden parseBody, and callers then read the values through the
 * getters. The "info" value is turned back into JSON text and parsed again as a JSON object. The
 * "goods" value is also turned into text before BaseJson.parser maps it.
 */
package com.selsalia.app.procotol;

import android.util.Log;

import com.selsalia.app.bean.ordergoodsInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ordergoodResponse extends ResponseMessage {


    public ordergoodResponse() {

    }

    /**
     * 解析body
     *
     * @throws ParseException
     */
    @Override
    protected void parseBody(JSONObject obj) throws ParseException {
        // With no body or no "info" key, parsing stops and every field keeps its current value,
        // which is null on a fresh instance.
        if (obj == null || !(obj.containsKey("info"))) {
            return;
        }
        String infos = obj.get("info").toString();
        if (infos == null) {
            return;
        }
        JSONParser parser = new JSONParser();
        // Throws ParseException if the text is not valid JSON and ClassCastException if "info" is
        // not an object. The casts below also need each price and the id to be JSON strings,
        // because json-simple reads numbers as Long.
        JSONObject info = (JSONObject) parser.parse(infos);
        priceOfNow = (String) info.get("priceOfNow");
        priceOfDiscount = (String) info.get("priceOfDiscount");
        priceOfBefore = (String) info.get("priceOfBefore");
        id = (String) info.get("id");
        String data = info.get("goods").toString();
        Log.i("zhoulin", "周林＝＝＝＝＝data" + data);
        // The anonymous TypeToken subclass keeps the List<ordergoodsInfo> element type at runtime,
        // so the goods array can be mapped to beans.
        setResults(BaseJson.<List<ordergoodsInfo>>parser(new TypeToken<List<ordergoodsInfo>>() {
        }, data));
        // result is set only when the list has at least one entry. An empty or null list leaves
        // result at its previous value.
        if (results != null && results.size() > 0) {
            result = results.get(0);
        }
    }

    public String getPriceOfNow() {
        return priceOfNow;
    }

    public void setPriceOfNow(String priceOfNow) {
        this.priceOfNow = priceOfNow;
    }

    public String getPriceOfDiscount() {
        return priceOfDiscount;
    }

    public void setPriceOfDiscount(String priceOfDiscount) {
        this.priceOfDiscount = priceOfDiscount;
    }

    public String getPriceOfBefore() {
        return priceOfBefore;
    }

    public void setPriceOfBefore(String priceOfBefore) {
        this.priceOfBefore = priceOfBefore;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ordergoodsInfo> getResults() {
        return results;
    }

    public void setResults(List<ordergoodsInfo> results) {
        this.results = results;
    }

    public ordergoodsInfo getResult() {
        return result;
    }

    public void setResult(ordergoodsInfo result) {
        this.result = result;
    }

    private String priceOfNow;
    private String priceOfDiscount;
    private String priceOfBefore;
    private String id;
    private List<ordergoodsInfo> results;
    private ordergoodsInfo result;

}
