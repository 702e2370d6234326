/*
 * Gathers the discover page's recommendations into five lists, one per kind of card, plus a code.
 * Each item class sets its homeType in its constructor; since a superclass constructor runs first,
 * the two subclasses overwrite their parent's value. CompWorkItemBean reuses every
 * PersonWorkItemBean field, and TeacherItemBean reuses JudgeItemBean and adds last. Nothing in the
 * class assigns a list or field, so each is null, 0 or false until filled from outside.
 */
package com.torletia.video.entity;

import java.util.List;

/**
 * The discover page's recommendations. Each item type keeps its fixed homeType, the
 * view type of the mixed list; first and last mark the ends of a group.
 */
public class Recommend {
    /**
     * A plain int, 0 until filled; nothing in this class checks it before the lists are read.
     */
    private int code;
    /**
     * Any of the five lists stays null if nothing fills it, so check each before iterating.
     */
    private List<CompWorkItemBean> compWorkItem;
    private List<PersonWorkItemBean> personWorkItem;
    private List<JudgeItemBean> judgeItem;
    private List<HotCompItemBean> hotCompItem;
    private List<TeacherItemBean> teacherItem;

    public int getCode() {
        return code;
    }

    public List<CompWorkItemBean> getCompWorkItem() {
        return compWorkItem;
    }

    public List<PersonWorkItemBean> getPersonWorkItem() {
        return personWorkItem;
    }

    public List<JudgeItemBean> getJudgeItem() {
        return judgeItem;
    }

    public List<HotCompItemBean> getHotCompItem() {
        return hotCompItem;
    }

    public List<TeacherItemBean> getTeacherItem() {
        return teacherItem;
    }

    /**
     * A competition work, with its award and its comments.
     */
    public static class CompWorkItemBean extends PersonWorkItemBean {
        private String imgurl;
        private int wtype;
        private String cpname;
        private String cgname;
        private String awname;
        private int mtype;
        private int process;
        private int hasfinal;
        private String teaname;
        private String institution;
        /**
         * Null until filled, so check before iterating; each entry holds username, role, content
         * and audio as strings.
         */
        private List<CommentItemBean> commentItem;

        /**
         * Runs after the implicit PersonWorkItemBean() has set 2, so a new instance ends at 1;
         * without this line a competition work would keep 2, the same as a plain work.
         */
        public CompWorkItemBean() {
            setHomeType(1);
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getWtype() {
            return wtype;
        }

        public String getCpname() {
            return cpname;
        }

        public String getCgname() {
            return cgname;
        }

        public String getAwname() {
            return awname;
        }

        public int getMtype() {
            return mtype;
        }

        public int getProcess() {
            return process;
        }

        public int getHasfinal() {
            return hasfinal;
        }

        public String getTeaname() {
            return teaname;
        }

        public String getInstitution() {
            return institution;
        }

        public List<CommentItemBean> getCommentItem() {
            return commentItem;
        }

        /**
         * Reads the inherited fields through getters because they are private to
         * PersonWorkItemBean; commentItem prints each entry with Object's default toString, since
         * CommentItemBean overrides none.
         */
        @Override
        public String toString() {
            return "CompWorkItemBean{" +
                "first=" + isFirst() +
                ", wid='" + getWid() + '\'' +
                ", title='" + getTitle() + '\'' +
                ", uid='" + getUid() + '\'' +
                ", uname='" + getUname() + '\'' +
                ", uimg='" + getUimg() + '\'' +
                ", vimg='" + getVimg() + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", wtype=" + wtype +
                ", cpname='" + cpname + '\'' +
                ", cgname='" + cgname + '\'' +
                ", awname='" + awname + '\'' +
                ", mtype=" + mtype +
                ", process=" + process +
                ", hasfinal=" + hasfinal +
                ", teaname='" + teaname + '\'' +
                ", institution='" + institution + '\'' +
                ", commentCount=" + getCommentCount() +
                ", praiseCount=" + getPraiseCount() +
                ", commentItem=" + commentItem +
                '}';
        }

        /**
         * Getters only and no toString, so logging an entry shows its class name and hash rather
         * than its fields.
         */
        public static class CommentItemBean {
            private String username;
            private String role;
            private String content;
            private String audio;

            public String getUsername() {
                return username;
            }

            public String getRole() {
                return role;
            }

            public String getContent() {
                return content;
            }

            public String getAudio() {
                return audio;
            }
        }
    }

    /**
     * A work of the work circle.
     */
    public static class PersonWorkItemBean extends DataType {
        /**
         * No setter exists, so first is false until filled from outside; CompWorkItemBean inherits
         * it and prints it.
         */
        private boolean first;
        private String wid;
        private String title;
        private String uid;
        private String uname;
        private String uimg;
        private String vimg;
        private int commentCount;
        private int praiseCount;

        public PersonWorkItemBean() {
            setHomeType(2);
        }

        public boolean isFirst() {
            return first;
        }

        public String getWid() {
            return wid;
        }

        public String getTitle() {
            return title;
        }

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getUimg() {
            return uimg;
        }

        public String getVimg() {
            return vimg;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getPraiseCount() {
            return praiseCount;
        }
    }

    /**
     * A judge.
     */
    public static class JudgeItemBean extends DataType {
        /**
         * False until filled from outside; TeacherItemBean inherits this flag along with uid, img,
         * name and resume.
         */
        private boolean first;
        private String uid;
        private String img;
        private String name;
        private String resume;

        /**
         * Sets 3; TeacherItemBean's constructor runs after this one and replaces it with 5.
         */
        public JudgeItemBean() {
            setHomeType(3);
        }

        public boolean isFirst() {
            return first;
        }

        public String getUid() {
            return uid;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getResume() {
            return resume;
        }
    }

    /**
     * A hot competition with its stage (process) and round flags.
     */
    public static class HotCompItemBean extends DataType {
        private boolean first;
        private String cpid;
        private String title;
        private String img;
        private int process;
        private int mtype;
        /**
         * votecp and fincp are ints here but strings in MyGame and SearchResult's competition
         * item, so code shared between them must convert.
         */
        private int votecp;
        private int fincp;
        private int hasfinal;
        private int isfinal;

        public HotCompItemBean() {
            setHomeType(4);
        }

        public boolean isFirst() {
            return first;
        }

        public String getCpid() {
            return cpid;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public int getProcess() {
            return process;
        }

        public int getMtype() {
            return mtype;
        }

        public int getVotecp() {
            return votecp;
        }

        public int getFincp() {
            return fincp;
        }

        public int getHasfinal() {
            return hasfinal;
        }

        public int getIsfinal() {
            return isfinal;
        }
    }

    /**
     * A teacher.
     */
    public static class TeacherItemBean extends JudgeItemBean {
        /**
         * The only field TeacherItemBean adds; with the inherited first it marks both ends of the
         * teacher group, and like first it has no setter.
         */
        private boolean last;

        /**
         * Runs after JudgeItemBean() has set 3, so a teacher ends at 5; without this line teachers
         * would share the judges' 3.
         */
        public TeacherItemBean() {
            setHomeType(5);
        }

        public boolean isLast() {
            return last;
        }
    }
}
