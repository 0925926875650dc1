/*
 * Reads a meetup detail reply. parseBody renders the top-level info member to text, parses that
 * text again and copies each scalar into a String member. The four array members are filled
 * through BaseJson.parser, each with a TypeToken naming its element type. The getters return the
 * members as stored, the arrays and lists themselves included, so a caller that changes one
 * changes this response.
 */
package com.selsalia.app.procotol;

import com.selsalia.app.bean.dianpupinglunInfo;
import com.selsalia.app.bean.totalgoodsInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * UYuemei/detail: "info" is an object of the meetup. Its scalars are JSON strings: the
 * publisher's chat account (huanxin_id, huanxin_image, huanxin_remark, huanxin_isfriend "1" when
 * already a friend), the ordered dishes' totalmoney and total, image, title, orderId, the counts
 * accusation, read and sign, time (seconds), describe, address, name, sex ("1" man), isSign ("1"
 * when signed up), type (1 any, 2 men, 3 women) and money (1 AA, 0 the publisher pays). images and
 * tags are arrays of strings, total_goods the dishes by category, comment_list (optional) comments.
 */
public class yuemeiditileResponse extends ResponseMessage {
	private String huanxin_id;
	private String huanxin_image;
	private String huanxin_isfriend;
	private String huanxin_remark;
	private String totalmoney;
	private String total;
	private String image;
	private String title;
	private String orderId;
	private String accusation;
	private String read;
	private String sign;
	private String time;
	private String describe;
	private String address;
	private String name;
	private String sex;
	private String isSign;
	private String type;
	private String money;
	private String[] images;
	private String[] tags;
	/**
	 * Holds the total_goods array, one totalgoodsInfo per element as BaseJson.parser maps it; it
	 * is null until a reply carries the key.
	 */
	private List<totalgoodsInfo> goodresults;
	/**
	 * Holds the comment_list array as dianpupinglunInfo objects; it is null when the reply has no
	 * such key.
	 */
	private List<dianpupinglunInfo> results;

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj != null && obj.containsKey("info")) {
			String infos = obj.get("info").toString();
			if (null != infos) {
				JSONParser parser = new JSONParser();
				// The cast requires info to be a JSON object; an array or scalar throws
				// ClassCastException out of parseBody.
				JSONObject info = (JSONObject) parser.parse(infos);
				// Every scalar is assigned whether or not its key exists, so a missing key sets
				// that member to null. A JSON number, which the parser yields as a Long, fails the
				// String cast.
				huanxin_id = (String) info.get("huanxin_id");
				huanxin_image = (String) info.get("huanxin_image");
				huanxin_isfriend = (String) info.get("huanxin_isfriend");
				huanxin_remark = (String) info.get("huanxin_remark");
				totalmoney = (String) info.get("totalmoney");
				total = (String) info.get("total");
				image = (String) info.get("image");
				title = (String) info.get("title");
				orderId = (String) info.get("orderId");
				accusation = (String) info.get("accusation");
				read = (String) info.get("read");
				sign = (String) info.get("sign");
				// time stays the text of a count of seconds; converting it is left to the caller.
				time = (String) info.get("time");
				describe = (String) info.get("describe");
				address = (String) info.get("address");
				name = (String) info.get("name");
				sex = (String) info.get("sex");
				isSign = (String) info.get("isSign");
				// type and money keep the server's codes as text, so compare them as strings such
				// as "1", not as numbers.
				type = (String) info.get("type");
				money = (String) info.get("money");
				// Each array is decoded only when its key is present and not JSON null; otherwise
				// the member keeps its earlier value, which is null on a fresh object.
				if (info.get("images") != null) {
					images = BaseJson.parser(new TypeToken<String[]>() {}, info.get("images").toString());
				}
				if (info.get("tags") != null) {
					tags = BaseJson.parser(new TypeToken<String[]>() {}, info.get("tags").toString());
				}
				if (info.get("total_goods") != null) {
					goodresults = BaseJson.parser(new TypeToken<List<totalgoodsInfo>>() {},
							info.get("total_goods").toString());
				}
				if (info.get("comment_list") != null) {
					results = BaseJson.parser(new TypeToken<List<dianpupinglunInfo>>() {},
							info.get("comment_list").toString());
				}
			}
		}
	}

	public String getHuanxin_id() {
		return huanxin_id;
	}

	public String getHuanxin_image() {
		return huanxin_image;
	}

	public String getHuanxin_isfriend() {
		return huanxin_isfriend;
	}

	public String getHuanxin_remark() {
		return huanxin_remark;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public String getTotal() {
		return total;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getAccusation() {
		return accusation;
	}

	public String getRead() {
		return read;
	}

	public String getSign() {
		return sign;
	}

	public String getTime() {
		return time;
	}

	public String getDescribe() {
		return describe;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getIsSign() {
		return isSign;
	}

	public String getType() {
		return type;
	}

	public String getMoney() {
		return money;
	}

	public String[] getImages() {
		return images;
	}

	public String[] getTags() {
		return tags;
	}

	public List<totalgoodsInfo> getGoodresults() {
		return goodresults;
	}

	public List<dianpupinglunInfo> getResults() {
		return results;
	}
}
