package com.selsalia.app.net;

/**
 * 定义一个解析处理器
 */

public interface ParseHandler {
	/***
	 * 处理json数据
	 */
	public Object handle(String jsonData);
}
