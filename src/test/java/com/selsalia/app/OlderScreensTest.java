/*
 * Opens screens that the main flow no longer uses, to check they are still registered and their
 * layouts still inflate. One of them lists rows from the server, and clicking a row shows its name
 * as a toast. Settling afterwards lets the version check's reply run and show its dialog.
 */
package com.selsalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.selsalia.app.bean.Master;
import com.selsalia.app.bean.firstlikeInfo;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.widget.viewpager.ViewFlowTestActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older screens kept in the tree are registered and open with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	@Test
	public void olderScreensOpen() {
		// The stored user with id "1" is the user that the list screen reads.
		Backend.start();
		new PreferencesUtils(RuntimeEnvironment.getApplication()).putObject("user_info1",
				new Gson().fromJson("{\"id\":\"1\"}", Master.class));
		ListView lv = Robolectric.buildActivity(com.selsalia.app.widget.listviewrefresh.MainActivity.class).setup()
				.get().findViewById(com.selsalia.app.custom.R.id.lv);
		Backend.idleUntil(() -> Screens.rows(lv).getItem(0) != null, 10000);
		// The first click goes to position 0, which may be a header; the second one, at the header
		// count, is the first row.
		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		assertEquals(((firstlikeInfo) Screens.rows(lv).getItem(0)).getName(), Screens.toast());
		// the server's newer version "1.1" is offered
		Backend.settle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(Robolectric.buildActivity(ViewFlowTestActivity.class).setup().get()
				.findViewById(com.selsalia.app.custom.R.id.viewflow));
		assertNotNull(Robolectric.buildActivity(com.selsalia.app.widget.zidonghenggun.MainActivity.class).setup()
				.get().getWindow().getDecorView());
	}
}
