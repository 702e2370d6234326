/*
 * Part of the backend stand-in (see BackendServer): accounts. Registration with an SMS code that
 * the stand-in makes and logs, log-in with the password, and the session check that the other
 * routes call: a uid whose login key does not match answers code -2.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static backend.BackendServer.param;
import static backend.BackendServer.str;

final class AccountRoutes {

    private final BackendServer backend;
    /** The SMS codes sent, by phone. */
    final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    private AccountRoutes(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer backend) {
        AccountRoutes account = new AccountRoutes(backend);
        backend.route("getVerifyCode_student", params -> account.verifyCode(params, "1".equals(params.get("roletype")) ? "1" : "5"));
        backend.route("getVerifyCode_teacher", params -> account.verifyCode(params, "3"));
        backend.route("login", account::login);
    }

    /** a=vcode sends a code to the phone; a=phone registers the phone with that code. */
    private Object verifyCode(Map<String, String> params, String role) throws BackendServer.Failure {
        String phone = phone(params);
        if ("vcode".equals(params.get("a"))) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return null;
        }
        String vcode = param(params, "vcode");
        if (!vcode.equals(codes.get(phone))) {
            throw new BackendServer.Failure("1004", "验证码不正确");
        }
        if (backend.userByPhone(phone) != null) {
            throw new BackendServer.Failure("1005", "手机号码已注册");
        }
        codes.remove(phone);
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
        user.addProperty("loginkey", UUID.randomUUID().toString());
        JsonObject login = new JsonObject();
        login.addProperty("uid", str(user, "uid"));
        login.addProperty("loginkey", str(user, "loginkey"));
        login.addProperty("role", str(user, "role"));
        login.addProperty("jim_nickn", str(user, "userName"));
        login.addProperty("jim_alias", "alias" + str(user, "uid"));
        return login;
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
}
