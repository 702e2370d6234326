/*
 * Part of the backend stand-in (see BackendServer): messages and the mine tab: chats, assistant, judge scoring, my competitions, collections, certification.
 * Private messages, the system notices of the seed (sent by the notice user u_uXMJv93 to every
 * user) and the judge invitations of the seed (to every judge, account roles 2 and 4) make the
 * conversations; judges score the works of the competitions they are invited to.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.objects;
import static backend.BackendServer.page;
import static backend.BackendServer.param;
import static backend.BackendServer.str;

final class MessageRoutes {

    static final String NOTICE_USER = "u_uXMJv93";

    private final BackendServer backend;
    /** Private messages and delivered notices: id, from, to, content, audio (URL), time (ms), read. */
    private final List<JsonObject> messages = new ArrayList<>();
    /** "uid/muid" -> the time (ms) up to which uid deleted the conversation with muid. */
    private final Map<String, Long> cleared = new HashMap<>();
    /** Users who have got the seed's notices and the assistant's welcome. */
    private final Set<String> delivered = new HashSet<>();
    /** The assistant chats: uid, content, audio, stime (ms), from ("0" assistant, "1" user). */
    private final List<JsonObject> helper = new ArrayList<>();
    /** Judges' scores: id, cpid, wid, uid (judge), point, content, voiceAddress, time (ms), hidden. */
    private final List<JsonObject> scores = new ArrayList<>();
    /** Certification requests: uid, iname, uname, phone, status ("0" under review), time. */
    private final List<JsonObject> auths = new ArrayList<>();
    private int nextId = 1;
    private long lastTime;

    private MessageRoutes(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer backend) {
        MessageRoutes m = new MessageRoutes(backend);
        backend.route("userDirectMessageUserList", m::conversations);
        backend.route("messageDelRequest", params -> {
            JsonObject me = m.deliver(params);
            m.cleared.put(str(me, "uid") + "/" + param(params, "muid"), m.now());
            return null;
        });
        backend.route("userDirectMessageList", m::chat);
        backend.route("messageSend", m::send);
        backend.route("userWorkCommentList", m::workComments);
        backend.route("mymessage_commentlist", m::organisationComments);
        backend.route("workcommentJudgeDelRequest", params -> {
            JsonObject me = backend.session(params);
            String cuid = param(params, "cuid");
            for (JsonObject score : m.scores) {
                if (str(score, "id").equals(cuid) && m.mine(me, str(score, "wid"))) {
                    score.addProperty("hidden", "1");
                }
            }
            return null;
        });
        backend.route("workcommentNormalDelRequest", params -> {
            JsonObject me = backend.session(params);
            String cuid = param(params, "cuid");
            // MsgFragment sends the commenter's uid, MsgOrgenizationFragment the comment's wcid
            backend.workComments.removeIf(c -> (str(c, "wcid").equals(cuid) || str(c, "uid").equals(cuid))
                    && m.mine(me, str(c, "wid")) && m.count(str(c, "wid"), "comments", -1));
            return null;
        });
        backend.route("helperList", params -> {
            String uid = str(m.deliver(params), "uid");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject line : m.helper) {
                if (str(line, "uid").equals(uid)) {
                    list.add(0, line);
                }
            }
            return page(list, params);
        });
        backend.route("helperSend", m::helperSend);
        backend.route("teacherUnscoreworkList", params -> m.scoreWorks(params, false));
        backend.route("teacherScoredworkList", params -> m.scoreWorks(params, true));
        backend.route("teacherCompetitionScoreAdd", m::score);
        backend.route("institution_students_competition", m::myCompetitions);
        backend.route("favoriteList", m::favourites);
        backend.route("competitionFavoriteDel", params -> m.unfavour(params, backend.competitionFavourites, "cpid"));
        backend.route("workFavoriteDel", params -> m.unfavour(params, backend.workFavourites, "wid"));
        backend.route("institutionAuthRequest", params -> {
            if (backend.user(param(params, "uid")) == null) {
                throw new BackendServer.Failure("404", "用户不存在");
            }
            String phone = param(params, "phone");
            if (!phone.matches("1\\d{10}")) {
                throw new BackendServer.Failure("1002", "不是有效的手机号码");
            }
            JsonObject auth = new JsonObject();
            auth.addProperty("uid", params.get("uid"));
            auth.addProperty("iname", param(params, "iname"));
            auth.addProperty("uname", param(params, "uname"));
            auth.addProperty("phone", phone);
            auth.addProperty("status", "0");
            auth.addProperty("time", String.valueOf(m.now()));
            m.auths.add(auth);
            return null;
        });
        backend.route("institutionAuthListRequest", params -> {
            String uid = param(params, "uid");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject auth : m.auths) {
                if (str(auth, "uid").equals(uid)) {
                    list.add(auth);
                }
            }
            return list;
        });
    }

    // ---- messages ----

    /** The session user, who gets the seed's notices and the assistant's welcome on first contact. */
    private JsonObject deliver(Map<String, String> params) throws BackendServer.Failure {
        JsonObject me = backend.session(params);
        String uid = str(me, "uid");
        if (delivered.add(uid)) {
            for (JsonObject notice : objects(backend.seedList("notices"))) {
                message(NOTICE_USER, uid, str(notice, "content"), "", time(str(notice, "time")));
            }
            JsonObject welcome = new JsonObject();
            welcome.addProperty("uid", uid);
            welcome.addProperty("content", str(backend.seed.getAsJsonObject("helper"), "welcome"));
            welcome.addProperty("audio", "");
            welcome.addProperty("stime", String.valueOf(now()));
            welcome.addProperty("from", "0");
            helper.add(welcome);
        }
        return me;
    }

    private Object conversations(Map<String, String> params) throws BackendServer.Failure {
        JsonObject me = deliver(params);
        String uid = str(me, "uid");
        Map<String, JsonObject> items = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i);
            String other = uid.equals(str(message, "from")) ? str(message, "to") : str(message, "from");
            if (!uid.equals(str(message, "from")) && !uid.equals(str(message, "to")) || !visible(uid, other, message)) {
                continue;
            }
            JsonObject item = items.get(other);
            if (item == null) {
                item = person(other);
                item.addProperty("newMsgContent", str(message, "content"));
                item.addProperty("sendTime", format(message.get("time").getAsLong()));
                item.addProperty("time", message.get("time").getAsLong());
                item.addProperty("messageNum", "0");
                items.put(other, item);
            }
            if (uid.equals(str(message, "to")) && !message.get("read").getAsBoolean()) {
                item.addProperty("messageNum", String.valueOf(Integer.parseInt(str(item, "messageNum")) + 1));
            }
        }
        List<JsonObject> list = new ArrayList<>(items.values());
        int invitations = 0;
        if (judge(me)) {
            for (JsonObject invitation : objects(backend.seedList("judge_invitations"))) {
                long time = time(str(invitation, "time"));
                if (time > cleared.getOrDefault(uid + "/" + str(invitation, "uid"), 0L)) {
                    JsonObject item = person(str(invitation, "uid"));
                    item.addProperty("cpid", str(invitation, "cpid"));
                    item.addProperty("matchName", str(StartRoutes.competition(backend, str(invitation, "cpid")), "name"));
                    item.addProperty("tname", str(me, "userName"));
                    item.addProperty("inviteTime", format(time));
                    item.addProperty("sendTime", format(time));
                    item.addProperty("time", time);
                    item.addProperty("messageNum", "0");
                    list.add(item);
                    invitations++;
                }
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
        JsonObject reply = new JsonObject();
        reply.addProperty("invitationMsg", String.valueOf(invitations));
        reply.add("item", BackendServer.GSON.toJsonTree(list));
        return reply;
    }

    private Object chat(Map<String, String> params) throws BackendServer.Failure {
        JsonObject me = deliver(params);
        String uid = str(me, "uid");
        String other = param(params, "userId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject message : messages) {
            boolean between = uid.equals(str(message, "from")) && other.equals(str(message, "to"))
                    || other.equals(str(message, "from")) && uid.equals(str(message, "to"));
            if (between && visible(uid, other, message)) {
                if (uid.equals(str(message, "to"))) {
                    message.addProperty("read", true);
                }
                JsonObject item = new JsonObject();
                item.addProperty("content", str(message, "content"));
                item.addProperty("audio", str(message, "audio"));
                item.addProperty("sendTime", format(message.get("time").getAsLong()));
                item.addProperty("id", str(message, "from"));
                item.addProperty("userId", str(message, "from"));
                items.add(0, item);
            }
        }
        JsonObject partner = person(other);
        JsonObject detail = new JsonObject();
        detail.addProperty("receiverId", other);
        detail.addProperty("sendId", uid);
        detail.addProperty("myAvatar", str(me, "avatar"));
        detail.addProperty("myName", str(me, "userName"));
        detail.addProperty("userAvatar", str(partner, "userAvatar"));
        detail.addProperty("userName", str(partner, "username"));
        detail.add("item", BackendServer.GSON.toJsonTree(page(items, params)));
        return detail;
    }

    private Object send(Map<String, String> params) throws BackendServer.Failure {
        String uid = str(backend.session(params), "uid");
        String to = param(params, "ruid");
        if (backend.user(to) == null || NOTICE_USER.equals(to)) {
            throw new BackendServer.Failure("404", "用户不存在");
        }
        String audio = audio(params, "audio");
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty() && audio.isEmpty()) {
            throw new BackendServer.Failure("1006", "消息内容不能为空");
        }
        message(uid, to, content, audio, now());
        return null;
    }

    private void message(String from, String to, String content, String audio, long time) {
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(nextId++));
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("content", content);
        message.addProperty("audio", audio);
        message.addProperty("time", time);
        message.addProperty("read", false);
        messages.add(message);
    }

    private boolean visible(String uid, String other, JsonObject message) {
        return message.get("time").getAsLong() > cleared.getOrDefault(uid + "/" + other, 0L);
    }

    /** A conversation item naming the user: userId, username, realname, userAvatar. */
    private JsonObject person(String uid) {
        JsonObject user = backend.user(uid);
        JsonObject item = new JsonObject();
        item.addProperty("userId", uid);
        item.addProperty("username", user == null ? "" : str(user, "userName"));
        item.addProperty("realname", user == null ? "" : str(user, "realname"));
        item.addProperty("userAvatar", user == null ? "" : str(user, "avatar"));
        return item;
    }

    /** Comments on the session user's works: the judges' (with text or voice) and the others'. */
    private Object workComments(Map<String, String> params) throws BackendServer.Failure {
        JsonObject me = backend.session(params);
        List<JsonObject> judges = new ArrayList<>();
        for (JsonObject score : judgeComments(me)) {
            JsonObject judge = backend.user(str(score, "uid"));
            JsonObject item = new JsonObject();
            item.addProperty("contentJudge", str(score, "content"));
            item.addProperty("updateTime", format(score.get("time").getAsLong()));
            item.addProperty("tid", str(score, "id"));
            item.addProperty("tUserName", str(judge, "userName"));
            item.addProperty("tRealName", str(judge, "realname"));
            item.addProperty("teacherAvatar", str(judge, "avatar"));
            workFields(item, str(score, "wid"));
            judges.add(item);
        }
        List<JsonObject> normal = new ArrayList<>();
        for (JsonObject comment : comments(me)) {
            JsonObject author = backend.user(str(comment, "uid"));
            JsonObject item = new JsonObject();
            item.addProperty("contentNormal", str(comment, "content"));
            item.addProperty("updateTime", format(Long.parseLong(str(comment, "time"))));
            item.addProperty("userName", author == null ? "" : str(author, "userName"));
            item.addProperty("realName", author == null ? "" : str(author, "realname"));
            item.addProperty("userAvatar", author == null ? "" : str(author, "avatar"));
            item.addProperty("audioNormal", str(comment, "audio"));
            item.addProperty("uid", str(comment, "uid"));
            workFields(item, str(comment, "wid"));
            normal.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("itemJudge", BackendServer.GSON.toJsonTree(page(judges, params)));
        reply.add("itemNormal", BackendServer.GSON.toJsonTree(page(normal, params)));
        return reply;
    }

    /** The same comments for an organisation: commentType "1" a judge's (labelled 评委), "0" another's. */
    private Object organisationComments(Map<String, String> params) throws BackendServer.Failure {
        JsonObject me = backend.session(params);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject score : judgeComments(me)) {
            list.add(newComment(str(score, "id"), str(score, "wid"), "1", str(score, "content"),
                    str(score, "voiceAddress"), backend.user(str(score, "uid")), score.get("time").getAsLong()));
        }
        for (JsonObject comment : comments(me)) {
            list.add(newComment(str(comment, "wcid"), str(comment, "wid"), "0", str(comment, "content"),
                    str(comment, "audio"), backend.user(str(comment, "uid")), Long.parseLong(str(comment, "time"))));
        }
        return page(list, params);
    }

    private JsonObject newComment(String wcid, String wid, String type, String content, String audio, JsonObject author, long time) {
        JsonObject item = new JsonObject();
        item.addProperty("wid", wid);
        item.addProperty("wcid", wcid);
        item.addProperty("cpWtype", str(work(wid), "wtype"));
        item.addProperty("commentType", type);
        item.addProperty("content", content);
        item.addProperty("audio", audio);
        item.addProperty("avatar", author == null ? "" : str(author, "avatar"));
        item.addProperty("userName", author == null ? "" : str(author, "userName"));
        item.addProperty("commentTime", String.valueOf(time));
        return item;
    }

    private List<JsonObject> judgeComments(JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject score : scores) {
            if (mine(me, str(score, "wid")) && !"1".equals(str(score, "hidden"))
                    && !(str(score, "content").isEmpty() && str(score, "voiceAddress").isEmpty())) {
                list.add(0, score);
            }
        }
        return list;
    }

    private List<JsonObject> comments(JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : backend.workComments) {
            if (mine(me, str(comment, "wid"))) {
                list.add(0, comment);
            }
        }
        return list;
    }

    private void workFields(JsonObject item, String wid) {
        JsonObject work = work(wid);
        item.addProperty("wid", wid);
        item.addProperty("wtype", str(work, "wtype"));
        String mtype = "";
        try {
            mtype = str(StartRoutes.competition(backend, str(work, "cpid")), "mtype");
        } catch (BackendServer.Failure notInCompetition) {
            // a personal work
        }
        item.addProperty("mtype", mtype);
    }

    // ---- assistant ----

    private Object helperSend(Map<String, String> params) throws BackendServer.Failure {
        String uid = str(deliver(params), "uid");
        String audio = audio(params, "audio");
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty() && audio.isEmpty()) {
            throw new BackendServer.Failure("1006", "消息内容不能为空");
        }
        JsonObject seed = backend.seed.getAsJsonObject("helper");
        String answer = str(seed, audio.isEmpty() ? "otherwise" : "voice");
        if (audio.isEmpty()) {
            for (JsonObject rule : objects(seed.getAsJsonArray("answers"))) {
                if (content.contains(str(rule, "keyword"))) {
                    answer = str(rule, "answer");
                    break;
                }
            }
        }
        String[][] lines = {{content, audio, "1"}, {answer, "", "0"}};
        for (String[] line : lines) {
            JsonObject item = new JsonObject();
            item.addProperty("uid", uid);
            item.addProperty("content", line[0]);
            item.addProperty("audio", line[1]);
            item.addProperty("stime", String.valueOf(now()));
            item.addProperty("from", line[2]);
            helper.add(item);
        }
        return null;
    }

    // ---- judge scoring ----

    private static boolean judge(JsonObject user) {
        return "2".equals(str(user, "role")) || "4".equals(str(user, "role"));
    }

    /** The cpids of the competitions whose organisers invited the judges. */
    private Set<String> judged() {
        Set<String> cpids = new HashSet<>();
        for (JsonObject invitation : objects(backend.seedList("judge_invitations"))) {
            cpids.add(str(invitation, "cpid"));
        }
        return cpids;
    }

    /** The works awaiting (or having) the judge's score, one ScoreWork per competition. */
    private Object scoreWorks(Map<String, String> params, boolean scored) throws BackendServer.Failure {
        JsonObject me = backend.session(params);
        Map<String, JsonObject> byCompetition = new LinkedHashMap<>();
        if (!judge(me)) {
            return new ArrayList<>();
        }
        for (JsonObject work : backend.works) {
            JsonObject score = score(str(me, "uid"), str(work, "wid"));
            if (!judged().contains(str(work, "cpid")) || !"1".equals(str(work, "status")) || (score != null) != scored) {
                continue;
            }
            JsonObject competition = StartRoutes.competition(backend, str(work, "cpid"));
            JsonObject group = byCompetition.get(str(work, "cpid"));
            if (group == null) {
                group = new JsonObject();
                group.addProperty("cpid", str(competition, "cpid"));
                group.addProperty("cpname", str(competition, "name"));
                group.addProperty("cpsc", str(invitation(str(competition, "cpid")), "cpsc"));
                group.addProperty("wtype", str(competition, "type"));
                group.addProperty("isfinal", str(competition, "isfinal"));
                group.addProperty("hidestu", "0");
                group.add("sItem", new JsonArray());
                byCompetition.put(str(work, "cpid"), group);
            }
            JsonObject owner = backend.user(str(work, "uid"));
            JsonObject item = new JsonObject();
            item.addProperty("wid", str(work, "wid"));
            item.addProperty("wtitle", str(work, "title"));
            item.addProperty("vimg", str(work, "img"));
            item.addProperty("vurl", str(work, "video"));
            item.addProperty("imgurl", str(work, "img"));
            item.addProperty("uid", str(work, "uid"));
            item.addProperty("username", owner == null ? "" : str(owner, "userName"));
            item.addProperty("avatar", owner == null ? "" : str(owner, "avatar"));
            item.addProperty("cgid", str(work, "cgid"));
            item.addProperty("cgname", groupName(competition, str(work, "cgid")));
            item.addProperty("cpid", str(work, "cpid"));
            item.addProperty("type", "1");
            item.addProperty("hidestu", "0");
            item.addProperty("point", score == null ? "" : str(score, "point"));
            item.addProperty("content", score == null ? "" : str(score, "content"));
            item.addProperty("voiceAddress", score == null ? "" : str(score, "voiceAddress"));
            group.getAsJsonArray("sItem").add(item);
        }
        return new ArrayList<>(byCompetition.values());
    }

    /** A judge's point (0-100), text and voice for a work; the work's score is the judges' mean. */
    private Object score(Map<String, String> params) throws BackendServer.Failure {
        JsonObject me = backend.session(params);
        String wid = param(params, "wid");
        JsonObject work = work(wid);
        if (!judge(me) || work == null || !judged().contains(str(work, "cpid"))) {
            throw new BackendServer.Failure("403", "您不是该作品的评委");
        }
        BigDecimal point;
        try {
            point = new BigDecimal(param(params, "point"));
        } catch (NumberFormatException e) {
            point = BigDecimal.valueOf(-1);
        }
        if (point.signum() < 0 || point.compareTo(BigDecimal.valueOf(100)) > 0) {
            throw new BackendServer.Failure("1007", "分数范围0~100");
        }
        JsonObject score = score(str(me, "uid"), wid);
        if (score == null) {
            score = new JsonObject();
            score.addProperty("id", String.valueOf(nextId++));
            score.addProperty("cpid", str(work, "cpid"));
            score.addProperty("wid", wid);
            score.addProperty("uid", str(me, "uid"));
            scores.add(score);
        }
        score.addProperty("point", point.stripTrailingZeros().toPlainString());
        score.addProperty("content", params.getOrDefault("content", "").trim());
        score.addProperty("voiceAddress", audio(params, "voiceAddress"));
        score.addProperty("time", now());
        BigDecimal sum = BigDecimal.ZERO;
        int judges = 0;
        for (JsonObject each : scores) {
            if (str(each, "wid").equals(wid)) {
                sum = sum.add(new BigDecimal(str(each, "point")));
                judges++;
            }
        }
        work.addProperty("score", sum.divide(BigDecimal.valueOf(judges), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        return null;
    }

    private JsonObject score(String uid, String wid) {
        for (JsonObject score : scores) {
            if (str(score, "uid").equals(uid) && str(score, "wid").equals(wid)) {
                return score;
            }
        }
        return null;
    }

    private JsonObject invitation(String cpid) {
        for (JsonObject invitation : objects(backend.seedList("judge_invitations"))) {
            if (str(invitation, "cpid").equals(cpid)) {
                return invitation;
            }
        }
        return new JsonObject();
    }

    private static String groupName(JsonObject competition, String cgid) {
        if (competition.has("groups")) {
            for (JsonObject group : objects(competition.getAsJsonArray("groups"))) {
                if (str(group, "gid").equals(cgid)) {
                    return str(group, "name");
                }
            }
        }
        return "";
    }

    // ---- my competitions ----

    /**
     * The competitions the user entered, or (a teacher) that students who named the user's phone
     * as their teacher's entered; finish "1" those whose results are out and that have no final
     * to come, "0" the others.
     */
    private Object myCompetitions(Map<String, String> params) throws BackendServer.Failure {
        JsonObject me = backend.session(params);
        boolean finished = "1".equals(params.get("finish"));
        Map<String, JsonObject> list = new LinkedHashMap<>();
        for (JsonObject signUp : backend.signUps) {
            boolean mine = str(signUp, "uid").equals(str(me, "uid"))
                    || !str(me, "phone").isEmpty() && str(signUp, "teacherPhone").equals(str(me, "phone"));
            if (!mine || list.containsKey(str(signUp, "cpid"))) {
                continue;
            }
            JsonObject competition = StartRoutes.competition(backend, str(signUp, "cpid"));
            int cp = Integer.parseInt(str(competition, "cp"));
            boolean finalToCome = "1".equals(str(competition, "hasfinal")) && !"3".equals(str(competition, "fincp"));
            if ((cp >= 3 && !finalToCome) == finished) {
                JsonObject game = new JsonObject();
                game.addProperty("cpid", str(competition, "cpid"));
                game.addProperty("cpname", str(competition, "name"));
                game.addProperty("img", str(competition, "img"));
                game.addProperty("cp", cp);
                for (String field : new String[]{"mtype", "votecp", "hasfinal", "fincp"}) {
                    game.addProperty(field, str(competition, field));
                }
                game.addProperty("isFinal", str(competition, "isfinal"));
                list.put(str(signUp, "cpid"), game);
            }
        }
        return page(new ArrayList<>(list.values()), params);
    }

    // ---- collections ----

    /** Removes the user's favourites of the ids, a comma list as CollectionFragment sends ("c,a,"). */
    private Object unfavour(Map<String, String> params, List<JsonObject> favourites, String field) throws BackendServer.Failure {
        String uid = str(backend.session(params), "uid");
        Set<String> ids = new HashSet<>(List.of(param(params, field).split(",")));
        favourites.removeIf(f -> str(f, "uid").equals(uid) && ids.contains(str(f, field))
                && ("cpid".equals(field) || count(str(f, "wid"), "favorites", -1)));
        return null;
    }

    /** type "2" the collected competitions, "1" the collected works, newest first. */
    private Object favourites(Map<String, String> params) throws BackendServer.Failure {
        String uid = str(backend.session(params), "uid");
        boolean competitions = "2".equals(params.get("type"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject favourite : competitions ? backend.competitionFavourites : backend.workFavourites) {
            if (!str(favourite, "uid").equals(uid)) {
                continue;
            }
            JsonObject item = new JsonObject();
            if (competitions) {
                JsonObject competition = StartRoutes.competition(backend, str(favourite, "cpid"));
                item.addProperty("cpid", str(competition, "cpid"));
                item.addProperty("matchName", str(competition, "name"));
                item.addProperty("competitionCoverPlan", str(competition, "img"));
                for (String field : new String[]{"cp", "votecp", "fincp", "mtype"}) {
                    item.addProperty(field, str(competition, field));
                }
            } else {
                JsonObject work = work(str(favourite, "wid"));
                if (work == null) {
                    continue;
                }
                JsonObject owner = backend.user(str(work, "uid"));
                item.addProperty("wid", str(work, "wid"));
                item.addProperty("cpid", str(work, "cpid"));
                item.addProperty("workTitle", str(work, "title"));
                item.addProperty("workUsername", owner == null ? "" : str(owner, "userName"));
                item.addProperty("workAvatar", owner == null ? "" : str(owner, "avatar"));
                item.addProperty("workVideoImgUrl", str(work, "img"));
                item.addProperty("imgurl", str(work, "img"));
                item.addProperty("wtype", str(work, "wtype"));
            }
            list.add(0, item);
        }
        return list;
    }

    // ---- helpers ----

    private JsonObject work(String wid) {
        for (JsonObject work : backend.works) {
            if (str(work, "wid").equals(wid)) {
                return work;
            }
        }
        return null;
    }

    private boolean mine(JsonObject me, String wid) {
        JsonObject work = work(wid);
        return work != null && str(work, "uid").equals(str(me, "uid"));
    }

    /** Adds delta to a work's count field; true, so that it can join a removeIf condition. */
    private boolean count(String wid, String field, int delta) {
        JsonObject work = work(wid);
        if (work != null && !str(work, field).isEmpty()) {
            work.addProperty(field, String.valueOf(Math.max(0, Integer.parseInt(str(work, field)) + delta)));
        }
        return true;
    }

    /** The URL of an uploaded file named by the parameter (a Qiniu key), or "" when none. */
    private String audio(Map<String, String> params, String name) {
        String key = params.getOrDefault(name, "");
        if (key.isEmpty() || "null".equals(key)) {
            return "";
        }
        return key.startsWith("http") ? key : backend.fileUrl(key);
    }

    /** The current time in ms, strictly after the last one given, so that messages keep their order. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("seed time " + text, e);
        }
    }
}
