// Stand-in for the iFlytek speech SDK recognition result (com.iflytek.speech.RecognizerResult): the words heard.
package com.iflytek.speech;

public class RecognizerResult {
	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
