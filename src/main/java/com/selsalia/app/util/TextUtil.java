/*
 * Colors characters start through end-1 of a TextView's current text with the text_blue2 color,
 * and does nothing unless start is below end.
 */
package com.selsalia.app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.selsalia.app.custom.R;

public class TextUtil {

	/** 
	 * 将文本中 start 到 end 之间的文字设置为蓝色
	 */  
	public static void setTextColor(Context mContext, int start, int end,  
	        TextView res) {  
	    // Exclusive on both sides, so text later inserted at either edge of the range does not
	    // take the color.
	    int type = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;  
	    if (start < end) {  
	        SpannableString msp = new SpannableString(res.getText());  
	        msp.setSpan(new ForegroundColorSpan(mContext.getResources()  
	                .getColor(R.color.text_blue2)), start, end, type);  
	        res.setText(msp);  
	    }
	}  
}
