/*
 * Holds one direct-message conversation as plain text: two identifiers, two avatar-and-name pairs,
 * and a list of Item entries that each carry their own message and user fields. Values are only
 * stored and returned, with nothing parsed, validated or derived, and every field stays null until
 * its setter is called. Item is a non-static inner class, so each instance is tied to an enclosing
 * DirectDetail and, from outside, must be created as outer.new Item().
 */
package com.torletia.video.entity;

import java.util.List;

public class DirectDetail {

    private String receiverId;//对方的ID
    private String sendId;
    private String myAvatar;
    private String myName;
    private String userAvatar;
    private String userName;
    /**
     * The setter stores the list reference it is given and the getter returns that same reference,
     * so changes made through either are seen by every holder of it; null means no list was set,
     * which is distinct from an empty list.
     */
    private List<Item> item;

    public String getReceiverId() {
        return receiverId;
    }

    public String getSendId() {
        return sendId;
    }

    public String getMyAvatar() {
        return myAvatar;
    }

    public String getMyName() {
        return myName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public List<Item> getItem() {
        return item;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setMyAvatar(String myAvatar) {
        this.myAvatar = myAvatar;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }

    /**
     * Item has no field that links it to receiverId or sendId, and its own userId, username and
     * userAvatar are separate from the outer myName, userName, myAvatar and userAvatar, so reading
     * an avatar needs the right object.
     */
    public class Item {

        private String content;
        private String sendTime;
        private String id;
        private String audio;
        private String voiceLength;
        private String playing;

        /**
         * Prints all fifteen fields, including those declared below the method, which Java allows;
         * an unset field prints as null inside quotes, so an item with only id set to "7" gives
         * Item{content='null', sendTime='null', id='7', ...}.
         */
        @Override
        public String toString() {
            return "Item{" +
                    "content='" + content + '\'' +
                    ", sendTime='" + sendTime + '\'' +
                    ", id='" + id + '\'' +
                    ", audio='" + audio + '\'' +
                    ", voiceLength='" + voiceLength + '\'' +
                    ", playing='" + playing + '\'' +
                    ", userId='" + userId + '\'' +
                    ", username='" + username + '\'' +
                    ", realname='" + realname + '\'' +
                    ", userAvatar='" + userAvatar + '\'' +
                    ", messageNum='" + messageNum + '\'' +
                    ", newMsgContent='" + newMsgContent + '\'' +
                    ", cpid='" + cpid + '\'' +
                    ", matchName='" + matchName + '\'' +
                    ", tname='" + tname + '\'' +
                    '}';
        }

        private String userId;
        private String username;
        private String realname;
        private String userAvatar;
        /**
         * messageNum, like every field here, is a String, so any numeric use needs parsing by the
         * caller, which must also cope with null when the setter was never called.
         */
        private String messageNum;
        private String newMsgContent;
        private String cpid;
        private String matchName;
        private String tname;

        /**
         * playing has no default; like the other fields it reads null until this setter runs.
         */
        public void setPlaying(String playing) {
            this.playing = playing;
        }

        public String getPlaying() {
            return playing;
        }

        public void setContent(String content) {
            this.content = content;
        }


        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getAudio() {
            return audio;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getTname() {
            return tname;
        }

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

        public void setCpid(String cpid) {
            this.cpid = cpid;
        }

        public void setMatchName(String matchName) {
            this.matchName = matchName;
        }

        public String getUserId() {
            return userId;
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

        public String getCpid() {
            return cpid;
        }

        public String getMatchName() {
            return matchName;
        }

        public void setVoiceLength(String voiceLength) {
            this.voiceLength = voiceLength;
        }

        public String getVoiceLength() {
            return voiceLength;
        }


    }

}
