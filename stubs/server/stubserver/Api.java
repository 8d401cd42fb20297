// Part of the backend stand-in (see StubServer): the content endpoints (articles, micro-classes, schools,
// organisations, courses, activities, comments, collections and follows, search, dictionaries, banners).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Api extends Account {
    private static final String[] DETAIL = {"", "GetMidDetail", "GetHigDetail", "GetUniDetail", "GetOveDetail"};

    Api(Store db) {
        super(db);
        on("Activity/GetDominUrl", q -> {
            JSONObject r = ok();
            r.putAll(db.obj("domin"));
            return r;
        });
        on("AdventInfo/StartUpImg", q -> ok("banner", db.obj("startup")));
        on("AdventInfo/GetBannerlist", q -> ok("list", arr(db.find("banners", b -> b.getString("type").equals(q.s("type").isEmpty() ? "1" : q.s("type"))))));
        on("AdventInfo/AdventStatistics", q -> {
            JSONObject b = db.get("banners", q.s("id"));
            if (b == null) return fail(1, "广告不存在");
            String k = q.i("type") == 2 ? "clicks" : "shows";
            b.put(k, b.getIntValue(k) + 1);
            return ok();
        });
        on("Dict/GetAll", q -> whole("dictAll"));
        on("Dict/GetMasterDict", q -> ok("dictslist", db.obj("dictAll").get("masterDict")));
        on("Dict/GetMidSerchList", q -> {
            JSONObject d = db.obj("midSerch").getJSONObject(q.s("type"));
            return d == null ? fail(1, "类型错误") : whole(d);
        });
        on("Dict/GetHotKeyWord", q -> whole("hotKeys"));
        on("Activity/GetIndexList", this::feed);
        on("Activity/GetActivityDetailNew", this::activity);
        on("Activity/ActivityMasterList", q -> ok("list", page(jh(q.s("masteruserid")), q.page())));
        on("FirstNews/GetNewsList", this::newsList);
        on("FirstNews/NewsDetail", q -> newsDetail(q, false));
        on("MicroClass/GetDetail", q -> newsDetail(q, true));
        on("FirstNews/GetTopicList", q -> {
            List<JSONObject> l = news(n -> has(n.getString("newstags"), q.s("tag")));
            return ok("ToatlNum", l.size(), "list", heads(page(l, q.page())));
        });
        on("FirstNews/Recommendation", q -> {
            List<JSONObject> l = news(n -> n.getString("Category_Id").equals(q.s("cateid"))
                    || Arrays.stream(q.s("tags").split(",")).anyMatch(t -> has(n.getString("newstags"), t)));
            return ok("list", heads(page(l, q.page())), "totalCount", pages(l.size()));
        });
        on("FirstNews/SchoolAndMasterDynamic", q -> {
            List<JSONObject> l = news(n -> n.getIntValue("source") == (q.i("type") == 1 ? 0 : 1) && str(n.get("authorid")).equals(q.s("id")));
            return ok("list", heads(page(l, q.page())), "totalCount", pages(l.size()));
        });
        on("MicroClass/AddVoice", q -> {
            if (db.first("heard", h -> h.getIntValue("userid") == q.u().getIntValue("id") && h.getString("id").equals(q.s("id"))) == null) {
                db.add("heard", o("userid", q.uid(), "id", q.s("id")));
            }
            return ok();
        });
        on("MicroClass/GetTeacherList", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : news(n -> n.getIntValue("owner") == q.u().getIntValue("id"))) l.add(microClass(n));
            return ok("list", page(l, q.page()));
        });
        on("MicroClass/DeleteArcitle", q -> {
            mine(q).put("state", "del");
            return ok("message", "删除成功");
        });
        on("MicroClass/AddClass", this::addMicroClass);
        on("MicroClass/Update", q -> {
            JSONObject n = mine(q);
            for (String k : new String[]{"title", "image", "description", "newstags", "Category_Id", "ispublic", "password", "WechatId"}) {
                if (q.p.containsKey(k)) n.put(k, q.s(k));
            }
            return ok("message", "保存成功");
        });
        on("MicroClass/PublishArticle", q -> {
            mine(q).put("StatusTag", "已发布");
            return ok("message", "发布成功");
        });
        on("MicroClass/GetBasicNews", q -> ok("model", microClass(mine(q)).fluentPut("disclaimer", "本人承诺所发布的微课内容为原创或已获授权，不含违法违规信息，如有侵权由本人承担全部责任。")));
        on("MicroClass/AddClassContent", q -> {
            JSONObject item = o("id", db.nextId(), "type", q.i("type"), "url", q.s("url"), "totaltime", q.s("totaltime"));
            mine(q).getJSONArray("courseContent").add(item);
            return ok("message", "添加成功", "id", item.get("id"));
        });
        on("MicroClass/MovedPosition", q -> {
            JSONArray items = mine(q).getJSONArray("courseContent");
            Object item = items.stream().filter(c -> str(((JSONObject) c).get("id")).equals(q.s("contentid"))).findFirst().orElse(null);
            if (item == null || q.i("position") < 0 || q.i("position") >= items.size()) return fail(1, "参数错误");
            items.remove(item);
            items.add(q.i("position"), item);
            return ok("message", "移动成功");
        });
        on("MicroClass/DeleteUrl", q -> {
            mine(q).getJSONArray("courseContent").removeIf(c -> str(((JSONObject) c).get("id")).equals(q.s("contentid")));
            return ok("message", "删除成功");
        });
        on("Comment/GetCourseOrNewsList", q -> {
            List<JSONObject> l = comments(c -> c.getString("data_id").equals(q.s("id")));
            return ok("list", page(l, q.page()), "totalCount", pages(l.size()), "ToatlNum", l.size());
        });
        on("Comment/AddComment", this::addComment);
        on("Comment/GetMasterQuestion", q -> ok("list", page(comments(c -> c.getString("masteruserid").equals(q.s("id"))), q.page())));
        on("Comment/GetMyQuestion", this::myQuestions);
        on("Comment/CommentRepot", q -> {
            if (q.s("report_content").isEmpty()) return fail(1, "请选择举报原因");
            db.add("reports", o("userid", q.u().getIntValue("id"), "commentid", q.s("commentid"), "report_content", q.s("report_content"), "add_time", Store.now()));
            return ok("message", "举报成功");
        });
        on("Collection/AddCollection", this::addMark);
        on("Collection/DeleteCollection", q -> {
            db.remove("marks", m -> m.getIntValue("userid") == q.u().getIntValue("id") && str(m.get("contentid")).equals(q.s("contentid")) && m.getIntValue("type") == q.i("type"));
            return ok("message", "已取消");
        });
        on("Collection/GetMyCollection", this::myCollection);
        on("Collection/DeleteCotecio", q -> {
            for (String s : q.s("ids").split(",")) {
                String[] a = (s + "|").split("\\|");
                db.remove("marks", m -> m.getIntValue("userid") == q.u().getIntValue("id") && str(m.get("contentid")).equals(a[0]) && str(m.get("type")).equals(a[1]));
            }
            return ok("message", "删除成功");
        });
        on("Collection/DeleteAll", this::deleteAll);
        on("Collection/GetMyAllFollowList", this::follows);
        on("MasterInfo/GetShowCourseList", q -> {
            List<JSONObject> l = orgs(q, o -> true);
            l.sort(q.i("type") == 1 ? Comparator.comparingDouble(o -> o.getDoubleValue("_m")) : Comparator.comparingDouble(o -> -o.getDoubleValue("heatDegree")));
            return ok("masterModel", strip(page(l, q.page())));
        });
        on("MasterInfo/GetMasterList", this::masterList);
        on("MasterInfo/Masterfirst", this::masterFirst);
        on("MasterInfo/GetMasterDetail", q -> {
            JSONObject m = org(q.s("id"));
            return ok("masterInfo", copy(m, "logo", "name", "introduction", "tags", "businesslicensephoto", "schoollicensephoto"),
                    "listimg", m.get("imglist"), "schoollist", campuses(m, q));
        });
        on("MasterInfo/GetCourselist", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : db.find("courses", c -> str(c.get("masterid")).equals(q.s("id")))) {
                JSONObject x = copy(c, "id", "photo", "name", "coursetag", "consult");
                x.put("stroePrice", c.getDoubleValue("courseprice"));
                l.add(x);
            }
            return ok("courselist", page(l, q.page()));
        });
        on("MasterInfo/GetCourseDetail", this::course);
        on("MasterInfo/AddClickCour", q -> {
            JSONObject c = db.get("courses", q.s("id"));
            if (c == null) return fail(3, "课程不存在");
            c.put("consult", c.getIntValue("consult") + 1);
            return ok();
        });
        on("SchoolData/GetSchoolList", this::schoolList);
        for (int t = 1; t <= 4; t++) {
            int type = t;
            on("SchoolData/" + DETAIL[t], q -> school(q, type));
        }
        on("SchoolData/OtherSchooldetail", this::japanSchool);
        on("SchoolData/GetScoreLinelist", q -> ok("scoreLine", arr(db.find("scorelines", s -> str(s.get("SchoolId")).equals(q.s("schoolid"))
                && s.getIntValue("Branch") == q.i("branch") && s.getIntValue("Batch") == q.i("bach")))));
        on("SchoolData/GetSeaschoolist", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject r : search(q.s("key"), "0")) l.add(o("name", r.get("name")));
            return ok("result", page(l, 1));
        });
        on("SchoolData/GetSeachListResult", this::searchResult);
        on("SchoolData/GetSeachThinkResult", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject s : db.find("schools", s -> !q.s("seachKey").isEmpty() && s.getString("schoolname").contains(q.s("seachKey")))) {
                l.add(o("id", str(s.get("id")), "name", s.get("schoolname")));
            }
            return ok("result", page(l, q.page()));
        });
        on("SchoolData/GetStudentSchool", q -> ok("middleschool", bySchoolDistrict(1), "hightschool", bySchoolDistrict(2)));
        on("Author/GetAuthorDetail", this::author);
        on("Author/GetAuthorNewsList", q -> ok("list", heads(page(news(n -> n.getIntValue("source") >= 2 && str(n.get("authorid")).equals(q.s("id"))
                && video(n) == q.s("type").equals("1")), q.page()))));
        on("HomeworkHelp/GetStudentJobList", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject j : db.all("jobs")) if ((submission(j, q.s("stuid")) != null) == (q.i("type") == 2)) l.add(job(j));
            return ok("list", page(l, q.page()));
        });
        on("HomeworkHelp/GetHoneWorkDetail", q -> {
            JSONObject j = db.get("jobs", q.s("id"));
            if (j == null) return fail(3, "作业不存在");
            JSONObject m = job(j), s = submission(j, q.s("stuid")), stu = db.get("students", q.s("stuid"));
            JSONArray imgs = new JSONArray();
            for (String u : str(s == null ? null : s.get("imgs")).split(",")) if (!u.isEmpty()) imgs.add(o("url", u));
            m.putAll(o("grouptag", j.get("classname"), "isguanzhu", 0, "content", j.get("content"), "endtime", j.get("endtime_postil"), "totalSecond", j.get("totalSeconds"),
                    "fileimaglist", j.get("fileimaglist"), "filelist", j.get("filelist"),
                    "myhomework", o("s_photo", stu == null ? "" : stu.get("s_photo"), "s_name", stu == null ? "" : stu.get("s_name"),
                            "answer", s == null ? "" : s.get("answer"), "createtime", s == null ? "" : s.get("createtime"), "iscorrect", 0, "isgood", 0, "imgslist", imgs)));
            return ok("model", m, "Share", share(j.getString("title"), "", "", html("jobs", j.get("id"))));
        });
        on("HomeworkHelp/GetMasterJobList", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject j : db.find("jobs", j -> str(j.get("masterid")).equals(q.s("id")) || str(j.get("mastercode")).equals(q.s("id")))) {
                JSONObject m = job(j);
                m.put("assignTime", j.get("assignTime"));
                m.put("photo", m.get("logo"));
                l.add(m);
            }
            return ok("list", page(l, q.page()));
        });
        on("HomeworkHelp/StuSubmitJob", q -> {
            JSONObject j = db.get("jobs", q.s("jobid"));
            if (j == null) return fail(3, "作业不存在");
            child(q.u(), q.s("stuid"));
            db.add("submissions", o("jobid", j.get("id"), "stuid", q.s("stuid"), "imgs", q.s("imgs"), "answer", q.s("answer"), "createtime", Store.now()));
            return ok("message", "提交成功");
        });
    }

    private JSONObject whole(String name) {
        return whole(db.obj(name));
    }

    private static JSONObject whole(JSONObject d) {
        JSONObject r = ok();
        r.putAll(d);
        return r;
    }

    private void child(JSONObject u, String stuid) {
        JSONObject s = db.get("students", stuid);
        if (s == null || s.getIntValue("userid") != u.getIntValue("id")) throw done(1, "孩子档案不存在");
    }

    private JSONObject submission(JSONObject job, String stuid) {
        return db.first("submissions", s -> s.get("jobid").equals(job.get("id")) && s.getString("stuid").equals(stuid));
    }

    private JSONObject job(JSONObject j) {
        JSONObject m = copy(j, "id", "title", "classname", "totalSeconds", "endtime_postil");
        JSONObject org = db.get("orgs", j.get("masterid"));
        m.putAll(o("name", org.get("name"), "logo", org.get("logo"), "iscorrect", 0, "isgood", 0));
        return m;
    }

    private List<JSONObject> heads(List<JSONObject> l) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject n : l) r.add(headline(n));
        return r;
    }

    // ---- feeds and activities

    private Object feed(Q q) {
        int uid = q.uid();
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : db.find("activities", a -> !"del".equals(a.get("state")))) {
            int by = a.getIntValue("createbytype");
            JSONObject p = publisher(by, a.get("masteruserid"));
            items.add(o("ctype", str(a.get("ctype")), "jhid", str(a.get("id")), "articletype", 0, "createbytype", str(by), "masteruserid", str(a.get("masteruserid")),
                    "schoolSection", p.get("section"), "isguanzhu", marked(uid, followCode(by), a.get("masteruserid")) ? 1 : 0, "logo", p.get("logo"),
                    "name", p.get("name"), "title", a.get("title"), "imgs", a.get("imgs"), "price", price(a.getDoubleValue("prices")),
                    "isend", ongoing(a) ? "1" : "0", "days", days(a), "tags", a.get("tags"), "add_time", a.get("addtime")));
        }
        if (q.s("type").equals("1")) {
            for (JSONObject n : news(n -> true)) {
                int by = createby(n);
                JSONObject p = publisher(by, n.get("authorid"));
                items.add(o("ctype", video(n) ? "4" : "3", "jhid", str(n.get("id")), "articletype", n.getIntValue("articletype"), "createbytype", str(by),
                        "masteruserid", str(n.get("authorid")), "schoolSection", p.get("section"), "isguanzhu", marked(uid, followCode(by), n.get("authorid")) ? 1 : 0,
                        "logo", p.get("logo"), "name", p.get("name"), "title", n.get("title"), "imgs", n.get("image"), "price", "0", "isend", "1", "days", "",
                        "tags", n.get("newstags"), "add_time", n.get("create_date")));
            }
            items.removeIf(i -> i.getIntValue("isguanzhu") == 0);
        }
        items.sort((a, b) -> str(b.get("add_time")).compareTo(str(a.get("add_time"))));
        return ok("list", page(items, q.page()));
    }

    static String price(double p) {
        return p == 0 ? "0" : String.format("%.2f", p);
    }

    /** An organisation's (or school's) opportunities: {ctype, id, imgs, title, days, joinnumber, price}. */
    private List<JSONObject> jh(String masterid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : db.find("activities", a -> !"del".equals(a.get("state")) && str(a.get("masteruserid")).equals(masterid))) {
            l.add(o("ctype", str(a.get("ctype")), "id", a.get("id"), "imgs", a.get("imgs"), "title", a.get("title"), "days", days(a),
                    "joinnumber", joined(a), "price", a.getDoubleValue("prices")));
        }
        return l;
    }

    private int joined(JSONObject a) {
        return a.getIntValue("joinnumber") + members(a).size();
    }

    private Object activity(Q q) {
        JSONObject a = db.get("activities", q.s("jhid"));
        if (a == null || "del".equals(a.get("state"))) return fail(3, "活动已下架");
        int by = a.getIntValue("createbytype"), uid = q.uid();
        JSONObject p = publisher(by, a.get("masteruserid"));
        JSONObject m = (JSONObject) a.clone();
        long left = (java.sql.Timestamp.valueOf(a.getString("endtime")).getTime() - System.currentTimeMillis()) / 1000;
        m.putAll(o("Seconds", Math.max(0, left), "name", p.get("name"), "logo", p.get("logo"), "isguanzhu", marked(uid, followCode(by), a.get("masteruserid")) ? 1 : 0,
                "isshoucnag", marked(uid, 81, a.get("id")), "isend", ongoing(a) ? 1 : 0, "htmlcontenturl", html("activities", a.get("id"))));
        JSONObject mine = uid == 0 ? null : db.first("orders", r -> r.getIntValue("userid") == uid && r.getIntValue("jhid") == a.getIntValue("id"));
        List<JSONObject> rec = new ArrayList<>();
        for (JSONObject r : db.find("activities", r -> r.getIntValue("ctype") == a.getIntValue("ctype") && r != a && !"del".equals(r.get("state")))) {
            rec.add(o("id", r.get("id"), "imgs", r.get("imgs"), "title", r.get("title"), "days", days(r), "joinnumber", joined(r), "price", r.getDoubleValue("prices")));
        }
        view(q, a.getIntValue("ctype") == 2 ? 7 : 6, a.get("id"), o("logo", a.get("imgs"), "title", a.get("title"), "name", p.get("name"), "isend", ongoing(a) ? 1 : 0,
                "schoolSection", p.get("section"), "articletype", 0, "newstags", a.get("tags"), "schooltag", ""));
        return ok("joinumber", joined(a), "isjoin", mine == null ? 0 : 1, "peoplecount", a.getIntValue("peoplecount"), "phone", a.get("phone"),
                "signid", mine == null ? "" : mine.get("orderno"), "recommendlist", page(rec, 1, 4), "list", arr(members(a)),
                "share", share(a.getString("title"), str(a.get("ftitle")), a.getString("imgs"), html("activities", a.get("id"))), "jhmodel", m);
    }

    // ---- articles and micro-classes

    private Object newsList(Q q) {
        int ctype = q.i("ctype"), type = q.i("type");
        String date = q.s("date");
        List<JSONObject> l = news(n -> (n.getIntValue("articletype") != 2 || "已发布".equals(n.get("StatusTag")) && "0".equals(n.get("ispublic"))) && (ctype == 0 || n.getIntValue("ctype") == ctype)
                && (type == 0 || n.getIntValue("stage") == type));
        if (!date.isEmpty()) l.removeIf(n -> n.getString("create_date").compareTo(date) >= 0);
        return ok("tags", db.all("tags"), "list", heads(page(l, date.isEmpty() ? q.page() : 1)));
    }

    private Object newsDetail(Q q, boolean micro) {
        JSONObject n = db.get("news", q.s("id"));
        if (n == null || "del".equals(n.get("state")) || (micro && n.getIntValue("articletype") != 2)) return fail(3, "内容已删除");
        int uid = q.uid(), by = createby(n);
        n.put("hists", n.getIntValue("hists") + 1);
        JSONObject p = publisher(by, n.get("authorid")), m = (JSONObject) n.clone();
        JSONObject author = by >= 3 ? db.get("authors", n.get("authorid")) : null;
        Predicate<JSONObject> done = d -> d.getIntValue("userid") == uid && str(d.get("id")).equals(str(n.get("id")));
        m.putAll(o("id", str(n.get("id")), "isrepot", db.first("reports", r -> r.getIntValue("userid") == uid && r.getString("commentid").equals(str(n.get("id")))) == null,
                "AuthorType", author == null ? "0" : str(author.get("type")), "isread", db.first("done", d -> done.test(d) && d.getIntValue("type") == 1) == null ? "0" : "1",
                "isshare", db.first("done", d -> done.test(d) && d.getIntValue("type") == 2) == null ? "0" : "1", "date", n.getString("create_date").substring(0, 10),
                "create_by", str(n.get("authorid")), "adminname", p.get("name"), "adminlogo", p.get("logo"), "schoolSection", p.get("section"),
                "htmlcontenturl", html("news", n.get("id")), "dianzannum", str(n.getIntValue("dianzannum") + markCount(LIKE, n.get("id")))));
        if (micro) {
            JSONArray items = new JSONArray();
            for (Object o : n.getJSONArray("courseContent")) {
                JSONObject c = (JSONObject) ((JSONObject) o).clone();
                c.put("isread", db.first("heard", h -> h.getIntValue("userid") == uid && h.getString("id").equals(str(c.get("id")))) == null ? 0 : 1);
                items.add(c);
            }
            m.put("courseContent", items.toJSONString());
        }
        List<JSONObject> tiji = new ArrayList<>();
        if (by <= 2) tiji.add(o("type", by == 2 ? 1 : 2, "Schooltype", p.get("section"), "id", str(n.get("authorid")), "Activitype", "", "logo", p.get("logo"),
                "name", p.get("name"), "Address", p.get("address")));
        for (JSONObject a : page(db.find("activities", a -> str(a.get("masteruserid")).equals(str(n.get("authorid"))) && ongoing(a)), 1, 2)) {
            tiji.add(o("type", 3, "Schooltype", 0, "id", str(a.get("id")), "Activitype", str(a.get("ctype")), "logo", a.get("imgs"), "name", a.get("title"), "Address", p.get("address")));
        }
        view(q, micro ? 4 : video(n) ? 5 : 4, n.get("id"), o("logo", n.get("image"), "title", n.get("title"), "name", p.get("name"), "isend", 1,
                "schoolSection", p.get("section"), "articletype", n.getIntValue("articletype"), "newstags", n.get("newstags"), "schooltag", ""));
        return ok("newsModel", m, "list", heads(page(news(x -> x != n && x.getIntValue("articletype") != 2 && str(x.get("Category_Id")).equals(str(n.get("Category_Id")))), 1, 5)),
                "tiji", arr(tiji), "Share", share(n.getString("title"), str(n.get("description")), str(n.get("image")), html("news", n.get("id"))),
                "shoucnagstatus", markedAny(uid, Arrays.asList(2, 812, 814), n.get("id")) ? 1 : 0, "isdianzan", markedAny(uid, LIKE, n.get("id")) ? 1 : 0,
                "guanzhu", marked(uid, followCode(by), n.get("authorid")) ? 1 : 0);
    }

    private JSONObject mine(Q q) {
        JSONObject n = db.get("news", q.s("id"));
        if (n == null || "del".equals(n.get("state")) || n.getIntValue("owner") != q.u().getIntValue("id")) throw done(3, "微课不存在");
        return n;
    }

    private JSONObject microClass(JSONObject n) {
        JSONObject m = copy(n, "id", "title", "image", "create_date", "newstype", "newstags", "description", "hists", "WechatId", "password", "StatusTag", "ispublic");
        m.putAll(o("category_id", n.get("Category_Id"), "hits", n.getIntValue("hists"), "likenum", n.getIntValue("dianzannum") + markCount(LIKE, n.get("id")),
                "collectnum", markCount(Arrays.asList(2, 812, 814), n.get("id")), "commentnum", comments(c -> c.getString("data_id").equals(str(n.get("id")))).size(),
                "courseContent", n.get("courseContent"), "Share", share(n.getString("title"), str(n.get("description")), str(n.get("image")), html("news", n.get("id")))));
        return m;
    }

    /** A teacher's new micro-class: title, image, description, newstags, Category_Id, ispublic (stored as a draft). */
    private Object addMicroClass(Q q) {
        JSONObject u = q.u();
        if (u.getIntValue("role") != 2) return fail(1, "仅老师可以创建微课");
        if (q.s("title").isEmpty()) return fail(1, "请填写标题");
        JSONObject n = o("articletype", 2, "newtype", 1, "newstype", 2, "ctype", 2, "stage", 0, "source", 3, "authorid", u.get("author"), "owner", u.getIntValue("id"),
                "title", q.s("title"), "image", q.s("image"), "description", q.s("description"), "newstags", q.s("newstags"), "Category_Id", q.s("Category_Id"),
                "ispublic", q.s("ispublic").isEmpty() ? "0" : q.s("ispublic"), "password", q.s("password"), "WechatId", q.s("WechatId"), "StatusTag", "草稿",
                "create_date", Store.now(), "dianzannum", 0, "hists", 0, "top", "1", "imgarr", new JSONArray(), "time", "30", "courseContent", new JSONArray());
        db.add("news", n);
        return ok("message", "创建成功", "id", n.get("id"));
    }

    // ---- comments

    private List<JSONObject> comments(Predicate<JSONObject> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : db.find("comments", p)) {
            JSONObject u = db.get("users", c.get("userid")), x = (JSONObject) c.clone(), t = target(c.getString("data_id"));
            x.putAll(o("avatar", u.get("avatar"), "nick_name", u.get("nick_name"), "mobile", mask(str(u.get("mobile")))));
            x.putAll(t);
            l.add(x);
        }
        return l;
    }

    /** What a comment is on: {ctype 1 article / 2 course / 3 organisation or school, name, logo, title, articletype, kind (1 org / 2 school / 3 author)}. */
    private JSONObject target(String id) {
        JSONObject n = db.get("news", id), c = db.get("courses", id), s = db.get("schools", id), g = db.get("orgs", id);
        if (n != null) {
            int by = createby(n);
            return o("ctype", 1, "name", n.get("title"), "title", n.get("title"), "logo", n.get("image"), "articletype", n.getIntValue("articletype"), "kind", by == 1 ? 1 : by == 2 ? 2 : 3);
        }
        if (c != null) return o("ctype", 2, "name", c.get("name"), "title", c.get("name"), "logo", c.get("photo"), "articletype", 0, "kind", 1);
        if (s != null) return o("ctype", 3, "name", s.get("schoolname"), "title", s.get("schoolname"), "logo", s.get("SchBadgePath"), "articletype", 0, "kind", 2);
        return o("ctype", 3, "name", g == null ? "" : g.get("name"), "title", g == null ? "" : g.get("name"), "logo", g == null ? "" : g.get("logo"), "articletype", 0, "kind", 1);
    }

    private Object addComment(Q q) {
        JSONObject u = q.u();
        if (q.s("content").isEmpty()) return fail(1, "请输入内容");
        db.add("comments", o("data_id", q.s("data_id"), "masteruserid", q.s("masteruserid"), "type", q.s("type"), "content", q.s("content"),
                "voideurl", q.s("voideurl"), "userid", u.getIntValue("id"), "add_time", Store.now(), "reply_content", "", "replytype", ""));
        JSONObject r = award(u, 10);
        return ok("message", "发表成功", "taskname", r.get("taskname"), "integral", r.get("integral"));
    }

    private Object myQuestions(Q q) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : comments(c -> c.getIntValue("userid") == q.u().getIntValue("id"))) {
            l.add(o("type", c.get("kind"), "ctype", c.get("ctype"), "data_id", c.get("data_id"), "articletype", c.get("articletype"), "add_time", c.get("add_time"),
                    "logo", c.get("logo"), "title", c.get("title"), "content", c.get("content"), "reply_content", c.get("reply_content")));
        }
        return ok("list", page(l, q.page()));
    }

    // ---- collections and follows

    private Object addMark(Q q) {
        JSONObject u = q.u();
        int code = q.i("concernedtype");
        if (q.s("contentid").isEmpty() || code == 0) return fail(1, "参数错误");
        String what = FOLLOW.contains(code) ? "关注" : LIKE.contains(code) ? "点赞" : "收藏";
        if (marked(u.getIntValue("id"), code, q.s("contentid"))) return ok("message", "已" + what, "taskname", "", "integral", 0);
        db.add("marks", o("userid", u.getIntValue("id"), "contentid", q.s("contentid"), "type", code, "add_time", Store.now()));
        JSONObject r = FOLLOW.contains(code) ? award(u, 9) : LIKE.contains(code) ? award(u, 8) : o("taskname", "", "integral", 0);
        return ok("message", what + "成功", "taskname", r.get("taskname"), "integral", r.get("integral"));
    }

    /** A collected item (CollectionNewBean) with its tab: 1 articles, 2 videos, 3 courses, 4 activities; null when gone. */
    private JSONObject collected(JSONObject m) {
        String id = str(m.get("contentid"));
        int code = m.getIntValue("type");
        JSONObject x = o("id", id, "concernedtype", code);
        if (code == 1) {
            JSONObject c = db.get("courses", id);
            if (c == null) return null;
            x.putAll(o("ctype", 1, "articletype", 0, "type", 0, "logo", c.get("photo"), "title", c.get("name"), "name", org(str(c.get("masterid"))).get("name"),
                    "newstags", c.get("coursetag"), "isend", 1, "tab", 3));
        } else if (code == 81) {
            JSONObject a = db.get("activities", id);
            if (a == null) return null;
            x.putAll(o("ctype", a.getIntValue("ctype") == 2 ? 4 : 3, "articletype", 0, "type", 0, "logo", a.get("imgs"), "title", a.get("title"),
                    "name", publisher(a.getIntValue("createbytype"), a.get("masteruserid")).get("name"), "newstags", a.get("tags"), "isend", ongoing(a) ? 1 : 0, "tab", 4));
        } else {
            JSONObject n = db.get("news", id);
            if (n == null || "del".equals(n.get("state"))) return null;
            x.putAll(o("ctype", 2, "articletype", n.getIntValue("articletype"), "type", video(n) ? 1 : 0, "logo", n.get("image"), "title", n.get("title"),
                    "name", headline(n).get("adminname"), "newstags", n.get("newstags"), "isend", 1, "tab", video(n) ? 2 : 1));
        }
        return x;
    }

    private List<JSONObject> collection(int uid, int tab) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : db.find("marks", m -> m.getIntValue("userid") == uid && COLLECT.contains(m.getIntValue("type")))) {
            JSONObject x = collected(m);
            if (x != null && (tab == 0 || x.getIntValue("tab") == tab)) l.add(x);
        }
        return l;
    }

    private Object myCollection(Q q) {
        return ok("list", page(collection(q.u().getIntValue("id"), q.i("type")), q.page()));
    }

    private Object deleteAll(Q q) {
        int uid = q.u().getIntValue("id");
        if (q.i("type") == 1) {
            db.remove("views", v -> v.getIntValue("userid") == uid);
        } else {
            int tab = new int[]{0, 3, 0, 0, 1, 4, 2}[Math.min(6, Math.max(0, q.i("ctype")))];
            for (JSONObject x : collection(uid, tab)) {
                db.remove("marks", m -> m.getIntValue("userid") == uid && str(m.get("contentid")).equals(x.getString("id")) && m.getIntValue("type") == x.getIntValue("concernedtype"));
            }
        }
        return ok("message", "已清空");
    }

    private Object follows(Q q) {
        int uid = q.u().getIntValue("id"), type = q.i("type");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : db.find("marks", m -> m.getIntValue("userid") == uid && FOLLOW.contains(m.getIntValue("type")))) {
            int code = m.getIntValue("type");
            int tab = code == 61 ? 1 : code == 62 ? 2 : code == 11 ? 3 : 4;
            if (type != 0 && type != tab) continue;
            int by = code == 11 ? 1 : code == 121 ? 2 : code == 62 ? 4 : 3;
            JSONObject p = publisher(by, m.get("contentid"));
            JSONObject r = db.get(by == 1 ? "orgs" : by == 2 ? "schools" : "authors", m.get("contentid"));
            if (r == null) continue;
            l.add(o("id", str(m.get("contentid")), "concernedtype", code, "name", p.get("name"), "logo", p.get("logo"), "schoolSection", p.get("section"),
                    "type", by >= 3 ? 1 : by == 1 ? 2 : 3, "address", p.get("address"), "schooltag", str(r.get("SchoolLevel")), "ctype", str(r.get("type"))));
        }
        return ok("list", page(l, q.page()));
    }

    // ---- organisations and courses

    private JSONObject org(String id) {
        JSONObject m = db.get("orgs", id);
        if (m == null) throw done(3, "机构不存在");
        return m;
    }

    /** Metres between the "<lon>|<lat>" position and the record, or -1 when the position is unknown. */
    private static double metres(Q q, JSONObject r) {
        String[] a = (q.s("position") + "|").split("\\|");
        try {
            double lon = Double.parseDouble(a[0]), lat = Double.parseDouble(a[1]);
            if (lon == 0 && lat == 0) return -1;
            double dx = Math.toRadians(r.getDoubleValue("lon") - lon) * Math.cos(Math.toRadians(lat)), dy = Math.toRadians(r.getDoubleValue("lat") - lat);
            return 6371000 * Math.sqrt(dx * dx + dy * dy);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String distance(double m) {
        return m < 0 ? "" : m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
    }

    /** Organisation list items (TrainBean / MasterBean); "_m" holds the distance in metres for sorting. */
    private List<JSONObject> orgs(Q q, Predicate<JSONObject> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : db.find("orgs", p)) {
            double m = metres(q, g);
            List<JSONObject> offers = new ArrayList<>();
            for (JSONObject a : jh(str(g.get("id")))) offers.add(o("type", Integer.parseInt(a.getString("ctype")), "prices", price(a.getDoubleValue("price")), "title", a.get("title")));
            for (JSONObject c : db.find("courses", c -> str(c.get("masterid")).equals(str(g.get("id"))))) offers.add(o("type", 3, "prices", str(c.get("courseprice")), "title", c.get("name")));
            JSONObject x = copy(g, "id", "name", "location", "heatDegree", "logo", "tags");
            x.putAll(o("distance", distance(m), "list", page(offers, 1, 3), "_m", m < 0 ? Double.MAX_VALUE : m));
            l.add(x);
        }
        return l;
    }

    private static List<JSONObject> strip(List<JSONObject> l) {
        for (JSONObject x : l) x.remove("_m");
        return l;
    }

    private Object masterList(Q q) {
        String loc = q.s("location"), cat = q.s("teachcategory"), stage = q.s("teachstage");
        List<JSONObject> l = orgs(q, g -> (cat.isEmpty() || has(g.getString("category"), cat)) && (stage.isEmpty() || has(g.getString("stage"), stage))
                && (loc.isEmpty() || loc.equals("1") || loc.equals("2") || loc.equals(g.getString("location"))));
        if (loc.equals("1") || loc.equals("2")) l.removeIf(x -> x.getDoubleValue("_m") > (loc.equals("1") ? 500 : 2000));
        if (q.s("sort").equals("1")) l.sort(Comparator.comparingDouble(x -> x.getDoubleValue("_m")));
        if (q.s("sort").equals("2")) l.sort(Comparator.comparingDouble(x -> -x.getDoubleValue("heatDegree")));
        return ok("masterModel", strip(page(l, q.page())), "totalCount", pages(l.size()));
    }

    /** The other campuses of the organisation's brand (the head school and its branches). */
    private JSONArray campuses(JSONObject g, Q q) {
        String head = str(g.get("parent")).isEmpty() ? str(g.get("id")) : str(g.get("parent"));
        JSONArray l = new JSONArray();
        for (JSONObject c : db.find("orgs", x -> x != g && (str(x.get("id")).equals(head) || str(x.get("parent")).equals(head)))) {
            l.add(o("id", c.get("id"), "name", c.get("name"), "location", c.get("location"), "distance", distance(metres(q, c)), "logo", c.get("logo")));
        }
        return l;
    }

    private Object masterFirst(Q q) {
        JSONObject g = org(q.s("id"));
        JSONObject info = (JSONObject) g.clone();
        List<JSONObject> comm = comments(c -> c.getString("masteruserid").equals(str(g.get("id"))));
        info.putAll(o("pid", str(g.get("id")), "distance", distance(metres(q, g)), "commlist", page(comm, 1, 3)));
        List<JSONObject> courses = new ArrayList<>();
        for (JSONObject c : db.find("courses", c -> str(c.get("masterid")).equals(str(g.get("id"))))) courses.add(copy(c, "id", "photo", "name", "coursetag", "consult", "courseprice"));
        view(q, 2, g.get("id"), o("logo", g.get("logo"), "title", g.get("name"), "name", g.get("name"), "isend", 1, "schoolSection", 0, "articletype", 0,
                "newstags", g.get("tags"), "schooltag", g.get("tags")));
        return ok("masterInfo", info, "jh", arr(page(jh(str(g.get("id"))), 1, 4)), "articlelist", heads(page(news(n -> n.getIntValue("source") == 1
                        && str(n.get("authorid")).equals(str(g.get("id")))), 1, 3)), "courselist", arr(page(courses, 1, 4)),
                "shoucnagstatus", marked(q.uid(), 11, g.get("id")) ? 1 : 0, "Share", share(g.getString("name"), str(g.get("introduction")), g.getString("logo"), html("orgs", g.get("id"))),
                "schoollist", campuses(g, q).isEmpty() ? null : campuses(g, q)); // none: no key, the switch is hidden
    }

    private Object course(Q q) {
        JSONObject c = db.get("courses", q.s("courseid"));
        if (c == null || "del".equals(c.get("state"))) return fail(3, "课程已下架");
        JSONObject g = org(str(c.get("masterid")));
        List<JSONObject> comm = comments(x -> x.getString("data_id").equals(str(c.get("id"))));
        JSONObject r = (JSONObject) c.clone();
        r.putAll(o("courseprice", str(c.get("courseprice")), "htmlcontenturl", html("courses", c.get("id")), "commentlist", page(comm, 1, 3)));
        view(q, 3, c.get("id"), o("logo", c.get("photo"), "title", c.get("name"), "name", g.get("name"), "isend", 1, "schoolSection", 0, "articletype", 0,
                "newstags", c.get("coursetag"), "schooltag", ""));
        return ok("result", r, "ToatlNum", comm.size(), "masteruser", o("id", g.get("id"), "logo", g.get("logo"), "name", g.get("name"),
                        "distance", distance(metres(q, g)), "phone_conult", g.get("phone_conult")),
                "isshoucnag", marked(q.uid(), 1, c.get("id")) ? 1 : 0, "Share", share(c.getString("name"), str(c.get("coursetag")), c.getString("photo"), html("courses", c.get("id"))));
    }

    // ---- schools

    private Object schoolList(Q q) {
        int type = q.i("type");
        List<JSONObject> l = db.find("schools", s -> s.getIntValue("SchoolSection") == type && (q.s("address").isEmpty() || q.s("address").equals(str(s.get("addr"))))
                && filter(s, q.s("schooltype")) && filter(s, q.s("schoolmodel")) && filter(s, q.s("aoomodel")) && filter(s, q.s("price")));
        if (q.s("orderfile").equals("2")) l.sort(Comparator.comparingInt(s -> -s.getIntValue("browseCount")));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject s : page(l, q.page())) {
            items.add(copy(s, "schoolname", "SchBadgePath", "img_url", "SchoolSection", "SchoolType", "SchoolProperty", "IsAll", "browseCount",
                    "AddressName", "AddressDetail", "IsRegister", "SchoolLevel", "StudentRating", "CountryRank", "TotalAcceptanceRate"));
            items.get(items.size() - 1).put("SchoolID", str(s.get("id")));
        }
        return ok("list", arr(items), "totalCount", l.size());
    }

    private static boolean filter(JSONObject s, String v) {
        return v.isEmpty() || s.getJSONArray("filt").contains(v);
    }

    private JSONObject school(String id, int section) {
        JSONObject s = db.get("schools", id);
        if (s == null || s.getIntValue("SchoolSection") != section) throw done(3, "学校不存在");
        return s;
    }

    private Object school(Q q, int type) {
        JSONObject s = school(q.s("id"), type);
        s.put("browseCount", s.getIntValue("browseCount") + 1);
        JSONObject r = (JSONObject) db.obj("schoolDetail").getJSONObject(str(type)).clone();
        r.putAll(s);
        r.putAll(o("ID", s.get("id"), "SchoolName", s.get("schoolname"), "ChName", s.get("schoolname"), "EnName", s.get("EnglishName")));
        List<JSONObject> related = new ArrayList<>();
        for (JSONObject x : db.find("schools", x -> x != s && x.getIntValue("SchoolSection") == type && x.getString("addr").equals(s.getString("addr")))) {
            related.add(o("ID", x.get("id"), "logo", x.get("SchBadgePath"), "name", x.get("schoolname"), "type", type));
        }
        view(q, 1, s.get("id"), o("logo", s.get("SchBadgePath"), "title", s.get("schoolname"), "name", s.get("schoolname"), "isend", 1, "schoolSection", type,
                "articletype", 0, "newstags", "", "schooltag", s.get("SchoolLevel")));
        JSONObject reply = ok("guanzhu", marked(q.uid(), 121, s.get("id")) ? 1 : 0, "Share", schoolShare(s), "TeacherImg", r.get("TeacherImg"),
                "list", page(related, 1, 6), "result", r);
        reply.put("Undergraduate", r.get(type == 4 ? "UndergraduateApply" : "Undergraduate"));
        reply.put("junior", r.get("junior"));
        return reply;
    }

    private JSONObject schoolShare(JSONObject s) {
        return share(s.getString("schoolname"), str(s.get("AddressDetail")), s.getString("SchBadgePath"), html("schools", s.get("id")));
    }

    private Object japanSchool(Q q) {
        JSONObject s = school(q.s("id"), 4);
        if (!"日本".equals(s.get("AddressName"))) return fail(3, "学校不存在");
        view(q, 1, s.get("id"), o("logo", s.get("img_url"), "title", s.get("schoolname"), "name", s.get("schoolname"), "isend", 1, "schoolSection", 5,
                "articletype", 0, "newstags", "", "schooltag", s.get("SchoolLevel")));
        JSONObject files = (JSONObject) db.obj("schoolDetail").getJSONObject("5").clone();
        files.putAll(o("en_name", s.get("EnglishName"), "diqu", s.get("AddressName"), "dizhi", s.get("AddressDetail")));
        return ok("guanzhu", marked(q.uid(), 121, s.get("id")) ? 1 : 0, "Share", schoolShare(s),
                "article", o("title", s.get("schoolname"), "img_url", s.get("img_url"), "imglist", s.get("imglist"), "files", files));
    }

    private JSONArray bySchoolDistrict(int section) {
        Map<String, JSONArray> m = new LinkedHashMap<>();
        for (JSONObject s : db.find("schools", s -> s.getIntValue("SchoolSection") == section)) {
            m.computeIfAbsent(s.getString("AddressName"), k -> new JSONArray()).add(o("SchoolName", s.get("schoolname")));
        }
        JSONArray l = new JSONArray();
        m.forEach((k, v) -> l.add(o("name", k, "schoollist", v)));
        return l;
    }

    // ---- search

    /** Records matching a keyword, by kind: "1" schools, "2" organisations, "3" courses, "4" articles, "0" all ({name, kind, rec}). */
    private List<JSONObject> search(String key, String kind) {
        List<JSONObject> l = new ArrayList<>();
        if (key.isEmpty()) return l;
        String[][] kinds = {{"1", "schools", "schoolname"}, {"2", "orgs", "name"}, {"3", "courses", "name"}, {"4", "news", "title"}};
        for (String[] k : kinds) {
            if (!kind.equals("0") && !kind.equals(k[0])) continue;
            for (JSONObject r : db.find(k[1], r -> str(r.get(k[2])).contains(key) && !"del".equals(r.get("state")))) l.add(o("name", r.get(k[2]), "kind", k[0], "rec", r));
        }
        return l;
    }

    private JSONObject found(JSONObject f) {
        JSONObject r = f.getJSONObject("rec");
        switch (f.getString("kind")) {
            case "1":
                return o("id", str(r.get("id")), "name", r.get("schoolname"), "logo", r.get("SchBadgePath"), "address", r.get("AddressName"),
                        "schoolSection", new String[]{"", "初中", "高中", "大学", "留学"}[r.getIntValue("SchoolSection")], "schoolType", "日本".equals(r.get("AddressName")) ? 5 : r.getIntValue("SchoolSection"));
            case "2":
                return o("id", str(r.get("id")), "name", r.get("name"), "logo", r.get("logo"), "address", r.get("address"));
            case "3":
                JSONObject g = db.get("orgs", r.get("masterid"));
                return o("id", str(r.get("id")), "name", r.get("name"), "logo", r.get("photo"), "mLogo", g.get("logo"), "mName", g.get("name"), "renling", "1");
            default:
                return o("id", str(r.get("id")), "name", r.get("title"), "logo", r.get("image"), "mName", headline(r).get("adminname"),
                        "date", str(r.get("create_date")).substring(0, 10), "articletype", r.getIntValue("articletype"));
        }
    }

    private Object searchResult(Q q) {
        String type = q.s("type").isEmpty() ? "0" : q.s("type");
        if (!type.equals("0")) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : page(search(q.s("seachKey"), type), q.page())) l.add(found(f));
            return ok("result", arr(l));
        }
        JSONObject r = ok();
        String[][] keys = {{"1", "schooltotalCount", "Schoollist"}, {"2", "MastertotalCount", "Masterlist"}, {"3", "CoursetotalCount", "Courselsit"}, {"4", "FirstNewstotalCount", "FirstNew"}};
        for (String[] k : keys) {
            List<JSONObject> all = search(q.s("seachKey"), k[0]), l = new ArrayList<>();
            for (JSONObject f : page(all, 1)) l.add(found(f)); // each tab's first page (the app asks for page 2 next)
            r.put(k[1], all.size());
            r.put(k[2], arr(l));
        }
        return r;
    }

    // ---- authors

    private Object author(Q q) {
        JSONObject a = db.get("authors", q.s("id"));
        if (a == null) return fail(3, "作者不存在");
        int code = a.getIntValue("type") == 2 ? 62 : 61;
        List<JSONObject> l = news(n -> n.getIntValue("source") >= 2 && str(n.get("authorid")).equals(str(a.get("id"))));
        return ok("model", o("name", a.get("name"), "photo", a.get("photo"), "fans", str(a.getIntValue("fans") + markCount(Arrays.asList(code), a.get("id"))),
                "newsTotal", l.size(), "isguanzhu", marked(q.uid(), code, a.get("id")) ? "1" : "0",
                "dianzannum", l.stream().mapToInt(n -> n.getIntValue("dianzannum") + markCount(LIKE, n.get("id"))).sum(),
                "authordes", a.get("authordes"), "authorid", str(a.get("id")), "type", a.getIntValue("type")));
    }

}
