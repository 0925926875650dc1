/*
 * Adds nothing to BaseRequest except a serial version id.
 */
package com.selsalia.app.net;

public class SyncHttpGet extends BaseRequest {
	
	private static final long serialVersionUID = -7690078845843324399L;
	
}
