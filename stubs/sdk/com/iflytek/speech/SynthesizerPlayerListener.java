// Stand-in for the iFlytek speech SDK playback listener (com.iflytek.speech.SynthesizerPlayerListener).
package com.iflytek.speech;

public interface SynthesizerPlayerListener {
	void onPlayBegin();

	void onBufferPercent(int percent, int startIndex, int endIndex);

	void onPlayPercent(int percent, int startIndex, int endIndex);

	void onPlayPaused();

	void onPlayResumed();

	void onEnd(SpeechError error);
}
