/*
 * Reads one order from the "info" member of a response body. It copies seventeen string fields,
 * each from the JSON key of the same name, and reads a list of totalgoodsInfo beans from the
 * nested "total_goods" member, along with that list's first entry. ResponseMessage invokes
 * parseBody, and callers read the values through the getters. The setters let callers overwrite
 * any value after parsing. No value is converted, so amounts, counts and times all stay as the
 * text the server sent.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.totalgoodsInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class orderlistResponse extends ResponseMessage {


    public orderlistResponse() {

    }

    /**
     * 解析body
     *
     * @throws ParseException
     */
    @Override
    protected void parseBody(JSONObject obj) throws ParseException {
        // If the body is null or has no "info" key, the method returns early and every field keeps
        // whatever it held before.
        if (obj == null || !(obj.containsKey("info"))) {
            return;
        }
        // The "info" value, which json-simple already parsed, is written back to JSON text so it
        // can be parsed on its own below.
        String infos = obj.get("info").toString();
        if (infos == null) {
            return;
        }
        JSONParser parser = new JSONParser();
        // Throws ParseException if the text is not valid JSON, and ClassCastException if "info"
        // holds an array or a scalar rather than an object.
        JSONObject info = (JSONObject) parser.parse(infos);
        // A key missing from info gives null for its field. A key holding a number or boolean
        // instead of a string makes the cast throw ClassCastException, because json-simple returns
        // Long, Double or Boolean for those.
        id = (String) info.get("id");
        orderSn = (String) info.get("orderSn");
        name = (String) info.get("name");
        describe = (String) info.get("describe");
        shopId = (String) info.get("shopId");
        phone = (String) info.get("phone");
        address = (String) info.get("address");
        other_need=(String)info.get("other_need");
        arrive_time = (String) info.get("arrive_time");
        desk = (String) info.get("desk");
        url=(String)info.get("url");
        people = (String) info.get("people");
        total = (String) info.get("total");
        money = (String) info.get("money");
        pre_money = (String) info.get("pre_money");
        pre_order_time = (String) info.get("pre_order_time");
        type = (String) info.get("type");
        // Unlike the scalar fields, "total_goods" must be present, because toString is called on
        // the value directly. A missing key ends parsing with NullPointerException after all the
        // fields above are already set.
        String data = info.get("total_goods").toString();
        // The anonymous TypeToken subclass carries the List<totalgoodsInfo> type to
        // BaseJson.parser, since generic type arguments are erased at runtime.
        setResults(BaseJson.<List<totalgoodsInfo>>parser(new TypeToken<List<totalgoodsInfo>>() {}, data));
        // Only a non-empty list sets result. For example, a three-item total_goods list sets
        // result to its item at index 0.
        if (results != null && results.size() > 0) {
            result = results.get(0);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOther_need() {
        return other_need;
    }

    public void setOther_need(String other_need) {
        this.other_need = other_need;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public String getDesk() {
        return desk;
    }

    public void setDesk(String desk) {
        this.desk = desk;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPre_money() {
        return pre_money;
    }

    public void setPre_money(String pre_money) {
        this.pre_money = pre_money;
    }

    public String getPre_order_time() {
        return pre_order_time;
    }

    public void setPre_order_time(String pre_order_time) {
        this.pre_order_time = pre_order_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<totalgoodsInfo> getResults() {
        return results;
    }

    public void setResults(List<totalgoodsInfo> results) {
        this.results = results;
    }

    public totalgoodsInfo getResult() {
        return result;
    }

    public void setResult(totalgoodsInfo result) {
        this.result = result;
    }

    /**
     * Each value is kept as text and stays null until parseBody finds its key or a setter assigns
     * it.
     */
    private String shopId;
    private String orderSn;
    private String name;
    private String describe;
    private String phone;
    private String address;
    private String other_need;
    private String arrive_time;
    private String desk;
    private String people;
    private String total;
    private String money;
    private String pre_money;
    private String pre_order_time;
    private String id;
    private String type;

    /**
     * results holds every parsed total_goods entry and result only its first element. setResults
     * replaces the list without updating result.
     */
    private List<totalgoodsInfo> results;
    private totalgoodsInfo result;
    private String url;
}
