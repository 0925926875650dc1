/*
 * Response with no body: after parsing, only the header's status and message matter.
 */
package com.selsalia.app.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class EmptyResponse extends ResponseMessage {

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {

	}

}
