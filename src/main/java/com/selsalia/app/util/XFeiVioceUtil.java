/*
 * Attaches a speech-recognition dialog to an EditText. The constructor builds and configures the
 * dialog once, and showIatDialog opens it. Each batch of results is joined, stripped of the
 * Chinese full stop and appended to the field, with the caret moved to the end. Errors reported at
 * the end are ignored.
 */
package com.selsalia.app.util;

import android.content.Context;
import android.widget.EditText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

/**
 * 语音识别listener
 * 
 */
public class XFeiVioceUtil implements RecognizerDialogListener{

	private Context context;
	private EditText editText;
	private RecognizerDialog iatDialog; // 听写识别控件
	private String APPID = "appid=YOUR_IFLYTEK_APP_ID";// 讯飞语音合成与识别APPID
	public static final String ENGINE_SMS = "sms";
	
	public XFeiVioceUtil(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
		init();
	}
	
	/**
	 *  初始化Dialog识别
	 */
	private void init(){
		iatDialog = new RecognizerDialog(context, APPID);
		iatDialog.setListener(this);
		iatDialog.setEngine(ENGINE_SMS, "", null);
		iatDialog.setSampleRate(SpeechConfig.RATE.rate16k);
	}
	
	/**
	 *  显示语音识别对话框
	 */
	public void showIatDialog(){
		iatDialog.show();
	}
	
	@Override
	public void onEnd(SpeechError error) {
		
	}

	//录音结果
	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		StringBuilder sb = new StringBuilder();
		for (RecognizerResult recognizerResult : results) {
			sb.append(recognizerResult.text);
		}
		// Every "。" is removed, not only a trailing one.
		String s = sb.toString().replace("。", "");
		editText.append(s);
		// Puts the caret after the newly appended text, ready for further typing.
		editText.setSelection(editText.length());
	}

}
