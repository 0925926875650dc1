/*
 * Runs the logged-in app's main screens under Robolectric against the local backend server: the
 * tab host, the home list with its city picker, search, the food list's filters and pick mode, and
 * the location service's city prompt and chat re-login. setUp resets the server's seed data, logs
 * the user in and keeps the intent the login started, which tests use to open the tab host.
 * Replies come back on pool threads and are posted to the main looper, so checks go through
 * Backend.idleUntil or settle, which run that looper until the expected rows or views appear.
 * tearDown settles again and clears the location properties and the spoken text, so no test sees
 * another's inputs.
 */
package com.selsalia.app;

import static com.selsalia.app.AccountJobsTest.assertStarts;
import static com.selsalia.app.AccountJobsTest.logIn;
import static com.selsalia.app.AccountJobsTest.nextStarted;
import static com.selsalia.app.AccountJobsTest.settle;
import static com.selsalia.app.AccountJobsTest.toastAfterClick;
import static com.selsalia.app.Screens.text;
import static com.selsalia.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationSetting;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.iflytek.ui.RecognizerDialog;
import com.selsalia.app.bean.cityInfo;
import com.selsalia.app.bean.meishiAppInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.GameActivity;
import com.selsalia.app.custom.activity.MainActivity;
import com.selsalia.app.custom.activity.MassegeActivity;
import com.selsalia.app.custom.activity.OrderActivity;
import com.selsalia.app.custom.activity.PersonalActivity;
import com.selsalia.app.custom.activity.SearchActivity;
import com.selsalia.app.custom.activity.dianpuDetailActivity;
import com.selsalia.app.custom.activity.meishiActivity;
import com.selsalia.app.custom.activity.tabhostActivity;
import com.selsalia.app.custom.service.UploadLocationService;
import com.selsalia.app.widget.viewpager.ViewFlowviewpager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** The main tabs, home, search, food list and the location service, logged in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * The login phone number; the chat test also expects it back as the chat manager's current
	 * user.
	 */
	private static final String USER = "13800000001";
	/**
	 * Kept to build direct HTTP requests to the server, as in the push id check.
	 */
	private BackendServer server;
	/**
	 * The intent the login screen started next; opening the tab host with it gives a logged-in tab
	 * host.
	 */
	private Intent tabs;

	@Before
	public void setUp() {
		// Starting also resets the server's state, so every test logs in against the same seed
		// data.
		server = Backend.start();
		tabs = nextStarted(logIn(USER, "123456", false, false));
		// Lets the login's own requests finish and their replies run before the test body starts.
		settle();
	}

	@After
	public void tearDown() {
		// Settling before clearing the properties keeps a late reply from running under changed
		// inputs or leaking into the next test.
		settle();
		System.clearProperty("location.city");
		System.clearProperty("location.address");
		RecognizerDialog.setSpokenText(null);
	}

	/**
	 * setup() takes the activity through create, start and resume until it is visible, so its
	 * first requests are already sent when this returns.
	 */
	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** The names of the rows a list shows (its own adapter, behind the list's headers and footer). */
	static List<String> shops(Activity a) {
		// The list's adapter must be a HeaderViewListAdapter, meaning the list has a header or
		// footer; a bare adapter would fail this cast.
		ListAdapter adapter = ((ListView) a.findViewById(R.id.lv)).getAdapter();
		adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are either meishiAppInfo or firstlikeInfo; a null row adds "", and any other
			// type fails the cast.
			Object row = adapter.getItem(i);
			names.add(row instanceof meishiAppInfo ? ((meishiAppInfo) row).getName()
					: row == null ? "" : ((com.selsalia.app.bean.firstlikeInfo) row).getName());
		}
		// Names are in adapter order, and the list's toString gives the "[a, b]" form that
		// assertShops compares.
		return names;
	}

	/** Waits until the list shows these shops, then checks it. */
	static void assertShops(Activity a, String expected) {
		// The poll gives up after 10 s without failing; the assert below then reports what the
		// list actually shows.
		Backend.idleUntil(() -> shops(a).toString().equals(expected), 10000);
		assertEquals(expected, shops(a).toString());
	}

	static void click(ListView list, int position) {
		// A fresh row view comes from the header-wrapped adapter, so the position counts header
		// rows, and the position is passed as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static Object stored(String key) {
		return new PreferencesUtils(RuntimeEnvironment.getApplication()).getObject(key);
	}

	/**
	 * The seed's shops for the default city, in the order the home list shows them.
	 */
	static final String BEIJING = "[蜀香川菜馆, 京味烤鸭坊, 老北京涮肉, 日式拉面屋, 江南小厨]";

	/** The home screen, first started: its city defaults to 北京市. */
	MainActivity home() {
		MainActivity m = open(MainActivity.class);
		assertShops(m, BEIJING);
		return m;
	}

	// ---- main tabs ----

	@Test
	public void theTabsOpenSwitchFromTheFooterAndLogIntoChat() throws Exception {
		// the stand-in made the users' chat accounts
		EMChatManager.getInstance().login(USER, "em" + USER, new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// The contact is added before logging out, so the tab host has to log into chat itself and
		// fetch the contacts.
		EMContactManager.getInstance().addContact("13800000002", "");
		EMChatManager.getInstance().logout();

		tabhostActivity t = open(tabhostActivity.class, tabs);
		File contacts = t.getDatabasePath("chat_contacts.db");
		// The contacts database only appears once the tab host's chat login has stored the
		// contacts.
		Backend.idleUntil(contacts::exists, 10000);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(contacts.getPath(), null, 0);
		// The added contact is stored with "#" as its header.
		assertEquals("#", DatabaseUtils.stringForQuery(db, "SELECT header FROM contacts WHERE username = '13800000002'", null));
		assertEquals(3, DatabaseUtils.queryNumEntries(db, "contacts"));
		db.close();

		// The first tab, the home screen, is current on opening.
		assertTrue(t.getCurrentActivity() instanceof MainActivity);
		int[] tabIds = { R.id.main_management, R.id.order_management, R.id.game_management, R.id.geren_management };
		int[] texts = { R.id.main_management_text, R.id.order_management_text, R.id.game_management_text,
				R.id.geren_management_text };
		int[] icons = { R.id.main_management_image, R.id.order_management_image, R.id.game_management_image,
				R.id.geren_management_image };
		int[] chosen = { R.drawable.ico_shouye_1, R.drawable.ico_dingdan_1, R.drawable.ico_youxi_1, R.drawable.ico_geren_1 };
		Class<?>[] screens = { MainActivity.class, OrderActivity.class, GameActivity.class, PersonalActivity.class };
		int red = t.getResources().getColor(R.color.defult_red), gray = t.getResources().getColor(R.color.text_gray);
		// The tabs are visited in the order 1, 2, 3, 0, so the first tab is also checked after it
		// was left, not only in its initial state.
		for (int k : new int[] { 1, 2, 3, 0 }) {
			t.findViewById(tabIds[k]).performClick();
			assertEquals(k, t.getTabHost().getCurrentTab());
			assertEquals(screens[k], t.getCurrentActivity().getClass());
			for (int j = 0; j < 4; j++) {
				// Only the current tab's label is red; the other three are gray.
				assertEquals(j == k ? red : gray, ((TextView) t.findViewById(texts[j])).getCurrentTextColor());
				int icon = shadowOf(((ImageView) t.findViewById(icons[j])).getDrawable()).getCreatedFromResId();
				// The current tab's icon must be its chosen drawable, and each other tab's icon
				// must not be.
				assertEquals(j == k, icon == chosen[j]);
			}
		}
	}

	// ---- home ----

	@Test
	public void homeShowsAdvertsAndTheDefaultCityThenAnotherChosenCity() throws Exception {
		MainActivity m = home();
		assertEquals("北京市", text(m, R.id.place_et));
		// The home screen stores the city it shows under "selcter_city".
		assertEquals("北京市", ((cityInfo) stored("selcter_city")).getName());
		// The cached city list holds seven cities.
		assertEquals(7, ((List<?>) stored("last_city")).size());
		ViewFlowviewpager adverts = (ViewFlowviewpager) m.findViewById(R.id.viewflow);
		View unread = m.findViewById(R.id.xinxi_iv);
		// The adverts and the unread marker come from separate requests, so the wait covers both.
		Backend.idleUntil(() -> adverts.getAdapter() != null && unread.getVisibility() == View.VISIBLE, 5000);
		assertEquals(3, adverts.getViewsCount());
		assertEquals(View.VISIBLE, unread.getVisibility());

		// Tapping the city field opens the picker as a popup window.
		m.findViewById(R.id.place_et).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView provinces = (ListView) picker.getContentView().findViewById(R.id.list);
		ListView cities = (ListView) picker.getContentView().findViewById(R.id.list1);
		assertEquals(3, provinces.getAdapter().getCount());
		// The second province has two cities; confirming its first one reloads the list for that
		// city.
		click(provinces, 1);
		assertEquals(2, cities.getAdapter().getCount());
		click(cities, 0);
		picker.getContentView().findViewById(R.id.pickcityconfirm).performClick();
		assertShops(m, "[粤港茶餐厅]");
		assertEquals("广州市", text(m, R.id.place_et));
		assertEquals("广州市", ((cityInfo) stored("selcter_city")).getName());

		// the list of cities is unchanged (-1131): the cache and the chosen city stay
		MainActivity again = open(MainActivity.class);
		// A new home screen reuses the cached list and the stored chosen city.
		assertShops(again, "[粤港茶餐厅]");
		assertEquals("广州市", text(again, R.id.place_et));
		assertEquals(7, ((List<?>) stored("last_city")).size());
	}

	@Test
	public void homeRefreshesPagesOnEmptiesAndSendsThePushId() throws Exception {
		MainActivity m = home();
		// The first page must be in before loading more, or its reply could arrive after the next
		// one.
		settle();
		m.onLoadMore();
		settle();
		// Loading more adds no rows, so the following page of the seed is empty.
		assertEquals(BEIJING, shops(m).toString());
		// The first row object is kept so the wait below can tell when a refresh has replaced the
		// rows.
		ListAdapter rows = ((HeaderViewListAdapter) ((ListView) m.findViewById(R.id.lv)).getAdapter()).getWrappedAdapter();
		Object first = rows.getItem(0);
		m.onRefresh();
		// A refresh builds new row objects with the same names, so the wait is on identity, not on
		// text.
		Backend.idleUntil(() -> rows.getItem(0) != first, 10000);
		assertEquals(BEIJING, shops(m).toString());

		m.findViewById(R.id.place_et).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click((ListView) picker.getContentView().findViewById(R.id.list), 1);
		click((ListView) picker.getContentView().findViewById(R.id.list1), 1);
		picker.getContentView().findViewById(R.id.pickcityconfirm).performClick();
		// The second province's second city has no shops, so the list empties.
		assertShops(m, "[]");

		// the user had no push id: the home screen sent this install's
		URL myInfo = new URL(server.getUrl() + "/index.php/Home/Forpublic/myInfo?userId=1");
		// User 1's record is read from the server over HTTP, without going through the app.
		try (InputStream in = myInfo.openStream()) {
			JsonObject me = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject().getAsJsonArray("info").get(0).getAsJsonObject();
			// The stored push field must equal this install's registration id.
			assertEquals(JPushInterface.getRegistrationID(m), me.get("jpush").getAsString());
		}
	}

	@Test
	public void homeEntriesOpenSearchFoodAndMessages() {
		MainActivity m = home();
		// Each entry starts its own screen; the last one only shows a toast.
		m.findViewById(R.id.sousuo_et).performClick();
		assertStarts(SearchActivity.class, shadowOf(m).getNextStartedActivity());
		m.findViewById(R.id.yi_text).performClick();
		assertStarts(meishiActivity.class, shadowOf(m).getNextStartedActivity());
		m.findViewById(R.id.xinxi_et).performClick();
		assertStarts(MassegeActivity.class, shadowOf(m).getNextStartedActivity());
		assertEquals("还未开放，敬请期待！", toastAfterClick(m, R.id.er_text));
	}

	// ---- search ----

	@Test
	public void searchByKeywordHotWordAndVoiceThenOpenAShop() {
		SearchActivity s = open(SearchActivity.class);
		// Before any search the list shows six rows.
		Backend.idleUntil(() -> shops(s).size() == 6, 10000);
		type(s, R.id.sousuo_et, "川菜");
		// The button under this id runs the search on this screen.
		s.findViewById(R.id.login_forget_pwd_button).performClick();
		assertShops(s, "[蜀香川菜馆]");

		// Clearing the field brings back the six rows, and searching with an empty field only
		// shows a toast.
		type(s, R.id.sousuo_et, "");
		Backend.idleUntil(() -> shops(s).size() == 6, 10000);
		assertEquals("搜索内容不能为空！", toastAfterClick(s, R.id.login_forget_pwd_button));

		ViewPager pager = (ViewPager) s.findViewById(R.id.face_pager);
		Backend.idleUntil(() -> pager.getAdapter() != null, 10000);
		// The first page of the hot-word pager is a grid; clicking a word searches for it.
		GridView words = (GridView) pager.getChildAt(0);
		View first = words.getAdapter().getView(0, null, words);
		assertEquals("烤鸭", ((TextView) first.findViewById(R.id.TextView_suosou)).getText().toString());
		words.performItemClick(first, 0, 0);
		assertShops(s, "[京味烤鸭坊]");

		type(s, R.id.sousuo_et, "");
		// Settling here keeps the reply to the cleared field from overwriting the voice search's
		// result.
		settle();
		// This is the text the recognizer dialog returns; the field must receive it without the
		// trailing punctuation.
		RecognizerDialog.setSpokenText("拉面。");
		s.findViewById(R.id.vioce_iv).performClick();
		Backend.idleUntil(() -> text(s, R.id.sousuo_et).length() > 0, 3000);
		assertEquals("拉面", text(s, R.id.sousuo_et));
		s.findViewById(R.id.login_forget_pwd_button).performClick();
		assertShops(s, "[日式拉面屋]");

		// Position 1 is the first shop, since position 0 is the list's header.
		click((ListView) s.findViewById(R.id.lv), 1);
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertStarts(dianpuDetailActivity.class, detail);
		// The detail screen gets the shop's id as the int extra "shipId".
		assertEquals(5, detail.getIntExtra("shipId", 0));
	}

	// ---- food list ----

	@Test
	public void foodListFiltersByAreaAndSortsAndShowsAndRefreshesTheAddress() {
		// Opening home first stores the chosen city and the cached city list that the food list
		// reads.
		home();
		// The controller is kept so the screen can be paused and resumed later.
		ActivityController<meishiActivity> c = Robolectric.buildActivity(meishiActivity.class).setup();
		meishiActivity f = c.get();
		// The food list shows the same five shops as home, but in its own order.
		assertShops(f, "[江南小厨, 蜀香川菜馆, 京味烤鸭坊, 老北京涮肉, 日式拉面屋]");
		Backend.idleUntil(() -> text(f, R.id.tv_address).equals(LocationSetting.address()), 3000);
		assertEquals(LocationSetting.address(), text(f, R.id.tv_address));
		// The address comes from this property; tapping the address row reads it again.
		System.setProperty("location.address", "北京市海淀区成府路");
		f.findViewById(R.id.ll_address).performClick();
		Backend.idleUntil(() -> text(f, R.id.tv_address).equals("北京市海淀区成府路"), 3000);
		assertEquals("北京市海淀区成府路", text(f, R.id.tv_address));

		// the areas show once UShops/business answered
		ListView counties = (ListView) f.findViewById(R.id.listView), areas = (ListView) f.findViewById(R.id.subListView);
		// The dropdown is clicked on every poll, because its list only fills once the areas have
		// arrived.
		Backend.idleUntil(() -> {
			f.findViewById(R.id.er_ll).performClick();
			return counties.getAdapter() != null;
		}, 5000);
		assertEquals(4, counties.getAdapter().getCount());
		// Picking the third county, whose text is checked here, offers two areas; the second one
		// filters the list to one shop.
		assertEquals("海淀区", counties.getAdapter().getItem(2));
		click(counties, 2);
		assertEquals(2, areas.getAdapter().getCount());
		click(areas, 1);
		assertEquals("五道口", text(f, R.id.er_text));
		assertShops(f, "[日式拉面屋]");
		f.findViewById(R.id.er_ll).performClick();
		// The first county brings back all five shops.
		click(counties, 0);
		assertShops(f, "[江南小厨, 蜀香川菜馆, 京味烤鸭坊, 老北京涮肉, 日式拉面屋]");

		// The sort dropdown reuses the same sub-list view; its fourth entry reorders the five
		// shops.
		f.findViewById(R.id.san_ll).performClick();
		click(areas, 3);
		assertEquals("人均最低", text(f, R.id.san_text));
		assertShops(f, "[日式拉面屋, 江南小厨, 蜀香川菜馆, 京味烤鸭坊, 老北京涮肉]");

		// back on the list after the city changed meanwhile (e.g. by the location prompt): the new city's shops
		for (Object city : (List<?>) stored("last_city")) {
			if (((cityInfo) city).getName().equals("广州市")) {
				new PreferencesUtils(RuntimeEnvironment.getApplication()).putObject("selcter_city", city);
			}
		}
		// Pausing and resuming makes the list load the shops of the city now stored.
		c.pause().resume();
		assertShops(f, "[粤港茶餐厅]");
	}

	@Test
	public void inPickModeARowGoesBackToTheMeetupForm() {
		// The "flag" extra opens the list in pick mode, where choosing a row returns it instead of
		// opening the shop.
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), meishiActivity.class).putExtra("flag", true);
		meishiActivity f = open(meishiActivity.class, pick);
		Backend.idleUntil(() -> shops(f).size() == 6, 10000);
		// Adding 1 skips the header row that the clicked position counts.
		click((ListView) f.findViewById(R.id.lv), 1 + shops(f).indexOf("京味烤鸭坊"));
		assertTrue(f.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		assertEquals("京味烤鸭坊", shadowOf(f).getResultIntent().getStringExtra("name"));
		// The shop id comes back as a String extra, unlike the int that search passes to the
		// detail screen.
		assertEquals("1", shadowOf(f).getResultIntent().getStringExtra("shipId"));
	}

	// ---- location ----

	@Test
	public void aFixInAnotherListedCityOffersTheSwitchAndHomeReloads() {
		tabhostActivity t = open(tabhostActivity.class, tabs);
		MainActivity m = (MainActivity) t.getCurrentActivity();
		assertShops(m, BEIJING);

		// The location fix reports this city, which differs from the stored one.
		System.setProperty("location.city", "广州市");
		// Resetting drops earlier dialogs, so the wait only sees one the service shows.
		ShadowDialog.reset();
		Robolectric.buildService(UploadLocationService.class).create();
		Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 3000);
		// The service copies the fix's latitude into Constants as a string.
		assertEquals(String.valueOf(LocationSetting.latitude()), Constants.latitude);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("检测到您的位置在    广州市  而设置的位置在   北京市  ,是否要修改？",
				((TextView) prompt.findViewById(R.id.dialog_message)).getText().toString());
		// Confirming stores the new city and makes home reload its shops.
		prompt.findViewById(R.id.custom_dialog_confirm).performClick();
		assertEquals("广州市", ((cityInfo) stored("selcter_city")).getName());
		assertShops(m, "[粤港茶餐厅]");
		assertEquals("广州市", text(m, R.id.place_et));
	}

	@Test
	public void afterADisconnectTheServiceLogsBackIntoChat() {
		EMChatManager.getInstance().logout();
		Robolectric.buildService(UploadLocationService.class).create();
		// Disconnecting after the service started should make the service log the same user back
		// into chat.
		EMChatManager.getInstance().disconnect(-1);
		Backend.idleUntil(() -> USER.equals(EMChatManager.getInstance().getCurrentUser()), 5000);
		assertEquals(USER, EMChatManager.getInstance().getCurrentUser());
	}
}
