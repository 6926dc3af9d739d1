/*
 * Part of the backend stand-in (see StubServer): its in-memory state for the run (users, tokens,
 * records, point logs, papers, favourites, carts, addresses, orders, coupons) and the seed content
 * that no endpoint creates (seed.json beside this file). Callers hold the Store's lock.
 */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Holds the seed content that Gson reads from seed.json, along with each user's state, the order
 * and upload maps, and the counters that hand out user, address, coupon, order and upload ids. The
 * constructor sets each product's promotion end to now plus its promo_hours, so promotions count
 * down from the moment the store is built. It also issues and checks six-digit verify codes that
 * stay valid for 600 seconds, hashes passwords, signs text, sums point credits, and draws
 * solid-colour PNGs for seed images on request.
 */
final class Store {

    // ---- seed content ----

    static final class Seed {
        Config config;
        Map<String, Image> images;
        List<String> index_words;
        List<Section> sections;
        List<Article> articles;
        List<Banner> banners;
        List<Product> products;
        List<CouponKind> coupons;
    }

    static final class Config {
        int record_point;
        int welcome_point;
        double post_fee;
        double free_post_over;
        int coupon_valid_days;
    }

    static final class Image {
        String color;
        int w;
        int h;
    }

    static final class Section {
        int category_id;
        String name;
        List<Sub> sub;
    }

    static final class Sub {
        int category_id;
        String name;
        String firsttitle;
        String icon;
        List<Label> labels;
    }

    static final class Label {
        int label_id;
        String label_name;
    }

    static final class Article {
        int article_id;
        int category_id;
        int label_id;
        boolean hot;
        String title;
        String summary;
        String icon;
        int views;
        int likes;
        String body;
    }

    static final class Banner {
        int zid;
        String pic;
        @SerializedName("goto")
        String jump;
        int article_id;
    }

    static final class Product {
        int id;
        String name;
        String long_name;
        String pic;
        String banner;
        List<String> slides;
        List<String> long_pics;
        double price;
        double vip_price;
        double promo_hours;
        transient long promoEnd;
    }

    static final class CouponKind {
        int coupon_id;
        String coupon_name;
        int coupon_type;
        double price;
        double min_fee;
        int exchange_point;
        String exchange_des;
    }

    // ---- state ----

    static final class User {
        int id;
        String phone = "";
        String pwdHash = "";
        String token = "";
        String nickname = "";
        String avatar = "";
        String birthday = "";
        String auntStartTime = "";
        int menstrualCycle = 28;
        int auntCycle = 5;
        int isRule = 1;
        int recordVersion;
        final Map<String, JsonObject> records = new LinkedHashMap<>();
        final List<Credit> credits = new ArrayList<>();
        final Set<String> awarded = new HashSet<>();
        final Map<Integer, CartLine> cart = new LinkedHashMap<>();
        final List<Address> addresses = new ArrayList<>();
        final List<UserCoupon> coupons = new ArrayList<>();
        final Set<Integer> favourites = new LinkedHashSet<>();
        final Set<Integer> likes = new HashSet<>();
        final Map<String, JsonObject> papers = new LinkedHashMap<>();
        long lastPaperId;
    }

    static final class Credit {
        String date;
        String desc;
        int point;

        Credit(String date, String desc, int point) {
            this.date = date;
            this.desc = desc;
            this.point = point;
        }
    }

    static final class CartLine {
        int num;
        boolean selected;
    }

    static final class Address {
        int id;
        int uid;
        String name;
        String phone;
        String address;
        boolean isDefault;
    }

    static final class UserCoupon {
        int id;
        CouponKind kind;
        long deadline;
        int status; // 1 usable, 2 expired, 3 used
    }

    static final class Order {
        String no;
        int uid;
        int status = 1; // 1 awaiting payment, 2 paid, 3 shipped
        long addtime;
        long paytime;
        long sendtime;
        String express = "";
        String expressNo = "";
        int fpType;
        String fpHead = "";
        String fpDetails = "";
        List<JsonObject> lines = new ArrayList<>(); // goods as sold, with num
        int allNum;
        double productFee;
        double postFee;
        double discount;
        double totalFee;
        Address address;
        int userCouponId;
    }

    static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    final String base;
    final Seed seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Api.Upload> uploads = new HashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int nextUserId = 1;
    int nextAddressId = 1;
    int nextUserCouponId = 1;
    long nextOrderNo = 1000000001L;
    int nextUpload = 1;

    private Store(String base, Seed seed) {
        this.base = base;
        this.seed = seed;
        long now = now();
        for (Product p : seed.products) {
            p.promoEnd = now + (long) (p.promo_hours * 3600);
        }
    }

    static Store load(String base) throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            Path file = Paths.get("stubs/server/src/stub/server/seed.json");
            in = Files.newInputStream(file);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Seed seed = StubServer.GSON.fromJson(reader, new TypeToken<Seed>() { }.getType());
            return new Store(base, seed);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- users and tokens ----

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user named by uid whose current token is the one sent; 1100 otherwise. */
    User auth(Api.Req req) {
        User u = byUid(req);
        if (u.token.isEmpty() || !u.token.equals(req.str("token"))) {
            throw new Api.ApiError(1100, "登录已失效，请重新登录");
        }
        return u;
    }

    /** For the calls that send only uid. */
    User byUid(Api.Req req) {
        String uid = req.str("uid");
        User u = null;
        if (uid.matches("\\d{1,9}")) {
            u = users.get(Integer.parseInt(uid));
        }
        if (u == null) {
            throw new Api.ApiError(1100, "用户不存在，请重新登录");
        }
        return u;
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    static String hash(String password) {
        return hex(digest("SHA-256", "meiyun-stub:" + password));
    }

    /** Last 16 hex digits of md5(text), lower case: the client's sign. */
    static String sign(String text) {
        String md5 = hex(digest("MD5", text));
        return md5.substring(md5.length() - 16);
    }

    static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---- verify codes (no SMS goes out: the reply's message carries the code) ----

    String issueCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + "|" + phone, new Code(code, now() + 600));
        System.out.println("[stub-server] verify code " + purpose + " " + phone + ": " + code);
        return code;
    }

    void useCode(String phone, String purpose, String code) {
        Code c = codes.get(purpose + "|" + phone);
        if (c == null || c.expires < now() || !c.code.equals(code)) {
            throw new Api.ApiError(1002, "验证码错误或已过期");
        }
        codes.remove(purpose + "|" + phone);
    }

    // ---- points ----

    int totalPoints(User u) {
        int sum = 0;
        for (Credit c : u.credits) {
            sum += c.point;
        }
        return sum;
    }

    /** A date for a row the server adds, in the shape of the user's last client date. */
    String logDate(User u) {
        String last = null;
        for (Credit c : u.credits) {
            if (c.date.matches("\\d{8}|\\d{4}-\\d{2}-\\d{2}")) {
                last = c.date;
            }
        }
        String pattern = last != null && last.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd";
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date());
    }

    // ---- shop state shared by the shop API and the test hooks ----

    Product product(int id) {
        for (Product p : seed.products) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    Order order(User u, String no) {
        Order o = orders.get(no);
        if (o == null || o.uid != u.id) {
            throw new Api.ApiError(1002, "订单不存在");
        }
        return o;
    }

    boolean markPaid(String no) {
        Order o = orders.get(no);
        if (o == null || o.status != 1) {
            return false;
        }
        o.status = 2;
        o.paytime = now();
        User u = users.get(o.uid);
        int rebate = (int) Math.floor(o.totalFee);
        if (rebate > 0) {
            u.credits.add(new Credit(logDate(u), "购物返利", rebate));
        }
        return true;
    }

    boolean markShipped(String no) {
        Order o = orders.get(no);
        if (o == null || o.status != 2) {
            return false;
        }
        o.status = 3;
        o.sendtime = now();
        o.express = "顺丰速运";
        o.expressNo = "SF" + o.no;
        return true;
    }

    // ---- files ----

    String imageUrl(String name) {
        return name == null || name.isEmpty() ? "" : base + "/static/" + name + ".png";
    }

    Image image(String name) {
        Image img = seed.images.get(name);
        if (img == null) {
            throw new Api.ApiError(1002, "no image " + name);
        }
        return img;
    }

    Api.Reply staticImage(String file) {
        String name = file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
        Image img = seed.images.get(name);
        if (img == null) {
            return Api.Reply.status(404, "1404", "not found");
        }
        return Api.Reply.raw(png(img.w, img.h, Integer.parseInt(img.color.substring(1), 16)), "image/png");
    }

    String saveUpload(String prefix, Api.Upload file) {
        String ext = "jpg";
        int dot = file.fileName.lastIndexOf('.');
        if (dot >= 0 && dot < file.fileName.length() - 1) {
            ext = file.fileName.substring(dot + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
        }
        String name = prefix + "_" + (nextUpload++) + "." + ext;
        uploads.put(name, file);
        return base + "/uploads/" + name;
    }

    Api.Reply upload(String name) {
        Api.Upload file;
        synchronized (this) {
            file = uploads.get(name);
        }
        if (file == null) {
            return Api.Reply.status(404, "1404", "not found");
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
        return Api.Reply.raw(file.bytes, type);
    }

    /** A solid-colour PNG (8-bit RGB), made on request. */
    static byte[] png(int w, int h, int rgb) {
        try {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            Deflater deflater = new Deflater();
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(row);
            }
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                int n = deflater.deflate(buf);
                idat.write(buf, 0, n);
            }
            deflater.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
