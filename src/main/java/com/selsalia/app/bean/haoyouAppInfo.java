package com.selsalia.app.bean;

/**
 * An entry of haoyouAppInfoResponse; nothing in the app reads its fields yet.
 */
public class haoyouAppInfo {
}
