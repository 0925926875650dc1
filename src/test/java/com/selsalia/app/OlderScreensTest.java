package com.selsalia.app;

import static org.junit.Assert.assertNotNull;

import com.selsalia.app.bean.Master;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.widget.viewpager.ViewFlowTestActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J41: the older screens kept in the tree are registered and open with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	@Test
	public void olderScreensOpen() {
		Backend.start();
		new PreferencesUtils(RuntimeEnvironment.getApplication()).putObject("user_info1",
				new Gson().fromJson("{\"id\":\"1\"}", Master.class));
		assertNotNull(Robolectric.buildActivity(com.selsalia.app.widget.listviewrefresh.MainActivity.class).setup()
				.get().findViewById(com.selsalia.app.custom.R.id.lv));
		assertNotNull(Robolectric.buildActivity(ViewFlowTestActivity.class).setup().get()
				.findViewById(com.selsalia.app.custom.R.id.viewflow));
		assertNotNull(Robolectric.buildActivity(com.selsalia.app.widget.zidonghenggun.MainActivity.class).setup()
				.get().getWindow().getDecorView());
	}
}
