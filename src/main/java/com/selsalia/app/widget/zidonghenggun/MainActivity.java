/*
 * Activity whose only work is setting activity_zidonggun as its content view.
 */
package com.selsalia.app.widget.zidonghenggun;

import android.app.Activity;
import android.os.Bundle;

import com.selsalia.app.custom.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zidonggun);
	}

}
