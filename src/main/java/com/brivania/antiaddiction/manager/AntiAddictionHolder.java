/*
 * Classifies the player's real-name state and pushes the result into the shared
 * AntiAddictionManager singleton. A lookup first waits for the server config request to call back.
 * It then posts the open id and id card to the real-name endpoint and hands the reply to
 * RealNameResponse. That handler writes age, adult flag and white-list flag into the manager
 * before calling applyRealNameInfo, which reads those fields. Every unusable reply falls back to
 * age 20 and adult, and most outcomes send one set_realname trace.
 */
package com.brivania.antiaddiction.manager;

import com.brivania.antiaddiction.model.FYANRealNameInfo;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AntiAddictionHolder {

    /**
     * Binds to the process-wide singleton, so every holder reads and writes the same manager
     * state.
     */
    public AntiAddictionHolder() {
        manager = AntiAddictionManager.getInstance();
    }

    public AntiAddictionManager manager;

    /**
     * 实名查询: fetches the server config, then asks the user's age and white-list state for the
     * info and applies them to the manager (adult when the answer fails).
     */
    public final void requestRealNameInfo(final FYANRealNameInfo realNameInfo) {
        // The lookup is built inside the requestConfig callback, so it goes out only once that
        // call runs its Runnable.
        FYANServerConfigManager.getInstance().requestConfig(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("open_id", FYStringUtils.clearNull(realNameInfo.getOpenId()));
                params.put("id_card", FYStringUtils.clearNull(realNameInfo.getIdCard()));
                // The response object keeps both the holder and the info, because the reply must
                // update this holder's manager and re-apply the same info.
                FYANServerConfigManager.request("/anti/realname", params, new RealNameResponse(AntiAddictionHolder.this, realNameInfo));
            }
        });
    }

    /**
     * Turns the real-name reply into manager state. It always assigns fields before
     * applyRealNameInfo, because that method decides white-list handling and timer start from
     * those fields.
     */
    private static final class RealNameResponse implements FYVolley.FYVolleyResponse {
        final AntiAddictionHolder holder;
        final FYANRealNameInfo realNameInfo;

        RealNameResponse(AntiAddictionHolder holder, FYANRealNameInfo realNameInfo) {
            this.holder = holder;
            this.realNameInfo = realNameInfo;
        }

        @Override
        public final void onResponse(boolean isSuccess, String data, Map map) {
            // A failed request treats the player as an adult aged 20. whiteList is left at
            // whatever value it already had.
            if (!isSuccess) {
                holder.manager.age = 20;
                holder.manager.isAdult = true;
                holder.manager.applyRealNameInfo(realNameInfo);

                FYLogTraceInfo info = new FYLogTraceInfo();
                info.setProject("anti");
                info.setProjectVersion("3.3.23");
                info.setDesc("set_realname");
                info.setLevel("1");
                info.setId("11011");
                info.setOpenId(realNameInfo.getOpenId());
                info.setExtra("1");
                FYLogTrace.getInstance().report(info);

                return;
            }

            // An empty body is handled exactly like a failed request, including a trace extra of
            // "1" with no payload.
            if (FYStringUtils.isEmpty(data)) {
                holder.manager.age = 20;
                holder.manager.isAdult = true;
                holder.manager.applyRealNameInfo(realNameInfo);

                FYLogTraceInfo info = new FYLogTraceInfo();
                info.setProject("anti");
                info.setProjectVersion("3.3.23");
                info.setDesc("set_realname");
                info.setLevel("1");
                info.setId("11011");
                info.setOpenId(realNameInfo.getOpenId());
                info.setExtra("1");
                FYLogTrace.getInstance().report(info);
                return;
            }

            // Text that does not parse as JSON also falls back to adult, but the raw text is
            // appended to the trace extra as "1,<data>".
            JSONObject object = FYJSONUtils.jsonToJSONObject(data);
            if (object == null) {
                holder.manager.age = 20;
                holder.manager.isAdult = true;
                holder.manager.applyRealNameInfo(realNameInfo);

                FYLogTraceInfo info = new FYLogTraceInfo();
                info.setProject("anti");
                info.setProjectVersion("3.3.23");
                info.setDesc("set_realname");
                info.setLevel("1");
                info.setId("11011");
                info.setOpenId(realNameInfo.getOpenId());
                info.setExtra("1,"+data);
                FYLogTrace.getInstance().report(info);
                return;
            }

            // status is read as an int and compared as a string, so a missing or non-numeric
            // status becomes 0 and counts as success.
            if ("0".equals(String.valueOf(object.optInt("status")))) {
                JSONObject body = object.optJSONObject("data");
                // A success reply without a data object falls back to adult and, unlike every
                // other path, sends no trace.
                if (body == null) {
                    holder.manager.age = 20;
                    holder.manager.isAdult = true;
                    holder.manager.applyRealNameInfo(realNameInfo);
                    return;
                }

                // optInt gives 0 when age is absent, and the pay-limit lookup later matches that
                // age against the age sections.
                holder.manager.age = body.optInt("age");

                // Both flags come through optInt, so absent values become "0" before
                // FYStringUtils.isEnable decides them.
                String isAdult = String.valueOf(body.optInt("is_adult"));
                String isWhiteList = String.valueOf(body.optInt("is_white_list"));
                holder.manager.whiteList = FYStringUtils.isEnable(isWhiteList);
                holder.manager.isAdult = FYStringUtils.isEnable(isAdult);
                // whiteList and isAdult are set just above because applyRealNameInfo branches on
                // whiteList and isTimeUp reads isAdult.
                holder.manager.applyRealNameInfo(realNameInfo);

                FYLogTraceInfo info = new FYLogTraceInfo();
                info.setProject("anti");
                info.setProjectVersion("3.3.23");
                info.setDesc("set_realname");
                info.setLevel("1");
                info.setId("11011");
                info.setOpenId(realNameInfo.getOpenId());
                // The second field of the extra records the result: "0,0" for an adult and "0,1"
                // for a minor.
                if (holder.manager.isAdult) {
                    info.setExtra("0,0");
                } else {
                    info.setExtra("0,1");
                }
                FYLogTrace.getInstance().report(info);
            } else {
                // A non-zero status also falls back to adult and reports the raw reply as
                // "1,<data>".
                holder.manager.age = 20;
                holder.manager.isAdult = true;
                holder.manager.applyRealNameInfo(realNameInfo);

                FYLogTraceInfo info = new FYLogTraceInfo();
                info.setProject("anti");
                info.setProjectVersion("3.3.23");
                info.setDesc("set_realname");
                info.setLevel("1");
                info.setId("11011");
                info.setOpenId(realNameInfo.getOpenId());
                info.setExtra("1,"+data);
                FYLogTrace.getInstance().report(info);
            }
        }
    }
}
