/*
 * Holds a competition page's data for the current user: a joined flag, a finals flag, the
 * competition type and name, a ranking list, a group list and the user's own rank entry. The three
 * nested types carry those parts. Like the outer fields, they store every value as a string,
 * including ranks, scores and ages, and each value is null until set. Rank entries and groups both
 * carry cpid and cgid, so a rank row can be matched to its group by an equal cgid. The nested
 * classes are inner, not static, so each instance belongs to an enclosing CompetitionInfo.
 */
package com.torletia.video.entity;

import java.util.List;

public class CompetitionInfo {

    /**
     * The "1"/"0" flags here are Strings, so compare them with equals; == compares references and
     * can fail for equal text.
     */
    private String status; //1 表示参加过该比赛 0未参加比赛
    private String userComptitionRankStatus;//状态 0普通 1入围总决赛
    private String competitionType;//比赛类型
    private String categoryName;//比赛类型名称
    /**
     * Null until its setter runs; the getter returns this same list object, so changes made
     * through the returned list show up here.
     */
    private List<LstCompetitionRank> lst_competition_rank;
    private List<LstCompetitionGroup> lst_competition_group;
    /**
     * The current user's own entry, kept apart from the list; it has the same fields as a list row
     * except workUidStatus and score.
     */
    private ObjUserComptitionRank obj_user_comptition_rank;


    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setLst_competition_rank(List<LstCompetitionRank> lst_competition_rank) {
        this.lst_competition_rank = lst_competition_rank;
    }

    public void setLst_competition_group(List<LstCompetitionGroup> lst_competition_group) {
        this.lst_competition_group = lst_competition_group;
    }

    public void setObj_user_comptition_rank(ObjUserComptitionRank obj_user_comptition_rank) {
        this.obj_user_comptition_rank = obj_user_comptition_rank;
    }

    public List<LstCompetitionRank> getLst_competition_rank() {
        return lst_competition_rank;
    }

    public List<LstCompetitionGroup> getLst_competition_group() {
        return lst_competition_group;
    }

    public ObjUserComptitionRank getObj_user_comptition_rank() {
        return obj_user_comptition_rank;
    }

    public void setUserComptitionRankStatus(String userComptitionRankStatus) {
        this.userComptitionRankStatus = userComptitionRankStatus;
    }

    public String getUserComptitionRankStatus() {
        return userComptitionRankStatus;
    }

    public void setCompetitionType(String competitionType) {
        this.competitionType = competitionType;
    }

    public String getCompetitionType() {
        return competitionType;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }
    /**
     * One row of the ranking list; because it is a non-static inner class, code that creates one
     * directly must write outer.new LstCompetitionRank().
     */
    public class LstCompetitionRank {
        private String crid;
        private String workUidStatus;//状态 0普通 1入围总决赛
        private String videoUrl;


        private String personalProfile;//个人简介
        /**
         * ranking and score are strings, so sorting rows by them as text puts "10" ahead of "9";
         * parse them to numbers before comparing.
         */
        private String ranking;//排名
        private String uid;
        private String cpid;//参加的比赛
        private String cgid;//比赛组别
        private String avatar;//头像
        private String realname;//名字
        private String title;//标题
        private String wid;//视频id
        private String score;

        /**
         * The field is named video_img_url, but its accessors are setVideoImgUrl and
         * getVideoImgUrl. Anything that maps data by field name sees video_img_url, while anything
         * that uses the accessors sees VideoImgUrl.
         */
        private String video_img_url;//视频图片

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setCrid(String crid) {
            this.crid = crid;
        }

        public String getCrid() {
            return crid;
        }

        public void setVideoImgUrl(String videoImgUrl) {
            this.video_img_url = videoImgUrl;
        }

        public String getVideoImgUrl() {
            return video_img_url;
        }

        public void setPersonalProfile(String personalProfile) {
            this.personalProfile = personalProfile;
        }

        public String getPersonalProfile() {
            return personalProfile;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public String getRanking() {
            return ranking;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setCpid(String cpid) {
            this.cpid = cpid;
        }

        public String getCpid() {
            return cpid;
        }

        public void setCgid(String cgid) {
            this.cgid = cgid;
        }

        public String getCgid() {
            return cgid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getRealname() {
            return realname;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public String getWid() {
            return wid;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScore() {
            return score;
        }

        public void setWorkUidStatus(String workUidStatus) {
            this.workUidStatus = workUidStatus;
        }

        public String getWorkUidStatus() {
            return workUidStatus;
        }
    }

    /**
     * A group row linked to a competition by cpid. It carries data like CompetitionGroup but
     * spells the age flag ageStatus instead of agestatus, and it has smallestAge and biggestAge,
     * which that class does not have.
     */
    public class LstCompetitionGroup {


        private String pid;
        private String cpid;
        private String cgid;
        private String biggestAge;
        private String smallestAge;

        public void setSmallestAge(String smallestAge) {
            this.smallestAge = smallestAge;
        }

        public String getSmallestAge() {
            return smallestAge;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPid() {
            return pid;
        }

        public void setCpid(String cpid) {
            this.cpid = cpid;
        }

        public String getCpid() {
            return cpid;
        }

        public void setCgid(String cgid) {
            this.cgid = cgid;
        }

        public String getCgid() {
            return cgid;
        }

        public void setBiggestAge(String biggestAge) {
            this.biggestAge = biggestAge;
        }

        public String getBiggestAge() {
            return biggestAge;
        }

        private String title;
        private String ageStatus;
        private String level;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setAgeStatus(String ageStatus) {
            this.ageStatus = ageStatus;
        }

        public String getAgeStatus() {
            return ageStatus;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel() {
            return level;
        }
    }

    /**
     * The user's own rank entry; it has the same fields as LstCompetitionRank except workUidStatus
     * and score, so code that copies between the two must handle those two fields separately.
     */
    public class ObjUserComptitionRank {
        private String crid;
        private String realname;
        private String avatar;
        private String videoUrl;

        private String title;
        private String personalProfile;//个人简介


        private String ranking;//排名
        private String uid;
        private String cpid;//参加的比赛
        private String cgid;//比赛组别
        private String wid;//视频id

        /**
         * Here the field name matches its accessors, unlike video_img_url in LstCompetitionRank.
         */
        private String videoImgUrl;//视频图片

        public void setVideoImgUrl(String videoImgUrl) {
            this.videoImgUrl = videoImgUrl;
        }

        public String getVideoImgUrl() {
            return videoImgUrl;
        }

        public void setPersonalProfile(String personalProfile) {
            this.personalProfile = personalProfile;
        }

        public String getPersonalProfile() {
            return personalProfile;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public String getRanking() {
            return ranking;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setCpid(String cpid) {
            this.cpid = cpid;
        }

        public String getCpid() {
            return cpid;
        }

        public void setCgid(String cgid) {
            this.cgid = cgid;
        }

        public String getCgid() {
            return cgid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getRealname() {
            return realname;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public String getWid() {
            return wid;
        }

        public void setCrid(String crid) {
            this.crid = crid;
        }

        public String getCrid() {
            return crid;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }


}
