/*
 * Holds the record list of one draft work; nothing in either class assigns a field, so the list
 * and each record's title, content and time stay null or 0 until filled from outside the class.
 * The two toString methods nest, so printing the outer object also prints every record.
 */
package com.torletia.video.entity;

import java.util.List;

/**
 * The records of a draft work.
 */
public class DraftDetailsItemBean {
    /**
     * Null, not empty, until filled, so a caller must check it before iterating.
     */
    private List<WorkRecordsBean> workRecords;

    public List<WorkRecordsBean> getWorkRecords() {
        return workRecords;
    }

    @Override
    public String toString() {
        return "DraftDetailsItemBean{" +
            "workRecords=" + workRecords +
            '}';
    }

    /**
     * releaseTime is epoch milliseconds.
     */
    public static class WorkRecordsBean {
        private String title;
        private String recordContent;
        private long releaseTime;

        public String getTitle() {
            return title;
        }

        public String getRecordContent() {
            return recordContent;
        }

        public long getReleaseTime() {
            return releaseTime;
        }

        @Override
        public String toString() {
            return "WorkRecordsBean{" +
                "title='" + title + '\'' +
                ", recordContent='" + recordContent + '\'' +
                ", releaseTime=" + releaseTime +
                '}';
        }
    }
}
