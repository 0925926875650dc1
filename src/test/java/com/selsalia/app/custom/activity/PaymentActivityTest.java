package com.selsalia.app.custom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selsalia.app.Backend;
import com.selsalia.app.bean.Master;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import stubs.backend.BackendServer;

/** J16: payByApp answers unpaid and the screen stays and says so; once billing confirms, paying completes. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	@Test
	public void unpaidUntilBillingConfirmsThenPaidAndClosed() throws Exception {
		BackendServer server = Backend.start();
		new PreferencesUtils(RuntimeEnvironment.getApplication()).putObject("user_info1",
				new Gson().fromJson("{\"id\":\"1\"}", Master.class));
		String orderSn = makeOrder(server);
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
				new Intent().putExtra("Ordernumber", orderSn).putExtra("money", "88.00")).setup().get();
		assertEquals(orderSn, ((TextView) payment.findViewById(R.id.order_number)).getText().toString());

		payment.findViewById(R.id.tijiao_button).performClick();
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertTrue(((TextView) payment.findViewById(R.id.status_tv)).getText().toString().contains("未支付"));
		assertFalse(payment.isFinishing());

		server.markPaid(orderSn);
		payment.findViewById(R.id.tijiao_button).performClick();
		Backend.idleUntil(payment::isFinishing, 10000);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	/** A new unpaid order of user 1, as the order screen makes it. */
	private static String makeOrder(BackendServer server) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/index.php/Home/UOrder/makeOrder")
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("userId=1&shopId=1&goods=" + URLEncoder.encode("[{\"id\":\"1\",\"num\":1,\"type\":\"1\"}]", "UTF-8"))
					.getBytes("UTF-8"));
		}
		try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
			return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("info").get("order_number").getAsString();
		}
	}
}
