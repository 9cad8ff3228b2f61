// The backend stand-in's request handlers: one case per path the app posts to (HttpParam.URL), working on the
// Store; replies take the shapes of the app's beans (JSON keys = bean field names). Also the chat relay.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Api {

    static final class Reply {
        int code;
        String msg;
        Object data;
        boolean last;
    }

    private final Store s;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private Map<String, String> f;
    private Store.User me;
    /** Topics with more comments first. */
    private final Comparator<Store.Topic> mostCommented = new Comparator<Store.Topic>() {
        @Override
        public int compare(Store.Topic a, Store.Topic b) {
            return s.commentsOf(0, b.TopicID).size() - s.commentsOf(0, a.TopicID).size();
        }
    };

    Api(Store store) {
        s = store;
    }

    static Reply ok(Object data, boolean last) {
        Reply r = new Reply();
        r.code = 1;
        r.msg = "成功";
        r.data = data;
        r.last = last;
        return r;
    }

    static Reply ok(Object data) {
        return ok(data, true);
    }

    static Reply done(String msg) {
        Reply r = ok("");
        r.msg = msg;
        return r;
    }

    static Reply fail(int code, String msg) {
        Reply r = new Reply();
        r.code = code;
        r.msg = msg;
        r.data = "";
        return r;
    }

    /** The page of list (1-based), islast when nothing follows it. */
    static Reply page(List<?> list, int pageIndex, int size) {
        int from = Math.min(Math.max(pageIndex - 1, 0) * size, list.size());
        int to = Math.min(from + size, list.size());
        return ok(new ArrayList<Object>(list.subList(from, to)), to >= list.size());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A form value; absent and the literal "null" the app sends for null are "". */
    private String p(String key) {
        String v = f.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    private int pi(String key, int def) {
        try {
            return Integer.parseInt(p(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Reply login() {
        return fail(-1, "请先登录");
    }

    Reply handle(String path, Map<String, String> form) {
        f = form;
        me = null;
        boolean logins = path.equals("Users/GetVerifyCode") || path.equals("Users/AppLogin205")
                || path.equals("Users/AppIntegrateLogin");
        if (!logins && (form.containsKey("userId") || form.containsKey("token"))) {
            me = s.auth(form.get("userId"), form.get("token"));
            if (me == null) {
                return fail(-1, "登录已失效，请重新登录");
            }
        }
        switch (path) {
            // ---------------- accounts ----------------
            case "Users/GetVerifyCode": {
                String mobile = p("Mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return fail(0, "请输入正确的手机号");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                s.codes.put(mobile, code);
                System.out.println("[SMS] " + mobile + " 验证码: " + code);
                return done("验证码已发送");
            }
            case "Users/AppLogin205": {
                String mobile = p("Mobile");
                if (mobile.isEmpty() || !p("VerifyCode").equals(s.codes.get(mobile))) {
                    return fail(0, "验证码错误");
                }
                Store.User u = null;
                for (Store.User x : s.users.values()) {
                    if (mobile.equals(x.Mobile)) {
                        u = x;
                    }
                }
                if (u == null) {
                    u = s.newUser("姐妹" + mobile.substring(7));
                    u.Mobile = mobile;
                }
                return ok(loginInfo(u, s.newToken(u)));
            }
            case "Users/AppAutoLogin":
                if (me == null) return login();
                return ok(loginInfo(me, f.get("token")));
            case "Users/AppIntegrateLogin": {
                if (p("IntegrateId").isEmpty()) {
                    return fail(0, "第三方登录失败");
                }
                String key = p("RegisterType") + ":" + p("IntegrateId");
                Store.User u = null;
                for (Store.User x : s.users.values()) {
                    if (key.equals(x.Integrate)) {
                        u = x;
                    }
                }
                if (u == null) {
                    u = s.newUser(p("NickName"));
                    u.Integrate = key;
                    if (!p("ImgUrl").isEmpty()) u.Photo = p("ImgUrl");
                    String sex = p("UserSex");
                    u.Sex = sex.equals("1") || sex.equals("m") || sex.equals("男") ? 1 : 0;
                }
                return ok(loginInfo(u, s.newToken(u)));
            }
            case "Users/JpushLogin": {
                boolean online = pi("IsLogin", 0) == 1;
                if (me != null) {
                    me.JpushID = p("JpushID");
                    me.Online = online;
                } else if (!p("JpushID").isEmpty()) {
                    for (Store.User x : s.users.values()) {
                        if (p("JpushID").equals(x.JpushID)) x.Online = online;
                    }
                }
                return ok("");
            }
            // ---------------- profile ----------------
            case "Users/GetUserInfoByID":
                if (me == null) return login();
                return ok(userInfo2(me));
            case "Users/UpdateUserInfo":
                if (me == null) return login();
                if (!p("NickName").trim().isEmpty()) me.NickName = p("NickName").trim();
                if (!p("Age").isEmpty()) me.Age = p("Age");
                if (!p("FullCityName").isEmpty()) me.FullCityName = p("FullCityName");
                if (!p("CityId").isEmpty()) me.CityID = p("CityId");
                if (!p("ConstellationName").isEmpty()) me.ConstellationName = p("ConstellationName");
                if (!p("ConstellationID").isEmpty()) me.ConstellationID = p("ConstellationID");
                if (!p("Specialty").isEmpty()) me.Specialty = p("Specialty");
                return done("保存成功");
            case "Users/UploadUserHead":
                if (me == null) return login();
                if (p("PhotoContent").isEmpty()) return fail(0, "没有收到头像");
                me.Photo = s.saveBase64("user/" + me.UserId, p("PhotoExt").isEmpty() ? "jpg" : p("PhotoExt"),
                        p("PhotoContent"));
                return ok(me.Photo);
            case "Users/GetRegionTree": {
                JsonObject node = p("NodeId").isEmpty() ? s.seed.getAsJsonObject("Regions")
                        : region(s.seed.getAsJsonObject("Regions"), p("NodeId"));
                if (node == null) return fail(0, "没有该地区");
                JsonObject copy = shallow(node);
                JsonArray kids = new JsonArray();
                for (JsonElement k : node.getAsJsonArray("Childrens")) {
                    kids.add(shallow(k.getAsJsonObject()));
                }
                copy.add("Childrens", kids);
                return ok(copy);
            }
            case "Users/GetUserInfoListDto": {
                if (me == null) return login();
                List<Object> list = new ArrayList<Object>();
                for (String id : p("UserListStr").split(",")) {
                    Store.User u = s.users.get(id.trim());
                    if (u != null) list.add(userInfo2(u));
                }
                return ok(list);
            }
            case "UserCenter/GetSysMsgCount": {
                if (me == null) return login();
                int unread = 0;
                for (Store.SysMsg m : me.SysMsgs) {
                    if (!m.IsRead) unread++;
                }
                return ok(map("NickName", me.NickName, "Photo", me.Photo, "IsBrother", me.IsBrother,
                        "BrotherSex", me.Sex, "UnReadCount", unread));
            }
            case "UserCenter/GetUserTotalScore":
                if (me == null) return login();
                return ok(String.valueOf(me.Score));
            case "UserCenter/GetSysMsg": {
                if (me == null) return login();
                List<Store.SysMsg> all = new ArrayList<Store.SysMsg>(me.SysMsgs);
                Collections.sort(all, Store.NEWEST);
                Reply r = page(all, pi("pageIndex", 1), 10);
                List<Object> rows = new ArrayList<Object>();
                for (Object o : (List<?>) r.data) {
                    Store.SysMsg m = (Store.SysMsg) o;
                    rows.add(map("MessageID", m.MessageID, "Content", m.Content, "CreatedDate", m.CreatedDate));
                    m.IsRead = true;
                }
                r.data = rows;
                return r;
            }
            case "UserCenter/DelSysMsgById":
                if (me == null) return login();
                for (Store.SysMsg m : me.SysMsgs) {
                    if (m.MessageID.equals(p("id"))) {
                        me.SysMsgs.remove(m);
                        return done("删除成功");
                    }
                }
                return fail(0, "消息不存在");
            case "UserCenter/SendFeedback":
                if (me == null) return login();
                if (p("Content").trim().isEmpty()) return fail(0, "请输入反馈内容");
                s.logs.add(Store.now() + " feedback " + me.UserId + " " + p("Content"));
                return done("感谢您的反馈");
            case "UserCenter/CheckVersion":
                return ok(s.seed.get("Version"));
            case "Users/GetOtherAppSwitch":
                for (JsonElement v : s.seed.getAsJsonArray("FoundOffVersions")) {
                    if (v.getAsString().equals(p("VersionNo"))) return ok("0");
                }
                return ok("1");
            case "OtherApp/GetOtherAppInfos": {
                List<JsonObject> apps = new ArrayList<JsonObject>();
                for (JsonObject a : s.catalog("FoundApps")) {
                    if (pi("IsBanner", 0) == 0 || a.get("IsBanner").getAsInt() == 1) apps.add(a);
                }
                return page(apps, pi("PageIndex", 1), 10);
            }
            case "Users/RecordUserLog":
                s.logs.add(Store.now() + " log " + (me == null ? "-" : me.UserId) + " " + p("Msg"));
                return ok("");
            case "Users/AddCounter": {
                String key = p("Type") + "/" + p("Category") + "/" + p("RelationID") + "/" + p("ID");
                Integer old = s.counters.get(key);
                int count = (old == null ? 0 : old) + pi("Count", 1);
                s.counters.put(key, count);
                return ok(String.valueOf(count));
            }
            case "Users/GetAttrConfigList": {
                JsonElement list = s.seed.getAsJsonObject("AttrConfig").get(p("VersionNo"));
                return ok(list == null ? new JsonArray() : list);
            }
            case "Users/GetAllShareChannl":
                return ok(s.seed.get("ShareChannels"));
            // ---------------- diagnosis ----------------
            case "DiagnosisResult/GetUserDiagnosisResult": {
                if (me == null) return login();
                List<Store.Result> list = new ArrayList<Store.Result>(me.Results);
                Collections.sort(list, Store.NEWEST);
                return ok(list);
            }
            case "DiagnosisResult/DeleteUserDiagnosisResult":
                if (me == null) return login();
                for (Store.Result r : me.Results) {
                    if (r.ID.equals(p("ID"))) {
                        me.Results.remove(r);
                        return done("删除成功");
                    }
                }
                return fail(0, "结果不存在");
            case "Diagnosis/SaveDiagnosisResult": {
                if (me == null) return login();
                if (p("ResultId").isEmpty()) return fail(0, "没有诊断结果");
                Store.Result r = new Store.Result();
                r.ID = s.id();
                r.ResultId = p("ResultId");
                r.ResultName = "";
                for (JsonObject d : s.catalog("Strategies")) {
                    if (d.get("DiseaseID").getAsString().equals(r.ResultId)) r.ResultName = d.get("DiseaseName").getAsString();
                }
                r.CreatedDate = Store.now();
                me.Results.add(r);
                return ok(r.ID);
            }
            case "DeseaseStrategy/GetDiseaseStrategyCategory":
                return ok(s.seed.get("StrategyCategories"));
            case "DeseaseStrategy/GetDiseaseStrategyInfoByCategory": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject d : s.catalog("Strategies")) {
                    if (d.get("CategoryID").getAsString().equals(p("CategoryId"))) list.add(d);
                }
                return ok(list);
            }
            // ---------------- experts ----------------
            case "GirlFriend/GetBrotherList": {
                List<Object> list = new ArrayList<Object>();
                for (Store.Expert e : s.experts.values()) {
                    list.add(brother(e));
                }
                return page(list, pi("pageIndex", 1), 10);
            }
            case "GirlFriend/GetBrotherDetailByID": {
                Store.Expert e = s.experts.get(p("BrotherID"));
                return e == null ? fail(0, "师兄不存在") : ok(brother(e));
            }
            case "GirlFriend/DoEvaluation": {
                if (me == null) return login();
                Store.Expert e = s.experts.get(p("BrotherID"));
                if (e == null) return fail(0, "师兄不存在");
                if (!canRate(e)) return fail(0, "你已经评价过了");
                int level = pi("Level", 0);
                if (level < 1 || level > 5) return fail(0, "请选择评分");
                Store.Evaluation v = new Store.Evaluation();
                v.UserId = me.UserId;
                v.Level = level;
                v.Content = p("Content");
                v.CreatedDate = Store.now();
                e.Evaluations.add(v);
                return done("评价成功");
            }
            // ---------------- knowledge ----------------
            case "GirlFriend/GeTopics": {
                List<Store.Knowledge> all = new ArrayList<Store.Knowledge>();
                String anchor = pi("pageIndex", 1) == 1 ? "" : p("Date");
                for (Store.Knowledge k : s.knowledge.values()) {
                    if (!Store.isDate(anchor) || k.CreatedDate.compareTo(anchor) <= 0) all.add(k);
                }
                Reply r = page(articles(all), pi("pageIndex", 1), 10);
                List<?> rows = (List<?>) r.data;
                r.data = map("DataList", rows,
                        "LastDate", rows.isEmpty() ? "" : ((Map<?, ?>) rows.get(rows.size() - 1)).get("CreatedDate"));
                return r;
            }
            case "GirlFriend/GetKnowledgeListBySpecial": {
                List<Store.Knowledge> all = new ArrayList<Store.Knowledge>();
                for (Store.Knowledge k : s.knowledge.values()) {
                    if (k.TopicID.equals(p("TopicID"))) all.add(k);
                }
                return page(articles(all), pi("pageIndex", 1), 10);
            }
            case "GirlFriend/GetSpecialTopicList":
                return ok(s.seed.get("SpecialTopics"));
            case "GirlFriend/GetSelectTags": {
                Set<String> tags = new LinkedHashSet<String>();
                for (Store.Knowledge k : s.knowledge.values()) {
                    tags.addAll(k.Tags);
                }
                List<Object> list = new ArrayList<Object>();
                for (String t : tags) {
                    list.add(map("Tag", t));
                }
                return ok(list);
            }
            case "GirlFriend/GetKnowledgeByTag": {
                String tag = p("Tag").trim();
                List<Store.Knowledge> all = new ArrayList<Store.Knowledge>();
                for (Store.Knowledge k : s.knowledge.values()) {
                    if (!tag.isEmpty() && (k.Tags.contains(tag) || k.Title.contains(tag) || k.Intro.contains(tag))) {
                        all.add(k);
                    }
                }
                return page(articles(all), pi("pageIndex", 1), 10);
            }
            case "GirlFriend/GetKnowledgeDetailByID": {
                Store.Knowledge k = s.knowledge.get(p("KnowledgeID"));
                if (k == null) return fail(0, "文章不存在");
                List<Object> list = new ArrayList<Object>();
                for (Store.Comment c : s.commentsOf(1, k.KnowledgeID)) {
                    list.add(comment(c, null));
                }
                return ok(map("KnowledgeID", k.KnowledgeID, "Title", k.Title, "TitleIcon", k.TitleIcon,
                        "TopicName", specialName(k.TopicID), "CreatedDate", k.CreatedDate,
                        "ShowUrl", s.files + "knowledge/" + k.KnowledgeID + ".html", "CareCount", k.Cares.size(),
                        "CommentCount", list.size(), "IsCare", me != null && k.Cares.contains(me.UserId) ? 1 : 0,
                        "LisComment", list));
            }
            // ---------------- topics, comments, care ----------------
            case "GirlFriend/GetTopicDetailByID": {
                Store.Topic t = s.topics.get(p("TopicID"));
                if (t == null) return fail(0, "话题不存在");
                Store.User u = user(t.UserId);
                List<Store.Comment> all = s.commentsOf(0, t.TopicID);
                List<Object> first = new ArrayList<Object>();
                for (Store.Comment c : all.subList(0, Math.min(20, all.size()))) {
                    first.add(comment(c, t));
                }
                List<Object> imgs = new ArrayList<Object>();
                for (String url : t.Imgs) {
                    imgs.add(map("ImgContent", url, "ImgExt", url.substring(url.lastIndexOf('.') + 1)));
                }
                return ok(map("TopicID", t.TopicID, "Title", t.Title, "Content", t.Content,
                        "CreatedDate", t.CreatedDate, "CreatedUserID", u.UserId, "CreatedUserName", u.NickName,
                        "CreatedUserPhoto", u.Photo, "CreatedUserType", u.IsBrother, "Sex", u.Sex,
                        "CareCount", t.Cares.size(), "CommentCount", all.size(), "CommentCounter", dec(all.size()),
                        "IsDeleted", t.Deleted ? 1 : 0, "IsCare", me != null && t.Cares.contains(me.UserId) ? 1 : 0,
                        "ShareUrl", s.files + "share/topic/" + t.TopicID + ".html", "Imgs", imgs, "lisComment", first));
            }
            case "GirlFriend/DoComment": {
                if (me == null) return login();
                int type = pi("CommentType", 0);
                String rel = p("RelationID");
                if (p("Content").trim().isEmpty()) return fail(0, "评论内容不能为空");
                if (type == 0 ? s.topics.get(rel) == null || s.topics.get(rel).Deleted : s.knowledge.get(rel) == null) {
                    return fail(0, "评论的内容不存在");
                }
                Store.Comment parent = p("ParentId").isEmpty() ? null : s.comment(p("ParentId"));
                if (!p("ParentId").isEmpty() && (parent == null || !parent.RelationID.equals(rel))) {
                    return fail(0, "回复的评论不存在");
                }
                Store.Comment c = new Store.Comment();
                c.CommentId = s.id();
                c.CommentType = type;
                c.RelationID = rel;
                c.ParentId = parent == null ? "" : parent.CommentId;
                c.UserId = me.UserId;
                c.Content = p("Content");
                c.CreatedDate = Store.now();
                c.Floor = s.commentsOf(type, rel).size() + 1;
                s.comments.add(c);
                me.Score += s.scoreRule("Comment");
                Reply r = ok(c.CommentId);
                r.msg = "评论成功";
                return r;
            }
            case "GirlFriend/DoCare": {
                if (me == null) return login();
                Set<String> cares;
                if (pi("CareType", 0) == 0) {
                    Store.Topic t = s.topics.get(p("RelationID"));
                    cares = t == null || t.Deleted ? null : t.Cares;
                } else {
                    Store.Knowledge k = s.knowledge.get(p("RelationID"));
                    cares = k == null ? null : k.Cares;
                }
                if (cares == null) return fail(0, "收藏的内容不存在");
                if (!cares.add(me.UserId)) return fail(0, "你已经收藏过了");
                return done("收藏成功");
            }
            case "GirlFriend/GetUserCommentByPager": {
                Store.Topic t = s.topics.get(p("RelationID"));
                List<Object> list = new ArrayList<Object>();
                for (Store.Comment c : s.commentsOf(pi("CommentType", 0), p("RelationID"))) {
                    list.add(comment(c, t));
                }
                return page(list, pi("pageIndex", 1), 20);
            }
            case "GirlFriend/CreateTopic": {
                if (me == null) return login();
                Store.Tribe tribe = s.tribes.get(p("TribeId"));
                if (tribe == null) return fail(0, "部落不存在");
                if (!tribe.Members.contains(me.UserId)) return fail(3, "加入部落后才能发话题");
                if (p("Title").trim().isEmpty() || p("Content").trim().isEmpty()) return fail(0, "标题和内容不能为空");
                Store.Topic t = new Store.Topic();
                t.TopicID = s.id();
                t.TribeId = tribe.TribeID;
                t.UserId = me.UserId;
                t.Title = p("Title");
                t.Content = p("Content");
                t.CreatedDate = Store.now();
                if (!p("ImgsContent").isEmpty()) {
                    for (JsonElement e : JsonParser.parseString(p("ImgsContent")).getAsJsonArray()) {
                        JsonObject img = e.getAsJsonObject();
                        String ext = img.has("ImgExt") ? img.get("ImgExt").getAsString() : "jpg";
                        t.Imgs.add(s.saveBase64("topic/" + t.TopicID, ext.isEmpty() ? "jpg" : ext,
                                img.get("ImgContent").getAsString()));
                    }
                }
                s.topics.put(t.TopicID, t);
                s.sharePage(t);
                me.Score += s.scoreRule("Topic");
                Reply r = ok(t.TopicID);
                r.msg = "发布成功";
                return r;
            }
            case "Tribe/DeleteTopic":
            case "UserCenter/DelPersonTopic": {
                if (me == null) return login();
                Store.Topic t = s.topics.get(p(path.startsWith("Tribe") ? "TopicId" : "topicId"));
                if (t == null || t.Deleted) return fail(0, "话题不存在");
                if (!t.UserId.equals(me.UserId)) return fail(0, "只能删除自己的话题");
                t.Deleted = true;
                return done("删除成功");
            }
            case "GirlFriend/DeleteUserComment":
            case "UserCenter/DelPersonComment": {
                if (me == null) return login();
                Store.Comment c = s.comment(p(path.startsWith("Girl") ? "CommentId" : "CommentID"));
                if (c == null || c.Deleted) return fail(0, "评论不存在");
                if (!c.UserId.equals(me.UserId)) return fail(0, "只能删除自己的评论");
                c.Deleted = true;
                return done("删除成功");
            }
            case "UserCenter/GetPersonComment": {
                if (me == null) return login();
                List<Store.Comment> mine = new ArrayList<Store.Comment>();
                for (Store.Comment c : s.comments) {
                    if (c.UserId.equals(me.UserId) && !c.Deleted) mine.add(c);
                }
                Collections.sort(mine, Store.NEWEST);
                List<Object> list = new ArrayList<Object>();
                for (Store.Comment c : mine) {
                    Store.Topic t = c.CommentType == 0 ? s.topics.get(c.RelationID) : null;
                    Store.Knowledge k = c.CommentType == 1 ? s.knowledge.get(c.RelationID) : null;
                    list.add(map("CommentID", c.CommentId, "RelationID", c.RelationID,
                            "CommentType", String.valueOf(c.CommentType), "IsDeleted", t != null && t.Deleted ? "1" : "0",
                            "Floor", c.Floor, "Content", c.Content, "CreatedDate", c.CreatedDate,
                            "RelationTitle", t != null ? t.Title : k != null ? k.Title : ""));
                }
                return ok(list);
            }
            case "UserCenter/GetPersonTopic": {
                if (me == null) return login();
                List<Object> list = new ArrayList<Object>();
                for (Store.Topic t : live()) {
                    if (t.UserId.equals(me.UserId)) {
                        list.add(map("TopicID", t.TopicID, "Title", t.Title, "CreatedDate", t.CreatedDate,
                                "CareCount", t.Cares.size(), "CommentCount", s.commentsOf(0, t.TopicID).size(), "IsDeleted", 0));
                    }
                }
                return ok(list);
            }
            case "UserCenter/GetPersonCare": {
                if (me == null) return login();
                List<Object> list = new ArrayList<Object>();
                for (Store.Topic t : s.topics.values()) {
                    if (t.Cares.contains(me.UserId)) {
                        list.add(map("CollectionID", "0_" + t.TopicID, "RelationID", t.TopicID, "CollectionType", 0,
                                "RelationTitle", t.Title, "TitleIcon", t.Imgs.isEmpty() ? "" : t.Imgs.get(0),
                                "CreatedDate", t.CreatedDate, "CareCount", t.Cares.size(),
                                "CommentCount", s.commentsOf(0, t.TopicID).size(), "IsDeleted", t.Deleted ? "1" : "0"));
                    }
                }
                for (Store.Knowledge k : s.knowledge.values()) {
                    if (k.Cares.contains(me.UserId)) {
                        list.add(map("CollectionID", "1_" + k.KnowledgeID, "RelationID", k.KnowledgeID, "CollectionType", 1,
                                "RelationTitle", k.Title, "TitleIcon", k.TitleIcon, "CreatedDate", k.CreatedDate,
                                "CareCount", k.Cares.size(), "CommentCount", s.commentsOf(1, k.KnowledgeID).size(),
                                "IsDeleted", "0"));
                    }
                }
                return ok(list);
            }
            case "UserCenter/DelPersonCare": {
                if (me == null) return login();
                String id = p("CollectionID");
                String rel = id.substring(id.indexOf('_') + 1);
                Set<String> cares = null;
                if (id.startsWith("0_") && s.topics.get(rel) != null) cares = s.topics.get(rel).Cares;
                if (id.startsWith("1_") && s.knowledge.get(rel) != null) cares = s.knowledge.get(rel).Cares;
                if (cares == null || !cares.remove(me.UserId)) return fail(0, "收藏不存在");
                return done("已取消收藏");
            }
            case "UserReport/UserRporOutDto":
                if (me == null) return login();
                s.logs.add(Store.now() + " report " + me.UserId + " type " + p("ReportType") + " relation "
                        + p("RelationID") + " user " + p("ToReportUserId"));
                return done("举报成功");
            // ---------------- tribes ----------------
            case "Tribe/GetTribeCategory205":
                return ok(s.seed.get("TribeCategories"));
            case "Tribe/GetTribesByCategory": {
                List<Object> list = new ArrayList<Object>();
                for (Store.Tribe t : s.tribes.values()) {
                    if (t.CategoryId.equals(p("CategoryId"))) list.add(tribe(t));
                }
                return page(list, pi("pageIndex", 1), 10);
            }
            case "Tribe/GetTribebyId":
            case "Tribe/GetTribeCard": {
                Store.Tribe t = s.tribes.get(p("TribeId"));
                return t == null ? fail(0, "部落不存在") : ok(tribe(t));
            }
            case "Tribe/GetTribeIndex": {
                List<Object> mine = new ArrayList<Object>();
                List<Store.Tribe> others = new ArrayList<Store.Tribe>();
                for (Store.Tribe t : s.tribes.values()) {
                    if (me != null && t.Members.contains(me.UserId)) {
                        mine.add(tribe(t));
                    } else {
                        others.add(t);
                    }
                }
                Collections.sort(others, new Comparator<Store.Tribe>() {
                    @Override
                    public int compare(Store.Tribe a, Store.Tribe b) {
                        return b.Members.size() - a.Members.size();
                    }
                });
                List<Object> recommend = new ArrayList<Object>();
                for (Store.Tribe t : others.subList(0, Math.min(6, others.size()))) {
                    recommend.add(tribe(t));
                }
                return ok(map("MyTribeList", mine, "RecommendTribeList", recommend));
            }
            case "Tribe/JoinTribe": {
                if (me == null) return login();
                Store.Tribe t = s.tribes.get(p("TribeID"));
                if (t == null) return fail(0, "部落不存在");
                if (t.Members.contains(me.UserId)) return fail(0, "你已经是部落成员了");
                if (t.Members.size() >= t.MaxUsers) return fail(0, "部落人数已满");
                t.Members.add(me.UserId);
                t.Visits.put(me.UserId, Store.now());
                Reply r = ok(tribe(t));
                r.msg = "加入成功";
                return r;
            }
            case "Tribe/ExitTribe": {
                if (me == null) return login();
                Store.Tribe t = s.tribes.get(p("TribeId"));
                if (t == null || !t.Members.contains(me.UserId)) return fail(0, "你还不是部落成员");
                if (t.OwnerId.equals(me.UserId)) return fail(0, "部落创建者不能退出部落");
                t.Members.remove(me.UserId);
                t.Visits.remove(me.UserId);
                Reply r = ok("true");
                r.msg = "已退出部落";
                return r;
            }
            case "Tribe/VisitTribe": {
                if (me == null) return login();
                Store.Tribe t = s.tribes.get(p("TribeId"));
                if (p("Category").equals("2")) {
                    me.MessageVisit = Store.now();
                } else if (t != null && t.Members.contains(me.UserId)) {
                    t.Visits.put(me.UserId, Store.now());
                }
                return ok("");
            }
            case "Tribe/GetMyTribeInfo": {
                if (me == null) return login();
                return ok(map("MyGroupCount", created(me), "UserScore", me.Score,
                        "TribeRule", s.seed.getAsJsonArray("TribeRule")));
            }
            case "Tribe/CreateTribe":
            case "Tribe/UpdateTribe": {
                if (me == null) return login();
                boolean create = path.equals("Tribe/CreateTribe");
                Store.Tribe t = create ? new Store.Tribe() : s.tribes.get(p("TribeID"));
                String name = p("name").trim();
                if (t == null) return fail(0, "部落不存在");
                if (!create && !t.OwnerId.equals(me.UserId)) return fail(0, "只有部落创建者可以修改部落");
                if (name.isEmpty()) return fail(0, "部落名称不能为空");
                for (Store.Tribe x : s.tribes.values()) {
                    if (x != t && x.Name.equals(name)) return fail(0, "部落名称已存在");
                }
                if (categoryName(p("categoryid")).isEmpty()) return fail(0, "请选择部落类型");
                if (create) {
                    JsonArray rule = s.seed.getAsJsonArray("TribeRule");
                    int count = created(me);
                    if (count >= rule.size()) return fail(0, "你创建的部落数量已达上限");
                    int cost = rule.get(count).getAsInt();
                    if (me.Score < cost) return fail(0, "积分不足，创建部落需要" + cost + "积分");
                    me.Score -= cost;
                    t.TribeID = s.id();
                    t.OwnerId = me.UserId;
                    t.CreateTime = Store.now();
                    t.MaxUsers = s.seed.get("NewTribeMaxUsers").getAsInt();
                    t.Members.add(me.UserId);
                    t.Visits.put(me.UserId, t.CreateTime);
                    s.tribes.put(t.TribeID, t);
                    s.sysMsg(me, "你创建了部落“" + name + "”，消耗" + cost + "积分。", t.CreateTime);
                }
                t.Name = name;
                t.CategoryId = p("categoryid");
                t.Intro = p("intro");
                if (!p("logo").isEmpty()) t.ImageUrl = p("logo");
                Reply r = ok(create ? t.TribeID : "1");
                r.msg = create ? "创建成功" : "修改成功";
                return r;
            }
            case "Tribe/GetTopicByTribeId22": {
                Store.Tribe tribe = s.tribes.get(p("TribeId"));
                if (tribe == null) return fail(0, "部落不存在");
                String anchor = p("CreateDate");
                List<Store.Topic> all = new ArrayList<Store.Topic>();
                for (Store.Topic t : live()) {
                    if (t.TribeId.equals(tribe.TribeID) && (!Store.isDate(anchor) || t.CreatedDate.compareTo(anchor) <= 0)) {
                        all.add(t);
                    }
                }
                List<Object> rows = new ArrayList<Object>();
                for (int i = 0; i < all.size(); i++) {
                    String day = all.get(i).CreatedDate.substring(0, 10);
                    int n = 0;
                    for (Store.Topic t : all) {
                        if (t.CreatedDate.startsWith(day)) n++;
                    }
                    Map<String, Object> row = topicRow(all.get(i));
                    row.put("IsFirst", i == 0 || !all.get(i - 1).CreatedDate.startsWith(day) ? 1 : 0);
                    row.put("GroupInfo", day + "  " + n + "个话题");
                    rows.add(row);
                }
                // Ten a page, as TribeInfoModel pages them.
                return page(rows, pi("pageIndex", 1), 10);
            }
            case "Tribe/GetHotTopic": {
                List<Store.Topic> all = live();
                Collections.sort(all, mostCommented);
                List<Object> rows = new ArrayList<Object>();
                for (Store.Topic t : all) {
                    rows.add(topicRow(t));
                }
                return page(rows, pi("pageIndex", 1), pi("pageSize", 20));
            }
            case "Tribe/GetUserTopicLabel": {
                List<Object> list = new ArrayList<Object>();
                for (JsonObject l : s.catalog("Labels")) {
                    list.add(map("ID", l.get("ID").getAsString(), "LabelName", l.get("LabelName").getAsString(),
                            "ImgUrl", l.get("ImgUrl").getAsString()));
                }
                return ok(list);
            }
            case "Tribe/GetTopicByLable": {
                JsonObject label = null;
                for (JsonObject l : s.catalog("Labels")) {
                    if (l.get("ID").getAsString().equals(p("id"))) label = l;
                }
                if (label == null) return fail(0, "标签不存在");
                List<Object> rows = new ArrayList<Object>();
                for (Store.Topic t : live()) {
                    for (JsonElement w : label.getAsJsonArray("Keywords")) {
                        if (t.Title.contains(w.getAsString()) || t.Content.contains(w.getAsString())) {
                            rows.add(topicRow(t));
                            break;
                        }
                    }
                }
                return page(rows, pi("pageIndex", 1), 10);
            }
            case "Tribe/GetBanners22": {
                List<Object> list = new ArrayList<Object>();
                for (Store.Banner b : s.banners) {
                    if (b.BannerTypeId == pi("BannerTypeId", 0)) {
                        list.add(map("RelationID", b.RelationID, "ImageUrl", b.ImageUrl, "VisitType", b.VisitType,
                                "Content", b.Content, "Title", b.Title, "ShareImg", b.ShareImg));
                    }
                }
                return ok(list);
            }
            case "Tribe/SetBannerLog":
            case "Tribe/RecordShareCount":
                for (Store.Banner b : s.banners) {
                    if (b.RelationID.equals(p("RelationID"))) {
                        s.logs.add(Store.now() + (path.equals("Tribe/SetBannerLog")
                                ? " banner " + b.RelationID + " category " + p("Category") : " share " + b.RelationID));
                        return ok("");
                    }
                }
                return fail(0, "广告不存在");
            // ---------------- tribe messages (comments on my topics and replies to my comments) ----------------
            case "Tribe/MessageCount_2": {
                if (me == null) return login();
                int n = 0;
                for (Store.Comment c : messages()) {
                    if (!c.ReadBy.contains(me.UserId) && c.CreatedDate.compareTo(me.MessageVisit) > 0) n++;
                }
                return ok(String.valueOf(n));
            }
            case "Tribe/GetTopicComment_2": {
                if (me == null) return login();
                List<Object> rows = new ArrayList<Object>();
                for (Store.Comment c : messages()) {
                    Store.Topic t = s.topics.get(c.RelationID);
                    Store.Comment parent = c.ParentId.isEmpty() ? null : s.comment(c.ParentId);
                    Store.User u = user(c.UserId);
                    rows.add(map("RelationID", c.RelationID,
                            "ParentFloor", parent == null ? -1 : parent.Floor,
                            "ParentContent", parent == null ? "" : text(parent),
                            "ParentCommentId", parent == null ? "" : parent.CommentId, "Floor", c.Floor,
                            "Title", t.Title, "Content", c.Content, "NickName", u.NickName, "Photo", u.Photo,
                            "CommentCount", s.commentsOf(0, t.TopicID).size(), "IsRead", c.ReadBy.contains(me.UserId) ? 1 : 0,
                            "DateFormat", c.CreatedDate.substring(0, 16)));
                }
                return page(rows, pi("pageIndex", 1), 10);
            }
            case "Tribe/SetCommentRead":
                if (me == null) return login();
                for (Store.Comment c : messages()) {
                    if (c.RelationID.equals(p("RelationID"))) c.ReadBy.add(me.UserId);
                }
                return ok("");
            default:
                return null;
        }
    }

    /** Chat relay: Chat/SendMessage stores a message, Chat/GetMessages lists a user's messages oldest first. */
    Reply chat(String path, String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        if (path.equals("Chat/SendMessage")) {
            Store.ChatMsg m = gson.fromJson(req, Store.ChatMsg.class);
            if (m.From == null || m.To == null) return fail(0, "缺少收发人");
            m.MsgId = s.id();
            s.chat.add(m);
            return ok(m);
        }
        if (path.equals("Chat/GetMessages")) {
            String user = req.get("User").getAsString();
            List<Store.ChatMsg> list = new ArrayList<Store.ChatMsg>();
            for (Store.ChatMsg m : s.chat) {
                if (user.equals(m.From) || user.equals(m.To)) list.add(m);
            }
            Collections.sort(list, new Comparator<Store.ChatMsg>() {
                @Override
                public int compare(Store.ChatMsg a, Store.ChatMsg b) {
                    return a.MsgTime != b.MsgTime ? Long.compare(a.MsgTime, b.MsgTime)
                            : Long.compare(Store.num(a.MsgId), Store.num(b.MsgId));
                }
            });
            return ok(list);
        }
        return null;
    }

    // ---------------- reply shapes ----------------

    private Map<String, Object> loginInfo(Store.User u, String token) {
        int groups = 0;
        for (Store.Tribe t : s.tribes.values()) {
            if (t.Members.contains(u.UserId)) groups++;
        }
        return map("Token", token, "UserId", u.UserId, "GroupCount", groups, "NickName", u.NickName, "Photo", u.Photo);
    }

    private static Map<String, Object> userInfo2(Store.User u) {
        return map("SearchUserId", u.UserId, "UserId", u.UserId, "NickName", u.NickName, "Age", u.Age,
                "FullCityName", u.FullCityName, "CityID", u.CityID, "ConstellationName", u.ConstellationName,
                "ConstellationID", u.ConstellationID, "Specialty", u.Specialty, "PhotoPath", u.Photo,
                "IsBrother", u.IsBrother, "BrotherSex", u.Sex);
    }

    private Store.User user(String id) {
        Store.User u = s.users.get(id);
        if (u == null) {
            u = new Store.User();
            u.UserId = id;
            u.NickName = "已注销用户";
        }
        return u;
    }

    private boolean canRate(Store.Expert e) {
        if (me == null || me.UserId.equals(e.UserId)) return false;
        for (Store.Evaluation v : e.Evaluations) {
            if (v.UserId.equals(me.UserId)) return false;
        }
        return true;
    }

    private Map<String, Object> brother(Store.Expert e) {
        Store.User u = user(e.UserId);
        List<Object> items = new ArrayList<Object>();
        int sum = 0;
        for (Store.Evaluation v : e.Evaluations) {
            Store.User by = user(v.UserId);
            items.add(map("NickName", by.NickName, "Photo", by.Photo, "Level", v.Level,
                    "Content", v.Content, "CreatedDate", v.CreatedDate));
            sum += v.Level;
        }
        return map("BrotherID", e.BrotherID, "UserID", u.UserId, "NickName", u.NickName, "Photo", u.Photo,
                "Specialty", u.Specialty, "Sex", u.Sex,
                "Evaluation", items.isEmpty() ? 0 : Math.round((float) sum / items.size()),
                "IsPJ", canRate(e) ? 1 : 0, "EvaluationItems", items);
    }

    private static String text(Store.Comment c) {
        return c.Deleted ? "囧~该内容用户已删除" : c.Content;
    }

    /** CommentBean (topic) or JsonUserComment (article, topic null). */
    private Map<String, Object> comment(Store.Comment c, Store.Topic topic) {
        Store.User u = user(c.UserId);
        Store.Comment parent = c.ParentId.isEmpty() ? null : s.comment(c.ParentId);
        return map("CommentId", c.CommentId, "Floor", c.Floor, "IsDeleted", c.Deleted ? 1 : 0, "Content", text(c),
                "ParentFloor", parent == null ? -1 : parent.Floor, "ParentContent", parent == null ? "" : text(parent),
                "ParentCommentId", parent == null ? "" : parent.CommentId,
                "IsPoster", topic != null && topic.UserId.equals(c.UserId), "IsBrother", u.IsBrother == 1,
                "Sex", u.Sex, "CreatedDate", c.CreatedDate, "CreatedUserID", u.UserId,
                "CreatedUserName", u.NickName, "CreatedUserPhoto", u.Photo);
    }

    private static String dec(int n) {
        return n > 999 ? "999+" : String.valueOf(n);
    }

    /** Topics not deleted, newest first. */
    private List<Store.Topic> live() {
        List<Store.Topic> list = new ArrayList<Store.Topic>();
        for (Store.Topic t : s.topics.values()) {
            if (!t.Deleted) list.add(t);
        }
        Collections.sort(list, Store.NEWEST);
        return list;
    }

    /** HotTopicBean / TribeTopicBean. */
    private Map<String, Object> topicRow(Store.Topic t) {
        Store.Tribe tribe = s.tribes.get(t.TribeId);
        Store.User u = user(t.UserId);
        int n = s.commentsOf(0, t.TopicID).size();
        return map("TopicID", t.TopicID, "TribeID", t.TribeId, "TribeName", tribe.Name, "TribeLogo", tribe.ImageUrl,
                "Title", t.Title, "Content", t.Content, "CommentCount", n, "CommentCountDec", dec(n),
                "NickName", u.NickName, "Photo", u.Photo, "Sex", u.Sex, "IsBrother", u.IsBrother, "IsFirst", 0,
                "CreatedDate", t.CreatedDate, "GroupInfo", t.CreatedDate.substring(0, 10),
                "TopImgPath", t.Imgs.isEmpty() ? "" : t.Imgs.get(0));
    }

    private String categoryName(String id) {
        for (JsonObject c : s.catalog("TribeCategories")) {
            if (c.get("CategoryID").getAsString().equals(id)) return c.get("Name").getAsString();
        }
        return "";
    }

    private int created(Store.User u) {
        int n = 0;
        for (Store.Tribe t : s.tribes.values()) {
            if (t.OwnerId.equals(u.UserId)) n++;
        }
        return n;
    }

    /** TribeOutDtoBean, as the current user sees it, with its three hottest topics. */
    private Map<String, Object> tribe(Store.Tribe t) {
        boolean member = me != null && t.Members.contains(me.UserId);
        int count = 0;
        int unread = 0;
        List<Store.Topic> hot = new ArrayList<Store.Topic>();
        for (Store.Topic x : live()) {
            if (x.TribeId.equals(t.TribeID)) {
                count++;
                hot.add(x);
                if (member && !x.UserId.equals(me.UserId) && x.CreatedDate.compareTo(t.Visits.get(me.UserId)) > 0) {
                    unread++;
                }
            }
        }
        Collections.sort(hot, mostCommented);
        List<Object> hotTops = new ArrayList<Object>();
        for (Store.Topic x : hot.subList(0, Math.min(3, hot.size()))) {
            hotTops.add(topicRow(x));
        }
        return map("TribeID", t.TribeID, "Name", t.Name, "Intro", t.Intro, "ImageUrl", t.ImageUrl,
                "NickName", user(t.OwnerId).NickName, "CategoryId", t.CategoryId, "CategoryName", categoryName(t.CategoryId),
                "CreateTime", t.CreateTime, "ReadTopicsCount", String.valueOf(unread), "TopicsCount", count,
                "IsJoin", member ? 1 : 0, "UsersCount", t.Members.size(), "MaxUsers", t.MaxUsers,
                "UserType", me != null && t.OwnerId.equals(me.UserId) ? 1 : 0, "HotTops", hotTops);
    }

    private String specialName(String topicId) {
        for (JsonObject o : s.catalog("SpecialTopics")) {
            if (o.get("TopicID").getAsString().equals(topicId)) return o.get("TopicName").getAsString();
        }
        return "";
    }

    /** KnowledgeListDto rows, newest first, with the day and special-topic group heads. */
    private List<Object> articles(List<Store.Knowledge> list) {
        Collections.sort(list, Store.NEWEST);
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < list.size(); i++) {
            Store.Knowledge k = list.get(i);
            Store.Knowledge prev = i == 0 ? null : list.get(i - 1);
            boolean dayFirst = prev == null || !prev.CreatedDate.startsWith(k.CreatedDate.substring(0, 10));
            rows.add(map("KnowledgeID", k.KnowledgeID, "Title", k.Title, "TitleIcon", k.TitleIcon, "Intro", k.Intro,
                    "Date", k.CreatedDate.substring(0, 10), "CreatedDate", k.CreatedDate,
                    "TopicName", specialName(k.TopicID), "IsDayFirst", dayFirst ? 1 : 0,
                    "IsTopicFirst", dayFirst || !prev.TopicID.equals(k.TopicID) ? 1 : 0));
        }
        return rows;
    }

    /** Live comments by others on my live topics or replying to my comments, newest first. */
    private List<Store.Comment> messages() {
        List<Store.Comment> list = new ArrayList<Store.Comment>();
        for (Store.Comment c : s.comments) {
            Store.Topic t = c.CommentType == 0 ? s.topics.get(c.RelationID) : null;
            if (t == null || t.Deleted || c.Deleted || c.UserId.equals(me.UserId)) continue;
            Store.Comment parent = c.ParentId.isEmpty() ? null : s.comment(c.ParentId);
            if (t.UserId.equals(me.UserId) || parent != null && parent.UserId.equals(me.UserId)) list.add(c);
        }
        Collections.sort(list, Store.NEWEST);
        return list;
    }

    private static JsonObject region(JsonObject node, String id) {
        if (node.get("RegionID").getAsString().equals(id)) return node;
        for (JsonElement k : node.getAsJsonArray("Childrens")) {
            JsonObject found = region(k.getAsJsonObject(), id);
            if (found != null) return found;
        }
        return null;
    }

    private static JsonObject shallow(JsonObject node) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : node.entrySet()) {
            copy.add(e.getKey(), e.getKey().equals("Childrens") ? new JsonArray() : e.getValue());
        }
        return copy;
    }
}
