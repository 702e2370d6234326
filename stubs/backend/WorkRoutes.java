/*
 * Part of the backend stand-in (see BackendServer): works: uploads of paintings and videos, drafts and publishing.
 * A work is made when its title and file name are submitted (for a competition registration, a
 * personal post); its painting URL is the stored file of that key, and its video URL is set when the
 * Qiniu stand-in has put the file (until then "", which the checklist shows as uploading). A video
 * not yet uploaded, or not published, is a draft.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.objects;
import static backend.BackendServer.page;
import static backend.BackendServer.param;
import static backend.BackendServer.str;

final class WorkRoutes {

    private final BackendServer backend;
    /** The history of each work (draft detail), by wid. */
    private final Map<String, JsonArray> records = new HashMap<>();
    /** The user each upload key was given a token for. */
    private final Map<String, String> tokenUsers = new HashMap<>();

    private WorkRoutes(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer backend) {
        WorkRoutes work = new WorkRoutes(backend);
        backend.uploadCallbacks.add(work::stored);
        backend.route("workCategory", work::categories);
        backend.route("qiNiu", work::token);
        backend.route("workCompeAdd", params -> work.competitionWork(params, "crid"));
        backend.route("workCompeteamadd", params -> work.competitionWork(params, "tmcrid"));
        backend.route("workPeradd", work::personalWork);
        backend.route("workUpdate", work::update);
        backend.route("draft_list", work::drafts);
        backend.route("draft_detail", work::draftDetail);
        backend.route("workDel", work::delete);
        backend.route("workAdd", params -> work.publish(params, "found", "1", "发布到作品圈"));
        backend.route("work_add_videoshow", params -> work.publish(params, "worktype", "2", "发布到个人主页"));
        backend.route("workCompereList", work::openCompetitions);
        backend.route("workToCompetition", params -> work.enter(params, param(params, "ruid"), null));
        backend.route("workNewToCompetition", params -> work.enter(params,
                params.getOrDefault("ruid", backend.session(params).get("uid").getAsString()), param(params, "cgid")));
    }

    /** a=list: the work categories of the seed. */
    private Object categories(Map<String, String> params) throws BackendServer.Failure {
        backend.session(params);
        JsonArray list = new JsonArray();
        for (JsonObject category : objects(backend.seedList("work_categories"))) {
            JsonObject group = new JsonObject();
            group.addProperty("wcid", str(category, "id"));
            group.addProperty("pid", "0");
            group.addProperty("category_name", str(category, "name"));
            group.addProperty("level", "1");
            group.addProperty("is_show", "1");
            list.add(group);
        }
        JsonObject reply = new JsonObject();
        reply.add("lst_work_category", list);
        return reply;
    }

    /** An upload token for the key, and the URL the file will have. */
    private Object token(Map<String, String> params) throws BackendServer.Failure {
        JsonObject user = backend.session(params);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", UUID.randomUUID().toString());
        if (params.containsKey("key")) {
            tokenUsers.put(param(params, "key"), str(user, "uid"));
            reply.addProperty("fullurl", backend.fileUrl(param(params, "key")));
        }
        return reply;
    }

    /**
     * Qiniu's callback for a stored file: the works of that key get its URL as their video; a video
     * of type 3 (x:type) is the personal show video, which no interface announces, so it becomes a
     * published work of the token's user here.
     */
    private void stored(Map<String, String> params) {
        for (JsonObject work : backend.works) {
            if (str(work, "qikey").equals(params.get("key"))) {
                work.addProperty("video", backend.fileUrl(params.get("key")));
            }
        }
        String uid = tokenUsers.get(params.get("key"));
        if ("3".equals(params.get("x:type")) && uid != null) {
            JsonObject work = create(uid, uid, params.getOrDefault("x:title", ""), "1");
            file(work, params.get("key"), null);
            work.addProperty("worktype", "2");
            record(work, "发布到个人主页");
        }
    }

    /** The work of a registration (crid, or tmcrid of a team): made, or replaced when it has one. */
    private Object competitionWork(Map<String, String> params, String cridName) throws BackendServer.Failure {
        JsonObject user = backend.session(params);
        String crid = param(params, cridName);
        JsonObject signUp = null;
        for (JsonObject item : backend.signUps) {
            if (str(item, "crid").equals(crid)) {
                signUp = item;
            }
        }
        if (signUp == null) {
            throw new BackendServer.Failure("1010", "报名记录不存在");
        }
        JsonObject work = find(str(signUp, "wid"));
        if (work == null) {
            work = create(str(signUp, "uid"), str(user, "uid"), title(params), "1");
            record(work, "上传参赛作品");
        } else {
            work.addProperty("title", title(params));
            record(work, "修改参赛作品");
        }
        file(work, params.get("fileName"), params.get("imgName"));
        work.addProperty("cpid", str(signUp, "cpid"));
        work.addProperty("cgid", str(signUp, "cgid"));
        work.addProperty("crid", crid);
        signUp.addProperty("wid", str(work, "wid"));
        return null;
    }

    /** A video of the user's own: published to the work circle, or kept as a draft. */
    private Object personalWork(Map<String, String> params) throws BackendServer.Failure {
        JsonObject user = backend.session(params);
        JsonObject work = create(str(user, "uid"), str(user, "uid"), title(params), "1".equals(params.get("publishStatus")) ? "1" : "0");
        file(work, param(params, "fileName"), null);
        work.addProperty("wcid", params.getOrDefault("wcid", ""));
        work.addProperty("found", "1".equals(params.get("foundStatus")) ? "1" : "0");
        record(work, "1".equals(str(work, "status")) ? "发布到作品圈" : "保存到草稿箱");
        return null;
    }

    /** A new title and file for an existing work of the user. */
    private Object update(Map<String, String> params) throws BackendServer.Failure {
        JsonObject work = own(params);
        work.addProperty("title", title(params));
        file(work, params.get("fileName"), params.get("imgurl"));
        record(work, "重新上传作品");
        return null;
    }

    /** The user's videos that are unpublished or still uploading, newest first. */
    private Object drafts(Map<String, String> params) throws BackendServer.Failure {
        String uid = str(backend.session(params), "uid");
        List<JsonObject> drafts = new ArrayList<>();
        for (JsonObject work : backend.works) {
            boolean mine = str(work, "uid").equals(uid) || str(work, "by").equals(uid);
            if (mine && "1".equals(str(work, "wtype")) && (!uploaded(work) || "0".equals(str(work, "status")))) {
                drafts.add(work);
            }
        }
        drafts.sort(BackendServer.byNumber("time"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject work : page(drafts, params)) {
            JsonObject row = new JsonObject();
            row.addProperty("wid", str(work, "wid"));
            row.addProperty("title", str(work, "title"));
            row.addProperty("qikey", str(work, "qikey"));
            row.addProperty("videoUrl", str(work, "video"));
            row.addProperty("videoImgUrl", str(work, "img"));
            row.addProperty("uploadStatus", uploaded(work) ? 1 : 0);
            row.addProperty("qiniuStatus", 1);
            rows.add(row);
        }
        return rows;
    }

    private Object draftDetail(Map<String, String> params) throws BackendServer.Failure {
        JsonObject work = own(params);
        JsonObject reply = new JsonObject();
        reply.add("workRecords", records.getOrDefault(str(work, "wid"), new JsonArray()));
        return reply;
    }

    private Object delete(Map<String, String> params) throws BackendServer.Failure {
        JsonObject work = own(params);
        backend.works.remove(work);
        for (JsonObject signUp : backend.signUps) {
            if (str(signUp, "wid").equals(str(work, "wid"))) {
                signUp.addProperty("wid", "");
            }
        }
        return null;
    }

    /** Publishes a draft with its (new) title to the work circle (found) or among the personal page's show videos (worktype 2). */
    private Object publish(Map<String, String> params, String field, String value, String what) throws BackendServer.Failure {
        JsonObject work = own(params);
        work.addProperty("title", title(params));
        work.addProperty("status", "1");
        work.addProperty(field, value);
        record(work, what);
        return null;
    }

    /** Competitions open for sign-up (cp 1) as GameChoose items. */
    private Object openCompetitions(Map<String, String> params) throws BackendServer.Failure {
        backend.session(params);
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject competition : objects(backend.seedList("competitions"))) {
            if ("1".equals(str(competition, "cp"))) {
                JsonObject item = new JsonObject();
                item.addProperty("cpid", str(competition, "cpid"));
                item.addProperty("title", str(competition, "name"));
                item.addProperty("img", str(competition, "img"));
                item.addProperty("cp", str(competition, "cp"));
                item.addProperty("start", millis(str(competition, "start")));
                item.addProperty("end", millis(str(competition, "end")));
                item.addProperty("livefg", competition.has("livefg") ? str(competition, "livefg") : "0");
                open.add(item);
            }
        }
        return page(open, params);
    }

    /** Enters the user's work wid into ruid's registration for cpid (and group cgid when given). */
    private Object enter(Map<String, String> params, String ruid, String cgid) throws BackendServer.Failure {
        JsonObject work = own(params);
        String cpid = param(params, "cpid");
        for (JsonObject signUp : backend.signUps) {
            if (str(signUp, "uid").equals(ruid) && str(signUp, "cpid").equals(cpid)
                    && (cgid == null || str(signUp, "cgid").equals(cgid))) {
                work.addProperty("cpid", cpid);
                work.addProperty("cgid", str(signUp, "cgid"));
                work.addProperty("crid", str(signUp, "crid"));
                signUp.addProperty("wid", str(work, "wid"));
                record(work, "参加比赛");
                return null;
            }
        }
        throw new BackendServer.Failure("1011", "请先报名该比赛");
    }

    // ---- works ----

    private JsonObject create(String uid, String by, String title, String status) {
        long wid = 9000;
        for (JsonObject work : backend.works) {
            wid = Math.max(wid, Long.parseLong(str(work, "wid")) + 1);
        }
        JsonObject work = new JsonObject();
        work.addProperty("wid", String.valueOf(wid));
        work.addProperty("uid", uid);
        work.addProperty("by", by);
        work.addProperty("title", title);
        work.addProperty("img", "");
        work.addProperty("video", "");
        work.addProperty("cpid", "");
        work.addProperty("cgid", "");
        work.addProperty("crid", "");
        work.addProperty("time", String.valueOf(System.currentTimeMillis()));
        work.addProperty("status", status);
        for (String count : new String[]{"views", "praises", "favorites", "comments"}) {
            work.addProperty(count, "0");
        }
        work.addProperty("score", "0");
        backend.works.add(work);
        return work;
    }

    /** A video (file key; its URL once the file is stored) or a painting (key or URL of the stored file) of the work. */
    private void file(JsonObject work, String fileName, String image) {
        if (fileName != null && !fileName.isEmpty()) {
            work.addProperty("wtype", "1");
            work.addProperty("qikey", fileName);
            work.addProperty("video", backend.files.containsKey(fileName) ? backend.fileUrl(fileName) : "");
        } else if (image != null && !image.isEmpty()) {
            work.addProperty("wtype", "2");
            work.addProperty("img", image.startsWith("http") ? image : backend.fileUrl(image));
            work.addProperty("video", "");
        }
    }

    /** False while the video of an upload key (qikey) is not stored yet; works made elsewhere have none. */
    private boolean uploaded(JsonObject work) {
        String key = str(work, "qikey");
        return key.isEmpty() || backend.files.containsKey(key);
    }

    private JsonObject find(String wid) {
        for (JsonObject work : backend.works) {
            if (str(work, "wid").equals(wid)) {
                return work;
            }
        }
        return null;
    }

    /** The work wid of the request, which the logged-in user made or owns. */
    private JsonObject own(Map<String, String> params) throws BackendServer.Failure {
        String uid = str(backend.session(params), "uid");
        JsonObject work = find(param(params, "wid"));
        if (work == null) {
            throw new BackendServer.Failure("1012", "作品不存在");
        }
        if (!str(work, "uid").equals(uid) && !str(work, "by").equals(uid)) {
            throw new BackendServer.Failure("1013", "不是您的作品");
        }
        return work;
    }

    private static String title(Map<String, String> params) throws BackendServer.Failure {
        String title = params.getOrDefault("title", "").trim();
        if (title.isEmpty()) {
            throw new BackendServer.Failure("1014", "请填写作品名称");
        }
        return title;
    }

    private void record(JsonObject work, String content) {
        JsonObject record = new JsonObject();
        record.addProperty("title", str(work, "title"));
        record.addProperty("recordContent", content);
        record.addProperty("releaseTime", System.currentTimeMillis());
        records.computeIfAbsent(str(work, "wid"), wid -> new JsonArray()).add(record);
    }

    private static long millis(String date) {
        return date.isEmpty() ? 0 : LocalDate.parse(date).atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli();
    }
}
