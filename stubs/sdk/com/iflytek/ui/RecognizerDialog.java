// Stand-in for the iFlytek speech SDK recognizer dialog (com.iflytek.ui.RecognizerDialog), the microphone
// and the cloud recognizer. A run supplies the words "spoken" with the static setSpokenText; show() hands
// them to the listener on the main thread as one last result, then onEnd(null). With no words set, show()
// ends with SpeechError NO_SPEECH and no result.
package com.iflytek.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog {
	public static final int NO_SPEECH = 10118;
	private static volatile String spokenText;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
	}

	/** The words the next shown dialogs hear (null: silence). */
	public static void setSpokenText(String text) {
		spokenText = text;
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void show() {
		final String heard = spokenText;
		final RecognizerDialogListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (TextUtils.isEmpty(heard)) {
				l.onEnd(new SpeechError(NO_SPEECH, "no speech"));
				return;
			}
			ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
			results.add(new RecognizerResult(heard));
			l.onResults(results, true);
			l.onEnd(null);
		});
	}
}
