// In-memory data of the backend stand-in: users, tribes, topics, comments, articles, experts and banners filled at
// start from the seed resource /backend/seed.json (the rest of the seed is browse catalog), chat messages and files.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    /** A stored row that sorts by date, then by its numeric id. */
    abstract static class Row {
        abstract String when();

        abstract String key();
    }

    static final Comparator<Row> NEWEST = new Comparator<Row>() {
        @Override
        public int compare(Row a, Row b) {
            int c = b.when().compareTo(a.when());
            return c != 0 ? c : Long.compare(num(b.key()), num(a.key()));
        }
    };

    static final class User {
        String UserId, Mobile = "", NickName = "", Photo = "", Age = "", CityID = "", FullCityName = "",
                ConstellationID = "", ConstellationName = "", Specialty = "", JpushID = "", Integrate = "";
        int Sex, IsBrother, Score; // Sex: 1 a man, 0 a woman
        boolean Online;
        String MessageVisit = ""; // last look at the tribe message page
        List<SysMsg> SysMsgs = new ArrayList<SysMsg>();
        List<Result> Results = new ArrayList<Result>();
    }

    static final class Tribe {
        String TribeID, Name, Intro = "", ImageUrl = "", CategoryId, OwnerId, CreateTime;
        int MaxUsers;
        List<String> Members = new ArrayList<String>();
        Map<String, String> Visits = new HashMap<String, String>(); // member -> last visit
    }

    static final class Topic extends Row {
        String TopicID, TribeId, UserId, Title, Content, CreatedDate;
        List<String> Imgs = new ArrayList<String>();
        boolean Deleted;
        Set<String> Cares = new HashSet<String>();

        String when() { return CreatedDate; }

        String key() { return TopicID; }
    }

    static final class Comment extends Row {
        String CommentId, RelationID, ParentId = "", UserId, Content, CreatedDate;
        int CommentType, Floor, ParentFloor;
        boolean Deleted;
        Set<String> ReadBy = new HashSet<String>();

        String when() { return CreatedDate; }

        String key() { return CommentId; }
    }

    static final class Knowledge extends Row {
        String KnowledgeID, TopicID, Title, Intro, TitleIcon, CreatedDate, Body;
        List<String> Tags = new ArrayList<String>();
        Set<String> Cares = new HashSet<String>();

        String when() { return CreatedDate; }

        String key() { return KnowledgeID; }
    }

    static final class Expert {
        String BrotherID, UserId;
        List<Evaluation> Evaluations = new ArrayList<Evaluation>();
    }

    static final class Evaluation {
        String UserId, Content, CreatedDate;
        int Level;
    }

    static final class Banner {
        String RelationID, ImageUrl, Content, Title, ShareImg;
        int BannerTypeId, VisitType;
    }

    static final class SysMsg extends Row {
        String MessageID, Content, CreatedDate;
        boolean IsRead;

        String when() { return CreatedDate; }

        String key() { return MessageID; }
    }

    /** A saved diagnosis result; its fields are the reply keys. */
    static final class Result extends Row {
        String ID, ResultId, ResultName, CreatedDate;

        String when() { return CreatedDate; }

        String key() { return ID; }
    }

    /** A relayed chat message; its fields are the request and reply keys. */
    static final class ChatMsg {
        String MsgId, From, To, Type, Content;
        long MsgTime;
    }

    final String files;
    final JsonObject seed;
    final Map<String, byte[]> fileData = new HashMap<String, byte[]>();
    final Map<String, String> codes = new HashMap<String, String>();   // mobile -> last verify code
    final Map<String, String> tokens = new HashMap<String, String>();  // token -> user id
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Tribe> tribes = new LinkedHashMap<String, Tribe>();
    final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
    final List<Comment> comments = new ArrayList<Comment>();
    final Map<String, Knowledge> knowledge = new LinkedHashMap<String, Knowledge>();
    final Map<String, Expert> experts = new LinkedHashMap<String, Expert>();
    final List<Banner> banners = new ArrayList<Banner>();
    final List<ChatMsg> chat = new ArrayList<ChatMsg>();
    final List<String> logs = new ArrayList<String>();      // usage log, banner visits and shares, feedback, reports
    final Map<String, Integer> counters = new HashMap<String, Integer>();
    private final Gson gson = new Gson();
    private int seq = 1000;
    private int userSeq = 10000;

    Store(String files, byte[] seedText) {
        this.files = files;
        String text = new String(seedText, StandardCharsets.UTF_8)
                .replace("{files}", files.substring(0, files.length() - 1));
        seed = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("Images").entrySet()) {
            fileData.put(e.getKey(), decode(e.getValue().getAsString()));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("Pages").entrySet()) {
            fileData.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        for (User u : gson.fromJson(seed.get("Users"), User[].class)) {
            users.put(u.UserId, u);
        }
        for (Tribe t : gson.fromJson(seed.get("Tribes"), Tribe[].class)) {
            for (String m : t.Members) {
                t.Visits.put(m, t.CreateTime);
            }
            tribes.put(t.TribeID, t);
        }
        for (Topic t : gson.fromJson(seed.get("Topics"), Topic[].class)) {
            topics.put(t.TopicID, t);
            sharePage(t);
        }
        for (Comment c : gson.fromJson(seed.get("Comments"), Comment[].class)) {
            c.CommentId = id();
            c.Floor = commentsOf(c.CommentType, c.RelationID).size() + 1;
            for (Comment p : commentsOf(c.CommentType, c.RelationID)) {
                if (p.Floor == c.ParentFloor) {
                    c.ParentId = p.CommentId;
                }
            }
            comments.add(c);
        }
        for (Knowledge k : gson.fromJson(seed.get("Knowledge"), Knowledge[].class)) {
            knowledge.put(k.KnowledgeID, k);
            page("knowledge/" + k.KnowledgeID + ".html", k.Title, k.Body);
        }
        for (Expert e : gson.fromJson(seed.get("Experts"), Expert[].class)) {
            experts.put(e.BrotherID, e);
        }
        for (Banner b : gson.fromJson(seed.get("Banners"), Banner[].class)) {
            banners.add(b);
        }
    }

    String id() {
        return String.valueOf(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean isDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setLenient(false);
        try {
            f.parse(s);
            return s.length() == 19;
        } catch (ParseException e) {
            return false;
        }
    }

    static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static byte[] decode(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }

    String putFile(String key, byte[] data) {
        fileData.put(key, data);
        return files + key;
    }

    /** Stores base64 file content under dir with a new name and returns its URL. */
    String saveBase64(String dir, String ext, String base64) {
        return putFile(dir + "/" + UUID.randomUUID().toString().replace("-", "") + "." + ext, decode(base64));
    }

    String page(String key, String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(body) + "</p></body></html>";
        return putFile(key, html.getBytes(StandardCharsets.UTF_8));
    }

    String sharePage(Topic t) {
        return page("share/topic/" + t.TopicID + ".html", t.Title, t.Content);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    User auth(String userId, String token) {
        return userId != null && userId.equals(tokens.get(token)) ? users.get(userId) : null;
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.UserId);
        return token;
    }

    /** A new account with the starting points, the welcome message and the notices. */
    User newUser(String nickName) {
        User u = new User();
        u.UserId = String.valueOf(++userSeq);
        u.NickName = nickName.isEmpty() ? "姐妹" + u.UserId : nickName;
        u.Photo = seed.get("DefaultPhoto").getAsString();
        u.Score = scoreRule("NewUser");
        for (JsonElement n : seed.getAsJsonArray("Notices")) {
            JsonObject o = n.getAsJsonObject();
            sysMsg(u, o.get("Content").getAsString(), o.get("CreatedDate").getAsString());
        }
        sysMsg(u, seed.get("WelcomeMessage").getAsString(), now());
        users.put(u.UserId, u);
        return u;
    }

    void sysMsg(User u, String content, String date) {
        SysMsg m = new SysMsg();
        m.MessageID = id();
        m.Content = content;
        m.CreatedDate = date;
        u.SysMsgs.add(m);
    }

    int scoreRule(String name) {
        return seed.getAsJsonObject("ScoreRule").get(name).getAsInt();
    }

    List<Comment> commentsOf(int type, String relationId) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (c.CommentType == type && c.RelationID.equals(relationId)) {
                list.add(c);
            }
        }
        return list;
    }

    Comment comment(String id) {
        for (Comment c : comments) {
            if (c.CommentId.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The seed catalog list under name, as a list of its objects. */
    List<JsonObject> catalog(String name) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }
}
