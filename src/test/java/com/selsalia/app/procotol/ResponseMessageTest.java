/*
 * Checks how hotResponse reads the {status, message, info} envelope. Status may arrive as a string
 * or a number, and info is read for status 1 but left null for status 0. A fixed fallback message
 * is set both when message is absent and when the text is not JSON.
 */
package com.selsalia.app.procotol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.json.simple.parser.ParseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parse rules that every reply rests on: {status, message, info}. */
@RunWith(RobolectricTestRunner.class)
public class ResponseMessageTest {

	@Test
	public void statusAsStringParsesAndBodyOnlyForAcceptedStatus() throws Exception {
		hotResponse ok = new hotResponse();
		// Status given as the string "1" still yields getStatus() of 1.
		ok.parseResponse("{\"status\":\"1\",\"message\":\"ok\",\"info\":[{\"keywords\":\"面\"}]}");
		assertEquals(1, ok.getStatus());
		assertEquals("ok", ok.getMessage());
		assertEquals("面", ok.getResults().get(0).getKeywords());

		hotResponse refused = new hotResponse();
		// With status 0 the message is kept, but getResults() stays null even though info has an
		// entry.
		refused.parseResponse("{\"status\":0,\"message\":\"no\",\"info\":[{\"keywords\":\"面\"}]}");
		assertEquals(0, refused.getStatus());
		assertNull(refused.getResults());
	}

	@Test
	public void missingMessageAndBadJsonGiveTheTimeoutText() throws Exception {
		hotResponse noMessage = new hotResponse();
		// Without a message key the fallback text fills in, the same text used for unparsable
		// input.
		noMessage.parseResponse("{\"status\":1,\"info\":[]}");
		assertEquals("连接超时，请返回重试", noMessage.getMessage());

		hotResponse bad = new hotResponse();
		try {
			// parseResponse throws json-simple's ParseException here, yet the fallback message is
			// still set. fail() catches a parse that wrongly succeeds.
			bad.parseResponse("not json");
			fail();
		} catch (ParseException e) {
			assertEquals("连接超时，请返回重试", bad.getMessage());
		}
	}
}
