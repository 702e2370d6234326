/*
 * Part of the backend stand-in (see BackendServer): the paths of the older version's logic classes
 * (app.AppConfig.getApiUrl, an operation in "a") that ask for what a current interface serves: a
 * user's details, a competition list, a work list, log-in and registration, relations, search.
 * Each such operation is answered by the current interface's handler, with its parameters renamed
 * to those the current interface takes; other operations of a path answer as before.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

final class OldRoutes {

    private OldRoutes() {
    }

    static void register(BackendServer backend) {
        Consumer<Map<String, String>> password = p -> p.put("password", p.get("passwd"));
        alias(backend, "userLogin", "phone", "login", password);
        alias(backend, "judgeTeacherLogin", "phone", "login", password);
        Consumer<Map<String, String>> role = p -> p.put("roletype", "2".equals(p.get("role_type")) ? "5" : "1");
        alias(backend, "userRegister", "vcode", "getVerifyCode_student", role);
        alias(backend, "userRegister", "phone", "getVerifyCode_student", role);
        alias(backend, "judgeTeacherRegister", "vcode", "getVerifyCode_teacher", p -> { });
        alias(backend, "judgeTeacherRegister", "phone", "getVerifyCode_teacher", p -> { });
        for (String path : new String[]{"userFindPasswd", "judgeTeacherFindPasswd"}) {
            alias(backend, path, "doVcode", "findPassword", p -> p.put("a", "doVcodeNoRole"));
            alias(backend, path, "setPasswd", "findPassword", p -> p.put("a", "setPasswdNoRole"));
        }
        alias(backend, "user", "myHomePage", "user_pers_details", p -> person(p, p.get("uid"), "1"));
        alias(backend, "user", "homePage", "user_pers_details", p -> person(p, p.get("fuid"), "2"));
        alias(backend, "judgeTeacher", "myHomePage", "teacherInfoDetail", p -> { });
        alias(backend, "judgeTeacher", "homePage", "user_pers_details", p -> person(p, p.get("fuid"), "2"));
        alias(backend, "competitionInfo", "listWithWcid", "gameCompetitionList", p -> page(p).put("type", p.getOrDefault("wcid", "0")));
        alias(backend, "work", "listWithUid", "homepage_allworks", p -> p.put("homepgtype", "1"));
        alias(backend, "childAdvisor", "list", "childTeachers", OldRoutes::page);
        alias(backend, "student", "list", "teacherStudents", OldRoutes::page);
        alias(backend, "userConcern", "userConcernList", "userConcerns", p -> page(p).put("uid", p.get("fuid")));
        alias(backend, "userConcern", "userFanAndUserEachOtherConcernList", "userFans", p -> page(p).put("uid", p.get("fuid")));
        alias(backend, "search", "hot", "searchHotList", p -> { });
        alias(backend, "search", "list", "searchInfoListByType", p -> page(p).put("word", p.get("keyword")));
    }

    /** Answers operation a of the old path by the current interface, its parameters adapted. */
    private static void alias(BackendServer backend, String old, String a, String current, Consumer<Map<String, String>> adapt) {
        BackendServer.Route before = backend.routeOf(old);
        backend.route(old, params -> {
            BackendServer.Route route = a.equals(params.get("a")) ? backend.routeOf(current) : before;
            if (route == null) {
                throw new BackendServer.Failure("404", "no interface " + old);
            }
            if (route == before) {
                return route.answer(params);
            }
            Map<String, String> adapted = new LinkedHashMap<>(params);
            adapt.accept(adapted);
            return route.answer(adapted);
        });
    }

    private static void person(Map<String, String> params, String searchUid, String searchType) {
        params.put("searchuid", searchUid);
        params.put("searchtype", searchType);
    }

    /** The older lists count from start with num items; the current ones page by pg and ps. */
    private static Map<String, String> page(Map<String, String> params) {
        int num = BackendServer.intParam(params, "num", 20);
        params.put("ps", String.valueOf(num));
        params.put("pg", String.valueOf(BackendServer.intParam(params, "start", 0) / Math.max(num, 1) + 1));
        return params;
    }
}
