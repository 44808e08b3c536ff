package com.special.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the game's server, the HTTP backend GameApi talks to (not part of this project and
 * not rebuilt). It listens on 127.0.0.1:18080 (the port of R.string.base_url) in the same process,
 * answers every ApiService path (POST /name, JSON body) with JSON in the models' shape, keeps a
 * small state per uid and computes each reply from the request. Questions and the withdraw list
 * come from questions.json and withdraw_list.json next to this file. Calls whose replies nobody
 * reads answer ret 0. Amounts are in fen.
 */
public final class GameServer {

    public static final int PORT = 18080;

    /** getUserInfo and the other calls answer this when the token is unknown. */
    public static final int RET_BAD_LOGIN = 4001002;
    /** No red packet or reward left today. */
    public static final int RET_NONE_LEFT = 7001003;
    public static final int RET_NO_ITEM = 7002000;
    public static final int RET_LOW_BALANCE = 7002001;
    public static final int RET_LOW_LEVEL = 7002002;
    public static final int RET_DONE = 7002003;
    /** Fewer right answers than the item needs. */
    public static final int RET_FEW_ANSWERS = 7002004;
    public static final int RET_BAD_PARAM = 1;

    private static final int[] NODES = {10, 30, 60, 100, 150, 200, 300, 500};
    private static final int RED_PACKETS_PER_DAY = 10;
    private static final int REWARDS_PER_DAY = 20;
    private static final int RAIN_PER_DAY = 5;
    private static final int SEND_TASK_MAX = 3;
    private static final int SPINS_PER_DAY = 3;
    private static final int CARDS_PER_DAY = 3;
    private static final int SEVEN_DAY_TARGET = 10;
    /** Right answers that earn one debris piece. */
    private static final int ANSWERS_PER_DEBRIS = 10;
    private static final int NEWBIE_DAYS = 7;
    /** Questions in one batch. */
    private static final int BATCH = 5;
    /** The newbie tasks' withdraw level: the task tab takes the last item of it, 福利 (0.5元). */
    private static final int NEWBIE_LEVEL = 1;
    /** A newbie task's award: the money of that item. */
    private static final int NEWBIE_AWARD = 50;
    private static final String[] NICKNAMES = {"快乐的小鱼", "晴天", "答题小能手", "爱吃西瓜", "星星点灯", "清风明月",
            "向日葵", "一路向北"};

    private static HttpServer server;
    private static final Map<String, User> byToken = new HashMap<>();
    private static int nextUid = 100001;
    private static final Random random = new Random();
    /** Days the server's calendar runs ahead of this machine's; see nextDay. */
    private static volatile int daysAhead;
    /** Set by a test: parts the replies leave out, "account" (getUserInfo) or "withdraw_info_list". */
    public static final Set<String> leftOut = ConcurrentHashMap.newKeySet();
    private static JsonArray questions;
    private static JsonArray withdrawItems;

    private static class User {
        String uid;
        String token;
        String nickname;
        LocalDate created = today();
        LocalDate today = today();
        int balance;
        int checkpoint = 1;
        /** Index of the video feed's next question: the feed goes on after those it was given. */
        int feedNext;
        int correct;
        int contCorrect;
        int todayCorrect;
        int level;
        int lastAward;
        int lastRedPacket;
        int lastReward;
        int redPacketsLeft = RED_PACKETS_PER_DAY;
        int rewardsLeft = REWARDS_PER_DAY;
        int rainLeft = RAIN_PER_DAY;
        int sendTaskCt;
        int spinsLeft = SPINS_PER_DAY;
        int cardsLeft = CARDS_PER_DAY;
        int debrisHas;
        LocalDate sevenSigned;
        LocalDate sevenLastDone;
        int sevenDone;
        final Set<String> withdrawn = new HashSet<>();
        final Set<Integer> tasksDone = new HashSet<>();
        final JsonArray todayWithdraws = new JsonArray();
    }

    private GameServer() {
    }

    /** Starts the server once; later calls (also from another class loader) leave it running. */
    public static synchronized void start() {
        mainThreadCallbacks();
        if (server != null) {
            return;
        }
        try {
            questions = readArray("questions.json");
            withdrawItems = readArray("withdraw_list.json");
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/", GameServer::handle);
            s.start();
            server = s;
        } catch (BindException e) {
            // Already listening, started from another class loader of this process.
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves the server's calendar on by one day, so that a test can play a task of several days. */
    public static void nextDay() {
        daysAhead++;
    }

    private static LocalDate today() {
        return LocalDate.now().plusDays(daysAhead);
    }

    /**
     * On a device Retrofit hands enqueue callbacks to the main looper, and the app relies on it.
     * Retrofit picks that from the VM name once, when it first loads; on this JVM host the name
     * says otherwise, so it is shown the device's name for that one moment (OkHttp has picked its
     * own platform before).
     */
    private static void mainThreadCallbacks() {
        String vm = System.getProperty("java.vm.name");
        try {
            okhttp3.internal.platform.Platform.get();
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform", true, GameServer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private static JsonArray readArray(String name) throws IOException {
        try (InputStream in = GameServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing data file " + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject reply;
        int code = 404;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String text = body.toString("UTF-8");
            JsonObject request = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            synchronized (GameServer.class) {
                reply = answer(path, request);
            }
        } catch (RuntimeException e) {
            // A body that is not the JSON object of a request.
            reply = null;
            code = 400;
        }
        if (reply == null) {
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The reply for one path, or null for a path ApiService does not have. */
    private static JsonObject answer(String path, JsonObject req) {
        if ("login".equals(path)) {
            return login(req);
        }
        if (!isApiPath(path)) {
            return null;
        }
        JsonObject common = req.has("common") ? req.getAsJsonObject("common") : new JsonObject();
        User user = byToken.get(str(common, "token"));
        if (user == null || !user.uid.equals(str(common, "uid"))) {
            return status(RET_BAD_LOGIN, "登录已失效，请重新登录");
        }
        newDay(user);
        switch (path) {
            case "getUserInfo":
                return userInfo(user);
            case "bindPlatform":
                return bindPlatform(user, req);
            case "withdraw":
                return withdraw(user, req);
            case "answerReport":
                return answerReport(user, req);
            case "getAnswerQuestion":
                return questionBatch(user.checkpoint - 1);
            case "getVideoQuestion":
                int id = num(req, "question_id");
                return questionBatch(id == 0 ? user.checkpoint - 1 : id);
            case "getAnswerQuestionDefault":
                user.feedNext += BATCH;
                return questionBatch(user.feedNext - BATCH);
            case "reportVideoAnswer":
            case "reportAnswerResult":
                return videoAnswer(user, req);
            case "getBarrageList":
                return barrage();
            case "getWithdrawList":
                return withdrawList(user);
            case "answerRedPacket":
                return answerRedPacket(user, num(req, "is_double"));
            case "reportRedPacketRain":
                return rain(user, req);
            case "reportAnsGeneralReward":
                return ansGeneralReward(user, num(req, "money"), num(req, "event_type"));
            case "generalReward":
                return generalReward(user, num(req, "money"), num(req, "event_type"));
            case "sendRedPacket":
                return sendRedPacket(user, num(req, "money"));
            case "getNewbieBenefits":
                return newbieBenefits(user, num(req, "type"));
            case "getLuckTurntable":
                return turntable(user);
            case "getRedPacketRainTimes":
                return user.rainLeft > 0 ? status(0, "") : status(RET_NONE_LEFT, "今日红包雨已结束");
            case "getScratchCard":
                return user.cardsLeft > 0 ? status(0, "") : status(RET_NONE_LEFT, "今日刮刮卡已用完");
            case "scratchCardReport":
                return scratchCardReport(user, num(req, "type"), num(req, "value"));
            case "getCollectDebris":
                return debris(user);
            case "collectDebris":
                return collectDebris(user, num(req, "id"));
            case "getSevenDayWithdrawTask":
                return sevenDayTask(user);
            default:
                return status(0, "");
        }
    }

    private static boolean isApiPath(String path) {
        for (String p : new String[]{"getUserInfo", "bindPlatform", "getBaseResponse", "withdraw", "answerReport",
                "getAnswerQuestion", "getVideoQuestion", "getBarrageList", "getWithdrawList", "getLuckTurntable",
                "answerRedPacket", "getDailyWithdraw", "getRedPacketRainTimes", "reportRedPacketRain",
                "reportAnsGeneralReward", "getScratchCard", "scratchCardReport", "generalReward", "getCollectDebris",
                "collectDebris", "getUnreceivedFragment", "getSevenDayWithdrawTask", "getSignIn", "signIn",
                "sendRedPacket", "offlineRed", "getAnswerQuestionDefault", "reportVideoAnswer", "reportAnswerResult",
                "getNewbieBenefits"}) {
            if (p.equals(path)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- user

    /** A known token logs its user in again with a new token; anything else makes a new user. */
    private static JsonObject login(JsonObject req) {
        User user = byToken.remove(str(req, "token"));
        if (user == null) {
            user = new User();
            user.uid = String.valueOf(nextUid++);
            user.nickname = "游客" + user.uid.substring(user.uid.length() - 4);
        }
        user.token = UUID.randomUUID().toString();
        byToken.put(user.token, user);
        JsonObject reply = status(0, "");
        reply.addProperty("uid", user.uid);
        reply.addProperty("token", user.token);
        return reply;
    }

    private static JsonObject bindPlatform(User user, JsonObject req) {
        if (str(req, "code").isEmpty() || str(req, "platform").isEmpty()) {
            return status(RET_BAD_PARAM, "绑定失败");
        }
        JsonObject reply = status(0, "");
        reply.addProperty("uid", user.uid);
        reply.addProperty("token", user.token);
        return reply;
    }

    private static void newDay(User user) {
        LocalDate now = today();
        if (!now.equals(user.today)) {
            user.today = now;
            user.todayCorrect = 0;
            user.redPacketsLeft = RED_PACKETS_PER_DAY;
            user.rewardsLeft = REWARDS_PER_DAY;
            user.rainLeft = RAIN_PER_DAY;
            user.spinsLeft = SPINS_PER_DAY;
            user.cardsLeft = CARDS_PER_DAY;
            user.withdrawn.remove("4:1");
            while (user.todayWithdraws.size() > 0) {
                user.todayWithdraws.remove(0);
            }
        }
    }

    private static JsonObject userInfo(User user) {
        JsonObject rain = new JsonObject();
        rain.addProperty("ct", user.rainLeft);
        rain.addProperty("max_money", 1.0f);
        rain.addProperty("min_money", 0.1f);
        JsonObject account = new JsonObject();
        account.addProperty("balance", user.balance);
        account.addProperty("next_withdraw_amount", nextWithdrawAmount(user));
        account.add("red_packet_rain_info", rain);
        JsonObject answer = new JsonObject();
        answer.addProperty("checkpoint", user.checkpoint);
        answer.addProperty("correct", user.correct);
        answer.addProperty("level", user.level);
        answer.addProperty("next_withdraw_node", nextNode(user));
        answer.addProperty("cont_correct", user.contCorrect);
        answer.addProperty("question_version", "1");
        answer.addProperty("today_correct_count", user.todayCorrect);
        answer.add("today_withdraw_info", user.todayWithdraws.deepCopy());
        JsonObject u = new JsonObject();
        u.addProperty("user_id", user.uid);
        u.addProperty("avatar", "");
        u.addProperty("nickname", user.nickname);
        JsonObject task7 = new JsonObject();
        task7.addProperty("is_active", !today().isAfter(user.created.plusDays(NEWBIE_DAYS - 1)));
        JsonObject tasks = new JsonObject();
        tasks.add("task_7_day_new_user", task7);
        JsonObject data = new JsonObject();
        if (!leftOut.contains("account")) {
            data.add("account", account);
        }
        data.add("answer", answer);
        data.add("user", u);
        data.add("tasks", tasks);
        return ok(data);
    }

    // ---------------------------------------------------------------- answering

    private static int nextNode(User user) {
        for (int node : NODES) {
            if (node > user.correct) {
                return node;
            }
        }
        return user.correct + 100;
    }

    /** The money of the first normal withdraw level not yet done. */
    private static int nextWithdrawAmount(User user) {
        for (JsonElement e : withdrawItems) {
            JsonObject item = e.getAsJsonObject();
            if (num(item, "withdraw_type") == 1 && num(item, "withdraw_level") > user.level) {
                return num(item, "money");
            }
        }
        return 0;
    }

    /** Five questions from the list, starting after index start, round the list. */
    private static JsonObject questionBatch(int start) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < BATCH; i++) {
            JsonObject q = questions.get(Math.floorMod(start + i, questions.size())).getAsJsonObject().deepCopy();
            q.addProperty("que_type", 1);
            q.addProperty("video_cover", "");
            q.addProperty("video_url", "");
            list.add(q);
        }
        return ok(list);
    }

    /**
     * A right answer earns an award and moves every count on; a wrong one, or a report that asks
     * for it, ends the streak; a tip (que_type 11) only moves the checkpoint. A doubled report pays
     * the last award again and moves nothing.
     */
    private static JsonObject answerReport(User user, JsonObject req) {
        if (!req.has("data")) {
            return status(RET_BAD_PARAM, "参数错误");
        }
        JsonObject d = req.getAsJsonObject("data");
        int award = 0;
        boolean redPacketDue = false;
        if (num(d, "doubled_award") == 1) {
            award = user.lastAward;
            user.lastAward = 0;
        } else {
            user.checkpoint++;
            if (num(d, "que_type") != 11) {
                if (num(d, "is_correct") == 1) {
                    user.correct++;
                    user.todayCorrect++;
                    user.contCorrect++;
                    award = 10 + random.nextInt(21);
                    user.lastAward = award;
                    redPacketDue = user.correct % 5 == 0;
                } else {
                    user.contCorrect = 0;
                }
            }
            if (num(d, "reset_cont_correct") == 1) {
                user.contCorrect = 0;
            }
        }
        user.balance += award;
        JsonObject data = new JsonObject();
        data.addProperty("checkpoint", user.checkpoint);
        data.addProperty("award", award);
        data.addProperty("next_withdraw_amount", nextWithdrawAmount(user));
        data.addProperty("next_withdraw_node", nextNode(user));
        data.addProperty("today_correct_count", user.todayCorrect);
        data.addProperty("cont_correct", user.contCorrect);
        data.addProperty("correct_count", user.correct);
        if (award > 0) {
            JsonObject others = new JsonObject();
            // What the doubled report (doubled_award 1) pays: the award once more.
            others.addProperty("award2", award);
            others.addProperty("award3", award);
            others.addProperty("event_type", 1);
            data.add("others", others);
        }
        if (redPacketDue) {
            JsonObject send = new JsonObject();
            send.addProperty("is_complete", user.sendTaskCt >= SEND_TASK_MAX ? 1 : 0);
            send.addProperty("money", -30);
            send.addProperty("event_type", 5);
            data.add("send_red_envelopes", send);
        }
        return ok(data);
    }

    /** Video answers: a right one (question_id -1 is a skipped one) earns a small award. */
    private static JsonObject videoAnswer(User user, JsonObject req) {
        if (!req.has("data")) {
            return status(RET_BAD_PARAM, "参数错误");
        }
        JsonObject d = req.getAsJsonObject("data");
        int amount = 0;
        if (num(d, "is_correct") == 1) {
            amount = 5 + random.nextInt(16);
            user.correct++;
            user.todayCorrect++;
        }
        user.balance += amount;
        JsonObject data = new JsonObject();
        data.addProperty("rand_amount", amount);
        data.addProperty("balance", user.balance);
        return ok(data);
    }

    private static JsonObject barrage() {
        JsonArray list = new JsonArray();
        for (String name : NICKNAMES) {
            JsonObject o = new JsonObject();
            o.addProperty("nickname", name);
            list.add(o);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- money

    private static JsonObject withdrawList(User user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : withdrawItems) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            int need = num(item, "need");
            item.remove("need");
            boolean done = user.withdrawn.contains(num(item, "withdraw_type") + ":" + num(item, "withdraw_level"));
            item.addProperty("status", done ? 1 : 0);
            item.addProperty("remain_ct", done ? 0 : 1);
            float ratio = need == 0 ? 1f : (float) user.correct / need;
            JsonObject vice = new JsonObject();
            vice.addProperty("cur_grade", user.level);
            vice.addProperty("ct", 6);
            vice.addProperty("next_grade", Math.min(6, user.level + 1));
            vice.addProperty("vice_ratio", Math.min(1f, ratio));
            JsonObject progress = new JsonObject();
            progress.addProperty("ratio", ratio);
            progress.addProperty("rank_1_ratio", Math.max(0f, Math.min(1f, ratio / 0.8f)));
            progress.addProperty("rank_2_ratio", Math.max(0f, Math.min(1f, (ratio - 0.8f) / 0.1f)));
            progress.addProperty("rank_3_ratio", Math.max(0f, Math.min(1f, (ratio - 0.9f) / 0.1f)));
            progress.add("vice_progress_info", vice);
            item.add("progress_info", progress);
            list.add(item);
        }
        JsonObject u = new JsonObject();
        u.addProperty("cur_level", user.level);
        JsonObject reply = status(0, "");
        if (!leftOut.contains("withdraw_info_list")) {
            reply.add("withdraw_info_list", list);
        }
        reply.add("user", u);
        return reply;
    }

    /**
     * Checks the item, its level (one above the current at most, save types 3 and 4), a named task,
     * the balance and the right answers the item needs (a task has its own).
     */
    private static JsonObject withdraw(User user, JsonObject req) {
        int money = num(req, "money");
        int type = num(req, "withdraw_type");
        int level = num(req, "withdraw_level");
        JsonObject item = null;
        for (JsonElement e : withdrawItems) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "withdraw_type") == type && num(o, "withdraw_level") == level && num(o, "money") == money) {
                item = o;
            }
        }
        if (item == null) {
            return status(RET_NO_ITEM, "提现档位不存在");
        }
        int taskId = num(req, "task_id");
        if (taskId > 0 && (taskId / 10 != newbieDay(user) || newbieStatus(user, taskId) != 1 || money != NEWBIE_AWARD)) {
            return status(RET_NONE_LEFT, "任务不可领取");
        }
        if (taskId == 0 && user.withdrawn.contains(type + ":" + level)) {
            return status(RET_DONE, "该档位已提现");
        }
        if (level > user.level + 1 && type != 3 && type != 4) {
            return status(RET_LOW_LEVEL, "请先完成上一档提现");
        }
        if (user.balance < money) {
            return status(RET_LOW_BALANCE, "余额不足");
        }
        if (taskId == 0 && user.correct < num(item, "need")) {
            return status(RET_FEW_ANSWERS, "未满足提现条件，继续答题吧");
        }
        user.balance -= money;
        if (taskId > 0) {
            user.tasksDone.add(taskId);
        } else {
            user.withdrawn.add(type + ":" + level);
            if (type == 1) {
                user.level = Math.max(user.level, level);
            }
        }
        recordTodayWithdraw(user, level, money);
        JsonObject reply = status(0, "");
        reply.addProperty("money", money);
        return reply;
    }

    private static void recordTodayWithdraw(User user, int level, int amount) {
        JsonObject record = new JsonObject();
        record.addProperty("level", level);
        record.addProperty("amount", amount);
        record.addProperty("timestamp", System.currentTimeMillis());
        user.todayWithdraws.add(record);
    }

    /** is_double 0 opens one of today's packets; 1 pays the last one again, once. */
    private static JsonObject answerRedPacket(User user, int isDouble) {
        int amount;
        if (isDouble == 1) {
            if (user.lastRedPacket == 0) {
                return status(RET_NONE_LEFT, "没有可翻倍的红包");
            }
            amount = user.lastRedPacket;
            user.lastRedPacket = 0;
        } else {
            if (user.redPacketsLeft <= 0) {
                return status(RET_NONE_LEFT, "今日红包已领完，明天再来吧");
            }
            user.redPacketsLeft--;
            amount = 10 + random.nextInt(41);
            user.lastRedPacket = amount;
        }
        return paid(user, amount);
    }

    /** The reward's kind rides in money: 7 after a verified ad pays most, 6 least, others between. */
    private static JsonObject generalReward(User user, int kind, int eventType) {
        if (user.rewardsLeft <= 0) {
            JsonObject reply = status(RET_NONE_LEFT, "今日奖励已领完");
            reply.addProperty("remain_ct", 0);
            return reply;
        }
        user.rewardsLeft--;
        int amount = kind == 7 ? 50 + random.nextInt(51) : kind == 6 ? 10 + random.nextInt(21) : 20 + random.nextInt(41);
        user.lastReward = amount;
        JsonObject reply = paid(user, amount);
        reply.addProperty("remain_ct", user.rewardsLeft);
        reply.addProperty("event_type", eventType);
        return reply;
    }

    /** The doubling of a reward: money 0 pays the last general reward again, once. */
    private static JsonObject ansGeneralReward(User user, int money, int eventType) {
        int amount = money > 0 ? money : user.lastReward;
        user.lastReward = 0;
        JsonObject reply = paid(user, amount);
        reply.addProperty("event_type", eventType);
        return reply;
    }

    /** A round of the red packet rain; money is in yuan, capped at 1 yuan, doubled on request. */
    private static JsonObject rain(User user, JsonObject req) {
        if (user.rainLeft <= 0) {
            return status(RET_NONE_LEFT, "今日红包雨已结束");
        }
        user.rainLeft--;
        int amount = Math.round(Math.min(req.has("money") ? req.get("money").getAsFloat() : 0f, 1f) * 100);
        if (num(req, "is_double") == 1) {
            amount *= 2;
        }
        JsonObject reply = paid(user, amount);
        reply.addProperty("event_type", 0);
        return reply;
    }

    /** Sending a red packet costs money (0 or less) and counts towards the task. */
    private static JsonObject sendRedPacket(User user, int money) {
        if (money > 0) {
            return status(RET_BAD_PARAM, "参数错误");
        }
        user.balance = Math.max(0, user.balance + money);
        user.sendTaskCt = Math.min(SEND_TASK_MAX, user.sendTaskCt + 1);
        JsonObject others = new JsonObject();
        others.addProperty("task_ct", user.sendTaskCt);
        others.addProperty("task_max_ct", SEND_TASK_MAX);
        JsonObject reply = status(0, "");
        reply.add("others", others);
        return reply;
    }

    /**
     * One page of tasks per day since the user came: answer 10 x day questions right and a daily
     * check-in task. A withdraw that names a finished task of today's page claims it, without
     * using up its item. page 0 is today's page. When
     * every task of every day is claimed, ret 1000: all done.
     */
    private static JsonObject newbieBenefits(User user, int page) {
        boolean allDone = true;
        for (int d = 1; d <= NEWBIE_DAYS; d++) {
            allDone &= user.tasksDone.contains(d * 10 + 1) && user.tasksDone.contains(d * 10 + 2);
        }
        if (allDone) {
            return status(1000, "新人福利已全部完成");
        }
        int day = page <= 0 ? newbieDay(user) : Math.min(page, NEWBIE_DAYS);
        JsonArray tasks = new JsonArray();
        for (int type = 1; type <= 2; type++) {
            int taskId = day * 10 + type;
            int[] progress = newbieProgress(user, taskId);
            JsonObject t = new JsonObject();
            t.addProperty("task_id", taskId);
            t.addProperty("task_level", NEWBIE_LEVEL);
            t.addProperty("task_name", type == 1 ? "答对" + progress[1] + "题" : "第" + day + "天登录");
            t.addProperty("task_status", newbieStatus(user, taskId));
            t.addProperty("task_award", NEWBIE_AWARD);
            t.addProperty("current_num", progress[0]);
            t.addProperty("finish_condition", progress[1]);
            t.addProperty("task_type", type);
            tasks.add(t);
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", day);
        data.addProperty("task_days", NEWBIE_DAYS);
        data.add("task_list", tasks);
        return ok(data);
    }

    /** The user's day of the newbie task, 1 to NEWBIE_DAYS. */
    private static int newbieDay(User user) {
        return (int) Math.min(NEWBIE_DAYS, java.time.temporal.ChronoUnit.DAYS.between(user.created, today()) + 1);
    }

    /** {done, needed} of a task: day d's task 1 is 10 x d right answers, task 2 logging in on day d. */
    private static int[] newbieProgress(User user, int taskId) {
        int day = taskId / 10;
        return taskId % 10 == 1 ? new int[]{Math.min(user.correct, 10 * day), 10 * day}
                : new int[]{day <= newbieDay(user) ? 1 : 0, 1};
    }

    /** 2 claimed, 1 finished and claimable, 0 not finished. */
    private static int newbieStatus(User user, int taskId) {
        int[] progress = newbieProgress(user, taskId);
        return user.tasksDone.contains(taskId) ? 2 : progress[0] >= progress[1] ? 1 : 0;
    }

    /**
     * One of today's spins: 10 to 100 fen. While a daily withdraw step (100 or 200 right answers
     * today) is reached and not drawn, the spin is that step's draw: today's withdraw info records it.
     */
    private static JsonObject turntable(User user) {
        if (user.spinsLeft <= 0) {
            return status(RET_NONE_LEFT, "今日抽奖次数已用完");
        }
        user.spinsLeft--;
        int amount = 10 + random.nextInt(91);
        for (int level = 1; level <= 2; level++) {
            if (user.todayCorrect >= 100 * level && !drawnToday(user, level)) {
                recordTodayWithdraw(user, level, amount);
                break;
            }
        }
        return paid(user, amount);
    }

    private static boolean drawnToday(User user, int level) {
        for (JsonElement e : user.todayWithdraws) {
            if (num(e.getAsJsonObject(), "level") == level) {
                return true;
            }
        }
        return false;
    }

    /** A scratched card (type 1) pays its prize, 10 to 50 fen, from one of today's cards. */
    private static JsonObject scratchCardReport(User user, int type, int value) {
        if (type != 1 || value < 10 || value > 50) {
            return status(RET_BAD_PARAM, "参数错误");
        }
        if (user.cardsLeft <= 0) {
            return status(RET_NONE_LEFT, "今日刮刮卡已用完");
        }
        user.cardsLeft--;
        user.balance += value;
        return status(0, "");
    }

    /** Every ANSWERS_PER_DEBRIS right answers earn a piece; collecting takes the next one by id. */
    private static JsonObject debris(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("id", user.debrisHas + 1);
        data.addProperty("pending_num", user.correct / ANSWERS_PER_DEBRIS - user.debrisHas);
        data.addProperty("has_count", user.debrisHas);
        return ok(data);
    }

    private static JsonObject collectDebris(User user, int id) {
        if (user.correct / ANSWERS_PER_DEBRIS - user.debrisHas <= 0 || id != user.debrisHas + 1) {
            return status(RET_NONE_LEFT, "没有可领取的碎片");
        }
        user.debrisHas++;
        return debris(user);
    }

    /**
     * SEVEN_DAY_TARGET right answers in a day sign the user up; from the next day on each day with
     * as many right answers counts, seven days in a row finish the task. A missed day starts over.
     */
    private static JsonObject sevenDayTask(User user) {
        LocalDate today = today();
        if (user.sevenSigned == null && user.todayCorrect >= SEVEN_DAY_TARGET) {
            user.sevenSigned = today;
        }
        if (user.sevenSigned != null && user.sevenDone < 7) {
            if (user.sevenDone > 0 && user.sevenLastDone.plusDays(1).isBefore(today)) {
                user.sevenDone = 0;
            }
            if (!today.equals(user.sevenSigned) && !today.equals(user.sevenLastDone)
                    && user.todayCorrect >= SEVEN_DAY_TARGET) {
                user.sevenDone++;
                user.sevenLastDone = today;
            }
        }
        int state;
        if (user.sevenSigned == null) {
            state = 0;
        } else if (user.sevenDone >= 7) {
            state = 3;
        } else if (today.equals(user.sevenLastDone)) {
            state = 2;
        } else {
            state = 1;
        }
        JsonObject reply = status(0, "");
        reply.addProperty("status", state);
        reply.addProperty("day", Math.min(7, state == 2 ? user.sevenDone : user.sevenDone + 1));
        reply.addProperty("target", SEVEN_DAY_TARGET);
        reply.addProperty("max_reward", 1 + Math.min(7, user.sevenDone + 1));
        reply.addProperty("amount", 1000);
        return reply;
    }

    // ---------------------------------------------------------------- json

    /** Pays amount to the user: a good reply with it as rand_amount and the new balance. */
    private static JsonObject paid(User user, int amount) {
        user.balance += amount;
        JsonObject reply = status(0, "");
        reply.addProperty("rand_amount", amount);
        reply.addProperty("balance", user.balance);
        return reply;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = status(0, "");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject status(int ret, String msg) {
        JsonObject common = new JsonObject();
        common.addProperty("ret", ret);
        common.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("resp_common", common);
        return reply;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
