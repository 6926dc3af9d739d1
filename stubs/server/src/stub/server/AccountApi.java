/*
 * Part of the backend stand-in (see StubServer): account (verify code, sign up, log in and out,
 * passwords, user info, avatar, phone binding), day records, home tips, credits, statistics and
 * feedback, and the ovulation test papers.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stub.server.Api.obj;

/**
 * Routes account, day-record, home-tip, credit, statistic, feedback and test-paper paths to
 * handlers that read and change the shared in-memory Store. A missing required parameter makes
 * req.need throw an ApiError instead of returning a reply. Verification codes are issued and used
 * per phone with a type string: 0 for sign up, 1 for finding a password and 2 for binding. Day
 * records carry a per-user version counter so a client can fetch only what changed after a version
 * it already holds.
 */
final class AccountApi {

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/apinewuser/getcode", this::getCode);
        routes.put("/apinewuser/signup", this::signup);
        routes.put("/apinewuser/login", this::login);
        routes.put("/apinewuser/findpass", this::findPass);
        routes.put("/apinewuser/changepass", this::changePass);
        routes.put("/apinewuser/logout", this::logout);
        routes.put("/apinewuser/thirdlogin", req -> Api.Reply.fail(1008, "暂不支持第三方登录，请使用手机号登录"));
        routes.put("/apinewuser/binduser", req -> bind(req, false));
        routes.put("/apinewuser/rebind", req -> bind(req, true));
        routes.put("/apiuser/changeinfo", this::changeInfo);
        routes.put("/apiuser/uploadimg", this::uploadAvatar);

        routes.put("/apiuser/getrecord", this::getRecords);
        routes.put("/apiuser/updaterecord", this::updateRecords);
        routes.put("/apitopic/index_words", this::indexWords);

        routes.put("/apinewuser/set_point", this::setPoint);
        routes.put("/apinewuser/mypointlog", this::pointLog);
        routes.put("/apinewuser/totalpoint", req -> Api.Reply.ok(Api.json(store.totalPoints(store.auth(req)))));

        routes.put("/quateren/account_statistics", req -> statistic(req, "account_statistics", true));
        routes.put("/quateren/hardware_use", req -> statistic(req, "hardware_use", true));
        routes.put("/quateren/set_moon_info", req -> statistic(req, "set_moon_info", true));
        routes.put("/quateren/set_temp_byhand", req -> statistic(req, "set_temp_byhand", true));
        routes.put("/quateren/settemperature", req -> statistic(req, "settemperature", false));
        routes.put("/apiuser/feedback", this::feedback);

        routes.put("/apiassist/get_upload_token", this::uploadToken);
        routes.put("/apiassist/get_plsz", this::getPapers);
        routes.put("/apiassist/sync_plsz", this::syncPapers);
    }

    private JsonObject userJson(Store.User u) {
        String id = String.valueOf(u.id);
        return obj("uid", id, "userid", id, "token", u.token, "phone", u.phone,
                "nickname", u.nickname, "avatar", u.avatar, "birthday", u.birthday,
                "auntStartTime", u.auntStartTime, "menstrualCycle", u.menstrualCycle,
                "auntCycle", u.auntCycle, "is_rule", u.isRule, "first", 0);
    }

    // ---- account ----

    private Api.Reply getCode(Api.Req req) {
        String phone = req.need("phone");
        int type = req.num("type");
        Store.User owner = store.byPhone(phone);
        if (type == 0 && owner != null) {
            return Api.Reply.fail(1003, "该手机号已注册，请直接登录");
        }
        if (type == 1 && owner == null) {
            return Api.Reply.fail(1007, "该手机号未注册");
        }
        if (type < 0 || type > 2) {
            return Api.Reply.fail(1002, "参数错误");
        }
        // The code goes back to the caller inside the reply message itself, and this handler sends
        // it nowhere else.
        String code = store.issueCode(phone, String.valueOf(type));
        return Api.Reply.ok("验证码已发送：" + code);
    }

    private Api.Reply signup(Api.Req req) {
        String phone = req.need("phone");
        String code = req.need("code");
        String password = req.need("password");
        if (store.byPhone(phone) != null) {
            return Api.Reply.fail(1003, "该手机号已注册，请直接登录");
        }
        store.useCode(phone, "0", code);
        Store.User u = new Store.User();
        u.id = store.nextUserId++;
        u.phone = phone;
        u.pwdHash = Store.hash(password);
        u.token = store.newToken();
        u.credits.add(new Store.Credit(store.logDate(u), "新用户注册", store.seed.config.welcome_point));
        store.users.put(u.id, u);
        return Api.Reply.ok(userJson(u));
    }

    private Api.Reply login(Api.Req req) {
        String phone = req.need("phone");
        String password = req.need("password");
        Store.User u = store.byPhone(phone);
        if (u == null) {
            return Api.Reply.fail(1007, "该手机号未注册");
        }
        if (!u.pwdHash.equals(Store.hash(password))) {
            return Api.Reply.fail(1006, "密码错误");
        }
        u.token = store.newToken();
        return Api.Reply.ok(userJson(u));
    }

    private Api.Reply findPass(Api.Req req) {
        String phone = req.need("phone");
        String code = req.need("code");
        String password = req.need("newpassword");
        Store.User u = store.byPhone(phone);
        if (u == null) {
            return Api.Reply.fail(1007, "该手机号未注册");
        }
        store.useCode(phone, "1", code);
        u.pwdHash = Store.hash(password);
        u.token = store.newToken();
        return Api.Reply.ok(userJson(u));
    }

    private Api.Reply changePass(Api.Req req) {
        Store.User u = store.auth(req);
        if (!u.pwdHash.equals(Store.hash(req.str("oldpassword")))) {
            return Api.Reply.fail(1006, "原密码错误");
        }
        u.pwdHash = Store.hash(req.need("newpassword"));
        return Api.Reply.ok("密码修改成功");
    }

    private Api.Reply logout(Api.Req req) {
        Store.User u = store.auth(req);
        u.token = "";
        return Api.Reply.ok("已退出登录");
    }

    private Api.Reply bind(Api.Req req, boolean rebind) {
        Store.User u = store.auth(req);
        String phone = req.need("phone");
        String code = req.need("code");
        String password = req.need("password");
        if (!u.phone.isEmpty() && !u.phone.equals(phone)) {
            return Api.Reply.fail(1003, "该账号已绑定手机号");
        }
        Store.User other = store.byPhone(phone);
        if (!rebind && other != null && other != u) {
            return Api.Reply.fail(1004, "该手机号已绑定其他账号，仍然绑定将解除原账号的绑定");
        }
        store.useCode(phone, "2", code);
        if (other != null && other != u) {
            other.phone = "";
        }
        u.phone = phone;
        u.pwdHash = Store.hash(password);
        return Api.Reply.ok("绑定成功");
    }

    private Api.Reply changeInfo(Api.Req req) {
        Store.User u = store.auth(req);
        if (req.params.containsKey("nickname")) {
            String nickname = req.need("nickname");
            for (Store.User other : store.users.values()) {
                if (other != u && other.nickname.equals(nickname)) {
                    return Api.Reply.fail(1004, "该昵称已被使用");
                }
            }
            u.nickname = nickname;
        }
        if (req.params.containsKey("birthday")) {
            u.birthday = req.str("birthday");
        }
        if (req.params.containsKey("auntStartTime")) {
            u.auntStartTime = req.str("auntStartTime");
            u.menstrualCycle = req.num("menstrualCycle");
            u.auntCycle = req.num("auntCycle");
            u.isRule = req.num("is_rule");
        }
        return Api.Reply.ok("修改成功");
    }

    private Api.Reply uploadAvatar(Api.Req req) {
        Store.User u = store.auth(req);
        Api.Upload file = req.files.get("avatar");
        if (file == null || file.bytes.length == 0) {
            return Api.Reply.fail(1002, "请选择头像图片");
        }
        u.avatar = store.saveUpload("avatar" + u.id, file);
        return Api.Reply.ok(obj("url", u.avatar));
    }

    // ---- day records ----

    private Api.Reply getRecords(Api.Req req) {
        Store.User u = store.auth(req);
        int since = req.num("version");
        JsonArray out = new JsonArray();
        for (JsonObject r : u.records.values()) {
            if (r.get("version").getAsInt() > since) {
                out.add(r);
            }
        }
        return Api.Reply.ok(out);
    }

    private Api.Reply updateRecords(Api.Req req) {
        Store.User u = store.auth(req);
        JsonElement parsed = new JsonParser().parse(req.need("record"));
        if (!parsed.isJsonArray()) {
            return Api.Reply.fail(1002, "record 格式错误");
        }
        // All records saved by one call share this new version, so a later getRecords with version
        // N returns exactly the records saved by calls made after version N was handed out.
        int version = ++u.recordVersion;
        for (JsonElement e : parsed.getAsJsonArray()) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("recordDate")) {
                continue;
            }
            JsonObject r = e.getAsJsonObject().deepCopy();
            // The record's own userid may be the device id before login: it is the sender's now.
            r.addProperty("userid", String.valueOf(u.id));
            r.addProperty("version", version);
            u.records.remove(r.get("recordDate").getAsString());
            u.records.put(r.get("recordDate").getAsString(), r);
        }
        return Api.Reply.ok(obj("version", version));
    }

    private Api.Reply indexWords(Api.Req req) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < store.seed.index_words.size(); i++) {
            out.addProperty(String.valueOf(i + 1), store.seed.index_words.get(i));
        }
        return Api.Reply.ok(out);
    }

    // ---- credits ----

    private Api.Reply setPoint(Api.Req req) {
        Store.User u = store.auth(req);
        String date = req.need("date");
        String type = req.need("type");
        String expected = Store.sign("yuejing" + req.str("uid") + req.str("token") + type + date);
        if (!expected.equalsIgnoreCase(req.str("sign"))) {
            return Api.Reply.fail(1009, "签名错误");
        }
        if (!type.equals("1")) {
            return Api.Reply.fail(1002, "未知的积分类型");
        }
        int add = 0;
        if (u.awarded.add(type + "|" + date)) {
            add = store.seed.config.record_point;
            u.credits.add(new Store.Credit(date, "记录体温", add));
        }
        return Api.Reply.ok(obj("all_point", store.totalPoints(u), "add_point", add));
    }

    private Api.Reply pointLog(Api.Req req) {
        Store.User u = store.auth(req);
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Credit c : u.credits) {
            rows.add(obj("date", c.date, "desc", c.desc, "point", c.point));
        }
        Collections.reverse(rows);
        return Api.Reply.ok(Api.arr(rows));
    }

    // ---- statistics, feedback ----

    private Api.Reply statistic(Api.Req req, String kind, boolean signed) {
        if (signed) {
            String deviceToken = req.need("device_token");
            if (!Store.sign("yuejing" + deviceToken).equalsIgnoreCase(req.str("sign"))) {
                return Api.Reply.fail(1009, "签名错误");
            }
        }
        JsonObject event = Api.obj("kind", kind, "time", Store.now());
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            event.addProperty(p.getKey(), p.getValue());
        }
        store.events.add(event);
        return Api.Reply.ok("提交成功");
    }

    private Api.Reply feedback(Api.Req req) {
        Store.User u = store.auth(req);
        String content = req.need("content");
        store.events.add(obj("kind", "feedback", "uid", u.id, "email", req.str("email"),
                "content", content, "time", Store.now()));
        return Api.Reply.ok("感谢您的反馈");
    }

    // ---- test papers ----

    private Api.Reply uploadToken(Api.Req req) {
        store.auth(req);
        return Api.Reply.ok(obj("token", store.newToken(), "domain", store.base + "/qiniu/"));
    }

    private Api.Reply getPapers(Api.Req req) {
        Store.User u = store.auth(req);
        return Api.Reply.ok(obj("papers", Api.arr(u.papers.values())));
    }

    /**
     * Merges each array of objects carrying "id" into the user's papers: saveState 1 deletes, an
     * id of 0 or less (not yet known to the server) gets a new one. Replies with all papers under
     * the key the client used.
     */
    private Api.Reply syncPapers(Api.Req req) {
        Store.User u = store.auth(req);
        JsonElement parsed = new JsonParser().parse(req.need("data_plsz"));
        if (!parsed.isJsonObject()) {
            return Api.Reply.fail(1002, "data_plsz 格式错误");
        }
        String key = "papers";
        for (Map.Entry<String, JsonElement> entry : parsed.getAsJsonObject().entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                continue;
            }
            key = entry.getKey();
            for (JsonElement e : entry.getValue().getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject paper = e.getAsJsonObject().deepCopy();
                long id = paper.has("id") ? paper.get("id").getAsLong() : 0;
                boolean deleted = paper.has("saveState") && paper.get("saveState").getAsInt() == 1;
                if (deleted) {
                    u.papers.remove(String.valueOf(id));
                    continue;
                }
                if (id <= 0) {
                    id = ++u.lastPaperId;
                    paper.addProperty("id", id);
                }
                u.lastPaperId = Math.max(u.lastPaperId, id);
                u.papers.put(String.valueOf(id), paper);
            }
        }
        return Api.Reply.ok(obj(key, Api.arr(u.papers.values())));
    }
}
