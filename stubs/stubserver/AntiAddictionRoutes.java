/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the SDK's AntiAddiction module. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves three anti-addiction endpoints from static state that lasts across requests. /anti/config
 * gives a fixed play window of 08:00–22:00 today and 5400 seconds a day. /anti/realname reads the
 * birth date from ID digits 7–14 and stores the age per open id. /anti/limitpay depends on that
 * stored age, or 20 if no realname query has run, and adds the amount to the month's total only
 * within that age band's limits. It returns the month's earlier total either way.
 */
public final class AntiAddictionRoutes {
    /** The open ids on the white list (no limits). */
    private static final Set<String> WHITE_LIST = ConcurrentHashMap.newKeySet();
    /** The age each open id's last real-name query gave. */
    private static final Map<String, Integer> AGES = new ConcurrentHashMap<>();
    /** The pay amount (fen) recorded per open id and month ("openId|yyyy-MM"). */
    private static final Map<String, Integer> MONTH_PAY = new ConcurrentHashMap<>();

    private AntiAddictionRoutes() {
    }

    /** Puts the open id on the white list. */
    public static void whiteList(String openId) {
        WHITE_LIST.add(openId);
    }

    static void register(Map<String, StubBackend.Route> routes) {
        // playable 08:00-22:00 of the server's day, 1.5 h a day
        routes.put("/anti/config", params -> {
            Calendar day = Calendar.getInstance();
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            day.set(Calendar.HOUR_OF_DAY, 8);
            long start = day.getTimeInMillis() / 1000;
            day.set(Calendar.HOUR_OF_DAY, 22);
            long end = day.getTimeInMillis() / 1000;
            return ok(new JSONObject()
                    .put("is_anti_addiction", 1)
                    .put("server_time", System.currentTimeMillis() / 1000)
                    .put("game_section", new JSONArray().put(start).put(end))
                    .put("game_duration", 5400)
                    .put("game_duration_msg", "您今日游戏时间已达{限时}小时，请注意休息")
                    .put("game_section_msg", "未成年人每日{可玩时段}以外的时间不能进行游戏")
                    .put("pay_section", paySection()));
        });
        // age from the birth date in the ID card number (digits 7-14)
        routes.put("/anti/realname", params -> {
            String openId = params.getOrDefault("open_id", "");
            String idCard = params.getOrDefault("id_card", "");
            LocalDate birth;
            try {
                birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                return new JSONObject().put("status", 1).put("message", "id_card invalid");
            }
            int age = Period.between(birth, LocalDate.now()).getYears();
            AGES.put(openId, age);
            return ok(new JSONObject().put("age", age).put("is_adult", age >= 18 ? 1 : 0)
                    .put("is_white_list", WHITE_LIST.contains(openId) ? 1 : 0));
        });
        // answers the month's amount so far; records this pay when it is within the user's limits
        routes.put("/anti/limitpay", params -> {
            String key = params.getOrDefault("open_id", "") + "|" + LocalDate.now().toString().substring(0, 7);
            int monthPaid = MONTH_PAY.getOrDefault(key, 0);
            int amount = Integer.parseInt(params.getOrDefault("amount", "0"));
            int age = AGES.getOrDefault(params.getOrDefault("open_id", ""), 20);
            boolean allowed = true;
            JSONArray sections = paySection();
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                JSONArray range = section.getJSONArray("section");
                if (age >= range.getInt(0) && age < range.getInt(1)) {
                    allowed = section.getInt("every_time") > 0 && amount <= section.getInt("every_time")
                            && amount + monthPaid <= section.getInt("every_month");
                }
            }
            if (allowed) {
                MONTH_PAY.put(key, monthPaid + amount);
            }
            return ok(new JSONObject().put("month_pay_amount", monthPaid));
        });
    }

    /** The pay limits (fen) by age [from, to). */
    private static JSONArray paySection() throws Exception {
        return new JSONArray()
                .put(new JSONObject().put("section", new JSONArray().put(0).put(8))
                        .put("every_time", 0).put("every_month", 0)
                        .put("disabled_msg", "根据国家相关规定，未满8周岁的用户不能充值"))
                .put(section(8, 16, 5000, 20000))
                .put(section(16, 18, 10000, 40000));
    }

    private static JSONObject section(int from, int to, int everyTime, int everyMonth) throws Exception {
        return new JSONObject().put("section", new JSONArray().put(from).put(to))
                .put("every_time", everyTime).put("every_month", everyMonth)
                .put("every_time_msg", "根据国家相关规定，您单笔充值金额不得超过{单笔限额}元")
                .put("every_month_msg", "根据国家相关规定，您本月充值金额累计不得超过{月付限额}元")
                .put("disabled_msg", "");
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("status", 0).put("message", "ok").put("data", data);
    }
}
