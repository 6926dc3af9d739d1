/*
 * Part of the backend stand-in (see StubServer): products, cart, addresses, orders, coupons. Pay is
 * billing: it answers unpaid and leaves the order unpaid; only a test's call to
 * StubServer.markPaid marks an order paid.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stub.server.Api.money;
import static stub.server.Api.obj;

/**
 * Maps each shop route to a handler that checks the user through Store.auth or Store.byUid, then
 * reads or changes that user's cart, addresses and coupons, or the order map shared in Store. Cart
 * totals count only selected lines. A line is priced at vip_price while its product's promotion is
 * running, and a post fee applies below the configured free-post threshold. Submitting moves the
 * selected lines out of the cart into a new order and marks the chosen coupon used. Deleting an
 * unpaid order makes that coupon usable again. Reading usable coupons marks any past their
 * deadline as expired.
 */
final class ShopApi {

    private final Store store;

    ShopApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/apishop/getproducts", this::products);
        routes.put("/apishop/product_detail", this::productDetail);
        routes.put("/apishop/mall_index_num", this::indexNum);
        routes.put("/apishop/chart_addone", this::addOne);
        routes.put("/apishop/mychart", this::cart);
        routes.put("/apishop/chart_operation", this::addOrReduce);
        routes.put("/apishop/chart_del", this::deleteLine);
        routes.put("/apishop/chart_single_select", this::selectOne);
        routes.put("/apishop/chart_all_select", this::selectAll);
        routes.put("/apishop/balance", this::balance);
        routes.put("/apishop/submit_order", this::submitOrder);
        routes.put("/apishop/pay", this::pay);
        routes.put("/apishop/myorder", this::myOrders);
        routes.put("/apishop/order_detail", req -> Api.Reply.ok(orderJson(store.order(store.auth(req), req.need("order_no")))));
        routes.put("/apishop/del_order", this::deleteOrder);
        routes.put("/apishop/get_address_list", this::addressList);
        routes.put("/apishop/get_default_address", this::defaultAddress);
        routes.put("/apishop/address_add", req -> saveAddress(req, false));
        routes.put("/apishop/address_edit", req -> saveAddress(req, true));
        routes.put("/apishop/address_del", this::deleteAddress);
        routes.put("/apishop/coupon_list", this::couponKinds);
        routes.put("/apishop/mycoupon", this::myCoupons);
        routes.put("/apishop/coupon_exchange", this::exchange);
        routes.put("/apishop/select_coupon", this::selectCoupon);
    }

    // ---- prices ----

    private static long remain(Store.Product p) {
        return Math.max(0, p.promoEnd - Store.now());
    }

    private static boolean promo(Store.Product p) {
        return remain(p) > 0 && p.vip_price < p.price;
    }

    private static double unitPrice(Store.Product p) {
        return promo(p) ? p.vip_price : p.price;
    }

    private JsonObject goods(Store.Product p) {
        return obj("id", p.id, "name", p.name, "long_name", p.long_name, "pic", store.imageUrl(p.pic),
                "banner", store.imageUrl(p.banner), "price", p.price, "vip_price", p.vip_price,
                "type", promo(p) ? 1 : 0, "remain_time", remain(p), "pro_status", 0);
    }

    private JsonObject line(Store.Product p, Store.CartLine l) {
        JsonObject o = goods(p);
        o.addProperty("num", l.num);
        o.addProperty("inchart", l.selected ? 1 : 0);
        return o;
    }

    /** Selected quantity and fees of the cart: [all_num, product_fee, post_fee]. */
    private double[] totals(Store.User u) {
        int num = 0;
        double fee = 0;
        for (Map.Entry<Integer, Store.CartLine> e : u.cart.entrySet()) {
            if (e.getValue().selected) {
                num += e.getValue().num;
                fee += unitPrice(store.product(e.getKey())) * e.getValue().num;
            }
        }
        fee = money(fee);
        return new double[]{num, fee, postFee(fee)};
    }

    private double postFee(double productFee) {
        Store.Config c = store.seed.config;
        return productFee > 0 && productFee < c.free_post_over ? c.post_fee : 0;
    }

    private int cartCount(Store.User u) {
        int n = 0;
        for (Store.CartLine l : u.cart.values()) {
            n += l.num;
        }
        return n;
    }

    private JsonObject partChange(Store.User u, int proNum, double discount) {
        double[] t = totals(u);
        return obj("pro_num", proNum, "all_num", (int) t[0], "product_fee", t[1], "post_fee", t[2],
                "discount", discount, "total_fee", money(Math.max(0, t[1] + t[2] - discount)));
    }

    private Store.Product needProduct(Api.Req req) {
        Store.Product p = store.product(req.num("pro_id"));
        if (p == null) {
            throw new Api.ApiError(1002, "商品不存在");
        }
        return p;
    }

    private Store.CartLine needLine(Store.User u, Store.Product p) {
        Store.CartLine l = u.cart.get(p.id);
        if (l == null) {
            throw new Api.ApiError(1002, "购物车中没有该商品");
        }
        return l;
    }

    // ---- products and cart ----

    private Api.Reply products(Api.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.Product p : store.seed.products) {
            out.add(goods(p));
        }
        return Api.Reply.ok(Api.arr(out));
    }

    private Api.Reply productDetail(Api.Req req) {
        Store.Product p = needProduct(req);
        JsonObject o = goods(p);
        JsonArray slides = new JsonArray();
        for (String s : p.slides) {
            slides.add(store.imageUrl(s));
        }
        o.add("banner", slides);
        JsonObject longPic = new JsonObject();
        for (int i = 0; i < p.long_pics.size(); i++) {
            Store.Image img = store.image(p.long_pics.get(i));
            longPic.add(String.valueOf(i + 1), obj("width", img.w, "height", img.h,
                    "url", store.imageUrl(p.long_pics.get(i))));
        }
        o.addProperty("long_pic_count", p.long_pics.size());
        o.add("long_pic", longPic);
        return Api.Reply.ok(o);
    }

    private Api.Reply indexNum(Api.Req req) {
        Store.User u = store.byUid(req);
        return Api.Reply.ok(obj("chart_num", cartCount(u), "coupon_num", usable(u).size()));
    }

    private Api.Reply addOne(Api.Req req) {
        Store.User u = store.auth(req);
        Store.Product p = needProduct(req);
        Store.CartLine l = u.cart.get(p.id);
        if (l == null) {
            l = new Store.CartLine();
            l.selected = true;
            u.cart.put(p.id, l);
        }
        l.num++;
        return Api.Reply.ok(Api.json(cartCount(u)));
    }

    private Api.Reply cart(Api.Req req) {
        Store.User u = store.byUid(req);
        if (u.cart.isEmpty()) {
            return Api.Reply.fail(1001, "购物车还是空的");
        }
        double[] t = totals(u);
        List<JsonObject> lines = new ArrayList<>();
        for (Map.Entry<Integer, Store.CartLine> e : u.cart.entrySet()) {
            lines.add(line(store.product(e.getKey()), e.getValue()));
        }
        return Api.Reply.ok(obj("all_num", (int) t[0], "total_fee", money(t[1] + t[2]), "post_fee", t[2],
                "charts", Api.arr(lines)));
    }

    private Api.Reply addOrReduce(Api.Req req) {
        Store.User u = store.auth(req);
        Store.CartLine l = needLine(u, needProduct(req));
        if (req.num("type") == 1) {
            l.num++;
        } else if (l.num > 1) {
            l.num--;
        }
        l.selected = true;
        return Api.Reply.ok(partChange(u, l.num, 0));
    }

    private Api.Reply deleteLine(Api.Req req) {
        Store.User u = store.auth(req);
        Store.Product p = needProduct(req);
        needLine(u, p);
        u.cart.remove(p.id);
        return Api.Reply.ok(partChange(u, 0, 0));
    }

    private Api.Reply selectOne(Api.Req req) {
        Store.User u = store.auth(req);
        Store.CartLine l = needLine(u, needProduct(req));
        l.selected = req.num("type") == 1;
        return Api.Reply.ok(partChange(u, l.num, 0));
    }

    private Api.Reply selectAll(Api.Req req) {
        Store.User u = store.auth(req);
        boolean on = req.num("type") == 1;
        for (Store.CartLine l : u.cart.values()) {
            l.selected = on;
        }
        return Api.Reply.ok(partChange(u, 0, 0));
    }

    // ---- checkout and orders ----

    private Api.Reply balance(Api.Req req) {
        Store.User u = store.auth(req);
        double[] t = totals(u);
        if (t[0] == 0) {
            return Api.Reply.fail(1005, "请选择要结算的商品");
        }
        List<JsonObject> lines = new ArrayList<>();
        for (Map.Entry<Integer, Store.CartLine> e : u.cart.entrySet()) {
            if (e.getValue().selected) {
                lines.add(line(store.product(e.getKey()), e.getValue()));
            }
        }
        List<JsonObject> coupons = new ArrayList<>();
        for (Store.UserCoupon c : usable(u)) {
            if (t[1] >= c.kind.min_fee) {
                coupons.add(couponJson(c));
            }
        }
        JsonObject o = obj("all_num", (int) t[0], "product_fee", t[1], "post_fee", t[2],
                "total_fee", money(t[1] + t[2]), "coupon_num", coupons.size(), "pro_list", Api.arr(lines),
                "coupon_list", Api.arr(coupons));
        Store.Address def = defaultOf(u);
        if (def != null) {
            o.add("address", addressJson(def));
        }
        return Api.Reply.ok(o);
    }

    private Api.Reply submitOrder(Api.Req req) {
        Store.User u = store.auth(req);
        double[] t = totals(u);
        if (t[0] == 0) {
            return Api.Reply.fail(1005, "订单中没有商品");
        }
        Store.Address address = null;
        for (Store.Address a : u.addresses) {
            if (a.id == req.num("address_id")) {
                address = a;
            }
        }
        if (address == null) {
            return Api.Reply.fail(1002, "请选择收货地址");
        }
        Store.UserCoupon coupon = couponFor(u, req.num("user_coupon_id"), t[1]);
        Store.Order o = new Store.Order();
        o.no = String.valueOf(store.nextOrderNo++);
        o.uid = u.id;
        o.addtime = Store.now();
        o.fpType = req.num("fp_type");
        o.fpHead = req.str("fp_head");
        o.fpDetails = req.num("fp_content") == 1 ? "明细" : "";
        Iterator<Map.Entry<Integer, Store.CartLine>> it = u.cart.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Store.CartLine> e = it.next();
            if (e.getValue().selected) {
                o.lines.add(line(store.product(e.getKey()), e.getValue()));
                it.remove();
            }
        }
        o.allNum = (int) t[0];
        o.productFee = t[1];
        o.postFee = t[2];
        o.discount = coupon == null ? 0 : discount(coupon.kind, t[1]);
        o.totalFee = money(Math.max(0, t[1] + t[2] - o.discount));
        o.address = copy(address);
        if (coupon != null) {
            coupon.status = 3;
            o.userCouponId = coupon.id;
        }
        store.orders.put(o.no, o);
        return Api.Reply.ok(new JsonPrimitive(o.no));
    }

    /** Answers unpaid: the prepay data for the pay channel, the order stays awaiting payment. */
    private Api.Reply pay(Api.Req req) {
        Store.User u = store.auth(req);
        Store.Order o = store.order(u, req.need("order_no"));
        if (o.status != 1) {
            return Api.Reply.fail(1011, "该订单已支付");
        }
        JsonObject wx = obj("appid", "stub-app", "partnerid", "stub-partner", "prepayid", "stub" + store.newToken(),
                "package", "Sign=WXPay", "noncestr", store.newToken(), "timestamp", String.valueOf(Store.now()));
        wx.addProperty("sign", Store.sign(wx.toString()).toUpperCase());
        return Api.Reply.ok(obj("order_no", o.no, "total_fee", o.totalFee, "point", (int) Math.floor(o.totalFee),
                "status", o.status, "wxpay", wx.toString()));
    }

    private Api.Reply myOrders(Api.Req req) {
        Store.User u = store.auth(req);
        JsonObject out = new JsonObject();
        for (int status = 1; status <= 3; status++) {
            List<JsonObject> list = new ArrayList<>();
            for (Store.Order o : store.orders.values()) {
                if (o.uid == u.id && o.status == status) {
                    list.add(orderJson(o));
                }
            }
            Collections.reverse(list);
            out.add(String.valueOf(status), Api.arr(list));
        }
        return Api.Reply.ok(out);
    }

    private JsonObject orderJson(Store.Order o) {
        JsonObject json = obj("order_no", o.no, "status", o.status, "addtime", o.addtime, "paytime", o.paytime,
                "sendtime", o.sendtime, "express", o.express, "express_no", o.expressNo, "fp_type", o.fpType,
                "fp_head", o.fpHead, "fp_details", o.fpDetails, "all_num", o.allNum, "product_fee", o.productFee,
                "post_fee", o.postFee, "discount", o.discount, "total_fee", o.totalFee,
                "pro_list", Api.arr(o.lines));
        for (Map.Entry<String, com.google.gson.JsonElement> e : addressJson(o.address).entrySet()) {
            json.add(e.getKey(), e.getValue());
        }
        return json;
    }

    private Api.Reply deleteOrder(Api.Req req) {
        Store.User u = store.auth(req);
        Store.Order o = store.order(u, req.need("order_no"));
        if (o.status == 2) {
            return Api.Reply.fail(1012, "已付款的订单待发货，暂不能删除");
        }
        if (o.status == 1 && o.userCouponId != 0) {
            for (Store.UserCoupon c : u.coupons) {
                if (c.id == o.userCouponId) {
                    c.status = 1;
                }
            }
        }
        store.orders.remove(o.no);
        return Api.Reply.ok("订单已删除");
    }

    // ---- addresses ----

    private static Store.Address copy(Store.Address a) {
        Store.Address c = new Store.Address();
        c.id = a.id;
        c.uid = a.uid;
        c.name = a.name;
        c.phone = a.phone;
        c.address = a.address;
        c.isDefault = a.isDefault;
        return c;
    }

    private JsonObject addressJson(Store.Address a) {
        return obj("address_id", a.id, "id", a.id, "uid", String.valueOf(a.uid), "name", a.name,
                "phone", a.phone, "address", a.address, "is_default", a.isDefault);
    }

    private static Store.Address defaultOf(Store.User u) {
        for (Store.Address a : u.addresses) {
            if (a.isDefault) {
                return a;
            }
        }
        return null;
    }

    private Api.Reply addressList(Api.Req req) {
        Store.User u = store.byUid(req);
        if (u.addresses.isEmpty()) {
            return Api.Reply.fail(1005, "还没有收货地址");
        }
        List<JsonObject> out = new ArrayList<>();
        Store.Address def = defaultOf(u);
        if (def != null) {
            out.add(addressJson(def));
        }
        for (int i = u.addresses.size() - 1; i >= 0; i--) {
            if (u.addresses.get(i) != def) {
                out.add(addressJson(u.addresses.get(i)));
            }
        }
        return Api.Reply.ok(Api.arr(out));
    }

    private Api.Reply defaultAddress(Api.Req req) {
        Store.User u = store.byUid(req);
        Store.Address def = defaultOf(u);
        if (def == null) {
            return Api.Reply.fail(1005, "还没有默认收货地址");
        }
        return Api.Reply.ok(addressJson(def));
    }

    private Api.Reply saveAddress(Api.Req req, boolean edit) {
        Store.User u = store.auth(req);
        Store.Address a;
        if (edit) {
            a = address(u, req.num("address_id"));
        } else {
            a = new Store.Address();
            a.id = store.nextAddressId++;
            a.uid = u.id;
        }
        a.name = req.need("name");
        a.phone = req.need("phone");
        a.address = req.need("address");
        a.isDefault = req.num("is_default") == 1 || (!edit && u.addresses.isEmpty());
        if (a.isDefault) {
            for (Store.Address other : u.addresses) {
                other.isDefault = other == a;
            }
        }
        if (!edit) {
            u.addresses.add(a);
        }
        return Api.Reply.ok(edit ? "地址已修改" : "地址已添加");
    }

    private Store.Address address(Store.User u, int id) {
        for (Store.Address a : u.addresses) {
            if (a.id == id) {
                return a;
            }
        }
        throw new Api.ApiError(1002, "地址不存在");
    }

    private Api.Reply deleteAddress(Api.Req req) {
        Store.User u = store.auth(req);
        Store.Address a = address(u, req.num("address_id"));
        u.addresses.remove(a);
        if (a.isDefault && !u.addresses.isEmpty()) {
            u.addresses.get(u.addresses.size() - 1).isDefault = true;
        }
        return Api.Reply.ok("地址已删除");
    }

    // ---- coupons ----

    private static String scene(Store.CouponKind k) {
        return k.min_fee > 0 ? "满" + trim(k.min_fee) + "元可用" : "无门槛";
    }

    private static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static JsonObject kindJson(Store.CouponKind k) {
        return obj("coupon_id", k.coupon_id, "coupon_name", k.coupon_name, "price", k.price, "scene", scene(k),
                "exchange_point", k.exchange_point, "exchange_des", k.exchange_des, "coupon_type", k.coupon_type);
    }

    private static JsonObject couponJson(Store.UserCoupon c) {
        JsonObject o = kindJson(c.kind);
        o.addProperty("user_coupon_id", c.id);
        o.addProperty("deadline", c.deadline);
        o.addProperty("coupon_status", c.status);
        return o;
    }

    /** The user's usable coupons, after marking the ones past their deadline expired. */
    private List<Store.UserCoupon> usable(Store.User u) {
        List<Store.UserCoupon> out = new ArrayList<>();
        for (Store.UserCoupon c : u.coupons) {
            if (c.status == 1 && c.deadline < Store.now()) {
                c.status = 2;
            }
            if (c.status == 1) {
                out.add(c);
            }
        }
        return out;
    }

    private static double discount(Store.CouponKind k, double productFee) {
        if (k.coupon_type == 0) {
            return money(Math.min(k.price, productFee));
        }
        return money(productFee * (1 - k.price / 10));
    }

    /** The usable coupon with this id that the product fee reaches; null for id 0. */
    private Store.UserCoupon couponFor(Store.User u, int id, double productFee) {
        if (id == 0) {
            return null;
        }
        for (Store.UserCoupon c : usable(u)) {
            if (c.id == id) {
                if (productFee < c.kind.min_fee) {
                    throw new Api.ApiError(1010, "未满足优惠券使用条件");
                }
                return c;
            }
        }
        throw new Api.ApiError(1010, "优惠券不可用");
    }

    private Api.Reply couponKinds(Api.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.CouponKind k : store.seed.coupons) {
            out.add(kindJson(k));
        }
        return Api.Reply.ok(Api.arr(out));
    }

    private Api.Reply myCoupons(Api.Req req) {
        Store.User u = store.auth(req);
        List<Store.UserCoupon> usable = usable(u);
        List<JsonObject> useable = new ArrayList<>();
        List<JsonObject> used = new ArrayList<>();
        for (int i = u.coupons.size() - 1; i >= 0; i--) {
            Store.UserCoupon c = u.coupons.get(i);
            (usable.contains(c) ? useable : used).add(couponJson(c));
        }
        return Api.Reply.ok(obj("useable_list", Api.arr(useable), "useable_count", useable.size(),
                "already_used_list", Api.arr(used)));
    }

    private Api.Reply exchange(Api.Req req) {
        Store.User u = store.auth(req);
        Store.CouponKind kind = null;
        for (Store.CouponKind k : store.seed.coupons) {
            if (k.coupon_id == req.num("coupon_id")) {
                kind = k;
            }
        }
        if (kind == null) {
            return Api.Reply.fail(1002, "代金券不存在");
        }
        if (store.totalPoints(u) < kind.exchange_point) {
            return Api.Reply.fail(1013, "积分不足");
        }
        u.credits.add(new Store.Credit(store.logDate(u), "兑换" + kind.coupon_name, -kind.exchange_point));
        Store.UserCoupon c = new Store.UserCoupon();
        c.id = store.nextUserCouponId++;
        c.kind = kind;
        c.status = 1;
        c.deadline = Store.now() + store.seed.config.coupon_valid_days * 24L * 3600;
        u.coupons.add(c);
        return Api.Reply.ok(obj("points", store.totalPoints(u), "coupon_num", usable(u).size()));
    }

    private Api.Reply selectCoupon(Api.Req req) {
        Store.User u = store.auth(req);
        double[] t = totals(u);
        Store.UserCoupon c = couponFor(u, req.num("user_coupon_id"), t[1]);
        return Api.Reply.ok(partChange(u, 0, c == null ? 0 : discount(c.kind, t[1])));
    }
}
