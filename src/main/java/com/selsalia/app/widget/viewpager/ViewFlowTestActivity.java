/*
 * Activity that only sets R.layout.main as its content and does nothing else on creation.
 */
package com.selsalia.app.widget.viewpager;

import android.app.Activity;
import android.os.Bundle;

import com.selsalia.app.custom.R;

public class ViewFlowTestActivity extends Activity {
	  private ViewFlowviewpager viewFlow;

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main);
	    }
}
