/*
 * Part of the backend stand-in (see BackendServer): sign-ups: groups, registrations, their form, work, payment and submit state.
 *
 * A registration in backend.signUps: crid, uid (the entrant), cpid, cgid, type ("1" personal, "2"
 * team), applicant (who entered it), form_saved ("1" once its form is saved), form (the form's
 * fields), oid and paid ("1" once paid), submitted ("1" once submitted). A team is one of type "2"
 * without tmcrid (name, unum, tname, tphone; uid is the applicant); each member is a registration
 * of its own with tmcrid, the team's crid. The work rows come from backend.works holding the
 * registration's crid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.Failure;
import static backend.BackendServer.objects;
import static backend.BackendServer.page;
import static backend.BackendServer.param;
import static backend.BackendServer.str;

final class SignUpRoutes {

    /** Form parameters of the add and update requests, by the name the registration keeps. */
    private static final String[][] FORM = {{"realname"}, {"sex"}, {"phone"}, {"birth"}, {"identityCard"}, {"region"},
            {"schoolInstitution"}, {"registerPointIid"}, {"teacherPhone"}, {"teacherName"}, {"note"},
            {"preworkname", "preWorkName"}, {"finworkname", "finWorkName"}, {"extendInfo"},
            {"personalPhoto"}, {"idcardPhoto"}, {"personalIdcardPhoto"}};
    /** A competition's required-field flag and the form field it requires. */
    private static final String[][] REQUIRED = {{"nafg", "realname", "请输入姓名"}, {"sexfg", "sex", "请输入性别"},
            {"idfg", "identityCard", "请输入身份证号码"}, {"birfg", "birth", "请输入出生日期"},
            {"perphfg", "personalPhoto", "请上传一寸照片"}, {"idphfg", "idcardPhoto", "请上传身份证正面照片"},
            {"peridphfg", "personalIdcardPhoto", "请上传手持身份证照片"}};

    private final BackendServer backend;
    private int nextCrid = 17001;
    private int nextOid = 18001;

    private SignUpRoutes(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer backend) {
        SignUpRoutes s = new SignUpRoutes(backend);
        backend.route("competitionGroupList", params -> s.groups(params, null));
        backend.route("competitionGroups4date", params -> s.groups(params, params.get("date")));
        backend.route("registrationEnroll", s::enroll);
        backend.route("registrationDel", s::delete);
        backend.route("registrationStatusRequest", s::status);
        backend.route("competitionRegistrationDetail", s::detail);
        backend.route("competitionRegistrationAdd", params -> s.saveForm(params, s.own(params)));
        backend.route("competitionRegistrationUpdate", params -> s.saveForm(params, s.own(params)));
        backend.route("competitionRegistrationSubmit", s::submit);
        backend.route("institution_query", s::institutions);
        backend.route("pay", s::pay);
        backend.route("payCallBack", s::payCallBack);
        backend.route("registrationRestudentsRequest", s::enteredStudents);
        backend.route("newcompetitionStudentsRequest", s::candidates);
        backend.route("registrationTeamEnrollRequest", s::teamEnroll);
        backend.route("registrationTeamEditRequest", s::teamEdit);
        backend.route("registrationTeamDetailRequest", s::teamStatus);
        backend.route("registrationTeamMemberList", params -> s.members(param(params, "tmcrid")));
        backend.route("registrationTeamMemberUseradd", s::addMember);
        backend.route("registrationTeamMemberAddRequest", s::memberForm);
        backend.route("registrationTeamSubmit", s::teamSubmit);
    }

    // ---- groups and individual registrations ----

    /** The groups of cpid, each with the user's registration in it; with a birth date only the groups of that age. */
    private Object groups(Map<String, String> params, String birth) throws Failure {
        if (birth != null && !birth.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            throw new Failure("400", "日期格式不正确");
        }
        String uid = params.getOrDefault("uid", "");
        String type = params.getOrDefault("type", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject group : objects(competition(param(params, "cpid")).getAsJsonArray("groups"))) {
            JsonObject row = groupRow(group);
            if (birth != null && !(ofAge(row, birth) && (type.isEmpty() || type.equals(str(row, "type"))))) {
                continue;
            }
            JsonObject mine = null;
            for (JsonObject signUp : backend.signUps) {
                if (str(signUp, "cgid").equals(str(row, "cgid")) && !signUp.has("tmcrid")
                        && (str(signUp, "uid").equals(uid) || str(signUp, "applicant").equals(uid) || isMember(signUp, uid))) {
                    mine = signUp;
                }
            }
            row.addProperty("isen", mine == null ? "0" : "1");
            if (mine != null) {
                row.addProperty("reuid", str(mine, "applicant"));
                row.addProperty(isTeam(mine) ? "tmcrid" : "crid", str(mine, "crid"));
            }
            list.add(row);
        }
        return list;
    }

    private static JsonObject groupRow(JsonObject group) {
        JsonObject row = new JsonObject();
        row.addProperty("cgid", str(group, "gid"));
        row.addProperty("title", str(group, "name"));
        row.addProperty("type", group.has("type") ? group.get("type").getAsInt() : 1);
        row.addProperty("fee", group.has("fee") ? group.get("fee").getAsFloat() : 0);
        for (String field : new String[]{"note", "st", "bt", "sun", "bun"}) {
            row.addProperty(field, str(group, field));
        }
        return row;
    }

    /** Whether one born on the date (yyyy-M-d) is of the group's age, sun to bun years. */
    private static boolean ofAge(JsonObject group, String birth) {
        int age = Period.between(LocalDate.parse(birth, DateTimeFormatter.ofPattern("yyyy-M-d")), LocalDate.now()).getYears();
        return (str(group, "sun").isEmpty() || age >= Integer.parseInt(str(group, "sun")))
                && (str(group, "bun").isEmpty() || age <= Integer.parseInt(str(group, "bun")));
    }

    private Object enroll(Map<String, String> params) throws Failure {
        JsonObject user = backend.session(params);
        String ruid = params.getOrDefault("ruid", "");
        String cpid = param(params, "cpid");
        JsonObject group = group(cpid, param(params, "cgid"));
        JsonObject signUp = individual(cpid, str(group, "gid"), ruid.isEmpty() ? str(user, "uid") : ruid);
        if (signUp == null) {
            if (backend.user(ruid.isEmpty() ? str(user, "uid") : ruid) == null) {
                throw new Failure("3001", "参赛者不存在");
            }
            signUp = newSignUp(ruid.isEmpty() ? str(user, "uid") : ruid, cpid, str(group, "gid"), str(user, "uid"));
        }
        return flag(signUp, "报名成功");
    }

    private JsonObject newSignUp(String uid, String cpid, String cgid, String applicant) {
        JsonObject signUp = new JsonObject();
        signUp.addProperty("crid", String.valueOf(nextCrid++));
        signUp.addProperty("uid", uid);
        signUp.addProperty("cpid", cpid);
        signUp.addProperty("cgid", cgid);
        signUp.addProperty("type", "1");
        signUp.addProperty("applicant", applicant);
        signUp.addProperty("paid", "0");
        signUp.addProperty("submitted", "0");
        backend.signUps.add(signUp);
        return signUp;
    }

    private static JsonObject flag(JsonObject signUp, String msg) {
        JsonObject flag = new JsonObject();
        flag.addProperty("crid", str(signUp, "crid"));
        flag.addProperty("msg", msg);
        return flag;
    }

    /** Deletes a registration (a team with its members) that the user entered and has not submitted. */
    private Object delete(Map<String, String> params) throws Failure {
        JsonObject signUp = own(params);
        if ("1".equals(str(signUp, "submitted"))) {
            throw new Failure("3003", "已提交的报名不能删除");
        }
        backend.signUps.removeIf(s -> s == signUp || str(s, "tmcrid").equals(str(signUp, "crid")));
        return null;
    }

    /** The checklist of the entrant ruid's registration in cpid/cgid. */
    private Object status(Map<String, String> params) throws Failure {
        JsonObject user = backend.session(params);
        String cpid = param(params, "cpid");
        String ruid = params.getOrDefault("ruid", "");
        JsonObject signUp = individual(cpid, param(params, "cgid"), ruid.isEmpty() || "null".equals(ruid) ? str(user, "uid") : ruid);
        if (signUp == null) {
            throw new Failure("3002", "报名记录不存在");
        }
        JsonObject competition = competition(cpid);
        JsonObject group = group(cpid, str(signUp, "cgid"));
        JsonObject work = work(signUp, "2");
        JsonObject video = work(signUp, "1");
        JsonObject status = new JsonObject();
        status.addProperty("crid", str(signUp, "crid"));
        status.addProperty("cpname", str(competition, "name"));
        status.addProperty("cpimg", str(competition, "img"));
        status.addProperty("cgid", str(group, "gid"));
        status.addProperty("cgname", str(group, "name"));
        status.addProperty("price", fee(group));
        status.addProperty("bprice", str(competition, "bprice"));
        status.addProperty("paytype", Double.parseDouble(fee(group)) > 0 ? "1" : "0");
        status.addProperty("order", str(signUp, "paid"));
        status.addProperty("rest", rest(signUp));
        status.addProperty("img", work == null ? "0" : "1");
        status.addProperty("work", video == null ? "-1" : str(video, "video").isEmpty() ? "0" : "1");
        status.addProperty("comtype", str(competition, "comtype"));
        status.addProperty("wid", work != null ? str(work, "wid") : video != null ? str(video, "wid") : "");
        status.addProperty("fist", str(signUp, "submitted"));
        status.addProperty("isgratest", str(competition, "isgratest"));
        status.addProperty("isre", "1");
        status.addProperty("snum", "");
        return status;
    }

    /** The registration's form; before it is first saved, what the entrant's account holds. */
    private Object detail(Map<String, String> params) throws Failure {
        backend.session(params);
        JsonObject signUp = signUp(param(params, "crid"));
        JsonObject form = form(signUp);
        JsonObject user = backend.user(str(signUp, "uid"));
        JsonObject info = new JsonObject();
        info.addProperty("cpid", str(signUp, "cpid"));
        info.addProperty("cgid", str(signUp, "cgid"));
        info.addProperty("cgname", str(group(str(signUp, "cpid"), str(signUp, "cgid")), "name"));
        boolean saved = "1".equals(rest(signUp));
        info.addProperty("realname", saved ? str(form, "realname") : str(user, "realname"));
        info.addProperty("sex", saved ? str(form, "sex") : str(user, "sex"));
        info.addProperty("phone", saved && !str(form, "phone").isEmpty() ? str(form, "phone") : str(user, "phone"));
        String[][] copies = {{"idcard", "identityCard"}, {"birth", "birth"}, {"region", "region"}, {"school", "schoolInstitution"},
                {"teaname", "teacherName"}, {"teaphone", "teacherPhone"}, {"preworkname", "preworkname"},
                {"finworkname", "finworkname"}, {"note", "note"}};
        for (String[] copy : copies) {
            info.addProperty(copy[0], str(form, copy[1]));
        }
        info.addProperty("perphoto", photo(str(form, "personalPhoto")));
        info.addProperty("idphoto", photo(str(form, "idcardPhoto")));
        info.addProperty("peridphoto", photo(str(form, "personalIdcardPhoto")));
        String point = str(form, "registerPointIid");
        for (JsonObject organisation : objects(backend.seedList("organisations"))) {
            if (str(organisation, "iid").equals(point)) {
                info.addProperty("registerPointIname", str(organisation, "name"));
            }
        }
        info.add("extendInfoFilled", new JsonArray());
        return info;
    }

    /** A stored photo: the address the upload gave, or the stored file of a bare key. */
    private String photo(String value) {
        return value.isEmpty() || value.startsWith("http") ? value : backend.fileUrl(value);
    }

    /** Saves the add/update form of the registration, checking the fields the competition requires. */
    private Object saveForm(Map<String, String> params, JsonObject signUp) throws Failure {
        if ("1".equals(str(signUp, "submitted"))) {
            throw new Failure("3004", "报名已提交，不能修改");
        }
        JsonObject form = form(signUp);
        for (String[] names : FORM) {
            for (String name : names) {
                String value = params.get(name);
                if (value != null && !"null".equals(value)) {
                    form.addProperty(names[0], value);
                }
            }
        }
        JsonObject competition = competition(str(signUp, "cpid"));
        for (String[] required : REQUIRED) {
            if ("1".equals(str(competition, required[0])) && str(form, required[1]).isEmpty()) {
                throw new Failure("3005", required[2]);
            }
        }
        signUp.addProperty("form_saved", "1");
        return null;
    }

    private Object submit(Map<String, String> params) throws Failure {
        JsonObject signUp = own(params);
        JsonObject group = group(str(signUp, "cpid"), str(signUp, "cgid"));
        JsonObject competition = competition(str(signUp, "cpid"));
        if (!"1".equals(rest(signUp))) {
            throw new Failure("3006", "报名资料未填写");
        }
        if (!"1".equals(str(competition, "wtype")) && work(signUp, "2") == null) {
            throw new Failure("3007", "绘画作品未上传");
        }
        if (Double.parseDouble(fee(group)) > 0 && !"1".equals(str(signUp, "paid"))) {
            throw new Failure("3008", "费用未支付");
        }
        signUp.addProperty("submitted", "1");
        return null;
    }

    /** Schools and registration points: the organisations whose name holds iName. */
    private Object institutions(Map<String, String> params) {
        String name = params.getOrDefault("iName", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject organisation : objects(backend.seedList("organisations"))) {
            if (str(organisation, "name").contains(name)) {
                JsonObject row = new JsonObject();
                row.addProperty("iid", str(organisation, "iid"));
                row.addProperty("IName", str(organisation, "name"));
                row.addProperty("IAvatar", str(organisation, "logo"));
                row.addProperty("IAddress", str(organisation, "address"));
                list.add(row);
            }
        }
        return page(list, params);
    }

    // ---- payment ----

    /** a=alipay: an order for the registration's fee; a=tenpay: a WeChat prepay order. */
    private Object pay(Map<String, String> params) throws Failure {
        backend.session(params);
        JsonObject signUp = signUp(param(params, "crid"));
        if ("1".equals(str(signUp, "paid"))) {
            throw new Failure("3009", "已支付");
        }
        JsonObject group = group(str(signUp, "cpid"), str(signUp, "cgid"));
        int count = isTeam(signUp) ? Integer.parseInt(str(signUp, "unum")) : 1;
        String total = String.valueOf(Double.parseDouble(fee(group)) * count);
        String oid = String.valueOf(nextOid++);
        signUp.addProperty("oid", oid);
        JsonObject order = new JsonObject();
        order.addProperty("oid", oid);
        if ("tenpay".equals(params.get("a"))) {
            JsonObject tenpay = new JsonObject();
            for (String field : new String[]{"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"}) {
                // Each prepay field is only its own name, a hyphen and the order id; the first
                // order gives "prepayid-18001" and "sign-18001". The WeChat payment service
                // instead returns a prepay id it generated and a signature computed over the other
                // fields.
                tenpay.addProperty(field, field + "-" + oid);
            }
            order.add("tenpay", tenpay);
        } else {
            // The order string has no sign or sign_type parameter. An Alipay app payment order
            // must carry the merchant's signature before the payment client accepts it.
            order.addProperty("orderInfo", "out_trade_no=" + oid + "&total_fee=" + total + "&subject="
                    + str(competition(str(signUp, "cpid")), "name"));
        }
        return order;
    }

    /** The payment's result: 9000 (or 8000, being processed) marks the registration of the order paid. */
    private Object payCallBack(Map<String, String> params) throws Failure {
        backend.session(params);
        String oid = param(params, "oid");
        for (JsonObject signUp : backend.signUps) {
            if (str(signUp, "oid").equals(oid)) {
                if ("alipay".equals(params.get("a")) && !"9000".equals(params.get("result_status"))
                        && !"8000".equals(params.get("result_status"))) {
                    throw new Failure("3010", "支付失败");
                }
                signUp.addProperty("paid", "1");
                return null;
            }
        }
        throw new Failure("3011", "订单不存在");
    }

    // ---- teachers' and organisations' students ----

    /** The registrations in cpid/cgid that the user entered, as student rows. */
    private Object enteredStudents(Map<String, String> params) throws Failure {
        String uid = str(backend.session(params), "uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject signUp : backend.signUps) {
            if (str(signUp, "applicant").equals(uid) && str(signUp, "cpid").equals(params.get("cpid"))
                    && str(signUp, "cgid").equals(params.get("cgid")) && !signUp.has("tmcrid") && !isTeam(signUp)) {
                rows.add(studentRow(signUp));
            }
        }
        return page(rows, params);
    }

    private JsonObject studentRow(JsonObject signUp) {
        JsonObject user = backend.user(str(signUp, "uid"));
        JsonObject row = new JsonObject();
        row.addProperty("uid", str(signUp, "uid"));
        row.addProperty("name", str(user, "userName"));
        String realname = str(form(signUp), "realname");
        row.addProperty("realname", realname.isEmpty() ? str(user, "realname") : realname);
        row.addProperty("avatar", str(user, "avatar"));
        row.addProperty("sex", str(user, "sex"));
        row.addProperty("crid", str(signUp, "crid"));
        row.addProperty("rest", rest(signUp));
        row.addProperty("fist", str(signUp, "submitted"));
        row.addProperty("isr", "1");
        JsonObject work = work(signUp, null);
        row.addProperty("wid", work == null ? "" : str(work, "wid"));
        row.addProperty("wtitle", work == null ? "" : str(work, "title"));
        return row;
    }

    /**
     * The user's students (a teacher's by backend.relations, an organisation's bound students by
     * backend.members; PeopleRoutes adds both), isr "1" for those already in cpid/cgid (type 2: in one of its teams).
     */
    private Object candidates(Map<String, String> params) throws Failure {
        String uid = str(backend.session(params), "uid");
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject relation : backend.relations) {
            if (str(relation, "tid").equals(uid)) {
                students.add(backend.user(str(relation, "sid")));
            }
        }
        for (JsonObject member : backend.members) {
            if (str(member, "iid").equals(uid) && "1".equals(str(member, "usertype"))) {
                students.add(backend.user(str(member, "uid")));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject student : students) {
            boolean entered = false;
            for (JsonObject signUp : backend.signUps) {
                entered |= str(signUp, "uid").equals(str(student, "uid")) && str(signUp, "cpid").equals(params.get("cpid"))
                        && str(signUp, "cgid").equals(params.get("cgid")) && !isTeam(signUp)
                        && signUp.has("tmcrid") == "2".equals(params.get("type"));
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"uid", "realname", "avatar", "sex"}) {
                row.addProperty(field, str(student, field));
            }
            row.addProperty("name", str(student, "userName"));
            row.addProperty("isr", entered ? "1" : "0");
            rows.add(row);
        }
        return page(rows, params);
    }

    // ---- teams ----

    private Object teamEnroll(Map<String, String> params) throws Failure {
        String uid = str(backend.session(params), "uid");
        String cpid = param(params, "cpid");
        JsonObject group = group(cpid, param(params, "cgid"));
        JsonObject team = newSignUp(uid, cpid, str(group, "gid"), uid);
        team.addProperty("type", "2");
        teamFields(team, params, group);
        return flag(team, "提交团队资料成功");
    }

    private void teamFields(JsonObject team, Map<String, String> params, JsonObject group) throws Failure {
        String unum = param(params, "unum");
        if (!unum.matches("\\d+") || (!str(group, "sun").isEmpty() && Integer.parseInt(unum) < Integer.parseInt(str(group, "sun")))
                || (!str(group, "bun").isEmpty() && Integer.parseInt(unum) > Integer.parseInt(str(group, "bun")))) {
            throw new Failure("3014", "请填写正确参赛人数(" + str(group, "sun") + "-" + str(group, "bun") + "人)");
        }
        team.addProperty("name", param(params, "name"));
        team.addProperty("unum", unum);
        team.addProperty("tname", params.getOrDefault("tname", ""));
        team.addProperty("tphone", params.getOrDefault("tphone", ""));
    }

    private Object teamEdit(Map<String, String> params) throws Failure {
        JsonObject team = own(params);
        teamFields(team, params, group(str(team, "cpid"), str(team, "cgid")));
        return null;
    }

    private Object teamStatus(Map<String, String> params) throws Failure {
        backend.session(params);
        JsonObject team = signUp(param(params, "crid"));
        JsonObject competition = competition(str(team, "cpid"));
        JsonObject group = group(str(team, "cpid"), str(team, "cgid"));
        List<JsonObject> members = memberSignUps(str(team, "crid"));
        boolean allDone = !members.isEmpty() && members.stream().allMatch(m -> "1".equals(rest(m)));
        JsonObject work = work(team, "2");
        JsonObject video = work(team, "1");
        JsonObject status = new JsonObject();
        status.addProperty("ruid", str(team, "uid"));
        for (String field : new String[]{"name", "tname", "tphone"}) {
            status.addProperty(field, str(team, field));
        }
        status.addProperty("fist", str(team, "submitted"));
        status.addProperty("unum", Integer.parseInt(str(team, "unum")));
        status.addProperty("cunum", members.size());
        status.addProperty("trest", allDone ? "1" : "0");
        status.addProperty("imgstatus", work == null ? "0" : "1");
        status.addProperty("wstatus", video == null ? "-1" : str(video, "video").isEmpty() ? "0" : "1");
        status.addProperty("wid", work != null ? str(work, "wid") : video != null ? str(video, "wid") : "");
        status.addProperty("paystatus", str(team, "paid"));
        status.addProperty("paytype", Double.parseDouble(fee(group)) > 0 ? "1" : "0");
        status.addProperty("fee", Double.parseDouble(fee(group)));
        status.addProperty("comtype", str(competition, "comtype"));
        status.addProperty("snum", "");
        return status;
    }

    private Object members(String tmcrid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : memberSignUps(tmcrid)) {
            JsonObject row = studentRow(member);
            row.addProperty("type", "2");
            row.addProperty("tmid", tmcrid);
            rows.add(row);
        }
        return rows;
    }

    /** The applicant adds the student ruid to the team. */
    private Object addMember(Map<String, String> params) throws Failure {
        JsonObject team = signUp(param(params, "tmcrid"));
        if (!str(team, "uid").equals(str(backend.session(params), "uid"))) {
            throw new Failure("3015", "该操作仅可由报名发起者完成");
        }
        return flag(member(team, param(params, "ruid")), "添加成员成功");
    }

    /** A student fills in their own member form of the team tmcrid. */
    private Object memberForm(Map<String, String> params) throws Failure {
        JsonObject team = signUp(param(params, "tmcrid"));
        return saveForm(params, member(team, str(backend.session(params), "uid")));
    }

    private JsonObject member(JsonObject team, String uid) throws Failure {
        List<JsonObject> members = memberSignUps(str(team, "crid"));
        for (JsonObject member : members) {
            if (str(member, "uid").equals(uid)) {
                return member;
            }
        }
        if (members.size() >= Integer.parseInt(str(team, "unum"))) {
            throw new Failure("3016", "报名人数已满");
        }
        if (backend.user(uid) == null) {
            throw new Failure("3001", "参赛者不存在");
        }
        JsonObject member = newSignUp(uid, str(team, "cpid"), str(team, "cgid"), str(team, "uid"));
        member.addProperty("type", "2");
        member.addProperty("tmcrid", str(team, "crid"));
        return member;
    }

    private Object teamSubmit(Map<String, String> params) throws Failure {
        JsonObject team = signUp(param(params, "tmcrid"));
        if (!str(team, "uid").equals(str(backend.session(params), "uid"))) {
            throw new Failure("3015", "该操作仅可由报名发起者完成");
        }
        List<JsonObject> members = memberSignUps(str(team, "crid"));
        if (members.isEmpty()) {
            throw new Failure("3017", "请添加参赛选手");
        }
        if (!members.stream().allMatch(m -> "1".equals(rest(m)))) {
            throw new Failure("3018", "选手报名信息未全部提交");
        }
        if (!"1".equals(str(competition(str(team, "cpid")), "wtype")) && work(team, "2") == null) {
            throw new Failure("3007", "绘画作品未上传");
        }
        team.addProperty("submitted", "1");
        members.forEach(m -> m.addProperty("submitted", "1"));
        return null;
    }

    // ---- lookups ----

    /** The registration's form fields (none before it is first saved). */
    private static JsonObject form(JsonObject signUp) {
        if (!signUp.has("form")) {
            signUp.add("form", new JsonObject());
        }
        return signUp.getAsJsonObject("form");
    }

    /** "1" once the registration's form is saved (a submitted one has it). */
    private static String rest(JsonObject signUp) {
        return "1".equals(str(signUp, "form_saved")) || "1".equals(str(signUp, "submitted")) ? "1" : "0";
    }

    private JsonObject competition(String cpid) throws Failure {
        return StartRoutes.competition(backend, cpid);
    }

    private JsonObject group(String cpid, String cgid) throws Failure {
        for (JsonObject group : objects(competition(cpid).getAsJsonArray("groups"))) {
            if (str(group, "gid").equals(cgid)) {
                return group;
            }
        }
        throw new Failure("3019", "分组不存在");
    }

    /** The group's fee; a group without one is free. */
    private String fee(JsonObject group) {
        return group.has("fee") ? str(group, "fee") : "0";
    }

    private JsonObject signUp(String crid) throws Failure {
        for (JsonObject signUp : backend.signUps) {
            if (str(signUp, "crid").equals(crid)) {
                return signUp;
            }
        }
        throw new Failure("3002", "报名记录不存在");
    }

    /** The registration of crid (or tmcrid) that the session's user entered or is the entrant of. */
    private JsonObject own(Map<String, String> params) throws Failure {
        String uid = str(backend.session(params), "uid");
        JsonObject signUp = signUp(params.containsKey("crid") ? params.get("crid") : params.get("tmcrid"));
        if (!str(signUp, "uid").equals(uid) && !str(signUp, "applicant").equals(uid)) {
            throw new Failure("3015", "该操作仅可由报名发起者完成");
        }
        return signUp;
    }

    private JsonObject individual(String cpid, String cgid, String uid) {
        for (JsonObject signUp : backend.signUps) {
            if (str(signUp, "cpid").equals(cpid) && str(signUp, "cgid").equals(cgid) && str(signUp, "uid").equals(uid)
                    && !signUp.has("tmcrid") && !isTeam(signUp)) {
                return signUp;
            }
        }
        return null;
    }

    private static boolean isTeam(JsonObject signUp) {
        return "2".equals(str(signUp, "type")) && !signUp.has("tmcrid");
    }

    private List<JsonObject> memberSignUps(String tmcrid) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject signUp : backend.signUps) {
            if (str(signUp, "tmcrid").equals(tmcrid)) {
                members.add(signUp);
            }
        }
        return members;
    }

    private boolean isMember(JsonObject team, String uid) {
        return isTeam(team) && memberSignUps(str(team, "crid")).stream().anyMatch(m -> str(m, "uid").equals(uid));
    }

    /** The registration's work of wtype ("1" video, "2" painting; null either), from backend.works by crid. */
    private JsonObject work(JsonObject signUp, String wtype) {
        for (JsonObject work : backend.works) {
            if (str(work, "crid").equals(str(signUp, "crid")) && (wtype == null || wtype.equals(str(work, "wtype")))) {
                return work;
            }
        }
        return null;
    }
}
