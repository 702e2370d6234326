/*
 * Part of the backend stand-in (see BackendServer): viewing works: details, views, comments, likes, favourites, votes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.objects;
import static backend.BackendServer.page;
import static backend.BackendServer.param;
import static backend.BackendServer.str;

final class WorkViewRoutes {

    private final BackendServer backend;
    /** Likes as "uid/wid". */
    private final Set<String> praises = new HashSet<>();
    /** Votes as "uid/cpid" and "@client address/cpid": one vote a user, and a device, in a competition. */
    private final Set<String> votes = new HashSet<>();

    private WorkViewRoutes(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer backend) {
        WorkViewRoutes view = new WorkViewRoutes(backend);
        if (backend.seed.has("work_comments")) {
            backend.workComments.addAll(objects(backend.seed.getAsJsonArray("work_comments")));
        }
        backend.route("workDetail", params -> view.detail(view.work(params), view.viewer(params)));
        backend.route("work", view::addView);
        backend.route("workNormalcomments", view::comments);
        backend.route("workAddcomment", view::addComment);
        backend.route("work_praise", params -> view.praise(params, true));
        backend.route("work_cancel_praise", params -> view.praise(params, false));
        backend.route("workFavoriteAdd", view::collect); // workFavoriteDel is MessageRoutes' (it also serves the collections list)
        backend.route("voterankone", view::voteRank);
        backend.route("votedalready", view::votedAlready);
        backend.route("workvote", view::vote);
    }

    /** The work of the request's wid. */
    private JsonObject work(Map<String, String> params) throws BackendServer.Failure {
        String wid = param(params, "wid");
        for (JsonObject work : backend.works) {
            if (str(work, "wid").equals(wid)) {
                return work;
            }
        }
        throw new BackendServer.Failure("404", "作品不存在");
    }

    /** The logged-in viewer, or "" for a visitor (works are public; a stale key still answers -2). */
    private String viewer(Map<String, String> params) throws BackendServer.Failure {
        return params.getOrDefault("uid", "").isEmpty() ? "" : str(backend.session(params), "uid");
    }

    /** WorkDetail: the work, its owner, its competition and the viewer's like and favourite. */
    private JsonObject detail(JsonObject work, String viewer) throws BackendServer.Failure {
        String wid = str(work, "wid");
        JsonObject owner = backend.user(str(work, "uid"));
        JsonObject detail = new JsonObject();
        detail.addProperty("wid", wid);
        detail.addProperty("vurl", str(work, "video"));
        detail.addProperty("imgurl", str(work, "img"));
        detail.addProperty("vimg", str(work, "img"));
        detail.addProperty("title", str(work, "title"));
        detail.addProperty("pracount", count(work, "praises"));
        detail.addProperty("uptime", str(work, "time"));
        detail.addProperty("uid", str(work, "uid"));
        copy(detail, owner, "role", "role", "userName", "username", "avatar", "adatar", "school", "school");
        detail.addProperty("isfa", favourite(viewer, wid) == null ? "0" : "1");
        detail.addProperty("praiseStatus", praises.contains(viewer + "/" + wid) ? "1" : "0");
        detail.addProperty("viewcount", count(work, "views"));
        detail.addProperty("score", count(work, "score"));
        detail.addProperty("snum", str(work, "snum"));
        detail.addProperty("wtype", Integer.parseInt(count(work, "wtype")));
        for (String name : new String[]{"crid", "cgid", "cpid", "wcid", "teaname", "rank"}) {
            detail.addProperty(name, str(work, name));
        }
        detail.addProperty("awname", str(work, "award"));
        String cpid = str(work, "cpid");
        detail.addProperty("iscom", cpid.isEmpty() ? "0" : "1");
        if (!cpid.isEmpty()) {
            JsonObject competition = StartRoutes.competition(backend, cpid);
            detail.addProperty("cpname", str(competition, "name"));
            detail.addProperty("type", str(competition, "mtype"));
            detail.addProperty("cp", str(competition, "cp"));
            detail.addProperty("votecp", str(competition, "votecp"));
            for (JsonObject group : objects(competition.getAsJsonArray("groups"))) {
                if (str(group, "gid").equals(str(work, "cgid"))) {
                    detail.addProperty("cgname", str(group, "name"));
                }
            }
        }
        for (JsonObject category : objects(backend.seedList("work_categories"))) {
            if (str(category, "id").equals(str(work, "wcid"))) {
                detail.addProperty("catename", str(category, "name"));
            }
        }
        detail.add("mItem", new JsonArray());
        detail.add("cnItem", new JsonArray());
        detail.add("jnItem", new JsonArray());
        return detail;
    }

    /** U1 interface: a=addWorkVideoView counts one more view. */
    private Object addView(Map<String, String> params) throws BackendServer.Failure {
        if (!"addWorkVideoView".equals(params.get("a"))) {
            throw new BackendServer.Failure("404", "no operation " + params.get("a"));
        }
        viewer(params);
        add(work(params), "views", 1);
        return null;
    }

    /** The work's comments, newest first, as WorkDetail.JnItem. */
    private Object comments(Map<String, String> params) throws BackendServer.Failure {
        String wid = str(work(params), "wid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comment : backend.workComments) {
            if (str(comment, "wid").equals(wid)) {
                JsonObject author = backend.user(str(comment, "uid"));
                JsonObject row = new JsonObject();
                copy(row, comment, "content", "content", "audio", "audio", "time", "time", "uid", "uid");
                copy(row, author, "userName", "username", "avatar", "avatar", "role", "role");
                rows.add(0, row);
            }
        }
        return page(rows, params);
    }

    /** A text comment (content) or a voice comment (audio = the key of the uploaded recording). */
    private Object addComment(Map<String, String> params) throws BackendServer.Failure {
        String uid = str(backend.session(params), "uid");
        JsonObject work = work(params);
        String content = params.getOrDefault("content", "").trim();
        String audio = params.getOrDefault("audio", "");
        if (content.isEmpty() && audio.isEmpty()) {
            throw new BackendServer.Failure("0", "评论内容不能为空");
        }
        if (!audio.isEmpty() && !backend.files.containsKey(audio)) {
            throw new BackendServer.Failure("404", "语音文件不存在");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("wcid", "c" + System.nanoTime());
        comment.addProperty("wid", str(work, "wid"));
        comment.addProperty("uid", uid);
        comment.addProperty("content", content);
        comment.addProperty("audio", audio.isEmpty() ? "" : backend.fileUrl(audio));
        comment.addProperty("time", String.valueOf(System.currentTimeMillis()));
        backend.workComments.add(comment);
        add(work, "comments", 1);
        return null;
    }

    /** Like (or unlike) as the uid given; no login key is sent. */
    private Object praise(Map<String, String> params, boolean like) throws BackendServer.Failure {
        String uid = param(params, "uid");
        JsonObject work = work(params);
        String key = uid + "/" + str(work, "wid");
        if (like ? !praises.add(key) : !praises.remove(key)) {
            throw new BackendServer.Failure("0", like ? "已经点过赞了" : "还没有点赞");
        }
        add(work, "praises", like ? 1 : -1);
        return null;
    }

    /** Collect for the logged-in user. */
    private Object collect(Map<String, String> params) throws BackendServer.Failure {
        String uid = str(backend.session(params), "uid");
        JsonObject work = work(params);
        if (favourite(uid, str(work, "wid")) != null) {
            throw new BackendServer.Failure("0", "已经收藏过了");
        }
        JsonObject record = new JsonObject();
        record.addProperty("uid", uid);
        record.addProperty("wid", str(work, "wid"));
        backend.workFavourites.add(record);
        add(work, "favorites", 1);
        return null;
    }

    private JsonObject favourite(String uid, String wid) {
        for (JsonObject record : backend.workFavourites) {
            if (str(record, "uid").equals(uid) && str(record, "wid").equals(wid)) {
                return record;
            }
        }
        return null;
    }

    /** VoteData of the entry crid: its votes and its place in the group cgid. */
    private Object voteRank(Map<String, String> params) throws BackendServer.Failure {
        JsonObject entry = entry(param(params, "crid"));
        int score = Integer.parseInt(count(entry, "votes"));
        int rank = 1;
        for (JsonObject work : backend.works) {
            if (str(work, "cgid").equals(params.get("cgid")) && !"0".equals(str(work, "status"))
                    && Integer.parseInt(count(work, "votes")) > score) {
                rank++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("score", score);
        data.addProperty("rank", String.valueOf(rank));
        return data;
    }

    /** Answers in failure codes: 100 the user voted in the competition, 1000 the device did, 1001 may vote. */
    private Object votedAlready(Map<String, String> params) throws BackendServer.Failure {
        String cpid = param(params, "cpid");
        if (votes.contains(param(params, "uid") + "/" + cpid)) {
            throw new BackendServer.Failure("100", "");
        }
        throw new BackendServer.Failure(votes.contains("@" + backend.client + "/" + cpid) ? "1000" : "1001", "");
    }

    /** One vote a user and a device in a competition that is voting (vote mode, process 2 or 5). */
    private Object vote(Map<String, String> params) throws BackendServer.Failure {
        String cpid = param(params, "cpid");
        JsonObject entry = entry(param(params, "crid"));
        JsonObject competition = StartRoutes.competition(backend, cpid);
        if (!cpid.equals(str(entry, "cpid")) || !"2".equals(str(competition, "mtype"))
                || !("2".equals(str(competition, "cp")) || "5".equals(str(competition, "cp")))) {
            throw new BackendServer.Failure("0", "该作品不在投票期");
        }
        String voter = params.getOrDefault("uid", "");
        if (votes.contains(voter + "/" + cpid)) {
            throw new BackendServer.Failure("100", "您已为该赛事投过票了");
        }
        if (!votes.add("@" + backend.client + "/" + cpid)) {
            throw new BackendServer.Failure("1000", "该设备已为该赛事投过票了");
        }
        votes.add(voter + "/" + cpid);
        add(entry, "votes", 1);
        return null;
    }

    /** The competition work of the entry (registration) crid. */
    private JsonObject entry(String crid) throws BackendServer.Failure {
        for (JsonObject work : backend.works) {
            if (str(work, "crid").equals(crid)) {
                return work;
            }
        }
        throw new BackendServer.Failure("404", "参赛作品不存在");
    }

    /** Copies fields of from (pairs: its name, the row's name) onto row; "" where from is null. */
    private static void copy(JsonObject row, JsonObject from, String... names) {
        for (int i = 0; i < names.length; i += 2) {
            row.addProperty(names[i + 1], from == null ? "" : str(from, names[i]));
        }
    }

    private static String count(JsonObject work, String name) {
        String value = str(work, name);
        return value.isEmpty() ? "0" : value;
    }

    private static void add(JsonObject work, String name, int by) {
        work.addProperty(name, String.valueOf(Integer.parseInt(count(work, name)) + by));
    }
}
