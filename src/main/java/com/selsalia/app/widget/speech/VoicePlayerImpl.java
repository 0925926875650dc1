/*
 * Implements VoicePlayer with two synthesizer objects, both built in the constructor with the same
 * appid string: a headless player used by start() and a dialog used by startUI(). pause, resume
 * and cancel are forwarded to both, whichever one is playing, while destory releases only the
 * dialog.
 */
package com.selsalia.app.widget.speech;

import android.content.Context;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.iflytek.ui.SynthesizerDialog;

/**
 * 语音播报
 * 
 */
public class VoicePlayerImpl implements VoicePlayer {
	protected static final String TAG = "VoicePlayerImpl";
	private String APPID  = "YOUR_IFLYTEK_APPID";
	
	private Context context;
	private SynthesizerDialog dialog;
	private SynthesizerPlayer player ;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public VoicePlayerImpl(Context context) {
		this.context = context;
		dialog = new SynthesizerDialog(context, "appid="+ APPID);
		player = SynthesizerPlayer.createSynthesizerPlayer(context, "appid="+ APPID);
	}

	@Override
	public void start(String text) {
		// Voice, speed, volume and background are reapplied before each playText call; playback
		// events go to playerListener, whose callbacks all do nothing.
		player.setVoiceName("vinn");
		player.setSpeed(50);
		player.setVolume(50);
		player.setBackgroundSound(null);
		
		player.playText(text, null, playerListener);
	}
	
	@Override
	public void startUI(String text) {
		// The dialog is given a different voice name from the one start() uses.
		dialog.setVoiceName("vixl");
		dialog.setSpeed(50);
		dialog.setBackgroundSound(null);
		dialog.setVolume(50);
		dialog.setText(text, null);
		dialog.show();
	}
	
	@Override
	public void pause() {
		player.pause();
		dialog.pause();
	}
	
	@Override
	public void cancel() {
		player.cancel();
		dialog.cancel();
	}

	@Override
	public void destory() {
		dialog.Destory();
	}
	@Override
	public void resume() {
		player.resume();
		dialog.resume();
	}
	
	private SynthesizerPlayerListener playerListener = new SynthesizerPlayerListener() {
		
		@Override
		public void onPlayResumed() {
			
		}
		
		@Override
		public void onPlayPercent(int percent, int startIndex, int endIndex) {
			
		}
		
		@Override
		public void onPlayPaused() {
			
		}
		
		@Override
		public void onPlayBegin() {
			
		}
		
		@Override
		public void onEnd(SpeechError error) {
			
		}
		
		@Override
		public void onBufferPercent(int percent, int startIndex, int endIndex) {
			
		}
	};
}
