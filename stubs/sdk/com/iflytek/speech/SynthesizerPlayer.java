// Stand-in for the iFlytek speech SDK synthesizer (com.iflytek.speech.SynthesizerPlayer), the cloud voice and
// the speaker. There is no audio here: playText records the text it was asked to speak (read it with
// getLastSpokenText(), which also sees what a SynthesizerDialog was shown with) and plays it through at once,
// calling the listener on the main thread (begin, buffered 100%, played 100%, end with no error).
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SynthesizerPlayer {
	private static volatile String lastSpokenText;

	private SynthesizerPlayer() {
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer();
	}

	/** The last text a SynthesizerPlayer or SynthesizerDialog was asked to speak, null before any. */
	public static String getLastSpokenText() {
		return lastSpokenText;
	}

	public void setVoiceName(String name) {
	}

	public void setSpeed(int speed) {
	}

	public void setVolume(int volume) {
	}

	public void setBackgroundSound(String sound) {
	}

	public void playText(final String text, String params, final SynthesizerPlayerListener listener) {
		lastSpokenText = text;
		if (listener == null) {
			return;
		}
		final int end = text == null ? 0 : text.length();
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.onPlayBegin();
			listener.onBufferPercent(100, 0, end);
			listener.onPlayPercent(100, 0, end);
			listener.onEnd(null);
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void cancel() {
	}
}
