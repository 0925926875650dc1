// Stand-in for the iFlytek speech SDK synthesizer dialog (com.iflytek.ui.SynthesizerDialog): show() speaks
// the text given to setText through a SynthesizerPlayer, so SynthesizerPlayer.getLastSpokenText() reports it.
package com.iflytek.ui;

import android.content.Context;

import com.iflytek.speech.SynthesizerPlayer;

public class SynthesizerDialog {
	private final SynthesizerPlayer player;
	private String text;

	public SynthesizerDialog(Context context, String params) {
		player = SynthesizerPlayer.createSynthesizerPlayer(context, params);
	}

	public void setVoiceName(String name) {
	}

	public void setSpeed(int speed) {
	}

	public void setVolume(int volume) {
	}

	public void setBackgroundSound(String sound) {
	}

	public void setText(String text, String params) {
		this.text = text;
	}

	public void show() {
		player.playText(text, null, null);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void cancel() {
	}

	public void Destory() {
	}
}
