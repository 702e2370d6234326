/*
 * Carries a direct-message list: an invitationMsg text and a list of Item entries holding user,
 * match and message fields, all as Strings. Both the outer class and Item implement Serializable;
 * because Item is a non-static inner class, serializing an Item also writes the enclosing
 * DirectMessage it references.
 */
package com.torletia.video.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 私信主消息列表
 *
 */
public class DirectMessage implements Serializable {
    private String invitationMsg;
    /**
     * The list reference is stored and returned as given; its elements must be DirectMessage.Item,
     * a type distinct from DirectDetail.Item even where field names match.
     */
    private List<Item> item;

    public String getInvitationMsg() {
        return invitationMsg;
    }

    public List<Item> getItem() {
        return item;
    }

    public void setInvitationMsg(String invitationMsg) {
        this.invitationMsg = invitationMsg;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }

    /**
     * Neither class declares a serialVersionUID, so the runtime derives one from the class
     * structure; adding, removing or retyping a field changes it and makes earlier serialized
     * forms fail to load.
     */
    public class Item implements Serializable{
        private String inviteTime;

        public String getInviteTime() {
            return inviteTime;
        }

        public void setInviteTime(String inviteTime) {
            this.inviteTime = inviteTime;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getTname() {
            return tname;
        }

        public void setCpid(String cpid) {
            this.cpid = cpid;
        }

        public void setMatchName(String matchName) {
            this.matchName = matchName;
        }

        public String getCpid() {
            return cpid;
        }

        public String getMatchName() {
            return matchName;
        }

        private String cpid;
        private String matchName;
        private String tname;
        private String userId;
        private String username;
        private String realname;
        private String userAvatar;
        /**
         * messageNum is text; a caller treating it as a count must parse it and handle null for an
         * item whose setter was not called.
         */
        private String messageNum;
        private String newMsgContent;
        private String sendTime;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setMessageNum(String messageNum) {
            this.messageNum = messageNum;
        }

        public void setNewMsgContent(String newMsgContent) {
            this.newMsgContent = newMsgContent;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getMessageNum() {
            return messageNum;
        }

        public String getNewMsgContent() {
            return newMsgContent;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getUserId() {
            return userId;
        }
    }

}
