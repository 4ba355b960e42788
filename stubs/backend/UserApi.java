/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: the account endpoints (first-login check, login by password, by another
 * platform or by SMS, register, reset and change the password, logout, binding a phone, the signed
 * binding check, the position after a login) and the picture and SMS/voice codes they rest on.
 * Accounts live in the Accounts table; a login ends the user's sessions on other devices.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class UserApi {

    /** The key the app signs the binding check with (EncryptionInterceptor), known to both ends. */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static void register(Backend b) {
        // 是否第一次登录: "REGISTERED" with data.firstlogin "1" while the account still has the plain
        // password it was set up with (the app then sends it unhashed), else "0".
        b.route("/user/isfirstlogin", call -> {
            String phone = call.require("phone", "请输入手机号码");
            Accounts.Account account = accounts(call).byPhone(phone, clienttype(call));
            if (account == null) {
                throw new ApiError("该手机号未注册");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("firstlogin", isPlain(account.password) ? "1" : "0");
            return new Result("REGISTERED", "该手机号已注册", data);
        });

        // 登录: by phone and password (channel 1), by another platform's id (openid, channel 2 WeChat,
        // 3 QQ, 4 Weibo), or by an SMS code with another platform's ids (sms=code, loginType).
        b.route("/user/login", call -> {
            Accounts.Account account;
            if ("code".equals(call.param("sms"))) {
                account = unionLogin(call);
            } else if (call.param("openid") != null) {
                account = platformLogin(call);
            } else {
                account = passwordLogin(call);
            }
            return session(call, account);
        });

        // 手机号是否已注册 (any client type): SUCCESS when free, REGISTERED when taken.
        b.route("/user/checkregist", call -> {
            String phone = call.require("phone", "请输入手机号码");
            for (Accounts.Account account : accounts(call).all()) {
                if (phone.equals(account.phone)) {
                    return new Result("REGISTERED", "该手机号已注册", null);
                }
            }
            return null;
        });

        // 注册: the SMS code sent to the phone, a phone not yet taken for the client type.
        b.route("/user/regist", call -> {
            String phone = call.require("phone", "请输入手机号码");
            String pwd = call.require("pwd", "请输入密码");
            String vcode = call.require("vcode", "请输入验证码");
            String clienttype = clienttype(call);
            if (!"0".equals(clienttype) && !"1".equals(clienttype)) {
                throw new ApiError("用户类型错误");
            }
            Accounts accounts = accounts(call);
            if (accounts.byPhone(phone, clienttype) != null) {
                return new Result("REGISTERED", "该手机号已注册", null);
            }
            codes(call).useCode(phone, vcode);
            Accounts.Account account = accounts.create(phone, pwd, clienttype, "0".equals(clienttype) ? 1 : 3);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userid", account.userid);
            return data;
        });

        // 忘记密码: a new password for the phone's account of the client type, with the SMS code.
        b.route("/user/forgetpwd", call -> {
            String phone = call.require("phone", "请输入手机号码");
            String pwd = call.require("pwd", "请输入密码");
            String vcode = call.require("vcode", "请输入验证码");
            Accounts.Account account = accounts(call).byPhone(phone, clienttype(call));
            if (account == null) {
                throw new ApiError("该手机号未注册");
            }
            codes(call).useCode(phone, vcode);
            account.password = pwd;
            return null;
        });

        // 修改密码: only the signed-in user's own, and only with the right old password.
        b.route("/user/{userid}/modifypwd", call -> {
            Accounts.Account account = own(call);
            String pwd = call.require("pwd", "请输入新密码");
            String oldpwd = call.require("oldpwd", "请输入原密码");
            if (!oldpwd.equals(account.password)) {
                throw new ApiError("原密码错误");
            }
            account.password = pwd;
            return null;
        });

        // 退出登录: ends the token and the session cookie; an ended session logs out quietly.
        b.route("/user/logout", call -> {
            call.logout();
            return null;
        });

        // 三方登录后绑定手机号: the new account takes the phone, or, when the phone already has an
        // account of its client type, the platform ids move to that account and the new one goes.
        b.route("/user/{userid}/bindphone", call -> {
            Accounts.Account account = own(call);
            String phone = call.require("phone", "请输入手机号");
            String vcode = call.require("vcode", "请输入验证码");
            if (account.phone != null) {
                throw new ApiError("该账号已绑定手机号");
            }
            Accounts accounts = accounts(call);
            // The account's own client type: the app sends the one of a role it has not cached yet.
            Accounts.Account target = accounts.byPhone(phone, account.clienttype);
            if (target != null) {
                for (String platform : account.thirdIds.keySet()) {
                    if (target.thirdIds.containsKey(platform)) {
                        throw new ApiError("该手机号已绑定过" + platformName(platform) + "账号");
                    }
                }
            }
            codes(call).useCode(phone, vcode);
            if (target == null) {
                account.phone = phone;
                target = account;
            } else {
                target.thirdIds.putAll(account.thirdIds);
                call.closeSessionsOf(account.userid);
                accounts.remove(account.userid);
            }
            Map<String, Object> data = session(call, target);
            Map<String, Object> bound = new LinkedHashMap<>();
            bound.put("isbind", "1");
            bound.put("access_token", data.get("access_token"));
            bound.put("userid", target.userid);
            bound.put("isagent", data.get("isagent"));
            bound.put("entid", target.entid);
            return bound;
        });

        // 手机号是否已绑定该三方平台 (loginType 3 WeChat, 4 QQ, 5 Sina), signed by the app.
        b.route("/api/userRest/isBindingBySign", call -> {
            checkSign(call);
            String phone = call.require("phone", "电话不能为空");
            String platform = unionPlatform(call.require("loginType", "登录类型不能为空"));
            Accounts.Account account = accounts(call).byPhone(phone, "0");
            Map<String, Object> binding = new LinkedHashMap<>();
            binding.put("isBinding", account != null && account.thirdIds.containsKey(platform) ? "1" : "0");
            return Collections.singletonList(binding);
        });

        // 登录后上传位置 (JSON body): y_coordinate latitude, x_coordinate longitude.
        b.route("/user/{userid}/location", call -> {
            Accounts.Account account = own(call);
            account.latitude = Double.valueOf(call.require("y_coordinate", "缺少纬度"));
            account.longitude = Double.valueOf(call.require("x_coordinate", "缺少经度"));
            return account.userid;
        });

        // 图形验证码: a PNG of a new code for the caller's session (a new session when it has none).
        b.route("/sys/vcode", call -> {
            Codes codes = codes(call);
            String session = call.cookies.get("JSESSIONID");
            if (session == null) {
                session = codes.newSessionId();
                call.setCookies.add("JSESSIONID=" + session + "; Path=/; HttpOnly");
            }
            return new Raw("image/png", png(codes.newPicture(session)));
        });

        // 发送短信/语音验证码 (sendvoice "1" SMS, "0" voice) after the session's picture code.
        b.route("/sys/sendsmscode", call -> {
            String phone = call.require("phone", "请输入手机号码");
            String vcode = call.require("vcode", "请输入图形验证码");
            if (!phone.matches("1[3-9]\\d{9}")) {
                throw new ApiError("请输入正确的电话号码");
            }
            Codes codes = codes(call);
            codes.usePicture(call.cookies.get("JSESSIONID"), vcode);
            codes.send(phone, "0".equals(call.param("sendvoice")));
            return null;
        });
    }

    private static Accounts.Account passwordLogin(Call call) {
        String phone = call.require("phone", "请输入手机号码");
        String pwd = call.require("pwd", "请输入密码");
        Accounts.Account account = accounts(call).byPhone(phone, clienttype(call));
        if (account == null) {
            throw new ApiError("该手机号未注册");
        }
        if (!pwd.equals(account.password)) {
            throw new ApiError("密码错误");
        }
        if (isPlain(account.password)) {
            // From the first login on, the app sends the password hashed.
            account.password = md5(pwd);
        }
        return account;
    }

    /** The account bound to the platform id; a first login makes one without a phone (isbind "0"). */
    private static Accounts.Account platformLogin(Call call) {
        String openid = call.require("openid", "授权失败");
        String platform;
        switch (String.valueOf(call.param("channel"))) {
            case "2":
                platform = "wechat";
                break;
            case "3":
                platform = "qq";
                break;
            case "4":
                platform = "weibo";
                break;
            default:
                throw new ApiError("不支持的登录方式");
        }
        String clienttype = clienttype(call);
        Accounts accounts = accounts(call);
        Accounts.Account account = accounts.byThirdId(platform, openid, clienttype);
        if (account == null) {
            account = accounts.create(null, null, clienttype, "1".equals(clienttype) ? 3 : 1);
            account.thirdIds.put(platform, openid);
        }
        return account;
    }

    /** 联合登录: the SMS code binds the platform to the phone's person account (made if new). */
    private static Accounts.Account unionLogin(Call call) {
        String phone = call.require("phone", "电话不能为空");
        String code = call.require("credentials", "验证码不能为空");
        String platform = unionPlatform(call.require("loginType", "登录类型不能为空"));
        String id = "wechat".equals(platform) && !isEmpty(call.param("unionId")) ? call.param("unionId") : call.param("openId");
        if (isEmpty(id)) {
            throw new ApiError("授权失败");
        }
        Accounts accounts = accounts(call);
        Accounts.Account account = accounts.byPhone(phone, "0");
        if (account != null && account.thirdIds.containsKey(platform) && !id.equals(account.thirdIds.get(platform))) {
            throw new ApiError("该用户已绑定过" + platformName(platform) + "账号");
        }
        codes(call).useCode(phone, code);
        if (account == null) {
            account = accounts.create(phone, null, "0", 1);
        }
        account.thirdIds.put(platform, id);
        return account;
    }

    /** Signs the account in alone (its other sessions end) and answers the login bean. */
    private static Map<String, Object> session(Call call, Accounts.Account account) {
        call.closeSessionsOf(account.userid);
        String token = call.login(account.userid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", account.userid);
        data.put("access_token", token);
        data.put("paudit", account.verifyState);
        data.put("isbind", account.phone == null ? "0" : "1");
        data.put("entid", account.entid);
        data.put("isagent", account.role == 4 ? "1" : "0");
        return data;
    }

    /** The signed-in user's account, which must be the one of the path's {userid}. */
    private static Accounts.Account own(Call call) {
        String userId = call.requireUser();
        if (!userId.equals(call.pathParam("userid"))) {
            throw new ApiError("无权操作该用户");
        }
        Accounts.Account account = accounts(call).byId(userId);
        if (account == null) {
            throw new ApiError("登录失败");
        }
        return account;
    }

    /** sign = upper MD5(key + the sorted name=value pairs but sign + key), as EncryptionInterceptor makes it. */
    private static void checkSign(Call call) {
        Map<String, String> sorted = new TreeMap<>(call.params);
        String sign = sorted.remove("sign");
        if ("json".equals(sorted.get("format"))) {
            sorted.remove("format");
        }
        StringBuilder text = new StringBuilder(SIGN_KEY);
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(SIGN_KEY);
        if (sign == null || !sign.equals(md5(text.toString()).toUpperCase())) {
            throw new ApiError("签名错误");
        }
    }

    private static String unionPlatform(String loginType) {
        switch (loginType) {
            case "3":
                return "wechat";
            case "4":
                return "qq";
            case "5":
                return "weibo";
            default:
                throw new ApiError("不支持的登录方式");
        }
    }

    private static String platformName(String platform) {
        return "wechat".equals(platform) ? "微信" : "qq".equals(platform) ? "QQ" : "新浪微博";
    }

    /** "0" person (the default), "1" company or agent. */
    private static String clienttype(Call call) {
        return isEmpty(call.param("clienttype")) ? "0" : call.param("clienttype");
    }

    /** A password that is not the app's 32-digit MD5: set up in plain, never used to log in. */
    private static boolean isPlain(String password) {
        return password != null && !password.matches("[0-9a-f]{32}");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Accounts accounts(Call call) {
        return call.store().table(Accounts.class);
    }

    private static Codes codes(Call call) {
        return call.store().table(Codes.class);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Digits 0-9 in a 3x5 dot font, one row of three dots per string. */
    private static final String[][] DIGITS = {
            {"###", "#.#", "#.#", "#.#", "###"}, {".#.", "##.", ".#.", ".#.", "###"},
            {"###", "..#", "###", "#..", "###"}, {"###", "..#", "###", "..#", "###"},
            {"#.#", "#.#", "###", "..#", "..#"}, {"###", "#..", "###", "..#", "###"},
            {"###", "#..", "###", "#.#", "###"}, {"###", "..#", ".#.", ".#.", ".#."},
            {"###", "#.#", "###", "#.#", "###"}, {"###", "#.#", "###", "..#", "###"}};

    /** The code drawn dark on light, 120x40, as the picture the app shows. */
    private static byte[] png(String code) throws IOException {
        int scale = 5;
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, 0xF2F2F2);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String[] glyph = DIGITS[code.charAt(i) - '0'];
            int left = 12 + i * 26;
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if (glyph[row].charAt(col) == '#') {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                image.setRGB(left + col * scale + dx, 7 + row * scale + dy, 0x3366AA);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
