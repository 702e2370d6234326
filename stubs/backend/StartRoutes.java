/*
 * Part of the backend stand-in (see BackendServer): what the app calls at its start, the version
 * check, the enrolment notice and the first lists of MainActivity's four tabs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.BackendServer.byNumber;
import static backend.BackendServer.objects;
import static backend.BackendServer.page;
import static backend.BackendServer.param;
import static backend.BackendServer.str;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(BackendServer backend) {
        backend.route("version_check", params -> backend.seed.get("version_check"));
        backend.route("update_version2", params -> backend.seed.get("version"));
        backend.route("userNoticeCompetition", params -> {
            String uid = param(params, "uid");
            JsonObject notify = new JsonObject();
            notify.addProperty("timeinterval", str(backend.seed, "notice_hours"));
            JsonArray joined = new JsonArray();
            JsonObject current = null;
            for (JsonObject signUp : backend.signUps) {
                if (str(signUp, "uid").equals(uid)) {
                    JsonObject competition = competition(backend, str(signUp, "cpid"));
                    JsonObject name = new JsonObject();
                    name.addProperty("name", str(competition, "name"));
                    joined.add(name);
                    if (current == null) {
                        current = new JsonObject();
                        for (String field : new String[]{"cpid", "name", "isfinal", "mtype", "cp"}) {
                            current.add(field, competition.get(field));
                        }
                    }
                }
            }
            notify.add("notice", current);
            notify.add("clist", joined.size() == 0 ? null : joined);
            notify.addProperty("joincount", String.valueOf(joined.size()));
            return notify;
        });
        backend.route("gameBannerList", params -> backend.seedList("banners"));
        backend.route("findRecommendList", params -> {
            // "code":1 inside data: the feed shows nothing for code 0. Each group is paged by pg.
            JsonObject recommend = new JsonObject();
            recommend.addProperty("code", 1);
            List<JsonObject> competitionWorks = page(DiscoverRoutes.published(backend, true), params);
            competitionWorks.replaceAll(w -> DiscoverRoutes.workItem(backend, w));
            List<JsonObject> personalWorks = page(DiscoverRoutes.published(backend, false), params);
            personalWorks.replaceAll(w -> DiscoverRoutes.workItem(backend, w));
            List<JsonObject> competitions = page(objects(backend.seedList("competitions")), params);
            competitions.replaceAll(DiscoverRoutes::competitionItem);
            recommend.add("compWorkItem", group(competitionWorks));
            recommend.add("personWorkItem", group(personalWorks));
            recommend.add("judgeItem", group(page(people(backend, "24"), params)));
            recommend.add("hotCompItem", group(competitions));
            JsonArray teachers = group(page(people(backend, "34"), params));
            if (teachers.size() > 0) {
                teachers.get(teachers.size() - 1).getAsJsonObject().addProperty("last", true);
            }
            recommend.add("teacherItem", teachers);
            return recommend;
        });
        // the work circle: published works outside competitions, the hot strip 10 a page
        backend.route("foundHotUworkList", params -> {
            Map<String, String> tens = new HashMap<>(params);
            tens.putIfAbsent("ps", "10");
            return page(DiscoverRoutes.published(backend, false), tens).stream()
                    .map(w -> DiscoverRoutes.workItem(backend, w)).collect(Collectors.toList());
        });
        backend.route("findWorkCircleNewestList", params -> {
            List<JsonObject> newest = DiscoverRoutes.published(backend, false);
            newest.sort(byNumber("time"));
            return page(newest, params).stream().map(w -> DiscoverRoutes.workItem(backend, w)).collect(Collectors.toList());
        });
        backend.route("leaderboard_rank_list", params -> {
            // list role 1 students (account role 1), 2 teachers (2 judge, 3 teacher, 4 both),
            // 3 organisations (5); the user's own row first when the role is theirs
            String roles = new String[]{"", "1", "234", "5"}[Math.min(Math.max(BackendServer.intParam(params, "role", 1), 1), 3)];
            List<JsonObject> ranked = backend.users.stream().filter(u -> !str(u, "role").isEmpty() && roles.contains(str(u, "role")))
                    .sorted(byNumber("exp")).collect(Collectors.toList());
            List<JsonObject> rows = new ArrayList<>();
            JsonObject me = backend.user(params.getOrDefault("uid", ""));
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject row = rankRow(ranked.get(i), i + 1);
                if (ranked.get(i) == me) {
                    rows.add(0, row);
                }
                rows.add(row);
            }
            return page(rows, params);
        });
    }

    static JsonObject competition(BackendServer backend, String cpid) throws BackendServer.Failure {
        for (JsonObject competition : objects(backend.seedList("competitions"))) {
            if (str(competition, "cpid").equals(cpid)) {
                return competition;
            }
        }
        throw new BackendServer.Failure("404", "赛事不存在");
    }

    /** The users of the roles (judges 2 and 4, teachers 3 and 4) as the feed shows them. */
    private static List<JsonObject> people(BackendServer backend, String roles) {
        return backend.users.stream().filter(u -> !str(u, "role").isEmpty() && roles.contains(str(u, "role"))).map(u -> {
            JsonObject item = new JsonObject();
            item.add("uid", u.get("uid"));
            item.addProperty("img", str(u, "avatar"));
            item.addProperty("name", str(u, "userName"));
            item.addProperty("resume", str(u, "intr"));
            return item;
        }).collect(Collectors.toList());
    }

    /** The items of one group of the feed, the first marked "first". */
    private static JsonArray group(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            item.addProperty("first", array.size() == 0);
            array.add(item);
        }
        return array;
    }

    private static JsonObject rankRow(JsonObject user, int rank) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"uid", "avatar", "userName", "exp", "lv"}) {
            row.add(field, user.get(field));
        }
        row.addProperty("rank", String.valueOf(rank));
        return row;
    }
}
