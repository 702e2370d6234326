/*
 * Groups a content listing into three categories, each with an int total and a list of item beans;
 * the nested item classes differ mainly in which media fields they carry. The outer bean and every
 * nested class implement Serializable, so the whole tree can go through Java serialization as long
 * as the lists' own implementations are serializable. toString nests each list's toString, which
 * in turn calls the overridden toString of each item, giving one readable string for the whole
 * tree. Nothing links a total to its list's size.
 */
package com.torletia.video.entity;

import java.io.Serializable;
import java.util.List;

public class MyCenterListBean implements Serializable {

    /**
     * Set independently of works; nothing here keeps it equal to works.size(), so a total of 40
     * alongside a list of 10 items is accepted as is.
     */
    private int worksTotal;
    private int ptotosTotal;
    private int videosTotal;
    /**
     * The list is stored by reference, not copied, so changes a caller makes to it after setWorks
     * or through getWorks are seen by this bean; the list is null until set.
     */
    private List<WorksBean> works;
    private List<PtotosBean> ptotos;
    /**
     * The same reference rules as works apply to this list and to ptotos.
     */
    private List<VideosBean> videos;

    /**
     * Output looks like MyCenterListBean{worksTotal=3, ptotosTotal=0, ..., works=[WorksBean{...}],
     * ...}; a null list prints as null rather than [].
     */
    @Override
    public String toString() {
        return "MyCenterListBean{" +
                "worksTotal=" + worksTotal +
                ", ptotosTotal=" + ptotosTotal +
                ", videosTotal=" + videosTotal +
                ", works=" + works +
                ", ptotos=" + ptotos +
                ", videos=" + videos +
                '}';
    }

    public int getWorksTotal() {
        return worksTotal;
    }

    public void setWorksTotal(int worksTotal) {
        this.worksTotal = worksTotal;
    }

    public int getPtotosTotal() {
        return ptotosTotal;
    }

    public void setPtotosTotal(int ptotosTotal) {
        this.ptotosTotal = ptotosTotal;
    }

    public int getVideosTotal() {
        return videosTotal;
    }

    public void setVideosTotal(int videosTotal) {
        this.videosTotal = videosTotal;
    }

    public List<WorksBean> getWorks() {
        return works;
    }

    public void setWorks(List<WorksBean> works) {
        this.works = works;
    }

    public List<PtotosBean> getPtotos() {
        return ptotos;
    }

    public void setPtotos(List<PtotosBean> ptotos) {
        this.ptotos = ptotos;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * Static nested, so instances need no enclosing MyCenterListBean and can be built and
     * serialized alone; it carries the widest set of fields of the three item types, covering both
     * image and video URLs plus several int flags.
     */
    public static class WorksBean implements Serializable {

        private int cp;
        private String cpid;
        private int fincp;
        private int hasfinal;
        private String imgUrl;
        /**
         * hasfinal and isFinal are separate fields with separate accessors; setting one leaves the
         * other unchanged.
         */
        private int isFinal;
        private int mtype;
        private String qikey;
        /**
         * Held as a long with no unit conversion here; whatever the source sends is stored and
         * printed as the raw number.
         */
        private long releaseTime;
        private String title;
        /**
         * An int that reads 0 when never set, so an unset status cannot be told apart from an
         * explicit 0.
         */
        private int uploadStatus;
        private String videoImgUrl;
        private String videoUrl;
        private String wid;
        private int worktype;
        private int wtype;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getCp() {
            return cp;
        }

        public void setCp(int cp) {
            this.cp = cp;
        }

        public String getCpid() {
            return cpid;
        }

        public void setCpid(String cpid) {
            this.cpid = cpid;
        }

        public int getFincp() {
            return fincp;
        }

        public void setFincp(int fincp) {
            this.fincp = fincp;
        }

        public int getHasfinal() {
            return hasfinal;
        }

        public void setHasfinal(int hasfinal) {
            this.hasfinal = hasfinal;
        }

        public int getIsFinal() {
            return isFinal;
        }

        public void setIsFinal(int isFinal) {
            this.isFinal = isFinal;
        }

        public int getMtype() {
            return mtype;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public String getQikey() {
            return qikey;
        }

        public void setQikey(String qikey) {
            this.qikey = qikey;
        }

        public long getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(long releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUploadStatus() {
            return uploadStatus;
        }

        public void setUploadStatus(int uploadStatus) {
            this.uploadStatus = uploadStatus;
        }

        public String getVideoImgUrl() {
            return videoImgUrl;
        }

        public void setVideoImgUrl(String videoImgUrl) {
            this.videoImgUrl = videoImgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getWid() {
            return wid;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public int getWorktype() {
            return worktype;
        }

        public void setWorktype(int worktype) {
            this.worktype = worktype;
        }

        public int getWtype() {
            return wtype;
        }

        public void setWtype(int wtype) {
            this.wtype = wtype;
        }

        /**
         * Strings are printed inside single quotes and numbers bare, so a null string shows as
         * title='null', which reads differently from an empty title=''.
         */
        @Override
        public String toString() {
            return "WorksBean{" +
                    "cp=" + cp +
                    ", cpid='" + cpid + '\'' +
                    ", fincp=" + fincp +
                    ", hasfinal=" + hasfinal +
                    ", isFinal=" + isFinal +
                    ", mtype=" + mtype +
                    ", qikey='" + qikey + '\'' +
                    ", releaseTime=" + releaseTime +
                    ", title='" + title + '\'' +
                    ", uploadStatus=" + uploadStatus +
                    ", videoImgUrl='" + videoImgUrl + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", wid='" + wid + '\'' +
                    ", worktype=" + worktype +
                    ", wtype=" + wtype +
                    '}';
        }
    }

    /**
     * Static nested item type for the ptotos list; it keeps a subset of the work fields, with a
     * single photoUrl in place of the image and video URLs.
     */
    public static class PtotosBean implements Serializable {

        private long releaseTime;
        private String title;
        private int uploadStatus;
        private String photoUrl;
        private String wid;
        private int worktype;

        public long getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(long releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUploadStatus() {
            return uploadStatus;
        }

        public void setUploadStatus(int uploadStatus) {
            this.uploadStatus = uploadStatus;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getWid() {
            return wid;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public int getWorktype() {
            return worktype;
        }

        public void setWorktype(int worktype) {
            this.worktype = worktype;
        }

        /**
         * Same quoting scheme as WorksBean.toString, covering all six fields in declaration order.
         */
        @Override
        public String toString() {
            return "PtotosBean{" +
                    "releaseTime=" + releaseTime +
                    ", title='" + title + '\'' +
                    ", uploadStatus=" + uploadStatus +
                    ", photoUrl='" + photoUrl + '\'' +
                    ", wid='" + wid + '\'' +
                    ", worktype=" + worktype +
                    '}';
        }
    }

    /**
     * Static nested item type for the videos list; it shares five fields with PtotosBean but
     * carries videoImgUrl and videoUrl instead of photoUrl, the same two URL fields WorksBean has.
     */
    public static class VideosBean implements Serializable {

        private long releaseTime;
        private String title;
        private int uploadStatus;
        private String videoImgUrl;
        private String videoUrl;
        private String wid;
        private int worktype;

        public long getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(long releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUploadStatus() {
            return uploadStatus;
        }

        public void setUploadStatus(int uploadStatus) {
            this.uploadStatus = uploadStatus;
        }

        public String getVideoImgUrl() {
            return videoImgUrl;
        }

        public void setVideoImgUrl(String videoImgUrl) {
            this.videoImgUrl = videoImgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getWid() {
            return wid;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public int getWorktype() {
            return worktype;
        }

        public void setWorktype(int worktype) {
            this.worktype = worktype;
        }

        /**
         * Same quoting scheme as the other item beans, printing all seven fields in declaration
         * order.
         */
        @Override
        public String toString() {
            return "VideosBean{" +
                    "releaseTime=" + releaseTime +
                    ", title='" + title + '\'' +
                    ", uploadStatus=" + uploadStatus +
                    ", videoImgUrl='" + videoImgUrl + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", wid='" + wid + '\'' +
                    ", worktype=" + worktype +
                    '}';
        }
    }
}
