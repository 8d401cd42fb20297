// Part of the backend stand-in (see StubServer): sign-in, the user's profile, points, messages, children, uploads,
// orders and coupons.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

class Account extends Base {
    static final String[] STUDENT = {"s_name", "relation", "s_sex", "s_idcard", "stu_idcard", "district", "grade_name", "grade",
            "grade_type", "school_name", "subject_type", "special", "entemode", "interest", "s_photo"};

    Account(Store db) {
        super(db);
        on("Login/SendMsgCode", this::sendCode);
        on("Activity/SendMsgCode", this::sendCode);
        on("Login/LogionCode", this::loginCode);
        // In this stub, every one-tap sign-in request gets error 1 whatever it carries. Only
        // SMS-code sign-in and WeChat sign-in hand out a token here.
        on("Login/LogionUser", q -> fail(1, "一键登录不可用，请使用验证码登录"));
        on("Login/LoginWeiXin", this::loginWeiXin);
        on("UserInfo/EditionUpdate", q -> ok("model", db.obj("version")));
        on("UserInfo/GetUserInfo", q -> ok("result", copy(q.u(), "avatar", "nick_name", "sex", "birthday", "area", "address", "mobile", "invite")));
        on("UserInfo/UpdateUser", this::updateUser);
        on("UserInfo/GetMyMessage", this::myMessage);
        on("UserInfo/GetMsgStatus", q -> ok("ispoint", !q.signed ? false : unread(q.u(), 0))); // a guest has no messages
        on("UserInfo/GetQRCoder", q -> ok("nick_name", q.u().get("nick_name"), "mobile", q.user.get("mobile"), "img", png64(), "avatar", q.user.get("avatar")));
        on("UserInfo/GetTaskCenter", this::taskCenter);
        on("UserInfo/GetSignIntegral", this::sign);
        on("UserInfo/GetIntergal", q -> ok("integral", q.u().getDoubleValue("integral"),
                "list", page(db.find("ledger", l -> l.getIntValue("userid") == q.uid()), q.page())));
        on("UserInfo/CompleteTaskIntegral", this::completeTask);
        on("UserInfo/GetInviteDetail", this::inviteDetail);
        on("UserInfo/GetInvite", this::invites);
        on("UserInfo/GetNewList", this::messageTypes);
        on("UserInfo/DappNewList", this::messages);
        on("UserInfo/GetNewDetail", this::message);
        on("UserInfo/GetMyViewRecord", q -> ok("list", page(db.find("views", v -> v.getIntValue("userid") == q.u().getIntValue("id")), q.page())));
        on("UserInfo/GetDelete", q -> {
            List<String> ids = java.util.Arrays.asList(q.s("ids").split(","));
            db.remove("views", v -> v.getIntValue("userid") == q.u().getIntValue("id") && ids.contains(str(v.get("vid"))));
            return ok("message", "删除成功");
        });
        on("Student/GetMyStuList", q -> ok("result", arr(children(q.u()))));
        on("Student/GetStudentDetail", q -> ok("result", child(q, q.s("stuid"))));
        on("Student/AddStudent", this::addStudent);
        on("Student/UpdateStudent", q -> {
            JSONObject s = child(q, q.s("id"));
            for (String k : STUDENT) if (q.p.containsKey(k)) s.put(k, q.s(k));
            return ok("message", "保存成功");
        });
        on("Student/Detele", q -> {
            for (String id : q.s("id").split(",")) db.all("students").remove(child(q, id));
            return ok("message", "删除成功");
        });
        on("Student/GetMyScoreListnew", q -> {
            JSONObject s = child(q, q.s("stuid"));
            return ok("result", page(db.find("scores", x -> x.getIntValue("stu_id") == s.getIntValue("id")), q.page()),
                    "studentModel", copy(s, "s_photo", "s_name", "school_name"));
        });
        on("Student/GetSAnalysis", this::analysis);
        on("Student/GetStudentInfo", q -> ok("model", copy(child(q, q.s("stuid")), "s_name", "s_photo")));
        on("Upload/UpLoadFile", q -> {
            String path = upload(q).get(0);
            return ok("path", path, "thumpath", path);
        });
        on("Upload/UpLoadFiles", q -> ok("path", upload(q).toString().replace(" ", "")));
        on("Order/Add_Order", this::addOrder);
        on("Order/ConsumptionRecord", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject r : orders(q.u())) l.add(copy(r, "orderno", "type", "logo", "real_price", "name", "add_time"));
            return ok("list", page(l, q.page()));
        });
        on("Order/ConsumptionDetailnew", this::orderDetail);
        on("Coupon/GetMyCouponList", this::coupons);
        on("Activity/MyActivitySign", this::mySignUps);
        on("Activity/ActivityDetail", this::signUpResult);
        on("Activity/SignEndPage", this::groupResult);
    }

    // ---- sign-in

    private Object sendCode(Q q) {
        String phone = q.s("phone");
        if (!phone.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
        String code = String.format("%06d", db.random.nextInt(1000000));
        db.codes.put(phone, code);
        // The code is only printed to standard error of the process running this stub, and no text
        // message is sent, although the reply says it was. A client signing in by SMS code has to
        // use the printed code.
        System.err.println("stub server: SMS code for " + phone + " is " + code);
        return ok("message", "验证码已发送");
    }

    /** Checks and spends the code last sent to phone. */
    void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(db.codes.get(phone))) throw done(1, "验证码错误");
        db.codes.remove(phone);
    }

    /** Sign-in by SMS code: phone, code, and wx_uid when binding a WeChat account. */
    private Object loginCode(Q q) {
        String phone = q.s("phone"), wx = q.s("wx_uid");
        checkCode(phone, q.s("code"));
        JSONObject u = db.first("users", x -> phone.equals(x.get("mobile")));
        JSONObject w = wx.isEmpty() ? null : db.first("users", x -> wx.equals(x.get("wxid")));
        if (u == null && w != null) u = w;
        if (u == null) u = newUser(phone);
        u.put("mobile", phone);
        if (!wx.isEmpty()) {
            if (w != null && w != u) w.put("wxid", "");
            u.put("wxid", wx);
        }
        return loginReply(u);
    }

    private Object loginWeiXin(Q q) {
        String id = q.s("id");
        if (id.isEmpty()) return fail(1, "微信授权失败");
        JSONObject u = db.first("users", x -> id.equals(x.get("wxid")));
        if (u == null) {
            u = newUser("");
            u.put("wxid", id);
            u.put("nick_name", q.s("name"));
            u.put("avatar", q.s("avtar"));
            u.put("sex", q.s("sex"));
        }
        return loginReply(u);
    }

    private JSONObject newUser(String phone) {
        JSONObject u = db.add("users", o("mobile", phone, "nick_name", "", "avatar", "", "sex", "", "birthday", "", "area", "",
                "address", "", "invite", "", "role", 1, "modelinfo", 0, "integral", 0, "signDays", 0, "lastSign", "", "wxid", ""));
        u.put("code", "K" + u.get("id"));
        return u;
    }

    private JSONObject loginReply(JSONObject u) {
        return ok("token", db.login(u), "userId", u.getIntValue("id"), "role", u.getIntValue("role"), "modelinfo", u.getIntValue("modelinfo"),
                "studentsum", children(u).size(), "isbindPhone", str(u.get("mobile")).isEmpty() ? 0 : 1);
    }

    // ---- profile, points, messages

    private Object updateUser(Q q) {
        JSONObject u = q.u();
        String code = q.s("invietcode");
        if (!code.isEmpty() && str(u.get("invite")).isEmpty()) {
            JSONObject by = db.first("users", x -> code.equals(x.get("code")) && x != u);
            if (by == null) return fail(1, "邀请码不存在");
            u.put("invite", code);
            JSONObject r = award(by, 2);
            db.add("invites", o("share_userid", by.getIntValue("id"), "ushare_userid", u.getIntValue("id"),
                    "invite_integral", r.getIntValue("integral"), "invite", code, "create_date", Store.now()));
        }
        for (String k : new String[]{"avatar", "nick_name", "sex", "birthday", "area", "address", "lat", "lon"}) {
            if (q.p.containsKey(k)) u.put(k, q.s(k));
        }
        if (!str(u.get("nick_name")).isEmpty()) u.put("modelinfo", 1);
        return ok("message", "保存成功");
    }

    private Object myMessage(Q q) {
        JSONObject u = q.u();
        return ok("infoModel", copy(u, "role", "avatar", "nick_name", "mobile"), "integral", u.getIntValue("integral"),
                "coupunsun", db.find("coupons", c -> c.getIntValue("userid") == q.uid() && couponState(c) == 0).size(),
                "viewcount", db.find("views", v -> v.getIntValue("userid") == q.uid()).size(),
                "msgstatus", unread(u, 0), "signbool", !today().equals(u.get("lastSign")), "stulist", arr(children(u)));
    }

    static String today() {
        return Store.now().substring(0, 10);
    }

    private static String day(int offset, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Days signed in a row, counting today or yesterday as the last one. */
    private int streak(JSONObject u) {
        String last = str(u.get("lastSign"));
        return last.equals(today()) || last.equals(day(-1, "yyyy-MM-dd")) ? u.getIntValue("signDays") : 0;
    }

    private Object taskCenter(Q q) {
        JSONObject u = q.u();
        boolean signed = today().equals(u.get("lastSign"));
        int streak = streak(u), before = (signed ? streak - 1 : streak) % 7;
        JSONObject days = o("sign_times", streak, "allow_sign", signed ? 1 : 0);
        JSONObject gains = new JSONObject(true);
        JSONArray points = db.obj("sign").getJSONArray("integral");
        for (int i = 1; i <= 7; i++) {
            days.put("date" + i, day(i - 1 - before, "MM.dd"));
            gains.put("integral" + i, points.get(i - 1));
        }
        List<JSONObject> tasks = new ArrayList<>();
        for (JSONObject t : db.all("tasks")) {
            JSONObject c = (JSONObject) t.clone();
            c.put("task_times", str(t.getIntValue("hreftype") == 1 ? (signed ? 0 : 1) : left(u, t)));
            c.put("task_integral", str(t.get("task_integral")));
            tasks.add(c);
        }
        return ok("integral", u.getIntValue("integral"), "sign_day", days, "sign_integral", gains, "taskList", arr(tasks));
    }

    private Object sign(Q q) {
        JSONObject u = q.u();
        if (today().equals(u.get("lastSign"))) return o("status", "203", "Message", "今日已签到");
        int streak = streak(u) + 1;
        JSONArray points = db.obj("sign").getJSONArray("integral");
        int value = points.getIntValue((streak - 1) % 7);
        u.put("signDays", streak);
        u.put("lastSign", today());
        points(u, "签到", value, "sign");
        return ok("Message", "签到成功", "integral", str(value), "task_times", streak, "Tomorrow", points.getDoubleValue(streak % 7), "UserMsg", "");
    }

    private Object completeTask(Q q) {
        JSONObject u = q.u();
        int type = q.i("type");
        if (db.first("done", d -> d.getIntValue("userid") == q.uid() && str(d.get("id")).equals(q.s("id")) && d.getIntValue("type") == type) != null) {
            return ok("message", "", "Integral", 0);
        }
        db.add("done", o("userid", q.uid(), "id", q.s("id"), "type", type));
        JSONObject r = award(u, type == 1 ? 11 : 7);
        return ok("message", r.get("taskname"), "Integral", r.get("integral"));
    }

    private List<JSONObject> invitees(int uid) {
        return db.find("invites", i -> i.getIntValue("share_userid") == uid);
    }

    private Object inviteDetail(Q q) {
        List<JSONObject> l = invitees(q.u().getIntValue("id"));
        return ok("invite", q.user.get("code"), "totalcount", l.size(), "integral", l.stream().mapToInt(i -> i.getIntValue("invite_integral")).sum(),
                "img", png64(), "inviteImg", db.base + "/img/invite.png", "rule", db.obj("sign").get("inviteRule"));
    }

    private Object invites(Q q) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject i : invitees(q.u().getIntValue("id"))) {
            JSONObject c = (JSONObject) i.clone();
            JSONObject who = db.get("users", i.get("ushare_userid"));
            c.putAll(copy(who, "avatar", "nick_name"));
            c.put("mobile", mask(str(who.get("mobile"))));
            l.add(c);
        }
        return ok("totalcount", l.size(), "integral", l.stream().mapToInt(i -> i.getIntValue("invite_integral")).sum(), "dapplist", page(l, q.page()));
    }

    private List<JSONObject> inbox(JSONObject u, int type) {
        List<JSONObject> l = db.find("messages", m -> (m.getIntValue("userid") == 0 || m.getIntValue("userid") == u.getIntValue("id"))
                && (type == 0 || m.getIntValue("type") == type));
        l.sort((a, b) -> str(b.get("showTime")).compareTo(str(a.get("showTime"))));
        return l;
    }

    private JSONArray read(JSONObject u) {
        if (!u.containsKey("read")) u.put("read", new JSONArray());
        return u.getJSONArray("read");
    }

    boolean unread(JSONObject u, int type) {
        for (JSONObject m : inbox(u, type)) if (!read(u).contains(m.getIntValue("id"))) return true;
        return false;
    }

    private Object messageTypes(Q q) {
        List<JSONObject> l = new ArrayList<>();
        for (Object t : db.obj("sign").getJSONArray("messageTypes")) {
            List<JSONObject> m = inbox(q.u(), (Integer) t);
            if (!m.isEmpty()) l.add(o("type", t, "is_read", unread(q.user, (Integer) t) ? 0 : 1, "content", m.get(0).get("title"), "showTime", m.get(0).get("showTime")));
        }
        return ok("list", arr(l));
    }

    private Object messages(Q q) {
        List<JSONObject> all = inbox(q.u(), q.i("type")), l = new ArrayList<>();
        for (JSONObject m : page(all, q.page())) {
            if (!read(q.user).contains(m.getIntValue("id"))) read(q.user).add(m.getIntValue("id"));
            l.add(copy(m, "id", "title", "content", "showTime"));
        }
        return ok("list", arr(l), "totalCount", pages(all.size()));
    }

    private Object message(Q q) {
        JSONObject m = db.get("messages", q.s("id"));
        if (m == null || !(m.getIntValue("userid") == 0 || m.getIntValue("userid") == q.u().getIntValue("id"))) return fail(3, "消息不存在");
        if (!read(q.user).contains(m.getIntValue("id"))) read(q.user).add(m.getIntValue("id"));
        return ok("list", copy(m, "title", "showTime", "content"));
    }

    // ---- children and scores

    List<JSONObject> children(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : db.find("students", s -> s.getIntValue("userid") == u.getIntValue("id"))) {
            JSONObject c = copy(s, "id", "s_name", "s_photo", "school_name", "grade_type", "district", "grade_name", "grade");
            int n = db.find("scores", x -> x.getIntValue("stu_id") == s.getIntValue("id")).size();
            c.putAll(o("scorenum", n, "schoolnum", str(s.get("schoolnum")), "activitynum", str(s.get("activitynum")), "scoreStatus", n > 0 ? "1" : "0"));
            l.add(c);
        }
        return l;
    }

    private JSONObject child(Q q, String id) {
        JSONObject s = db.get("students", id);
        if (s == null || s.getIntValue("userid") != q.u().getIntValue("id")) throw done(1, "孩子档案不存在");
        return s;
    }

    private Object addStudent(Q q) {
        JSONObject u = q.u();
        if (q.s("s_name").isEmpty()) return fail(1, "请填写孩子姓名");
        if (children(u).size() >= 4) return fail(1, "最多添加4个孩子");
        JSONObject s = o("userid", u.getIntValue("id"));
        for (String k : STUDENT) s.put(k, q.s(k));
        db.add("students", s);
        JSONObject r = award(u, 4);
        return ok("message", "添加成功", "taskname", r.get("taskname"), "integral", r.get("integral"));
    }

    private Object analysis(Q q) {
        JSONObject s = child(q, q.s("stuid"));
        List<JSONObject> l = db.find("scores", x -> x.getIntValue("stu_id") == s.getIntValue("id") && (q.i("scoreid") == 0 || x.getIntValue("id") == q.i("scoreid")));
        JSONObject r = ok("school_name", s.get("school_name"), "s_photo", s.get("s_photo"), "s_name", s.get("s_name"), "district", s.get("district"),
                "allowScore", "1", "iskoi", "0", "totalcount", l.size(), "Surplus", 0, "result", page(l, q.page(), 5));
        List<JSONObject> reports = new ArrayList<>();
        String[][] subjects = {{"yuwen", "语文"}, {"shuxue", "数学"}, {"yingyu", "英语"}, {"wuli", "物理"}, {"huaxue", "化学"}, {"zhengzhi", "政治"},
                {"lishi", "历史"}, {"shegnwu", "生物"}, {"dili", "地理"}, {"sixiangpinde", "思想品德"}, {"tiyu", "体育"}, {"lihuashiyan", "理化试验"}};
        for (JSONObject x : page(l, q.page(), 5)) for (String[] sub : subjects) {
            if (x.getJSONObject("dappscoremax").getIntValue(sub[0]) != 0) reports.add(o("subjectName", x.get("title") + sub[1], "link_url", html("scores", x.get("id")) + "?subject=" + sub[0]));
        }
        r.put("AnalysisReportlist", arr(reports));
        return r;
    }

    // ---- uploads

    /** Stores the uploaded files (multipart parts, or base64 "filedata" entries) and returns their URLs. */
    private List<String> upload(Q q) {
        List<String> urls = new ArrayList<>();
        q.u();
        for (byte[] b : q.files.values()) urls.add(store(b, ".jpg"));
        if (q.files.isEmpty()) for (String f : q.s("filedata").split(",")) {
            if (f.isEmpty()) continue;
            String[] a = f.split("&");
            urls.add(store(Base64.getMimeDecoder().decode(a[0].replaceAll("^data:[^,]*,", "")), a.length > 1 && a[1].equals("video") ? ".mp4" : ".jpg"));
        }
        if (urls.isEmpty()) throw done(1, "请选择文件");
        return urls;
    }

    private String store(byte[] b, String ext) {
        String name = db.nextId() + ext;
        db.files.put(name, b);
        return db.base + "/upload/" + name;
    }

    // ---- orders, sign-ups, coupons

    private Object addOrder(Q q) {
        JSONObject u = q.u(), act = db.get("activities", q.s("Jhid"));
        if (act == null || "del".equals(act.get("state"))) return fail(3, "活动不存在");
        if (!ongoing(act)) return fail(1, "活动已结束");
        if (q.s("name").isEmpty()) return fail(1, "请填写姓名");
        if (db.first("orders", r -> r.getIntValue("userid") == q.uid() && r.getIntValue("jhid") == act.getIntValue("id")) != null) return fail(1, "您已报名");
        checkCode(q.s("phone"), q.s("code"));
        JSONObject pub = publisher(act.getIntValue("createbytype"), act.get("masteruserid"));
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + db.nextId();
        double price = act.getDoubleValue("prices");
        JSONObject r = o("orderno", no, "userid", q.uid(), "jhid", act.getIntValue("id"), "ctype", act.getIntValue("ctype"), "type", str(act.get("ctype")),
                "name", act.get("title"), "logo", act.get("imgs"), "real_price", price, "add_time", Store.now(), "username", q.s("name"),
                "phone", q.s("phone"), "grade", q.s("grade"), "campus", q.s("campus"), "idcard", q.s("idcard"), "address", q.s("address"),
                "school", q.s("school"), "schoolid", q.s("schoolid"), "baomingitems", q.s("baomingitems"), "jgname", pub.get("name"), "cphoto", pub.get("logo"));
        db.add("orders", r);
        JSONObject c = act.getJSONObject("coupon");
        if (c != null) {
            JSONObject mine = (JSONObject) c.clone();
            mine.remove("id");
            mine.putAll(o("userid", q.uid(), "coupon_id", c.get("id"), "get_time", Store.now(), "is_used", 0, "masteruser_code", act.get("masteruserid"), "jgname", pub.get("name")));
            db.add("coupons", mine);
        }
        // The payment fields appid, partnerid, prepayid and sign are left empty, and noncestr is
        // just the order number. The WeChat Pay client needs a real app id, prepay id and
        // signature to start a payment, so a paid sign-up here goes no further than this reply. A
        // free activity (price 0) gets a null paymessage.
        JSONObject pay = price > 0 ? o("appid", "", "partnerid", "", "prepayid", "", "noncestr", no, "timestamp", str(System.currentTimeMillis() / 1000), "packagestr", "Sign=WXPay", "sign", "") : null;
        return ok("message", "报名成功", "orderno", no, "paymessage", pay);
    }

    private List<JSONObject> orders(JSONObject u) {
        return db.find("orders", r -> r.getIntValue("userid") == u.getIntValue("id"));
    }

    private JSONObject order(Q q) {
        JSONObject r = db.first("orders", x -> x.getString("orderno").equals(q.s("orderno")));
        if (r == null) throw done(1, "订单不存在");
        return r;
    }

    private Object orderDetail(Q q) {
        JSONObject r = order(q);
        JSONObject m = copy(r, "orderno", "add_time", "real_price", "jgname", "cphoto");
        String price = String.format("%.2f", r.getDoubleValue("real_price"));
        m.putAll(o("telephone", r.get("phone"), "pay_type", r.getDoubleValue("real_price") > 0 ? "1" : "0", "pay_typename", r.getDoubleValue("real_price") > 0 ? "微信支付" : "免费",
                "pay_typedetailname", "", "Form_by_Stages", "0", "by_stages_num", "0", "coupon_price", "-¥0", "discount_price", "-¥0", "integral_price", "-¥0",
                "original_price", price, "cid", db.get("activities", r.get("jhid")).get("masteruserid"), "ordertype", r.get("type"), "ConsumptionAmount", price));
        return ok("Model", m);
    }

    /** 0 unused, 1 used, 2 expired. */
    private static int couponState(JSONObject c) {
        return c.getIntValue("is_used") == 1 ? 1 : str(c.get("end_time")).compareTo(Store.now()) < 0 ? 2 : 0;
    }

    private Object coupons(Q q) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : db.find("coupons", c -> c.getIntValue("userid") == q.u().getIntValue("id") && couponState(c) == q.i("type"))) {
            JSONObject x = (JSONObject) c.clone();
            x.put("isoutdate", couponState(c) == 2 ? 1 : 0);
            x.put("endTime", c.get("end_time"));
            l.add(x);
        }
        return ok("list", arr(l));
    }

    private Object mySignUps(Q q) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : orders(q.u())) {
            JSONObject a = db.get("activities", r.get("jhid"));
            JSONObject pub = publisher(a.getIntValue("createbytype"), a.get("masteruserid"));
            l.add(o("id", r.get("jhid"), "prices", a.get("prices"), "orderno", r.get("orderno"), "endtime", a.get("endtime"), "addtime", r.get("add_time"),
                    "isend", ongoing(a) ? "1" : "0", "title", a.get("title"), "imgs", a.get("imgs"), "ctype", a.getIntValue("ctype"), "userid", q.uid(),
                    "tcount", members(a).size(), "isinapp", 1, "masteruserid", a.get("masteruserid"), "isleader", members(a).get(0).get("userid").equals(q.uid()) ? 1 : 0,
                    "jname", pub.get("name"), "logo", pub.get("logo"), "createbytype", a.getIntValue("createbytype"), "jhid", str(a.get("id"))));
        }
        return ok("list", page(l, q.page()));
    }

    /** Sign-ups of an activity, first comer first: NewStuBean {avatar, name, userid}. */
    List<JSONObject> members(JSONObject act) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : db.find("orders", x -> x.getIntValue("jhid") == act.getIntValue("id"))) {
            JSONObject u = db.get("users", r.get("userid"));
            l.add(0, o("avatar", str(u.get("avatar")).isEmpty() ? "0" : u.get("avatar"), "name", u.get("nick_name"), "userid", u.getIntValue("id")));
        }
        return l;
    }

    private Object signUpResult(Q q) {
        JSONObject r = order(q), a = db.get("activities", r.get("jhid"));
        JSONObject pub = publisher(a.getIntValue("createbytype"), a.get("masteruserid"));
        JSONObject c = a.getJSONObject("coupon");
        JSONObject school = o("face", c == null ? 0 : c.getDoubleValue("face_amount"), "addtime", r.get("add_time"), "title", a.get("title"),
                "mname", pub.get("name"), "jhname", a.get("title"));
        return ok("model", o("masterSchool", school, "img", png64(), "addtime", r.get("add_time"), "name", r.get("username"), "phone", r.get("phone")),
                "jhmodel", o("coupon", c == null ? null : o("type", c.getIntValue("ctype") == 2 ? 2 : 1, "end_time", c.get("end_time")),
                        "logo", pub.get("logo"), "imgs", a.get("imgs"), "prices", a.getDoubleValue("prices")),
                "schooladdress", pub.get("address"), "schoolphone", a.get("phone"), "schoolname", pub.get("name"));
    }

    private Object groupResult(Q q) {
        JSONObject r = order(q), a = db.get("activities", r.get("jhid"));
        JSONObject c = a.getJSONObject("coupon");
        List<JSONObject> m = members(a);
        return ok("istuan", a.getIntValue("ctype") == 2 ? 1 : 0, "peoplecount", a.getIntValue("peoplecount"), "number", a.getIntValue("peoplecount") - m.size(),
                "sign", o("masterSchool", c == null ? null : o("type", c.getIntValue("ctype") == 2 ? 2 : 1, "face", c.getDoubleValue("face_amount"), "title", c.get("title"), "addtime", r.get("add_time")),
                        "img", png64()),
                "list", arr(m), "share", share(str(a.get("title")), str(a.get("ftitle")), str(a.get("imgs")), html("activities", a.get("id"))));
    }
}
