/*
 * Part of the backend stand-in (see BackendServer): people: personal pages, profile editing, follows, fans, relations.
 * A work's "worktype" tells the personal page's grids apart: "2" a show video, "3" a photo, else a work;
 * "pageOrder" puts works moved to the front of the page first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static backend.BackendServer.param;
import static backend.BackendServer.str;

final class PeopleRoutes {

    private final BackendServer backend;
    /** Follows: uid follows fuid. */
    final List<JsonObject> concerns = new ArrayList<>();
    /** Teacher-student relations and organisation members: backend.relations and backend.members. */
    private final List<JsonObject> relations;
    private final List<JsonObject> members;
    private int nextId = 1;

    private PeopleRoutes(BackendServer backend) {
        this.backend = backend;
        relations = backend.relations;
        members = backend.members;
    }

    static void register(BackendServer backend) {
        PeopleRoutes people = new PeopleRoutes(backend);
        backend.route("user_pers_details", people::details);
        backend.route("homepage_allworks", people::allWorks);
        backend.route("work_homepage_more", params -> people.more(params, "2".equals(params.get("videotype")) ? "2" : "1"));
        backend.route("work_photos_more", params -> people.more(params, "3"));
        backend.route("work_reset_ranking", people::resetRanking);
        backend.route("work_delete", people::delete);
        backend.route("qiniu_token", people::photoToken);
        backend.route("newinfo_edit", people::edit);
        backend.route("newinfo_detail", params -> people.info(backend.session(params), true));
        backend.route("teacherInfoDetail", params -> people.info(backend.session(params), false));
        backend.route("userAvatar", people::avatar);
        backend.route("judgeTeacherAvatar", people::avatar);
        backend.route("userConcern", people::concern);
        backend.route("userConcerns", params -> people.list(params, people.linked(people.concerns, "uid", params.get("uid"), "fuid")));
        backend.route("userFans", params -> people.list(params, people.linked(people.concerns, "fuid", params.get("uid"), "uid")));
        backend.route("childTeachers", params -> people.list(params, people.linked(people.relations, "sid", params.get("uid"), "tid")));
        backend.route("teacherStudents", params -> people.list(params, people.linked(people.relations, "tid", params.get("uid"), "sid")));
        backend.route("addStudentsList", people::addStudent);
        backend.route("competitionDelTeacher", params -> people.unrelate(params, "sid", "tid", "tid"));
        backend.route("competitionDelStudent", params -> people.unrelate(params, "tid", "cid", "cid"));
        backend.route("institution_boundusers_list", people::memberList);
        backend.route("institution_boundusers_addstudent", people::addMember);
        backend.route("institution_boundusers_deluser", people::removeMember);
    }

    /**
     * searchtype 1: the logged-in user's own header; 2: another user's page as the viewer sees it,
     * where a request with no uid is a guest, who follows nobody.
     */
    private Object details(Map<String, String> params) throws BackendServer.Failure {
        boolean guest = "2".equals(params.get("searchtype")) && params.getOrDefault("uid", "").isEmpty();
        JsonObject viewer = guest ? new JsonObject() : backend.session(params);
        JsonObject user = existing(param(params, "searchuid"));
        String uid = str(user, "uid");
        JsonObject info = new JsonObject();
        info.addProperty("username", str(user, "userName"));
        info.addProperty("avatar", str(user, "avatar"));
        info.addProperty("sex", (int) number(str(user, "sex")));
        info.addProperty("role", str(user, "role"));
        info.addProperty("resume", str(user, "intr"));
        info.addProperty("qualifications", str(user, "qualifications"));
        info.addProperty("insaddr", str(user, "region"));
        if ("2".equals(params.get("searchtype"))) {
            info.addProperty("isconcern", find(concerns, "uid", str(viewer, "uid"), "fuid", uid) == null ? 0 : 1);
            boolean organisation = "5".equals(str(user, "role"));
            info.addProperty("student", organisation ? members(uid, "1").size() : linked(relations, "tid", uid, "sid").size());
            info.addProperty("teacher", organisation ? members(uid, "2").size() : linked(relations, "sid", uid, "tid").size());
        } else {
            info.addProperty("concern", linked(concerns, "uid", uid, "fuid").size());
            info.addProperty("fans", linked(concerns, "fuid", uid, "uid").size());
            info.addProperty("msgs", 0);
            info.addProperty("aides", 0);
            info.addProperty("scoreworks", 0);
        }
        return info;
    }

    /** The three grids of a personal page: works, show videos and photos with their totals. */
    private Object allWorks(Map<String, String> params) throws BackendServer.Failure {
        String uid = viewed(params);
        JsonObject page = new JsonObject();
        List<JsonObject> works = works(uid, "1");
        List<JsonObject> videos = works(uid, "2");
        List<JsonObject> photos = works(uid, "3");
        page.addProperty("worksTotal", works.size());
        page.addProperty("videosTotal", videos.size());
        page.addProperty("ptotosTotal", photos.size());
        page.add("works", items(works));
        page.add("videos", items(videos));
        page.add("ptotos", items(photos));
        return page;
    }

    /** A page of one grid, answered as "item" with the total in "count". */
    private Object more(Map<String, String> params, String worktype) throws BackendServer.Failure {
        List<JsonObject> all = works(viewed(params), worktype);
        JsonObject reply = new JsonObject();
        reply.add("item", items(BackendServer.page(all, params)));
        reply.addProperty("count", all.size());
        return new BackendServer.Raw(reply);
    }

    /** Moves the chosen works of the user in front of the others, the first named foremost. */
    private Object resetRanking(Map<String, String> params) throws BackendServer.Failure {
        String uid = str(backend.session(params), "uid");
        List<String> wids = wids(params);
        double top = 0;
        for (JsonObject work : backend.works) {
            top = Math.max(top, pageOrder(work));
        }
        for (int i = wids.size() - 1; i >= 0; i--) {
            for (JsonObject work : backend.works) {
                if (str(work, "wid").equals(wids.get(i)) && str(work, "uid").equals(uid)) {
                    work.addProperty("pageOrder", String.valueOf((long) ++top));
                }
            }
        }
        return null;
    }

    private Object delete(Map<String, String> params) throws BackendServer.Failure {
        String uid = str(backend.session(params), "uid");
        List<String> wids = wids(params);
        backend.works.removeIf(work -> str(work, "uid").equals(uid) && wids.contains(str(work, "wid")));
        return "";
    }

    /** uploadtype 2 is a photo of the personal page: the stand-in records it under the key. */
    private Object photoToken(Map<String, String> params) throws BackendServer.Failure {
        JsonObject user = backend.session(params);
        String key = param(params, "key");
        if ("2".equals(params.get("uploadtype"))) {
            JsonObject photo = new JsonObject();
            photo.addProperty("wid", String.valueOf(nextWid()));
            photo.addProperty("uid", str(user, "uid"));
            photo.addProperty("title", "");
            photo.addProperty("wtype", "2");
            photo.addProperty("worktype", "3");
            photo.addProperty("img", backend.fileUrl(key));
            photo.addProperty("video", "");
            photo.addProperty("time", String.valueOf(System.currentTimeMillis()));
            photo.addProperty("status", "1");
            backend.works.add(photo);
        }
        return token(key);
    }

    private Object token(String key) {
        JsonObject token = new JsonObject();
        // The upload token is built locally as the text "token-" followed by the key, so the first
        // photo key "a.jpg" gives "token-a.jpg". A cloud storage service's upload token is a
        // signed credential, and it would refuse this value.
        token.addProperty("token", "token-" + key);
        token.addProperty("fullurl", backend.fileUrl(key));
        return token;
    }

    /** Saves the fields sent: nick, real name, sex, region, intro (resume), qualifications. */
    private Object edit(Map<String, String> params) throws BackendServer.Failure {
        JsonObject user = backend.session(params);
        String[][] fields = {{"username", "userName"}, {"realname", "realname"}, {"sex", "sex"}, {"region", "region"},
                {"resume", "intr"}, {"qualifications", "qualifications"}};
        for (String[] field : fields) {
            if (params.containsKey(field[0])) {
                user.addProperty(field[1], params.get(field[0]));
            }
        }
        return null;
    }

    /** The profile form: students and organisations read sex as a number, the other roles as a string. */
    private Object info(JsonObject user, boolean student) {
        JsonObject info = new JsonObject();
        info.addProperty("username", str(user, "userName"));
        info.addProperty("realname", str(user, "realname"));
        info.addProperty("resume", str(user, "intr"));
        info.addProperty("qualifications", str(user, "qualifications"));
        info.addProperty("region", str(user, "region"));
        info.addProperty("insaddr", str(user, "region"));
        if (student) {
            info.addProperty("sex", (int) number(str(user, "sex")));
        } else {
            info.addProperty("sex", str(user, "sex"));
        }
        return info;
    }

    /** a=update: the avatar becomes the stored file's URL. */
    private Object avatar(Map<String, String> params) throws BackendServer.Failure {
        JsonObject user = backend.session(params);
        if (!"update".equals(params.get("a"))) {
            throw new BackendServer.Failure("400", "未知操作");
        }
        user.addProperty("avatar", backend.fileUrl(param(params, "filename")));
        JsonObject avatar = new JsonObject();
        avatar.addProperty("avatar", str(user, "avatar"));
        return avatar;
    }

    /** a=addUserConcern / cancelUserConcern of fuid. */
    private Object concern(Map<String, String> params) throws BackendServer.Failure {
        String uid = str(backend.session(params), "uid");
        String fuid = str(existing(param(params, "fuid")), "uid");
        JsonObject follow = find(concerns, "uid", uid, "fuid", fuid);
        if ("addUserConcern".equals(params.get("a"))) {
            if (uid.equals(fuid)) {
                throw new BackendServer.Failure("3001", "不能关注自己");
            }
            if (follow == null) {
                follow = new JsonObject();
                follow.addProperty("uid", uid);
                follow.addProperty("fuid", fuid);
                concerns.add(follow);
            }
        } else if ("cancelUserConcern".equals(params.get("a"))) {
            concerns.remove(follow);
        } else {
            throw new BackendServer.Failure("400", "未知操作");
        }
        return null;
    }

    /** A teacher adds a student by phone and real name; an unknown phone gets a student account. */
    private Object addStudent(Map<String, String> params) throws BackendServer.Failure {
        String tid = str(backend.session(params), "uid");
        String sid = str(student(params), "uid");
        if (find(relations, "tid", tid, "sid", sid) != null) {
            throw new BackendServer.Failure("3002", "该学生已添加");
        }
        JsonObject relation = new JsonObject();
        relation.addProperty("cid", String.valueOf(nextId++));
        relation.addProperty("tid", tid);
        relation.addProperty("sid", sid);
        relations.add(relation);
        JsonObject added = new JsonObject();
        added.addProperty("msg", "添加成功");
        return added;
    }

    /** Removes a relation of the logged-in user (mine: the field naming them) by the other key. */
    private Object unrelate(Map<String, String> params, String mine, String key, String field) throws BackendServer.Failure {
        String uid = str(backend.session(params), "uid");
        String id = param(params, key);
        if (!relations.removeIf(r -> str(r, mine).equals(uid) && str(r, field).equals(id))) {
            throw new BackendServer.Failure("3003", "关系不存在");
        }
        return null;
    }

    private Object memberList(Map<String, String> params) throws BackendServer.Failure {
        return BackendServer.page(members(param(params, "uid"), param(params, "usertype")), params);
    }

    /** The organisation's members of the type (1 students, 2 teachers), as list items. */
    private List<JsonObject> members(String iid, String type) {
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject member : members) {
            if (str(member, "iid").equals(iid) && str(member, "usertype").equals(type)) {
                people.add(person(backend.user(str(member, "uid")), ""));
            }
        }
        return people;
    }

    private Object addMember(Map<String, String> params) throws BackendServer.Failure {
        String iid = str(backend.session(params), "uid");
        String uid = str(student(params), "uid");
        for (JsonObject member : members) {
            if (str(member, "iid").equals(iid) && str(member, "uid").equals(uid)) {
                throw new BackendServer.Failure("3002", "该学生已添加");
            }
        }
        JsonObject member = new JsonObject();
        member.addProperty("iid", iid);
        member.addProperty("uid", uid);
        member.addProperty("usertype", "1");
        members.add(member);
        JsonObject added = new JsonObject();
        added.addProperty("msg", "添加成功");
        return added;
    }

    private Object removeMember(Map<String, String> params) throws BackendServer.Failure {
        String iid = str(backend.session(params), "uid");
        String uid = param(params, "deluid");
        String type = param(params, "usertype");
        if (!members.removeIf(m -> str(m, "iid").equals(iid) && str(m, "uid").equals(uid) && str(m, "usertype").equals(type))) {
            throw new BackendServer.Failure("3003", "成员不存在");
        }
        return null;
    }

    // ---- helpers ----

    /** The student of phone and realname, made as a student account when the phone is new. */
    private JsonObject student(Map<String, String> params) throws BackendServer.Failure {
        String phone = param(params, "phone");
        String realname = param(params, "realname");
        JsonObject student = backend.userByPhone(phone);
        if (student == null) {
            student = backend.addUser(phone, "", "1");
        } else if (!"1".equals(str(student, "role"))) {
            throw new BackendServer.Failure("3004", "该手机号未注册学生账号");
        }
        if (str(student, "realname").isEmpty()) {
            student.addProperty("realname", realname);
        }
        return student;
    }

    /** The uid whose page is asked for: the user's own page (homepgtype 1) needs their session. */
    private String viewed(Map<String, String> params) throws BackendServer.Failure {
        if ("1".equals(params.get("homepgtype"))) {
            return str(backend.session(params), "uid");
        }
        return str(existing(param(params, "uid")), "uid");
    }

    /** The user's published works of the kind, foremost first (drafts stay in the drafts box). */
    private List<JsonObject> works(String uid, String worktype) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject work : backend.works) {
            String kind = str(work, "worktype");
            if (str(work, "uid").equals(uid) && (kind.equals(worktype) || "1".equals(worktype) && !"2".equals(kind) && !"3".equals(kind))
                    && "1".equals(str(work, "status"))) {
                list.add(work);
            }
        }
        list.sort(Comparator.comparingDouble(PeopleRoutes::pageOrder).thenComparingDouble(w -> number(str(w, "time"))).reversed());
        return list;
    }

    /** Works in the form of the personal page's beans (WorksBean, VideosBean, PtotosBean). */
    private static JsonArray items(List<JsonObject> works) {
        JsonArray items = new JsonArray();
        for (JsonObject work : works) {
            JsonObject item = new JsonObject();
            item.addProperty("wid", str(work, "wid"));
            item.addProperty("title", str(work, "title"));
            item.addProperty("wtype", (int) number(str(work, "wtype")));
            item.addProperty("imgUrl", str(work, "img"));
            item.addProperty("videoImgUrl", str(work, "img"));
            item.addProperty("videoUrl", str(work, "video"));
            item.addProperty("photoUrl", str(work, "img"));
            item.addProperty("cpid", str(work, "cpid"));
            item.addProperty("releaseTime", (long) number(str(work, "time")));
            item.addProperty("worktype", (int) number(str(work, "worktype")));
            item.addProperty("uploadStatus", 1);
            items.add(item);
        }
        return items;
    }

    /** The users on the other side of the links whose field `by` is uid, as list items. */
    private List<JsonObject> linked(List<JsonObject> links, String by, String uid, String other) {
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject link : links) {
            if (str(link, by).equals(uid)) {
                people.add(person(backend.user(str(link, other)), str(link, "cid")));
            }
        }
        return people;
    }

    private Object list(Map<String, String> params, List<JsonObject> people) throws BackendServer.Failure {
        param(params, "uid");
        return BackendServer.page(people, params);
    }

    /** A person of a list (UserCircle and OrginationStudentCircle read it). */
    private static JsonObject person(JsonObject user, String cid) {
        JsonObject person = new JsonObject();
        String name = str(user, "userName").isEmpty() ? str(user, "realname") : str(user, "userName");
        person.addProperty("uid", str(user, "uid"));
        person.addProperty("cid", cid);
        person.addProperty("name", name);
        person.addProperty("username", name);
        person.addProperty("avatar", str(user, "avatar"));
        person.addProperty("sex", String.valueOf((int) number(str(user, "sex"))));
        person.addProperty("type", str(user, "role"));
        return person;
    }

    private JsonObject existing(String uid) throws BackendServer.Failure {
        JsonObject user = backend.user(uid);
        if (user == null) {
            throw new BackendServer.Failure("3005", "用户不存在");
        }
        return user;
    }

    private static JsonObject find(List<JsonObject> links, String key1, String value1, String key2, String value2) {
        Predicate<JsonObject> match = link -> str(link, key1).equals(value1) && str(link, key2).equals(value2);
        return links.stream().filter(match).findFirst().orElse(null);
    }

    private static List<String> wids(Map<String, String> params) throws BackendServer.Failure {
        List<String> wids = new ArrayList<>(Arrays.asList(param(params, "wids").split(",")));
        wids.removeIf(String::isEmpty);
        return wids;
    }

    private long nextWid() {
        long top = 10000;
        for (JsonObject work : backend.works) {
            top = Math.max(top, (long) number(str(work, "wid")));
        }
        return top + 1;
    }

    private static double pageOrder(JsonObject work) {
        return number(str(work, "pageOrder"));
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
