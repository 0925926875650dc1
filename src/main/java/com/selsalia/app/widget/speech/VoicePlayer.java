package com.selsalia.app.widget.speech;

/**
 * 语音播报
 * 
 */
public interface VoicePlayer {

	/**
	 * 开始合成音频并播报文本
	 * @param text
	 */
	public void start(String text);

	
	
	/**
	 * 开始合成音频并播报文本
	 * @param text
	 */
	public void startUI(String text);
	
	/**
	 * 暂停播报
	 */
	public void pause();
	
	/**
	 * 关闭
	 */
	public void cancel();
	
   /**
    * 继续播放
    */
	public void resume();
	
	/**
	 * 销毁合成对话框
	 */
	public void destory();
}
