package com.selsalia.app.bean;

/**
 * An entry of AppInfoResponse; nothing in the app reads its fields yet.
 */
public class AppInfo {
}
