/*
 * Holds shared string keys: a message attribute name for voice calls and two fixed username
 * values.
 */
package com.selsalia.app.custom.huanxin.chatuidemo;

public class Constant {
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    /**
     * 新朋友Bar
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    
    
}
