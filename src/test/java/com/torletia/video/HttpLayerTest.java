/*
 * Checks how QGHttpHandler reads reply envelopes and how MyClient encodes requests, running under
 * Robolectric. The banners factory builds a handler that records each callback as a string in
 * events, so one assertion checks both what arrived and in what order. Most tests feed raw reply
 * text to onResponse or onErrorResponse directly and then also check the latest toast. One test
 * starts a JDK HttpServer on a free port to capture the method, query and body that MyClient
 * sends. Another checks the interface URLs that SharedPreferUtil builds from the configuration.
 */
package com.torletia.video;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.entity.GameBanner;
import com.torletia.video.http.MyClient;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.presenter.impl.UserPresenter;
import com.torletia.video.utils.SharedPreferUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on: QGHttpHandler's envelope, MyClient's encoding, the configuration. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /**
     * JUnit creates a new instance for each test, so events starts empty for each one.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * A set-up plain Activity gives handlers a context for toasts and for starting activities.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private QGHttpHandler<List<GameBanner>> banners() {
        return new QGHttpHandler<List<GameBanner>>(activity) {
            @Override
            public void onGetDataSuccess(List<GameBanner> banners) {
                // Records the first banner's cpid and the list size, or null when the reply
                // carried no data.
                events.add("success " + (banners == null ? null : banners.get(0).getCpid() + "/" + banners.size()));
            }

            @Override
            public void onGetListDataAll(int count) {
                events.add("count " + count);
            }

            @Override
            public void onFailure(int statusCode, String data, String message, Throwable throwable) {
                // Calling super keeps the base class behaviour, such as the toast of the server's
                // message that the failure test checks.
                super.onFailure(statusCode, data, message, throwable);
                events.add("failure " + statusCode + " " + data + " " + message + " " + (throwable != null));
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
    }

    @Test
    public void successCarriesDataOrItemsParsedAsTheHandlersType() {
        banners().onResponse("{\"code\":\"1\",\"msg\":\"\",\"data\":[{\"cpid\":\"101\",\"name\":\"a\"}]}");
        banners().onResponse("{\"code\":1,\"item\":[{\"cpid\":\"102\"},{\"cpid\":\"103\"}],\"count\":12}");
        banners().onResponse("cb({\"code\":\"1\",\"data\":\"\"})");
        // A string code "1" with a data array gives one banner. A numeric code 1 with item and
        // count reports the count before the two items. A reply wrapped as cb(...) with empty data
        // succeeds with null. Each reply ends with finish.
        assertEquals(List.of("success 101/1", "finish", "count 12", "success 102/2", "finish", "success null", "finish"), events);
    }

    @Test
    public void noRecordAndBareZeroCountAsSuccessWithoutData() {
        banners().onResponse("{\"code\":\"3\",\"msg\":\"无记录\"}");
        banners().onResponse("{\"code\":\"0\"}");
        // Code "3" and a bare "0" both reach success with null data instead of failing.
        assertEquals(List.of("success null", "finish", "success null", "finish"), events);
    }

    @Test
    public void otherCodesFailWithTheServersMessageShownAndCaptchaGetsTheWholeReply() throws Exception {
        banners().onResponse("{\"code\":\"1003\",\"msg\":\"该手机号码未注册\"}");
        assertEquals("该手机号码未注册", ShadowToast.getTextOfLatestToast());
        String captcha = "{\"code\":\"101010\",\"msg\":\"请输入图片验证码\",\"data\":{\"pic\":\"http://127.0.0.1/p.png\"}}";
        banners().onResponse(captcha);
        banners().onResponse("{\"code\":\"111111\",\"msg\":\"今日次数已用完\"}");
        assertEquals("今日次数已用完", ShadowToast.getTextOfLatestToast());
        banners().onResponse("{\"code\":\"7\"}");
        // Code 1003 fails with null data and the server's message. Captcha code 101010 passes the
        // whole reply re-serialized as data. Code 111111 only toasts and finishes, with no
        // onFailure. A code with no msg passes the raw reply and a null message.
        assertEquals(List.of("failure 1003 null 该手机号码未注册 false", "finish",
                "failure 101010 " + new JSONObject(captcha) + " 请输入图片验证码 false", "finish",
                "finish", "failure 7 {\"code\":\"7\"} null false", "finish"), events);
    }

    @Test
    public void aFaultInTheCallerOrTheNetworkFailsQuietly() {
        // This handler doesn't override onFinish, so its run records no finish.
        new QGHttpHandler<String>(activity) {
            @Override
            public void onGetDataSuccess(String s) {
                throw new IllegalStateException("caller fault");
            }

            @Override
            public void onFailure(int statusCode, String data, String message, Throwable throwable) {
                events.add("failure " + statusCode + " '" + message + "' " + throwable.getMessage());
            }
        }.onResponse("{\"code\":\"1\",\"data\":\"text\"}");
        banners().onErrorResponse(new VolleyError("refused"));
        banners().onResponse("<html>502 Bad Gateway</html>");
        // An exception from onGetDataSuccess reaches onFailure with status 1, an empty message and
        // the exception. A Volley error gives -1 with the error's message and no throwable. An
        // unparseable page gives -1, an empty message and a throwable.
        assertEquals(List.of("failure 1 '' caller fault", "failure -1 null refused false", "finish",
                "failure -1 null  true", "finish"), events);
    }

    @Test
    public void loginElsewhereLogsOutAndOpensLogin() {
        UserPresenter.saveLoginInfo(activity, "13800000000", "secret", "1", false, "7", "key7", "小明", "alias7");
        assertTrue(SharedPreferUtil.getInstance().isLogined());
        // Code -2 clears the saved login, toasts, starts LoginActivity and records only finish,
        // with no failure callback.
        banners().onResponse("{\"code\":\"-2\",\"msg\":\"\"}");
        assertFalse(SharedPreferUtil.getInstance().isLogined());
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("finish"), events);
    }

    @Test
    public void clientSendsGetParamsInTheQueryAndPostParamsAsAForm() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"code\":\"1\",\"data\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("word", "绘画 & 书法");
            params.put("pg", "1");
            MyClient.getInstance().get(activity, url, params, banners());
            // Settling lets the request complete and its reply reach the handler before the next
            // call.
            AppDriver.settle(1000);
            MyClient.getInstance().post(activity, url, params, banners());
            AppDriver.settle(1000);
        } finally {
            server.stop(0);
        }
        // GET puts parameters in the query, with a space as %20 and & as %26, and sends no body.
        // POST sends no query, and its form body writes a space as + and ends with a trailing &.
        assertEquals(List.of("GET word=%E7%BB%98%E7%94%BB%20%26%20%E4%B9%A6%E6%B3%95&pg=1 ",
                "POST null word=%E7%BB%98%E7%94%BB+%26+%E4%B9%A6%E6%B3%95&pg=1&"), seen);
        assertEquals(List.of("success null", "finish", "success null", "finish"), events);
    }

    @Test
    public void configurationPointsEveryHostAtTheStandInServer() {
        SharedPreferUtil config = SharedPreferUtil.getInstance();
        // Each getter variant adds its own path prefix (mobile, video, vote) to a local host on
        // port 18080.
        assertEquals("http://127.0.0.1:18080/mobile/gameCompetitionList", config.getInterfaceUrl2("interface_gameCompetitionList"));
        assertEquals("http://127.0.0.1:18080/video/qiNiu", config.getInterfaceUrl("interface_qiNiu"));
        assertEquals("http://127.0.0.1:18080/vote/workvote", config.getInterfaceUrl3("interface_workvote"));
    }
}
