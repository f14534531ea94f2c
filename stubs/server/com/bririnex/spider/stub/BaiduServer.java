/*
 * Stand-in for Baidu's sign-in service and pan pages (passport.baidu.com, pan.baidu.com), which can't be had
 * here: a plain HTTPS server on 127.0.0.1:443, reached through the test JVM's hosts file and trust store
 * (target/hosts and target/baidu.p12, made by the build). It serves what LoginHandler and MboxHandler ask
 * for: the login page (BAIDUID cookie), the token page, the login answer (error 0, 2, 4, 6, 257), captcha
 * images, the pan home page, group join (errno 0, 2100, 112) and the group invite page. Its accounts and
 * groups come from baidu-data.json beside it; every answer is computed from that data and from what the
 * app sent.
 */
package com.bririnex.spider.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BaiduServer {

    public static final String DATA = "stubs/server/baidu-data.json";
    public static final String KEYSTORE = "target/baidu.p12";
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    private static final String HOME_TITLE = "百度网盘-全部文件";
    /** 3 x 5 pixel digits for the captcha images, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    private final HttpsServer server;
    private final long now = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    /** username -> account; its "groups" (shorts) grow as it joins */
    private final Map<String, JsonObject> accounts = new HashMap<>();
    /** short -> group; its "usercount" grows as accounts join */
    private final Map<String, JsonObject> groups = new HashMap<>();
    /** login tokens handed out by the token page */
    private final Set<String> tokens = new HashSet<>();
    /** codestring -> the code drawn on its image */
    private final Map<String, String> captchas = new HashMap<>();
    /** BDUSS -> username of a live session */
    private final Map<String, String> sessions = new HashMap<>();
    private String lastCode;

    public BaiduServer() throws Exception {
        JsonObject data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(DATA)), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            accounts.put(str(e, "username"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("groups")) {
            groups.put(str(e, "short"), e.getAsJsonObject());
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
            keys.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in on 127.0.0.1:443 with the data file's contents. */
    public static BaiduServer start() throws Exception {
        BaiduServer baidu = new BaiduServer();
        baidu.server.start();
        return baidu;
    }

    public void stop() {
        server.stop(0);
    }

    /** The code drawn on the latest captcha image, as the user reads it off the screen. */
    public synchronized String captchaCode() {
        return lastCode;
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> q = ApiServer.params(query);
        boolean post = "POST".equals(ex.getRequestMethod());
        if (post) {
            q.putAll(ApiServer.params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        Map<String, String> cookies = new HashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.putIfAbsent(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        List<String> setCookies = new ArrayList<>();
        Object answer;
        synchronized (this) {
            answer = answer(host + ex.getRequestURI().getPath(), query, post, q, cookies, setCookies);
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : answer == null ? new byte[0] : ((String) answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", answer instanceof byte[] ? "image/png" : "text/html; charset=utf-8");
        for (String cookie : setCookies) {
            ex.getResponseHeaders().add("Set-Cookie", cookie);
        }
        ex.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String page, String query, boolean post, Map<String, String> q,
            Map<String, String> cookies, List<String> setCookies) throws IOException {
        switch (page) {
            case "passport.baidu.com/v2/":
                // the login page: a browser id for the following steps
                setCookies.add("BAIDUID=" + hex() + "; path=/; domain=.baidu.com");
                return "<!DOCTYPE html><html><head><title>百度帐号</title></head><body></body></html>";
            case "passport.baidu.com/v2/api/":
                return post ? login(q, setCookies) : token(cookies.get("BAIDUID"));
            case "passport.baidu.com/cgi-bin/genimage":
                String code = captchas.get(query);
                return code == null ? null : png(code);
            case "pan.baidu.com/":
                return home(cookies.get("BDUSS"), setCookies);
            case "pan.baidu.com/mbox/group/join":
                return "{\"errno\":" + join(sessions.get(cookies.get("BDUSS")), q.get("short")) + "}";
            case "pan.baidu.com/mbox/homepage":
                return invitePage(groups.get(q.get("short")));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- passport

    /** The token page; without the login page's BAIDUID there is no token, only Baidu's complaint. */
    private String token(String baiduId) {
        String token = "the fisrt two args should be string type:0,1!";
        if (baiduId != null) {
            token = hex();
            tokens.add(token);
        }
        return "var bdPass=bdPass||{};\nbdPass.api=bdPass.api||{};\nbdPass.api.params=bdPass.api.params||{};\n"
                + "bdPass.api.params.login_token='" + token + "';\n";
    }

    /**
     * The login answer: a page that sends the browser to the caller's staticpage with error (0 signed in,
     * 2 no such account, 4 wrong password, 6 wrong captcha code, 257 a captcha is needed: codestring names
     * its image, 100023 no token from the token page) and, on success, the BDUSS session cookie.
     */
    private String login(Map<String, String> q, List<String> setCookies) {
        JsonObject account = accounts.get(q.get("username"));
        String codestring = q.getOrDefault("codestring", "");
        int error;
        if (!tokens.contains(q.get("token"))) {
            error = 100023;
        } else if (account == null) {
            error = 2;
        } else if (account.get("captcha").getAsBoolean() && !captchas.containsKey(codestring)) {
            codestring = hex();
            captchas.put(codestring, String.format("%04d", random.nextInt(10000)));
            error = 257;
        } else if (account.get("captcha").getAsBoolean() && !captchas.get(codestring).equals(q.get("verifycode"))) {
            error = 6;
        } else if (!str(account, "password").equals(q.get("password"))) {
            error = 4;
        } else {
            captchas.remove(codestring);
            // a session id as base64, padding '=' and all
            byte[] id = new byte[40];
            random.nextBytes(id);
            String bduss = Base64.getEncoder().encodeToString(id);
            sessions.put(bduss, str(account, "username"));
            setCookies.add("BDUSS=" + bduss + "; path=/; domain=.baidu.com; httponly");
            error = 0;
        }
        String url = q.get("staticpage") + "?error=" + error + "&callback=" + q.get("callback")
                + "&codestring=" + (error == 257 ? codestring : "");
        return "<!DOCTYPE html><html><body><script type=\"text/javascript\">\nvar url = encodeURI('" + url
                + "');\nwindow.location.replace(url);\n</script></body></html>";
    }

    /** A PNG with the code's digits drawn in pixels. */
    private byte[] png(String code) throws IOException {
        lastCode = code;
        int scale = 6;
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int col = x / scale - 1, row = y / scale - 1, digit = col / 4;
                boolean ink = col >= 0 && col % 4 < 3 && digit < code.length() && row >= 0 && row < 5
                        && DIGITS[code.charAt(digit) - '0'].charAt(row * 3 + col % 4) == '1';
                image.setRGB(x, y, ink ? 0x1a3d8f : 0xf2f2f2);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- pan

    /** The pan home page: "全部文件" for a live session, which also gets its STOKEN; the landing page otherwise. */
    private String home(String bduss, List<String> setCookies) {
        String user = sessions.get(bduss);
        if (user != null) {
            setCookies.add("STOKEN=" + hex() + "; path=/");
        }
        return "<!DOCTYPE html><html><head><title>" + (user != null ? HOME_TITLE : "百度网盘，让美好永远陪伴")
                + "</title></head><body>" + (user != null ? user : "") + "</body></html>";
    }

    /** errno: 0 joined, 2100 already a member, 112 no such open invite, -6 not signed in. */
    private int join(String user, String shortId) {
        JsonObject group = groups.get(shortId);
        if (user == null) {
            return -6;
        }
        if (group == null || group.has("inviteClosed")) {
            return 112;
        }
        JsonPrimitive member = new JsonPrimitive(shortId);
        if (accounts.get(user).getAsJsonArray("groups").contains(member)) {
            return 2100;
        }
        accounts.get(user).getAsJsonArray("groups").add(member);
        group.addProperty("usercount", group.get("usercount").getAsInt() + 1);
        return 0;
    }

    /** A group's invite page with the fields MboxHandler.share reads; "页面不存在" for an unknown one. */
    private String invitePage(JsonObject group) {
        if (group == null) {
            return "<!DOCTYPE html><html><head><title>页面不存在</title></head><body>啊哦，你所访问的页面不存在了。</body></html>";
        }
        long inviteTime = (now - group.get("ctimeDaysAgo").getAsLong() * 24 * 3600 * 1000) / 1000;
        return "<!DOCTYPE html><html><head><title>" + str(group, "name") + "_百度网盘群组</title></head><body>\n"
                + "<div id=\"group-name\"><span>" + str(group, "name") + "</span></div>\n"
                + "<div id=\"group-invite\"><span>" + str(group, "uname") + "</span> 邀请你加入</div>\n"
                + "<div>成员 <span id=\"group-user-num\">" + group.get("usercount").getAsInt() + "</span></div>\n"
                + "<script type=\"text/javascript\">FileUtils.link_exist=\"" + (group.has("inviteClosed") ? 0 : 1)
                + "\";FileUtils.invite_time=parseInt(\"" + inviteTime + "\");</script>\n</body></html>";
    }

    // ---------------------------------------------------------------- shapes

    /** 32 hex digits. */
    private String hex() {
        return String.format("%032X", new BigInteger(128, random));
    }

    private static String str(JsonElement object, String name) {
        return object.getAsJsonObject().get(name).getAsString();
    }
}
