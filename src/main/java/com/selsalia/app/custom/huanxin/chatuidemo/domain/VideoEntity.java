package com.selsalia.app.custom.huanxin.chatuidemo.domain;

/**
 * 视频对象
 */
public class VideoEntity {

	/**
	 * 视频ID
	 */
	public int ID;

	/**
	 * 视频标题
	 */
	public String title;

	/**
	 * 视频路径
	 */
	public String filePath;

	/**
	 * 视频大小
	 */
	public int size;

	/**
	 * 视频时长
	 */
	public int duration;
}
