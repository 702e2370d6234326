/*
 * Part of the backend stand-in (see BackendServer): what the app calls at its start, the version
 * check, the enrolment notice and the first lists of MainActivity's four tabs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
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
            JsonObject recommend = new JsonObject();
            recommend.addProperty("code", 1);
            List<JsonObject> competitionWorks = new ArrayList<>();
            List<JsonObject> personalWorks = new ArrayList<>();
            for (JsonObject work : backend.works) {
                (str(work, "cpid").isEmpty() ? personalWorks : competitionWorks).add(work);
            }
            recommend.add("compWorkItem", BackendServer.GSON.toJsonTree(page(competitionWorks, params)));
            recommend.add("personWorkItem", BackendServer.GSON.toJsonTree(page(personalWorks, params)));
            recommend.add("judgeItem", users(backend, "2"));
            recommend.add("hotCompItem", BackendServer.GSON.toJsonTree(page(objects(backend.seedList("competitions")), params)));
            recommend.add("teacherItem", users(backend, "3"));
            return recommend;
        });
        backend.route("foundHotUworkList", params -> page(backend.works.stream()
                .filter(w -> str(w, "cpid").isEmpty()).sorted(byNumber("rank")).collect(Collectors.toList()), params));
        backend.route("findWorkCircleNewestList", params -> {
            List<JsonObject> newest = new ArrayList<>(backend.works);
            newest.sort(byNumber("time"));
            return page(newest, params);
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

    private static JsonArray users(BackendServer backend, String role) {
        JsonArray list = new JsonArray();
        for (JsonObject user : backend.users) {
            if (role.equals(str(user, "role"))) {
                list.add(rankRow(user, 0));
            }
        }
        return list;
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
