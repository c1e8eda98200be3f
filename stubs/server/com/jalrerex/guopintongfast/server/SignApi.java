// Stand-in for the app's HTTP API, used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.jalrerex.guopintongfast.server.ApiServer.obj;

/**
 * Sign-in and points: the sign-in week and calendar, daily welfare tasks, task videos, the sign-in
 * log, and the video tab's list. Day n of a seven-day round of consecutive
 * sign-ins earns n points.
 */
class SignApi {

    /** look_ad per type ("0" content videos, "1" rewarded ads): daily limit and points each. */
    private static final Map<String, Integer> LIMIT = Map.of("0", 3, "1", 5);
    private static final Map<String, Integer> REWARD = Map.of("0", 5, "1", 10);
    private static final String[] TASK_VIDEOS = {"果树修剪入门", "苹果套袋技巧", "葡萄病虫害防治", "果品分级包装"};
    private static final int TASK_VIDEO_POINTS = 20;
    private static final String[][] JX_VIDEOS = {{"1", "春季果园管理"}, {"2", "樱桃采摘现场"}, {"3", "冷库储藏要点"}};

    private final Store store;

    SignApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Endpoint> routes) {
        routes.put("member/signed1", this::signData);
        routes.put("member/signing", this::sign);
        routes.put("member/user_sign_log", this::signLog);
        routes.put("member/get_ad", this::tasks);
        routes.put("member/look_ad", this::look);
        routes.put("ad/ad_video_list", this::taskVideos);
        routes.put("ad/end_video", this::endVideo);
        routes.put("user_next/wlx_video", this::jxVideos);
    }

    private Store.Points points(Req r) {
        return store.pointsOf(r.me().user_id);
    }

    /** Consecutive days signed in, up to today when signed today, else up to yesterday. */
    private static int streak(Store.Points p, LocalDate today) {
        Set<LocalDate> days = p.signed.stream().map(Store.Signed::day).collect(Collectors.toSet());
        LocalDate day = days.contains(today) ? today : today.minusDays(1);
        int n = 0;
        while (days.contains(day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private static boolean signedOn(Store.Points p, LocalDate day) {
        return p.signed.stream().anyMatch(s -> s.day().equals(day));
    }

    /** week: the seven days of the current round, dated; list: this month by weeks from Sunday, blank days before the 1st. */
    private ApiServer.Reply signData(Req r) {
        Store.Points p = points(r);
        LocalDate today = store.today();
        boolean signed = signedOn(p, today);
        int streak = streak(p, today);
        int place = signed ? (streak - 1) % 7 + 1 : streak % 7 + 1;
        List<Object> week = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            week.add(obj("time", today.plusDays(i - place).format(DateTimeFormatter.ofPattern("MM.dd")),
                    "status", i < place || i == place && signed ? "1" : "0"));
        }
        List<Object> month = new ArrayList<>();
        LocalDate first = today.withDayOfMonth(1);
        for (int i = 0; i < first.getDayOfWeek().getValue() % 7; i++) {
            month.add(obj("day", "", "status", "0"));
        }
        for (LocalDate d = first; d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
            month.add(obj("day", d.getDayOfMonth(), "status", signedOn(p, d) ? "1" : "0"));
        }
        return new ApiServer.Reply("获取成功", obj("status", signed ? 1 : 0, "list", month, "week", week,
                "qian_num", streak, "next_int", signed ? place % 7 + 1 : place));
    }

    private ApiServer.Reply sign(Req r) {
        Store.Points p = points(r);
        LocalDate today = store.today();
        if (signedOn(p, today)) {
            throw new ApiServer.Fail("今日已签到，明天再来吧");
        }
        int streak = streak(p, today) + 1;
        int integral = (streak - 1) % 7 + 1;
        p.signed.add(new Store.Signed(today, "连续签到" + streak + "天", integral,
                today + " " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))));
        p.total += integral;
        return new ApiServer.Reply("签到成功，已连续签到" + streak + "天，获得" + integral + "积分", obj());
    }

    /** Newest first. */
    private ApiServer.Reply signLog(Req r) {
        List<Store.Signed> all = new ArrayList<>(points(r).signed);
        Collections.reverse(all);
        List<Object> list = new ArrayList<>();
        for (Store.Signed s : r.page(all)) {
            list.add(obj("title", s.title(), "integral", s.integral(), "addtime", s.addtime()));
        }
        return new ApiServer.Reply("获取成功", obj("list", list));
    }

    private ApiServer.Reply tasks(Req r) {
        Store.Points p = points(r);
        return new ApiServer.Reply("获取成功", obj("info", obj(
                "ad1", p.looked.getOrDefault("0", 0), "ad1_num", LIMIT.get("0"), "integral1", REWARD.get("0"),
                "ad2", p.looked.getOrDefault("1", 0), "ad2_num", LIMIT.get("1"), "integral2", REWARD.get("1"))));
    }

    /** A watched content video ("0") or rewarded ad ("1"): points while under the daily limit, status 0 after. */
    private ApiServer.Reply look(Req r) {
        String type = r.str("type");
        if (!LIMIT.containsKey(type)) {
            throw new ApiServer.Fail("参数错误");
        }
        Store.Points p = points(r);
        int done = p.looked.getOrDefault(type, 0);
        if (done >= LIMIT.get(type)) {
            return new ApiServer.Reply("今日任务已完成", obj("status", 0, "integral", 0));
        }
        p.looked.put(type, done + 1);
        p.total += REWARD.get(type);
        return new ApiServer.Reply("领取成功", obj("status", 1, "integral", REWARD.get(type)));
    }

    /** Ids 1..4 (never the app's 10000); status "1" once watched today. */
    private ApiServer.Reply taskVideos(Req r) {
        Store.Points p = points(r);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < TASK_VIDEOS.length; i++) {
            String id = String.valueOf(i + 1);
            list.add(obj("id", id, "title", TASK_VIDEOS[i], "img", "", "integral", TASK_VIDEO_POINTS,
                    "status", p.videos.contains(id) ? "1" : "0"));
        }
        return new ApiServer.Reply("获取成功", obj("list", list));
    }

    private ApiServer.Reply endVideo(Req r) {
        String id = r.str("id");
        if (!id.matches("[1-9]\\d*") || Integer.parseInt(id) > TASK_VIDEOS.length) {
            throw new ApiServer.Fail("视频不存在");
        }
        Store.Points p = points(r);
        if (!p.videos.add(id)) {
            throw new ApiServer.Fail("该视频今日已看过");
        }
        p.total += TASK_VIDEO_POINTS;
        return new ApiServer.Reply("领取成功", obj("info", obj("now_int", TASK_VIDEO_POINTS, "zong_int", p.total,
                "is_end", p.videos.size() == TASK_VIDEOS.length ? "1" : "0")));
    }

    /** The video tab's picks; their files are not served here, so a player reports an error for each. */
    private ApiServer.Reply jxVideos(Req r) {
        List<Object> list = new ArrayList<>();
        for (String[] v : JX_VIDEOS) {
            list.add(obj("video_id", v[0], "title", v[1], "video_url", "https://video.example/jx/" + v[0] + ".mp4",
                    "cover_url", ""));
        }
        return new ApiServer.Reply("获取成功", obj("list", list));
    }
}
