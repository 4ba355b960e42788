/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: profiles of persons and companies, the "mine" counts, picture uploads, real-name
 * and business-licence verification, job-type preferences and the anonymous call, answered from the
 * Accounts table and this module's own tables.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class ProfileApi {

    private static final List<String> PICTURE_TYPES = Arrays.asList("LOGO", "LICENSE", "JOB", "SERVICE", "HEAD");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** 统一社会信用代码: 18 characters, no I, O, S, V or Z. */
    private static final Pattern CREDIT_CODE = Pattern.compile("^[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}$");

    /** Each user's chosen job types: userid -> cids in the order chosen. */
    public static class Preferences {
        public final Map<String, List<String>> byUser = new HashMap<>();
    }

    /** The business licences companies submitted for audit, the latest per user. */
    public static class Licences {
        public static class Licence {
            public String photo;
            public String name;
            public String legalperson;
            public String identifyid;
            public String address;
            public String validPeriod;
        }

        public final Map<String, Licence> byUser = new HashMap<>();
    }

    /** Anonymous calls: the server rings both sides; callSid -> call. */
    public static class PhoneCalls {
        public static class PhoneCall {
            public String callSid;
            public String from;
            public String to;
            /** "calling" until it is cancelled. */
            public String status = "calling";
        }

        public final Map<String, PhoneCall> bySid = new LinkedHashMap<>();
        int nextId = 1;
    }

    public static void register(Backend b) {
        // 上传图片: image is the Base64 of the picture; data is its address.
        b.route("/sys/uploadpic", call -> {
            String userid = call.requireUser();
            String type = call.require("type", "图片类型不能为空");
            if (!PICTURE_TYPES.contains(type)) {
                throw new ApiError("图片类型错误");
            }
            byte[] bytes = decodeImage(call.require("image", "请选择图片"));
            return Uploads.url(call.store().table(Uploads.class).add(userid, type, bytes).path);
        });

        // 个人用户信息 (the token is in the query string).
        b.route("/user/{id}/getuserinfo", call -> personInfo(owner(call)));

        // 企业用户信息: a list of one.
        b.route("/user/{id}/getentinfo", call -> {
            Accounts.Account account = owner(call);
            if (!"1".equals(account.clienttype)) {
                throw new ApiError("非企业用户");
            }
            List<Object> list = new ArrayList<>();
            list.add(companyInfo(account));
            return list;
        });

        // "我的" 页的统计数: a list of one.
        b.route("/user/{id}/getcount", call -> {
            Accounts.Account account = owner(call);
            Store store = call.store();
            int jobs = 0;
            int services = 0;
            for (Jobs.Job job : store.table(Jobs.class).all("job")) {
                jobs += account.userid.equals(job.userid) ? 1 : 0;
            }
            for (Jobs.Job job : store.table(Jobs.class).all("service")) {
                services += account.userid.equals(job.userid) ? 1 : 0;
            }
            int taken = 0;
            int booked = 0;
            for (Orders.Order order : store.table(Orders.class).ofUser(account.userid)) {
                Jobs.Job job = store.table(Jobs.class).byId(order.jobId);
                String kind = job == null ? "" : job.kind;
                taken += "job".equals(kind) && account.userid.equals(order.employeeId) ? 1 : 0;
                booked += "service".equals(kind) && account.userid.equals(order.employerId) ? 1 : 0;
            }
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("balance", store.table(Wallets.class).balance(account.userid).toPlainString());
            count.put("jobcount", String.valueOf(jobs));
            count.put("ordercount", String.valueOf(taken));
            count.put("servicecount", String.valueOf(services));
            count.put("employeecount", String.valueOf(booked));
            List<Object> list = new ArrayList<>();
            list.add(count);
            return list;
        });

        // 修改个人资料: userinfo is a JSON object; the name comes from the real-name check only.
        b.route("/user/{id}/updateuserinfo", call -> {
            Accounts.Account account = owner(call);
            JSONObject info = userInfo(call);
            String nickname = info.getString("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                throw new ApiError("昵称不能为空");
            }
            String email = text(info.getString("email"));
            if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
                throw new ApiError("邮箱格式不正确");
            }
            String avatar = text(info.getString("avatarpath"));
            if (!avatar.isEmpty()) {
                account.logo = picture(call, account, avatar);
            }
            account.nickname = nickname.trim();
            account.height = text(info.getString("height"));
            account.weight = text(info.getString("weight"));
            account.city = text(info.getString("city"));
            account.identity = text(info.getString("identity"));
            account.email = email;
            account.qqcode = text(info.getString("qqcode"));
            account.signature = text(info.getString("signature"));
            return null;
        });

        // 修改基本信息 (the head picture, sent on its own after an upload).
        b.route("/api/userRest/updateUserInformationMain", call -> {
            String userid = call.requireUser();
            if (!userid.equals(call.param("userId"))) {
                throw new ApiError("无权操作");
            }
            Accounts.Account account = call.store().table(Accounts.class).byId(userid);
            JSONObject info = userInfo(call);
            if (info.containsKey("avatarpath")) {
                account.logo = picture(call, account, text(info.getString("avatarpath")));
            }
            return null;
        });

        // 企业资料: the first save gives the company its entid.
        b.route("/user/{id}/updateentinfo", call -> {
            Accounts.Account account = owner(call);
            if (!"1".equals(account.clienttype)) {
                throw new ApiError("非企业用户");
            }
            String logo = picture(call, account, call.require("logo", "公司LOGO不能为空"));
            String name = call.require("name", "公司简称不能为空");
            String desc = call.require("desc", "公司简介不能为空");
            String contact = call.require("contact", "联系人不能为空");
            String email = call.require("email", "公司邮箱不能为空");
            if (!EMAIL.matcher(email.trim()).matches()) {
                throw new ApiError("邮箱格式不正确");
            }
            String telephone = call.require("contactTelephone", "手机不能为空");
            account.logo = logo;
            account.name = name.trim();
            account.desc = desc.trim();
            account.contact = contact.trim();
            account.email = email.trim();
            account.contactTelephone = telephone.trim();
            account.natureName = text(call.param("enterpriseNatureName"));
            account.industry = text(call.param("industry"));
            account.address = text(call.param("address"));
            if (account.entid == null || account.entid.isEmpty() || "0".equals(account.entid)) {
                account.entid = "E" + account.userid;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("entid", account.entid);
            List<Object> list = new ArrayList<>();
            list.add(result);
            return list;
        });

        // 企业资质认证: the licence goes to audit (verify state 1).
        b.route("/user/{id}/{entid}/uploadlicense", call -> {
            Accounts.Account account = owner(call);
            if (account.entid == null || account.entid.isEmpty() || !account.entid.equals(call.pathParam("entid"))) {
                throw new ApiError("请先完善企业资料");
            }
            if ("1".equals(account.verifyState)) {
                throw new ApiError("认证中请稍后");
            }
            if ("2".equals(account.verifyState)) {
                throw new ApiError("已认证");
            }
            Uploads.Upload photo = call.store().table(Uploads.class).byAddress(call.param("photo"));
            if (photo == null || !photo.userid.equals(account.userid) || !"LICENSE".equals(photo.type)) {
                throw new ApiError("请上传营业执照");
            }
            Licences.Licence licence = new Licences.Licence();
            licence.photo = photo.path;
            licence.name = call.require("name", "请输入企业名称").trim();
            licence.legalperson = call.require("legalperson", "请输入法人代表姓名").trim();
            licence.identifyid = call.require("identifyid", "请输入信用代码").trim();
            licence.address = call.require("address", "请输入注册地址").trim();
            licence.validPeriod = text(call.param("valid_period"));
            if (!CREDIT_CODE.matcher(licence.identifyid).matches()) {
                throw new ApiError("信用代码格式不正确");
            }
            call.store().table(Licences.class).byUser.put(account.userid, licence);
            account.verifyState = "1";
            return null;
        });

        // 实名认证: the ID card photo is read; an unreadable one rejects (state 3) with an empty list.
        b.route("/user/{id}/verifybyphoto", call -> {
            Accounts.Account account = owner(call);
            if ("2".equals(account.verifyState)) {
                throw new ApiError("已实名认证");
            }
            BufferedImage photo = readImage(decodeImage(call.require("cardphoto", "请上传身份证正面照片")));
            IdCards.Card card = call.store().table(IdCards.class).read(photo);
            List<Object> list = new ArrayList<>();
            if (card == null) {
                account.verifyState = "3";
                return list;
            }
            for (Accounts.Account other : call.store().table(Accounts.class).all()) {
                if (other != account && card.number.equals(other.idNumber) && "2".equals(other.verifyState)) {
                    throw new ApiError("该身份证已被其他账号认证");
                }
            }
            account.name = card.name;
            account.idNumber = card.number;
            account.verifyState = "2";
            Map<String, Object> identity = new LinkedHashMap<>();
            identity.put("name", card.name);
            identity.put("idcard", card.number);
            list.add(identity);
            return list;
        });

        // 偏好: every job type, the chosen ones selected "1" with their place in the choice as sort.
        b.route("/user/{id}/preference/get", call -> {
            Accounts.Account account = owner(call);
            List<String> chosen = call.store().table(Preferences.class).byUser.get(account.userid);
            List<Object> pagelist = new ArrayList<>();
            for (JobTypes.JobType type : call.store().table(JobTypes.class).all()) {
                int place = chosen == null ? -1 : chosen.indexOf(type.cid);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("cid", type.cid);
                item.put("ccode", type.ccode);
                item.put("cname", type.cname);
                item.put("selected", place >= 0 ? "1" : "0");
                item.put("sort", place + 1);
                pagelist.add(item);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("pagelist", pagelist);
            List<Object> list = new ArrayList<>();
            list.add(page);
            return list;
        });

        // 保存偏好: ids are cids joined by ",", in the order chosen.
        b.route("/user/{id}/preference/save", call -> {
            Accounts.Account account = owner(call);
            List<String> chosen = new ArrayList<>();
            for (String cid : call.require("ids", "请至少选择一项").split(",")) {
                cid = cid.trim();
                if (cid.isEmpty() || chosen.contains(cid)) {
                    continue;
                }
                if (call.store().table(JobTypes.class).byId(cid) == null) {
                    throw new ApiError("偏好类型不存在");
                }
                chosen.add(cid);
            }
            if (chosen.isEmpty()) {
                throw new ApiError("请至少选择一项");
            }
            call.store().table(Preferences.class).byUser.put(account.userid, chosen);
            return null;
        });

        // 匿名拨打: the server rings the caller and then the other side; data is {callSid}.
        b.route("/sys/yiyun/{id}/callphone", call -> {
            Accounts.Account account = owner(call);
            Accounts.Account other = call.store().table(Accounts.class).byId(call.param("touserid"));
            if (other == null) {
                throw new ApiError("对方用户不存在");
            }
            if (other == account) {
                throw new ApiError("不能给自己打电话");
            }
            if (account.phone == null || account.phone.isEmpty()) {
                throw new ApiError("请先绑定手机号");
            }
            if (other.phone == null || other.phone.isEmpty()) {
                throw new ApiError("此用户没有电话");
            }
            PhoneCalls calls = call.store().table(PhoneCalls.class);
            PhoneCalls.PhoneCall phoneCall = new PhoneCalls.PhoneCall();
            phoneCall.callSid = "CS" + calls.nextId++;
            phoneCall.from = account.userid;
            phoneCall.to = other.userid;
            calls.bySid.put(phoneCall.callSid, phoneCall);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("callSid", phoneCall.callSid);
            return data;
        });

        // 取消呼叫
        b.route("/sys/yiyun/cancelphone", call -> {
            PhoneCalls.PhoneCall phoneCall = call.store().table(PhoneCalls.class).bySid.get(call.require("callSid", "呼叫不存在"));
            if (phoneCall == null) {
                throw new ApiError("呼叫不存在");
            }
            if (!"calling".equals(phoneCall.status)) {
                throw new ApiError("呼叫已结束");
            }
            phoneCall.status = "cancelled";
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("callSid", phoneCall.callSid);
            return data;
        });
    }

    /** The signed-in user, who must be the user of the path's {id}. */
    static Accounts.Account owner(Call call) {
        String userid = call.requireUser();
        if (!userid.equals(call.pathParam("id"))) {
            throw new ApiError("无权操作");
        }
        Accounts.Account account = call.store().table(Accounts.class).byId(userid);
        if (account == null) {
            throw new ApiError("登录失败");
        }
        return account;
    }

    private static Map<String, Object> personInfo(Accounts.Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", account.name);
        info.put("nickname", account.nickname);
        info.put("phone", account.phone);
        info.put("avatarpath", Uploads.url(account.logo));
        info.put("paudit", account.verifyState);
        info.put("height", account.height);
        info.put("weight", account.weight);
        info.put("city", account.city);
        info.put("identity", account.identity);
        info.put("email", account.email);
        info.put("qqcode", account.qqcode);
        info.put("signature", account.signature);
        info.put("percent", percent(account.logo, account.nickname, account.name, account.height, account.weight,
                account.city, account.email, account.qqcode, account.signature));
        return info;
    }

    private static Map<String, Object> companyInfo(Accounts.Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("entid", account.entid);
        info.put("name", account.name);
        info.put("phone", account.phone);
        info.put("logo", Uploads.url(account.logo));
        info.put("eaudit", account.verifyState);
        info.put("paudit", account.verifyState);
        info.put("desc", account.desc);
        info.put("email", account.email);
        info.put("contact", account.contact);
        info.put("contactTelephone", account.contactTelephone);
        info.put("industry", account.industry);
        // The app reads the industries back from identity.
        info.put("identity", account.industry);
        info.put("address", account.address);
        info.put("enterpriseNatureName", account.natureName);
        info.put("percent", percent(account.logo, account.name, account.natureName, account.industry, account.address,
                account.desc, account.contact, account.email, account.contactTelephone));
        return info;
    }

    /** 资料完整度: the share of filled fields, in whole percent. */
    private static String percent(String... fields) {
        int filled = 0;
        for (String field : fields) {
            filled += field == null || field.isEmpty() ? 0 : 1;
        }
        return String.valueOf(filled * 100 / fields.length);
    }

    /** The userinfo parameter as a JSON object. */
    private static JSONObject userInfo(Call call) {
        try {
            JSONObject info = JSON.parseObject(call.require("userinfo", "资料不能为空"));
            if (info == null) {
                throw new ApiError("资料不能为空");
            }
            return info;
        } catch (JSONException e) {
            throw new ApiError("资料格式错误");
        }
    }

    /** The stored path of a picture the user uploaded, given by its address. */
    private static String picture(Call call, Accounts.Account account, String address) {
        Uploads.Upload upload = call.store().table(Uploads.class).byAddress(address.trim());
        if (upload == null || !upload.userid.equals(account.userid)) {
            throw new ApiError("图片不存在，请重新上传");
        }
        return upload.path;
    }

    private static byte[] decodeImage(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            throw new ApiError("图片格式错误");
        }
        readImage(bytes);
        return bytes;
    }

    private static BufferedImage readImage(byte[] bytes) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            throw new ApiError("图片格式错误");
        }
        return image;
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }
}
