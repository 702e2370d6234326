/*
 * Part of the backend stand-in (see BackendServer): competitions: lists, details, favourites, works, rankings, results.
 * A competition is a seed entry of "competitions", merged with its entry of "competition_more" (the fields an organiser set
 * besides the list's: category, wtype, rule, detailimg, judges, awards, finalcpid, prices). Works of a competition carry its
 * cpid, cgid and crid (the registration), a score given by the judges, an award id (awid) and a serial number (snum); a vote
 * competition (mtype "2") ranks them by their "votes".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.BackendServer.byNumber;
import static backend.BackendServer.objects;
import static backend.BackendServer.page;
import static backend.BackendServer.param;
import static backend.BackendServer.str;

final class CompetitionRoutes {

    private final BackendServer backend;

    private CompetitionRoutes(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer backend) {
        CompetitionRoutes routes = new CompetitionRoutes(backend);
        // type 0 all; 1..6 the categories of game_type; 7.. the finals of final_game_type
        backend.route("gameCompetitionList", params -> {
            String type = params.getOrDefault("type", "0");
            return page(routes.competitions().stream()
                    .filter(c -> "0".equals(type) || type.isEmpty() || type.equals(str(c, "category")))
                    .collect(Collectors.toList()), params);
        });
        backend.route("gameInstitutionList", params -> {
            List<JsonObject> organisations = objects(backend.seedList("organisations"));
            for (JsonObject organisation : organisations) {
                organisation.addProperty("compcount", String.valueOf(routes.competitions().stream().filter(c -> routes.organiser(c) == organisation).count()));
            }
            return page(organisations, params);
        });
        backend.route("institutionCompetitionList", params -> {
            JsonObject organisation = routes.organisation(param(params, "iid"));
            return page(routes.competitions().stream().filter(c -> organisation == routes.organiser(c)).collect(Collectors.toList()), params);
        });
        backend.route("competitionDetailList", routes::detail);
        backend.route("competitionFavoriteAdd", params -> {
            JsonObject user = backend.session(params);
            String cpid = routes.competition(param(params, "cpid")).get("cpid").getAsString();
            if (routes.favorite(str(user, "uid"), cpid) == null) {
                JsonObject favorite = new JsonObject();
                favorite.addProperty("uid", str(user, "uid"));
                favorite.addProperty("cpid", cpid);
                favorite.addProperty("time", String.valueOf(System.currentTimeMillis()));
                backend.competitionFavourites.add(favorite);
            }
            return null;
        });
        // competitionFavoriteDel: MessageRoutes' route (registered later) removes them, from here and from CollectionFragment
        backend.route("canrefinalcompetition", params -> {
            if (routes.qualifyingWork(param(params, "uid"), param(params, "cpid"), param(params, "type")) == null) {
                throw new BackendServer.Failure("1001", "用户未获得参赛资格");
            }
            return null;
        });
        backend.route("competitionGroupandawards", params -> {
            JsonObject competition = routes.competition(param(params, "cpid"));
            JsonObject groupsAndAwards = new JsonObject();
            JsonArray groups = new JsonArray();
            for (JsonObject group : objects(array(competition, "groups"))) {
                JsonObject item = new JsonObject();
                item.addProperty("cgid", str(group, "gid"));
                item.addProperty("cgname", str(group, "name"));
                groups.add(item);
            }
            groupsAndAwards.add("gItem", groups);
            groupsAndAwards.add("aItem", array(competition, "awards"));
            return groupsAndAwards;
        });
        backend.route("competitionRank", params -> {
            JsonObject competition = routes.competition(param(params, "cpid"));
            String cgid = params.getOrDefault("cgid", "");
            String awid = params.getOrDefault("awid", "");
            return page(routes.ranked(competition).stream()
                    .filter(w -> cgid.isEmpty() || cgid.equals(str(w, "cgid")))
                    .filter(w -> awid.isEmpty() || awid.equals(str(w, "awid")))
                    .collect(Collectors.toList()), params);
        });
        backend.route("voteRankList", params -> page(routes.ranked(routes.competition(param(params, "cpid"))).stream().map(w -> {
            JsonObject rank = new JsonObject();
            for (String field : new String[]{"crid", "score", "rank"}) {
                rank.add(field, w.get(field));
            }
            return rank;
        }).collect(Collectors.toList()), params));
        backend.route("competitionRankListDetails", params -> {
            List<JsonObject> details = new ArrayList<>();
            for (String crid : param(params, "crids").split(",")) {
                JsonObject work = routes.workOf(crid);
                if (work != null) {
                    details.add(routes.row(work, routes.competition(str(work, "cpid"))));
                }
            }
            return details;
        });
        backend.route("detail4snum", params -> {
            String snum = params.getOrDefault("snum", "").trim();
            for (JsonObject work : backend.works) {
                if (!snum.isEmpty() && snum.equalsIgnoreCase(str(work, "snum"))) {
                    JsonObject detail = routes.row(work, routes.competition(str(work, "cpid")));
                    detail.addProperty("wtype", Integer.parseInt(str(work, "wtype")));
                    return detail;
                }
            }
            return null;
        });
        backend.route("workCompeList", params -> {
            String uid = str(backend.session(params), "uid");
            String cpid = params.getOrDefault("cpid", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject work : backend.works) {
                if (uid.equals(str(work, "uid")) && !str(work, "cpid").isEmpty() && (cpid.isEmpty() || cpid.equals(str(work, "cpid")))) {
                    JsonObject row = routes.row(work, routes.competition(str(work, "cpid")));
                    row.addProperty("uname", str(row, "username"));
                    list.add(row);
                }
            }
            return page(list, params);
        });
        backend.route("childAwardList", params -> {
            String uid = param(params, "uid");
            String cpid = params.getOrDefault("cpid", "");
            List<JsonObject> awards = new ArrayList<>();
            for (JsonObject work : backend.works) {
                if (uid.equals(str(work, "uid")) && !str(work, "awid").isEmpty() && (cpid.isEmpty() || cpid.equals(str(work, "cpid")))) {
                    awards.add(routes.award(work));
                }
            }
            return page(awards, params);
        });
        backend.route("childAwardDetail", params -> {
            JsonObject work = routes.workOf(param(params, "crid"));
            if (work == null || !str(work, "uid").equals(param(params, "uid")) || str(work, "awid").isEmpty()) {
                throw new BackendServer.Failure("404", "奖状不存在");
            }
            return routes.award(work);
        });
    }

    // ---- competitions ----

    /** The seed's competitions, each merged with its "competition_more" entry. */
    List<JsonObject> competitions() {
        JsonObject more = backend.seed.has("competition_more") ? backend.seed.getAsJsonObject("competition_more") : new JsonObject();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject competition : objects(backend.seedList("competitions"))) {
            JsonObject merged = competition.deepCopy();
            if (more.has(str(competition, "cpid"))) {
                for (Map.Entry<String, JsonElement> field : more.getAsJsonObject(str(competition, "cpid")).entrySet()) {
                    merged.add(field.getKey(), field.getValue());
                }
            }
            // the app reads dates as epoch milliseconds; the seed writes them as yyyy-MM-dd (noon UTC keeps the day)
            for (String date : new String[]{"start", "end", "finstart", "finend", "votimebegin", "votimeend"}) {
                if (str(merged, date).matches("\\d{4}-\\d{2}-\\d{2}")) {
                    merged.addProperty(date, String.valueOf(LocalDate.parse(str(merged, date)).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli()));
                }
            }
            list.add(merged);
        }
        return list;
    }

    JsonObject competition(String cpid) throws BackendServer.Failure {
        for (JsonObject competition : competitions()) {
            if (str(competition, "cpid").equals(cpid)) {
                return competition;
            }
        }
        throw new BackendServer.Failure("404", "赛事不存在");
    }

    JsonObject organisation(String iid) throws BackendServer.Failure {
        for (JsonObject organisation : objects(backend.seedList("organisations"))) {
            if (str(organisation, "iid").equals(iid)) {
                return organisation;
            }
        }
        throw new BackendServer.Failure("404", "主办方不存在");
    }

    /** The organisation that lists the competition among its cpids, or that the competition names by iid or by name (cname). */
    JsonObject organiser(JsonObject competition) {
        for (JsonObject organisation : objects(backend.seedList("organisations"))) {
            boolean listed = organisation.has("cpids") && organisation.getAsJsonArray("cpids").contains(competition.get("cpid"));
            if (listed || str(organisation, "iid").equals(str(competition, "iid")) || str(organisation, "name").equals(str(competition, "cname"))) {
                return organisation;
            }
        }
        return new JsonObject();
    }

    /** GameDetail of the competition for the user of the request (a logged-out user sends a blank uid). */
    private Object detail(Map<String, String> params) throws BackendServer.Failure {
        String uid = "null".equals(params.get("uid")) ? "" : params.getOrDefault("uid", "");
        if (!uid.isEmpty()) {
            backend.session(params);
        }
        JsonObject competition = competition(param(params, "cpid"));
        JsonObject detail = detailOf(competition, uid);
        detail.addProperty("isfa", favorite(uid, str(competition, "cpid")) == null ? "0" : "1");
        detail.addProperty("canfinal", "");
        detail.addProperty("preaward", "");
        if (competition.has("finalcpid")) {
            JsonObject finalDetail = detailOf(competition(str(competition, "finalcpid")), uid);
            finalDetail.addProperty("fcsimg", str(competition(str(competition, "finalcpid")), "img"));
            detail.add("finalItem", finalDetail);
            JsonObject qualifying = qualifyingWork(uid, str(competition, "finalcpid"), "");
            if (qualifying != null) {
                detail.addProperty("canfinal", "1");
                detail.addProperty("preaward", str(awardOf(competition, str(qualifying, "awid")), "awname"));
            }
        }
        return detail;
    }

    private JsonObject detailOf(JsonObject competition, String uid) {
        JsonObject organiser = organiser(competition);
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"cpid", "name", "type", "mtype", "isfinal", "isgratest", "hasfinal", "img", "rule",
                "detailimg", "flprice", "hiprice", "price", "votimebegin", "votimeend", "intr",
                // what the sign-up screens read: work and payment kind, the form's field flags
                "comtype", "livefg", "paytype", "bprice", "nafg", "sexfg", "idfg", "birfg", "teanafg", "teaphfg", "schfg",
                "registerPointFlag", "regfg", "perphfg", "idphfg", "peridphfg", "phonefg", "notefg", "preworkfg", "finworkfg"}) {
            detail.addProperty(field, str(competition, field));
        }
        detail.addProperty("wtype", str(competition, "wtype").isEmpty() ? ("2".equals(str(competition, "mtype")) ? "1" : "2") : str(competition, "wtype"));
        detail.addProperty("votecp", str(competition, "votecp").isEmpty() ? "0" : str(competition, "votecp"));
        detail.addProperty("process", str(competition, "cp"));
        detail.addProperty("restart", str(competition, "start"));
        detail.addProperty("reend", str(competition, "end"));
        detail.addProperty("iid", str(organiser, "iid"));
        detail.addProperty("iName", str(organiser, "name"));
        detail.addProperty("inslogo", str(organiser, "logo"));
        detail.addProperty("uid", str(organiser, "uid"));
        detail.addProperty("grst", array(competition, "groups").size() > 0 ? "1" : "0");
        long entrants = backend.signUps.stream().filter(s -> str(s, "cpid").equals(str(competition, "cpid"))).count();
        detail.addProperty("renum", String.valueOf(entrants));
        detail.addProperty("isre", backend.signUps.stream()
                .anyMatch(s -> !uid.isEmpty() && str(s, "cpid").equals(str(competition, "cpid")) && uid.equals(str(s, "uid"))) ? "1" : "0");
        JsonArray judges = new JsonArray();
        for (JsonElement jid : array(competition, "judges")) {
            JsonObject judge = backend.user(jid.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("jid", str(judge, "uid"));
            item.addProperty("jimg", str(judge, "avatar"));
            item.addProperty("jname", str(judge, "userName"));
            item.addProperty("jsex", str(judge, "sex"));
            judges.add(item);
        }
        detail.add("jItem", judges);
        return detail;
    }

    private JsonObject favorite(String uid, String cpid) {
        for (JsonObject favorite : backend.competitionFavourites) {
            if (str(favorite, "uid").equals(uid) && str(favorite, "cpid").equals(cpid)) {
                return favorite;
            }
        }
        return null;
    }

    /**
     * The user's work in the preliminary round of the final finalCpid whose award qualifies for the final;
     * type "1" single or "2" team registrations only when given.
     */
    private JsonObject qualifyingWork(String uid, String finalCpid, String type) throws BackendServer.Failure {
        for (JsonObject competition : competitions()) {
            if (!finalCpid.equals(str(competition, "finalcpid"))) {
                continue;
            }
            for (JsonObject work : backend.works) {
                JsonObject signUp = signUp(str(work, "crid"));
                String registered = signUp == null || str(signUp, "type").isEmpty() ? "1" : str(signUp, "type");
                if (!uid.isEmpty() && uid.equals(str(work, "uid")) && str(work, "cpid").equals(str(competition, "cpid"))
                        && "1".equals(str(awardOf(competition, str(work, "awid")), "tofinal")) && (type.isEmpty() || type.equals(registered))) {
                    return work;
                }
            }
        }
        return null;
    }

    // ---- works ----

    /** The competition's submitted works, best first (by votes in a vote competition), as rows with their rank. */
    private List<JsonObject> ranked(JsonObject competition) {
        boolean vote = "2".equals(str(competition, "mtype"));
        List<JsonObject> works = backend.works.stream()
                .filter(w -> str(w, "cpid").equals(str(competition, "cpid")) && !"0".equals(str(w, "status")))
                .sorted(byNumber(vote ? "votes" : "score")).collect(Collectors.toList());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject work : works) {
            JsonObject row = row(work, competition);
            row.addProperty("rank", String.valueOf(rows.size() + 1));
            rows.add(row);
        }
        return rows;
    }

    /** A competition work as the app's Work (and WorkDetail, VideoManager) reads it. */
    private JsonObject row(JsonObject work, JsonObject competition) {
        JsonObject owner = backend.user(str(work, "uid"));
        JsonObject signUp = signUp(str(work, "crid"));
        JsonObject award = awardOf(competition, str(work, "awid"));
        boolean vote = "2".equals(str(competition, "mtype"));
        JsonObject row = new JsonObject();
        for (String field : new String[]{"wid", "title", "uid", "cpid", "cgid", "crid", "snum", "awid"}) {
            row.addProperty(field, str(work, field));
        }
        row.addProperty("score", vote ? (str(work, "votes").isEmpty() ? "0" : str(work, "votes")) : str(work, "score"));
        row.addProperty("fvcount", str(work, "votes").isEmpty() ? "0" : str(work, "votes"));
        row.addProperty("type", signUp == null || str(signUp, "type").isEmpty() ? "1" : str(signUp, "type"));
        row.addProperty("vimg", str(work, "img"));
        row.addProperty("imgurl", "1".equals(str(work, "wtype")) ? "" : str(work, "img"));
        row.addProperty("vurl", str(work, "video"));
        row.addProperty("username", owner == null ? "" : str(owner, "userName"));
        row.addProperty("adatar", owner == null ? "" : str(owner, "avatar"));
        row.addProperty("teaname", signUp == null ? "" : str(signUp, "tname"));
        row.addProperty("cpname", str(competition, "name"));
        row.addProperty("cgname", groupName(competition, str(work, "cgid")));
        row.addProperty("awname", str(award, "awname"));
        row.addProperty("etrFinStr", "1".equals(str(award, "tofinal")) ? "入围总决赛" : "");
        row.addProperty("mtype", str(competition, "mtype"));
        return row;
    }

    /** An awarded work as AwardItem: the certificate with the judges' signatures. */
    private JsonObject award(JsonObject work) throws BackendServer.Failure {
        JsonObject competition = competition(str(work, "cpid"));
        JsonObject row = row(work, competition);
        JsonObject owner = backend.user(str(work, "uid"));
        JsonObject organiser = organiser(competition);
        JsonObject award = new JsonObject();
        for (String field : new String[]{"uid", "username", "wid", "title", "imgurl", "mtype", "score", "crid", "cpname", "cgname", "awname"}) {
            award.add(field, row.get(field));
        }
        award.addProperty("wname", str(work, "title"));
        award.addProperty("realname", owner == null ? "" : str(owner, "realname"));
        award.addProperty("tname", str(row, "teaname"));
        award.addProperty("votecp", str(competition, "votecp"));
        award.addProperty("awImgType", str(awardOf(competition, str(work, "awid")), "awImgType"));
        award.addProperty("time", Long.parseLong(str(work, "time")));
        award.addProperty("iuid", str(organiser, "uid"));
        award.addProperty("ilog", str(organiser, "logo"));
        JsonArray signatures = new JsonArray();
        for (JsonElement jid : array(competition, "judges")) {
            JsonObject signature = new JsonObject();
            signature.addProperty("signature", str(backend.user(jid.getAsString()), "signature"));
            signatures.add(signature);
        }
        award.add("jItem", signatures);
        return award;
    }

    private JsonObject workOf(String crid) {
        for (JsonObject work : backend.works) {
            if (!crid.isEmpty() && crid.equals(str(work, "crid"))) {
                return work;
            }
        }
        return null;
    }

    private JsonObject signUp(String crid) {
        for (JsonObject signUp : backend.signUps) {
            if (!crid.isEmpty() && crid.equals(str(signUp, "crid"))) {
                return signUp;
            }
        }
        return null;
    }

    private static JsonObject awardOf(JsonObject competition, String awid) {
        for (JsonObject award : objects(array(competition, "awards"))) {
            if (str(award, "awid").equals(awid)) {
                return award;
            }
        }
        return new JsonObject();
    }

    private static String groupName(JsonObject competition, String cgid) {
        for (JsonObject group : objects(array(competition, "groups"))) {
            if (str(group, "gid").equals(cgid)) {
                return str(group, "name");
            }
        }
        return "";
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }
}
