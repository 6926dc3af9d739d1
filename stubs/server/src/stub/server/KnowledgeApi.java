/*
 * Part of the backend stand-in (see StubServer): knowledge sections, article lists and pages,
 * banners (also the crowdfunding promotion), likes and favourites, and the settings pages.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stub.server.Api.obj;

/**
 * Serves knowledge content from the Store's seed sections, articles and banners, and keeps
 * per-user likes and favourites plus each article's view and like counters in memory. Article
 * pages come back as generated HTML with status 404 when the id in the path matches no article.
 * Every other route answers with an Api JSON reply or a fixed HTML info page.
 */
final class KnowledgeApi {

    private final Store store;

    KnowledgeApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Api.Handler> routes) {
        routes.put("/apiarticle/get_banner", this::banners);
        routes.put("/apiarticle/get_category", this::sections);
        routes.put("/apiarticle/get_article_list", this::articleList);
        routes.put("/apiarticle/article_detail_info", this::articleInfo);
        routes.put("/apiarticle/get_article_detail_v2/", this::page);
        routes.put("/apiarticle/get_article_detail/", this::page);
        routes.put("/apiarticle/get_article_detail_share/", this::page);
        routes.put("/apiarticle/collect", req -> mark(req, true, true));
        routes.put("/apiarticle/delcollect", req -> mark(req, true, false));
        routes.put("/apiarticle/like", req -> mark(req, false, true));
        routes.put("/apiarticle/delike", req -> mark(req, false, false));
        routes.put("/apiarticle/getcollect", this::favourites);
        routes.put("/apiarticle/forward", this::forward);
        // The settings pages (WebActivity): about, terms of use, user guide.
        routes.put("/app/aboutus/", req -> infoPage("关于我们", "月经是一款记录基础体温、预测经期和排卵日的备孕助手。"));
        routes.put("/app/agreement/", req -> infoPage("服务条款", "使用本应用即表示您同意我们保存您记录的体温与经期数据，用于为您预测经期和排卵日。"));
        routes.put("/app/direction/", req -> infoPage("使用说明", "每天清晨醒来、起床前测量基础体温并记录，记录越多，经期和排卵日的预测越准。"));
        // The home page that ZhongchouActivity opens when it is given no page (buying the thermometer).
        routes.put("/", req -> infoPage("月精智能体温计", "“月精”智能体温计通过蓝牙把每天的基础体温传到App中，帮您更精准地计算排卵日。"));
    }

    private static Api.Reply infoPage(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return Api.Reply.raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private Store.Article article(int id) {
        for (Store.Article a : store.seed.articles) {
            if (a.article_id == id) {
                return a;
            }
        }
        return null;
    }

    private int favouriteCount(Store.Article a) {
        int n = 0;
        for (Store.User u : store.users.values()) {
            if (u.favourites.contains(a.article_id)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject item(Store.Article a) {
        return obj("article_id", a.article_id, "title", a.title, "icon", store.imageUrl(a.icon),
                "views", a.views, "likes", a.likes, "summary", a.summary);
    }

    private Api.Reply banners(Api.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.Banner b : store.seed.banners) {
            out.add(obj("zid", b.zid, "pic", store.imageUrl(b.pic), "goto", b.jump, "article_id", b.article_id));
        }
        return Api.Reply.ok(Api.arr(out));
    }

    private Api.Reply sections(Api.Req req) {
        JsonArray out = new JsonArray();
        for (Store.Section s : store.seed.sections) {
            JsonArray subs = new JsonArray();
            for (Store.Sub sub : s.sub) {
                int count = 0;
                for (Store.Article a : store.seed.articles) {
                    if (a.category_id == sub.category_id) {
                        count++;
                    }
                }
                JsonArray labels = new JsonArray();
                for (Store.Label l : sub.labels) {
                    labels.add(obj("label_id", l.label_id, "label_name", l.label_name));
                }
                subs.add(obj("category_id", sub.category_id, "name", sub.name, "firsttitle", sub.firsttitle,
                        "icon", store.imageUrl(sub.icon), "listnum", count, "labels", labels));
            }
            out.add(obj("category_id", s.category_id, "name", s.name, "sub", subs));
        }
        return Api.Reply.ok(out);
    }

    /** Hot articles of the sub (and label) in article_re, the others paged by start/count. */
    private Api.Reply articleList(Api.Req req) {
        int sub = req.num("category_id");
        String label = req.str("label");
        int start = Math.max(0, req.num("start"));
        int count = req.num("count");
        List<JsonObject> hot = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (Store.Article a : store.seed.articles) {
            if (a.category_id != sub || (!label.isEmpty() && !label.equals(String.valueOf(a.label_id)))) {
                continue;
            }
            (a.hot ? hot : rest).add(item(a));
        }
        // With count 0 or absent, every remaining article from start onward is returned. For
        // example, 7 matches with start 5 and count 10 give end 7 and items 5 and 6.
        int end = count > 0 ? Math.min(rest.size(), start + count) : rest.size();
        List<JsonObject> page = start < end ? rest.subList(start, end) : Collections.<JsonObject>emptyList();
        return Api.Reply.ok(obj("article_re", Api.arr(hot), "articles", Api.arr(page)));
    }

    /** uid is the user id, or the device id when logged out (then both flags are 0). */
    private Api.Reply articleInfo(Api.Req req) {
        Store.Article a = article(req.num("article_id"));
        if (a == null) {
            return Api.Reply.fail(1002, "文章不存在");
        }
        a.views++;
        String uid = req.str("uid");
        Store.User u = uid.matches("\\d{1,9}") ? store.users.get(Integer.parseInt(uid)) : null;
        boolean collected = u != null && u.favourites.contains(a.article_id);
        boolean liked = u != null && u.likes.contains(a.article_id);
        return Api.Reply.ok(obj("iscollect", collected, "islike", liked, "title", a.title,
                "summary", a.summary, "icon", store.imageUrl(a.icon), "likes", a.likes,
                "favorites", favouriteCount(a), "views", a.views));
    }

    private Api.Reply page(Api.Req req) {
        Store.Article a = req.tail.matches("\\d{1,9}") ? article(Integer.parseInt(req.tail)) : null;
        String html;
        if (a == null) {
            html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>文章不存在</title></head>"
                    + "<body><p>文章不存在</p></body></html>";
        } else {
            html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + "<title>" + escape(a.title) + "</title>"
                    + "<style>body{font-family:sans-serif;margin:0;padding:12px;color:#333;line-height:1.6}"
                    + "h1{font-size:20px}.meta{color:#999;font-size:12px}img{width:100%}</style></head><body>"
                    + "<h1>" + escape(a.title) + "</h1>"
                    + "<p class=\"meta\">阅读 " + a.views + " · 赞 " + a.likes + "</p>"
                    + "<img src=\"" + store.imageUrl(a.icon) + "\" alt=\"\">"
                    + a.body + "</body></html>";
        }
        Api.Reply reply = Api.Reply.raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        if (a == null) {
            reply.httpStatus = 404;
        }
        return reply;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Api.Reply mark(Api.Req req, boolean favourite, boolean add) {
        Store.User u = store.auth(req);
        Store.Article a = article(req.num("article_id"));
        if (a == null) {
            return Api.Reply.fail(1002, "文章不存在");
        }
        Integer id = a.article_id;
        if (favourite) {
            if (add) {
                // newest last in the set: remove first so a repeat moves it to the end
                u.favourites.remove(id);
                u.favourites.add(id);
                return Api.Reply.ok("收藏成功");
            }
            u.favourites.remove(id);
            return Api.Reply.ok("已取消收藏");
        }
        if (add) {
            if (u.likes.add(id)) {
                a.likes++;
            }
            return Api.Reply.ok("点赞成功");
        }
        if (u.likes.remove(id)) {
            a.likes--;
        }
        return Api.Reply.ok("已取消点赞");
    }

    private Api.Reply favourites(Api.Req req) {
        Store.User u = store.auth(req);
        List<JsonObject> out = new ArrayList<>();
        for (Integer id : u.favourites) {
            Store.Article a = article(id);
            if (a != null) {
                out.add(item(a));
            }
        }
        Collections.reverse(out);
        return Api.Reply.ok(Api.arr(out));
    }

    private Api.Reply forward(Api.Req req) {
        Store.Article a = article(req.num("article_id"));
        if (a == null) {
            return Api.Reply.fail(1002, "文章不存在");
        }
        store.events.add(obj("kind", "forward", "type", req.str("type"), "article_id", a.article_id,
                "time", Store.now()));
        return Api.Reply.ok("分享成功");
    }
}
