package com.selsalia.app.custom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.Gson;
import com.selsalia.app.bean.Master;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.util.SharePreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J32: log out goes back to the login screen with auto-login off and no stored user. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

	@Test
	public void logOutSwitchesAutoLoginOffAndForgetsTheUser() {
		Application app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveBooleanPreference(app, "user_info", "zidong_denglu", true);
		new PreferencesUtils(app).putObject("user_info1",
				new Gson().fromJson("{\"id\":\"1\",\"phone\":\"13800000001\",\"nickname\":\"小明\"}", Master.class));
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();

		personal.findViewById(R.id.tuichu_ll).performClick();

		assertFalse(SharePreferencesUtil.getBooleanPreference(app, "user_info", "zidong_denglu"));
		assertNull(new PreferencesUtils(app).getObject("user_info1"));
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
		assertTrue(personal.isFinishing());
	}
}
