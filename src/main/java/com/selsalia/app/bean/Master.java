package com.selsalia.app.bean;

import java.io.Serializable;

/**
 * The logged-in user, as Forpublic/login and Forpublic/myInfo return it. sign and privatesign
 * are computed on the phone after login. Stored in preferences under user_info1.
 */
public class Master implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String phone;
	private String nickname;
	private String image;
	private String qrcode;
	private String shopId;
	private String jpush;
	private String easemob;
	private String easemob_pwd;
	private String sign;
	private String privatesign;

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getNickname() {
		return nickname;
	}

	public String getImage() {
		return image;
	}

	public String getQrcode() {
		return qrcode;
	}

	public String getShopId() {
		return shopId;
	}

	public String getJpush() {
		return jpush;
	}

	public String getEasemob() {
		return easemob;
	}

	public String getEasemob_pwd() {
		return easemob_pwd;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPrivatesign() {
		return privatesign;
	}

	public void setPrivatesign(String privatesign) {
		this.privatesign = privatesign;
	}
}
