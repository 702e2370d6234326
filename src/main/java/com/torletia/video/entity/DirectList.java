/*
 * Wraps a list of direct-message records, each a LstDirectMessage of fourteen String fields with
 * one getter and one setter apiece. The fields are only stored and returned, with no conversion of
 * times, statuses or levels, and each stays null until set. LstDirectMessage is a non-static inner
 * class, so every instance holds a reference to an enclosing DirectList.
 */
package com.torletia.video.entity;

import java.util.List;

public class DirectList {
    /**
     * Both accessors pass the list reference through unchanged, so null stands for a list that was
     * never set.
     */
    private List<LstDirectMessage> lst_direct_message;

    public void setLst_direct_message(List<LstDirectMessage> lst_direct_message) {
        this.lst_direct_message = lst_direct_message;
    }
    public List<LstDirectMessage> getLst_direct_message() {
        return lst_direct_message;
    }

    /**
     * No equals, hashCode or toString is defined, so two records with identical fields compare
     * unequal and print as the class name with a hash; matching on a field such as dm_id has to be
     * done explicitly.
     */
    public class LstDirectMessage {
        private String sender_username;
        private String update_time;
        /**
         * send_time, update_time and receive_time are kept as the given text; ordering records by
         * them is a string comparison unless a caller parses them first.
         */
        private String send_time;
        /**
         * receive_status and send_status are separate Strings, and nothing here keeps them
         * consistent with receive_time or send_time.
         */
        private String receive_status;
        private String sender_avatar;
        private String sender_id;
        private String content;
        private String dm_id;
        private String send_status;
        private String receiver_id;
        private String receive_time;
        private String role_type;
        private String level;
        private String level_name;

        public void setSender_username(String sender_username) {
            this.sender_username = sender_username;
        }
        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }
        public void setReceive_status(String receive_status) {
            this.receive_status = receive_status;
        }
        public void setSender_avatar(String sender_avatar) {
            this.sender_avatar = sender_avatar;
        }
        public void setSender_id(String sender_id) {
            this.sender_id = sender_id;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public void setDm_id(String dm_id) {
            this.dm_id = dm_id;
        }
        public void setSend_status(String send_status) {
            this.send_status = send_status;
        }
        public void setReceiver_id(String receiver_id) {
            this.receiver_id = receiver_id;
        }
        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }
        public void setRole_type(String role_type) {
            this.role_type = role_type;
        }
        public void setLevel(String level) {
            this.level = level;
        }
        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getSender_username() {
            return sender_username;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getSend_time() {
            return send_time;
        }

        public String getReceive_status() {
            return receive_status;
        }

        public String getSender_avatar() {
            return sender_avatar;
        }

        public String getSender_id() {
            return sender_id;
        }

        public String getContent() {
            return content;
        }

        public String getDm_id() {
            return dm_id;
        }

        public String getSend_status() {
            return send_status;
        }

        public String getReceiver_id() {
            return receiver_id;
        }

        public String getReceive_time() {
            return receive_time;
        }

        public String getRole_type() {
            return role_type;
        }

        public String getLevel() {
            return level;
        }

        public String getLevel_name() {
            return level_name;
        }
    }
}
