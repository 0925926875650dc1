// Part of the stand-in for the Baidu location SDK 2.x (no vendor class): where "this machine" is. The
// location and map stand-ins read it from system properties each time they answer:
//   location.city       (default 北京市)
//   location.address    (default 北京市东城区东长安街)
//   location.latitude   (default 39.915, bd09ll degrees)
//   location.longitude  (default 116.404)
// e.g. mvn ... -Dlocation.city=上海市 -Dlocation.latitude=31.23 -Dlocation.longitude=121.47, or System.setProperty in a test.
package com.baidu.location;

public final class LocationSetting {
	private LocationSetting() {
	}

	public static String city() {
		return System.getProperty("location.city", "北京市");
	}

	public static String address() {
		return System.getProperty("location.address", "北京市东城区东长安街");
	}

	public static double latitude() {
		return Double.parseDouble(System.getProperty("location.latitude", "39.915"));
	}

	public static double longitude() {
		return Double.parseDouble(System.getProperty("location.longitude", "116.404"));
	}
}
