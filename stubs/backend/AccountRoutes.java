/*
 * Part of the backend stand-in (see BackendServer): accounts. Registration with an SMS code that
 * the stand-in makes and logs (and, from a phone's second request on, a picture captcha that it
 * draws), log-in with the password, log-out, password reset, WeChat log-in with phone binding,
 * account binding, the profile of a new account with its head image, the about pages, and the
 * session check that the other routes call: a uid whose login key does not match answers code -2.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import static backend.BackendServer.param;
import static backend.BackendServer.str;

final class AccountRoutes {

    /** Lit segments of each digit (bits a-g of a seven-segment figure). */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final BackendServer backend;
    /** The phones that have been sent a code: their next request needs a picture captcha. */
    private final Set<String> asked = new HashSet<>();
    private final Random random = new Random();

    private AccountRoutes(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer backend) {
        AccountRoutes account = new AccountRoutes(backend);
        backend.route("getVerifyCode_student", params -> account.verifyCode(params, "1".equals(params.get("roletype")) ? "1" : "5"));
        backend.route("getVerifyCode_teacher", params -> account.verifyCode(params, "3"));
        backend.route("login", account::login);
        backend.route("login_out", params -> {
            backend.session(params).addProperty("loginkey", UUID.randomUUID().toString());
            return null;
        });
        backend.route("findPassword", account::findPassword);
        backend.route("wx_login_type", account::wxLogin);
        backend.route("wx_isbound", account::wxIsBound);
        backend.route("wx_send_vcode", params -> account.sendCode(phone(params), params));
        backend.route("wx_regis_user", account::wxRegister);
        backend.route("wx_appbind_type", account::wxBind);
        backend.route("wx_bind_list", account::wxBindList);
        backend.route("wx_unbind", account::wxUnbind);
        backend.pages.put("/h5/about/privacy_policy.html", BackendServer.page("隐私政策", "我们只为提供比赛服务而收集和使用您的信息。"));
        backend.pages.put("/h5/about/reg_agreement.html", BackendServer.page("注册协议", "注册即表示您同意遵守本平台的比赛规则。"));
    }

    /** a=vcode sends a code to the phone; a=phone registers the phone with that code. */
    private Object verifyCode(Map<String, String> params, String role) throws BackendServer.Failure {
        String phone = phone(params);
        if ("vcode".equals(params.get("a"))) {
            if (backend.userByPhone(phone) != null) {
                throw new BackendServer.Failure("1004", "该手机号码已被注册");
            }
            return sendCode(phone, params);
        }
        if (backend.userByPhone(phone) != null) {
            throw new BackendServer.Failure("1004", "该手机号码已被注册");
        }
        checkCode(phone, params, "3002", "验证码有误");
        JsonObject user = backend.addUser(phone, param(params, "passwd"), role);
        JsonObject info = new JsonObject();
        info.addProperty("uid", str(user, "uid"));
        info.addProperty("loginkey", str(user, "loginkey"));
        info.addProperty("role_type", role);
        return info;
    }

    private Object login(Map<String, String> params) throws BackendServer.Failure {
        JsonObject user = backend.userByPhone(phone(params));
        if (user == null) {
            throw new BackendServer.Failure("1003", "手机号码未注册");
        }
        if (!str(user, "password").equals(params.get("password"))) {
            throw new BackendServer.Failure("2002", "密码不正确");
        }
        return session(user);
    }

    /** A fresh login key for the user, answered as LoginEntity / OtherLoginBean. */
    private static JsonObject session(JsonObject user) {
        user.addProperty("loginkey", UUID.randomUUID().toString());
        JsonObject login = new JsonObject();
        login.addProperty("uid", str(user, "uid"));
        login.addProperty("loginkey", str(user, "loginkey"));
        login.addProperty("role", str(user, "role"));
        login.addProperty("jim_nickn", str(user, "userName"));
        login.addProperty("jim_alias", "alias" + str(user, "uid"));
        login.addProperty("loginstatus", 1);
        return login;
    }

    /**
     * Makes a 4-digit code for the phone and logs it. A phone that was sent a code before must
     * first answer a picture captcha (picvcode): otherwise code 101010 with data.pic, the picture.
     */
    private Object sendCode(String phone, Map<String, String> params) throws BackendServer.Failure {
        String answer = backend.captchas.remove(phone);
        if (asked.contains(phone) && (answer == null || !answer.equalsIgnoreCase(params.getOrDefault("picvcode", "")))) {
            answer = digits();
            backend.captchas.put(phone, answer);
            String key = "captcha" + phone + "-" + answer.hashCode() + ".png";
            backend.files.put(key, picture(answer));
            System.out.println("[backend] picture captcha for " + phone + ": " + answer);
            BackendServer.Failure failure = new BackendServer.Failure("101010", "请输入图片验证码");
            failure.data = new JsonObject();
            failure.data.getAsJsonObject().addProperty("pic", backend.fileUrl(key) + "?phone=" + phone);
            throw failure;
        }
        asked.add(phone);
        String code = digits();
        backend.smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return null;
    }

    private void checkCode(String phone, Map<String, String> params, String failure, String msg) throws BackendServer.Failure {
        if (!params.getOrDefault("vcode", "").equals(backend.smsCodes.get(phone))) {
            throw new BackendServer.Failure(failure, msg);
        }
        backend.smsCodes.remove(phone);
    }

    private String digits() {
        return String.format("%04d", random.nextInt(10000));
    }

    /** a=doVcodeNoRole sends a code to a registered phone; a=setPasswdNoRole sets its password. */
    private Object findPassword(Map<String, String> params) throws BackendServer.Failure {
        String phone = phone(params);
        JsonObject user = backend.userByPhone(phone);
        if (user == null) {
            throw new BackendServer.Failure("1003", "该手机号码未注册");
        }
        if ("doVcodeNoRole".equals(params.get("a"))) {
            return sendCode(phone, params);
        }
        if (!backend.smsCodes.containsKey(phone)) {
            throw new BackendServer.Failure("1002", "验证码未发送");
        }
        checkCode(phone, params, "2002", "验证码错误");
        user.addProperty("password", param(params, "new_passwd"));
        return null;
    }

    private JsonObject userByWx(String ushareid) {
        for (JsonObject user : backend.users) {
            if (!ushareid.isEmpty() && str(user, "wxid").equals(ushareid)) {
                return user;
            }
        }
        return null;
    }

    /** loginstatus 1 with a session for a WeChat account bound to a user, else 2 (bind a phone). */
    private Object wxLogin(Map<String, String> params) throws BackendServer.Failure {
        JsonObject user = userByWx(param(params, "ushareid"));
        if (user != null) {
            return session(user);
        }
        JsonObject unbound = new JsonObject();
        unbound.addProperty("loginstatus", 2);
        return unbound;
    }

    /** phstatus 1: a new phone (choose a role), 2: a registered phone, 3: already bound to WeChat. */
    private Object wxIsBound(Map<String, String> params) throws BackendServer.Failure {
        JsonObject user = backend.userByPhone(phone(params));
        JsonObject status = new JsonObject();
        status.addProperty("phstatus", user == null ? 1 : str(user, "wxid").isEmpty() ? 2 : 3);
        return status;
    }

    /** Binds the WeChat account to the phone's user, registering the phone in the chosen role if new. */
    private Object wxRegister(Map<String, String> params) throws BackendServer.Failure {
        String phone = phone(params);
        JsonObject user = backend.userByPhone(phone);
        if (user != null && !str(user, "wxid").isEmpty() || userByWx(param(params, "ushareid")) != null) {
            throw new BackendServer.Failure("80103004", "该手机号已绑定微信");
        }
        String role = new String[]{"", "1", "3", "5"}[Math.max(0, Math.min(BackendServer.intParam(params, "registype", 0), 3))];
        if (user == null && role.isEmpty()) {
            throw new BackendServer.Failure("1006", "请选择身份");
        }
        checkCode(phone, params, "3002", "验证码有误");
        if (user == null) {
            user = backend.addUser(phone, "", role);
            user.addProperty("userName", params.getOrDefault("nickname", ""));
            user.addProperty("avatar", params.getOrDefault("avatar", ""));
            user.addProperty("sex", params.getOrDefault("gender", ""));
        }
        bind(user, params);
        return session(user);
    }

    private void bind(JsonObject user, Map<String, String> params) throws BackendServer.Failure {
        String ushareid = param(params, "ushareid");
        JsonObject owner = userByWx(ushareid);
        if (owner != null && owner != user) {
            throw new BackendServer.Failure("80103004", "该微信已绑定其他账号");
        }
        user.addProperty("wxid", ushareid);
        user.addProperty("wxnick", params.getOrDefault("nickname", ""));
    }

    private Object wxBind(Map<String, String> params) throws BackendServer.Failure {
        bind(backend.session(params), params);
        return null;
    }

    /** The user's bindings as BindThridBean: bindType 0 is WeChat (plaform 0). */
    private Object wxBindList(Map<String, String> params) throws BackendServer.Failure {
        JsonObject user = backend.session(params);
        JsonArray list = new JsonArray();
        if (!str(user, "wxid").isEmpty()) {
            JsonObject binding = new JsonObject();
            binding.addProperty("appuserId", str(user, "uid"));
            binding.addProperty("bindType", 0);
            binding.addProperty("nickName", str(user, "wxnick"));
            binding.addProperty("ubindId", str(user, "wxid"));
            list.add(binding);
        }
        return list;
    }

    private Object wxUnbind(Map<String, String> params) throws BackendServer.Failure {
        JsonObject user = backend.session(params);
        if (str(user, "wxid").isEmpty() || !str(user, "wxid").equals(params.get("ubindid"))) {
            throw new BackendServer.Failure("1007", "没有这个绑定");
        }
        user.remove("wxid");
        user.remove("wxnick");
        return null;
    }

    private static String phone(Map<String, String> params) throws BackendServer.Failure {
        String phone = params.getOrDefault("phone", "");
        if (phone.isEmpty()) {
            throw new BackendServer.Failure("1001", "请填写手机号码");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new BackendServer.Failure("1002", "不是有效的手机号码");
        }
        return phone;
    }

    /** The answer drawn as seven-segment digits, black on white, as a PNG. */
    private static byte[] picture(String answer) {
        BufferedImage image = new BufferedImage(24 * answer.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        int[][] bars = {{2, 0, 12, 3}, {14, 2, 3, 14}, {14, 18, 3, 14}, {2, 30, 12, 3}, {0, 18, 3, 14}, {0, 2, 3, 14}, {2, 15, 12, 3}};
        for (int i = 0; i < answer.length(); i++) {
            int lit = SEGMENTS[answer.charAt(i) - '0'];
            for (int s = 0; s < bars.length; s++) {
                if ((lit >> s & 1) != 0) {
                    g.fillRect(6 + 24 * i + bars[s][0], 4 + bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
