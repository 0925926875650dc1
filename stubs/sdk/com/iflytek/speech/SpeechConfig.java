// Stand-in for the iFlytek speech SDK settings (com.iflytek.speech.SpeechConfig): the recording sample rates.
package com.iflytek.speech;

public class SpeechConfig {
	public enum RATE {
		rate8k, rate16k
	}
}
