// Stands in for the app's server: questions and answers, likes, hospitals and pharmacist exams.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * questions/, comment/ (answers to a question), answer/ (replies under an answer), likeRecord/,
 * hospital/, testLib/ and examRecord/. A question's partId (部位) and sectionId (科室) are
 * classify rows of type "question". Like types: 0 question, 1 answer, 2 news.
 */
final class QuestionHandlers {

    private QuestionHandlers() {
    }

    static void register(Router r) {
        r.add("questions/askList", QuestionHandlers::askList);
        r.add("questions/myAskList", QuestionHandlers::myAskList);
        r.add("questions/searchAsk", QuestionHandlers::searchAsk);
        r.add("questions/askDetail", QuestionHandlers::askDetail);
        r.add("questions/askCommentAndAnswer", QuestionHandlers::answers);
        r.add("questions/ask", QuestionHandlers::ask);
        r.add("questions/deleteById", QuestionHandlers::deleteQuestion);
        r.add("comment/save", QuestionHandlers::saveAnswer);
        r.add("answer/save", QuestionHandlers::saveReply);
        r.add("likeRecord/save", QuestionHandlers::like);
        r.add("hospital/list", c -> hospitals(c, false));
        r.add("hospital/recommend", c -> hospitals(c, true));
        r.add("testLib/findTestLib", QuestionHandlers::testLib);
        r.add("examRecord/resultCount", QuestionHandlers::submitExam);
        r.add("examRecord/resultScore", QuestionHandlers::examScore);
        r.add("examRecord/rightResult", QuestionHandlers::examStatistics);
    }

    // ---- questions

    private static boolean liked(Call c, int likeType, long id) {
        JsonObject u = c.userOrNull();
        if (u == null) {
            return false;
        }
        return !c.store.where("likes", l -> J.i(l, "likeType") == likeType && J.l(l, "reserveId") == id
                && J.i(l, "appUserId") == J.i(u, "appUserId")).isEmpty();
    }

    private static String classifyName(Store store, long id) {
        JsonObject k = store.find("classify", "classifyId", id);
        return k == null ? "" : J.s(k, "name");
    }

    private static int answerCount(Store store, long questionsId) {
        return store.where("comments", x -> J.l(x, "questionsId") == questionsId && J.i(x, "isDelete") == 0).size();
    }

    /** AnswerBean (list rows) and, with the pictures and isLiked, QuestionDetailBean. */
    private static JsonObject questionBean(Call c, JsonObject q, boolean detail) {
        JsonObject o = J.pick(q, "questionsId", "createTime", "isDelete", "partId", "sectionId", "title", "text",
                "like", "userId", "type");
        o.addProperty("updateTime", J.l(q, "createTime"));
        o.addProperty("commentCount", answerCount(c.store, J.l(q, "questionsId")));
        o.addProperty("partName", classifyName(c.store, J.l(q, "partId")));
        o.addProperty("sectionName", classifyName(c.store, J.l(q, "sectionId")));
        JsonObject u = c.store.find("users", "appUserId", J.l(q, "userId"));
        String userName = u == null ? "匿名用户" : J.s(u, "nikeName");
        o.addProperty("userName", userName);
        o.addProperty("name", userName);
        o.addProperty("avatar", u == null ? "" : J.s(u, "avatar"));
        if (detail) {
            o.add("picture", J.arr(q, "picture").deepCopy());
            o.addProperty("isLiked", liked(c, 0, J.l(q, "questionsId")) ? 1 : 0);
        }
        return o;
    }

    private static JsonArray questionPage(Call c, List<JsonObject> rows) {
        rows.sort((x, y) -> J.l(y, "createTime") != J.l(x, "createTime")
                ? Long.compare(J.l(y, "createTime"), J.l(x, "createTime"))
                : Long.compare(J.l(y, "questionsId"), J.l(x, "questionsId")));
        JsonArray out = new JsonArray();
        for (JsonObject q : J.page(rows, c.page())) {
            out.add(questionBean(c, q, false));
        }
        return out;
    }

    /** The open questions of the type (0 = every type), newest first. */
    private static Object askList(Call c) {
        int type = c.i("type");
        return questionPage(c, c.store.where("questions",
                q -> J.i(q, "isDelete") == 0 && (type == 0 || J.i(q, "type") == type)));
    }

    private static Object myAskList(Call c) {
        int uid = c.uid();
        return questionPage(c, c.store.where("questions", q -> J.i(q, "isDelete") == 0 && J.i(q, "userId") == uid));
    }

    /** Questions whose title or text holds the words; the words count as a hot search. */
    private static Object searchAsk(Call c) {
        String key = c.s("text").trim();
        if (!key.isEmpty()) {
            boolean found = false;
            for (JsonObject h : c.store.table("hotWords")) {
                if (J.s(h, "text").equals(key)) {
                    h.addProperty("frequency", J.i(h, "frequency") + 1);
                    found = true;
                }
            }
            if (!found) {
                c.store.insert("hotWords", "hotSearchId", J.obj("text", key, "frequency", 1));
            }
        }
        return questionPage(c, c.store.where("questions", q -> J.i(q, "isDelete") == 0
                && (J.contains(J.s(q, "title"), key) || J.contains(J.s(q, "text"), key))));
    }

    private static JsonObject question(Call c) {
        JsonObject q = c.store.find("questions", "questionsId", c.l("questionsId"));
        if (q == null || J.i(q, "isDelete") != 0) {
            throw new ApiException(ApiException.NOT_FOUND, "问题不存在或已删除");
        }
        return q;
    }

    private static Object askDetail(Call c) {
        return questionBean(c, question(c), true);
    }

    /** The answers to a question (QuestionCommentBean), each with its replies; 10 a page. */
    private static Object answers(Call c) {
        JsonObject q = question(c);
        long qid = J.l(q, "questionsId");
        List<JsonObject> rows = c.store.where("comments", x -> J.l(x, "questionsId") == qid && J.i(x, "isDelete") == 0);
        rows.sort((x, y) -> Long.compare(J.l(x, "created"), J.l(y, "created")));
        JsonArray out = new JsonArray();
        for (JsonObject a : J.page(rows, c.page())) {
            JsonObject o = J.pick(a, "commentId", "questionsId", "text", "type", "like", "userId", "isDelete");
            int secs = (int) (J.l(a, "created") / 1000);
            o.addProperty("createTime", secs);
            o.addProperty("updateTime", secs);
            o.addProperty("userName", authorName(c.store, J.s(a, "type"), J.l(a, "userId")));
            o.addProperty("isLiked", liked(c, 1, J.l(a, "commentId")) ? 1 : 0);
            JsonArray replys = new JsonArray();
            for (JsonObject rep : c.store.where("replies", "commentId", J.l(a, "commentId"))) {
                JsonObject x = J.pick(rep, "commentId", "replyerId", "replyerType", "answeredId", "answeredType", "text");
                x.addProperty("replyerName", authorName(c.store, J.s(rep, "replyerType"), J.l(rep, "replyerId")));
                x.addProperty("answeredName", authorName(c.store, J.s(rep, "answeredType"), J.l(rep, "answeredId")));
                x.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(J.l(rep, "created"))));
                replys.add(x);
            }
            o.addProperty("commentCount", replys.size());
            o.add("replys", replys);
            out.add(o);
        }
        return out;
    }

    /** Type "1" is a pharmacist (druggists), anything else an app user. */
    private static String authorName(Store store, String type, long id) {
        if ("1".equals(type)) {
            JsonObject d = store.find("druggists", "appMemberId", id);
            return d == null ? "药师" : J.s(d, "name");
        }
        JsonObject u = store.find("users", "appUserId", id);
        return u == null ? "匿名用户" : J.s(u, "nikeName");
    }

    private static void checkClassify(Store store, long id, String what) {
        JsonObject k = store.find("classify", "classifyId", id);
        if (k == null || !"question".equals(J.s(k, "type")) || J.l(k, "pid") == 0) {
            throw new ApiException("请选择" + what);
        }
    }

    private static Object ask(Call c) {
        int uid = c.uid();
        String title = c.s("title").trim();
        String text = c.s("text").trim();
        if (title.isEmpty()) {
            throw new ApiException("请输入问题标题");
        }
        if (text.isEmpty()) {
            throw new ApiException("请输入问题描述");
        }
        checkClassify(c.store, c.l("sectionId"), "科室");
        checkClassify(c.store, c.l("partId"), "部位");
        c.store.insert("questions", "questionsId", J.obj("userId", uid, "title", title, "text", text,
                "partId", c.l("partId"), "sectionId", c.l("sectionId"), "picture", J.strings(c.p(), "picture"),
                "like", 0, "type", 1, "isDelete", 0, "createTime", c.now()));
        return "提问成功";
    }

    private static Object deleteQuestion(Call c) {
        int uid = c.uid();
        JsonObject q = question(c);
        if (J.i(q, "userId") != uid) {
            throw new ApiException("只能删除自己的提问");
        }
        q.addProperty("isDelete", 1);
        return "删除成功";
    }

    /** An answer of the signed-in user to a question. */
    private static Object saveAnswer(Call c) {
        int uid = c.uid();
        JsonObject q = question(c);
        String text = c.s("text").trim();
        if (text.isEmpty()) {
            throw new ApiException("请输入评论内容");
        }
        c.store.insert("comments", "commentId", J.obj("questionsId", J.l(q, "questionsId"), "userId", uid,
                "type", 0, "text", text, "like", 0, "isDelete", 0, "created", c.now()));
        return "评论成功";
    }

    /** A reply of the signed-in user under an answer, to its author or to an earlier replier. */
    private static Object saveReply(Call c) {
        int uid = c.uid();
        JsonObject a = c.store.find("comments", "commentId", c.l("commentId"));
        if (a == null || J.i(a, "isDelete") != 0) {
            throw new ApiException(ApiException.NOT_FOUND, "评论不存在");
        }
        String text = c.s("text").trim();
        if (text.isEmpty()) {
            throw new ApiException("请输入回复内容");
        }
        String answeredId = c.has("answeredId") ? c.s("answeredId") : J.s(a, "userId");
        String answeredType = c.has("answeredType") ? c.s("answeredType") : J.s(a, "type");
        c.store.insert("replies", "replyId", J.obj("commentId", J.l(a, "commentId"), "replyerId", String.valueOf(uid),
                "replyerType", "0", "answeredId", answeredId, "answeredType", answeredType, "text", text,
                "created", c.now()));
        return "回复成功";
    }

    /** One like per user and thing; the thing's like count grows. */
    private static Object like(Call c) {
        int uid = c.uid();
        int likeType = c.i("likeType");
        long id = c.l("reserveId");
        JsonObject target;
        switch (likeType) {
            case 0:
                target = question(c.store, id);
                break;
            case 1:
                target = c.store.find("comments", "commentId", id);
                break;
            case 2:
                target = c.store.find("news", "newsId", id);
                break;
            default:
                throw new ApiException("点赞类型错误");
        }
        if (target == null) {
            throw new ApiException(ApiException.NOT_FOUND, "内容不存在");
        }
        if (!c.store.where("likes", l -> J.i(l, "likeType") == likeType && J.l(l, "reserveId") == id
                && J.i(l, "appUserId") == uid).isEmpty()) {
            throw new ApiException("您已点赞");
        }
        c.store.insert("likes", "likeRecordId", J.obj("appUserId", uid, "likeType", likeType, "reserveId", id,
                "created", c.now()));
        target.addProperty("like", J.i(target, "like") + 1);
        return "点赞成功";
    }

    private static JsonObject question(Store store, long id) {
        JsonObject q = store.find("questions", "questionsId", id);
        return q == null || J.i(q, "isDelete") != 0 ? null : q;
    }

    // ---- hospitals

    private static Object hospitals(Call c, boolean recommended) {
        JsonArray out = new JsonArray();
        List<JsonObject> rows = c.store.where("hospitals", h -> !recommended || J.i(h, "isRecommend") == 1);
        for (JsonObject h : recommended ? rows : J.page(rows, c.page())) {
            out.add(J.pick(h, "hospitalId", "name", "intro", "picture", "address", "phone"));
        }
        return out;
    }

    // ---- exams: an exam type is a classify row of type "train"; its questions are table testLib

    private static final String[] TYPE_NAMES = {"", "单选题", "配伍题", "综合题", "多选题"};

    private static List<JsonObject> examQuestions(Store store, long examTypeId) {
        List<JsonObject> rows = store.where("testLib", "examTypeId", examTypeId);
        rows.sort((x, y) -> J.i(x, "testLibId") - J.i(y, "testLibId"));
        return rows;
    }

    private static Object testLib(Call c) {
        long examTypeId = c.l("examTypeId");
        List<JsonObject> rows = examQuestions(c.store, examTypeId);
        if (rows.isEmpty()) {
            throw new ApiException(ApiException.NOT_FOUND, "该科目暂无试题");
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : rows) {
            out.add(J.pick(t, "testLibId", "title", "type", "material", "options"));
        }
        return out;
    }

    /** The option letters as given: the app sends a multiple choice in letter order ("AB", not "BA"). */
    private static String normalize(String answer) {
        return answer.toUpperCase().replaceAll("[^A-Z]", "");
    }

    /** Grades the answers, keeps the result as the user's latest for that exam and lists it. */
    private static Object submitExam(Call c) {
        int uid = c.uid();
        long examTypeId = c.l("examTypeId");
        List<JsonObject> rows = examQuestions(c.store, examTypeId);
        if (rows.isEmpty()) {
            throw new ApiException(ApiException.NOT_FOUND, "该科目暂无试题");
        }
        Map<Long, String> given = new LinkedHashMap<>();
        for (JsonObject r : J.objects(c.p(), "result")) {
            given.put(J.l(r, "testLibId"), normalize(J.s(r, "result")));
        }
        JsonArray answers = new JsonArray();
        int position = 0;
        int right = 0;
        for (JsonObject t : rows) {
            position++;
            String yours = given.getOrDefault(J.l(t, "testLibId"), "");
            boolean ok = yours.equals(normalize(J.s(t, "answer")));
            right += ok ? 1 : 0;
            answers.add(J.obj("testLibId", J.i(t, "testLibId"), "type", J.i(t, "type"), "yours", yours, "ok", ok ? 1 : 0));
        }
        c.store.table("examRecords").removeIf(x -> J.i(x, "appUserId") == uid && J.l(x, "examTypeId") == examTypeId);
        c.store.insert("examRecords", "examRecordId", J.obj("appUserId", uid, "examTypeId", examTypeId,
                "answers", answers, "right", right, "total", rows.size(), "created", c.now()));
        return examResultList(c, examTypeId, uid);
    }

    private static JsonObject latestRecord(Call c, long examTypeId, int uid) {
        for (JsonObject r : c.store.where("examRecords", "appUserId", uid)) {
            if (J.l(r, "examTypeId") == examTypeId) {
                return r;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "暂无考试记录");
    }

    private static JsonArray examResultList(Call c, long examTypeId, int uid) {
        JsonObject record = latestRecord(c, examTypeId, uid);
        List<JsonObject> rows = examQuestions(c.store, examTypeId);
        List<JsonObject> answers = J.objects(record, "answers");
        List<JsonObject> lines = new ArrayList<>();
        for (int k = 0; k < rows.size(); k++) {
            JsonObject t = rows.get(k);
            JsonObject a = k < answers.size() ? answers.get(k) : new JsonObject();
            JsonObject o = J.pick(t, "testLibId", "title", "type", "material", "options");
            o.addProperty("position", k + 1);
            o.addProperty("correctResult", normalize(J.s(t, "answer")));
            o.addProperty("yoursResult", J.s(a, "yours"));
            o.addProperty("isTrue", J.i(a, "ok"));
            lines.add(o);
        }
        return J.array(J.page(lines, c.page()));
    }

    /** Score of the latest try: 100 points shared by the questions; 60 passes (isPass 1). */
    private static Object examScore(Call c) {
        int uid = c.uid();
        JsonObject record = latestRecord(c, c.l("examTypeId"), uid);
        int total = J.i(record, "total");
        int score = total == 0 ? 0 : (int) Math.round(100.0 * J.i(record, "right") / total);
        return J.obj("score", score, "totalScore", 100, "isPass", score >= 60 ? 1 : 0);
    }

    /** Right answers by question type in the latest try (ExamStaticsBean). */
    private static Object examStatistics(Call c) {
        int uid = c.uid();
        JsonObject record = latestRecord(c, c.l("examTypeId"), uid);
        int[] right = new int[TYPE_NAMES.length];
        int[] total = new int[TYPE_NAMES.length];
        for (JsonObject a : J.objects(record, "answers")) {
            int type = J.i(a, "type");
            if (type > 0 && type < TYPE_NAMES.length) {
                total[type]++;
                right[type] += J.i(a, "ok");
            }
        }
        JsonArray out = new JsonArray();
        for (int t = 1; t < TYPE_NAMES.length; t++) {
            if (total[t] > 0) {
                out.add(J.obj("type", TYPE_NAMES[t], "correct", right[t], "total", total[t]));
            }
        }
        return out;
    }
}
