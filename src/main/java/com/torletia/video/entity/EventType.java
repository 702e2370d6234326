/*
 * Enumerates five event kinds; reordering constants changes their ordinal values.
 */
package com.torletia.video.entity;

public enum EventType {
    //新建会话、删除会话、草稿信息变化，未读消息数变化，添加老师
    createconversation, deleteconversation, draft, unreadmsgcount, addfriend
}
