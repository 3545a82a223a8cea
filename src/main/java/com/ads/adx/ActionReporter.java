/*
 * Records ad actions locally and reports them to a server, either at once or through a local cache
 * that is flushed later. postActionLog sends every call to the Facebook app-events logger, then
 * checks rType against a JSON array stored under "lSts". A matching action is posted straight to
 * the v1 action endpoint when the "rept" preference is nonzero; otherwise it is saved as a
 * StatRecord on a background Looper thread. scheduleReport posts a delayed flush message to that
 * same thread, which runs postStatisticsCache to send stored records in one batch and delete them
 * when the server answers result "1".
 */
package com.ads.adx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenvilia.bxxl.util.BTestUtil;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionReporter {

    /**
     * Written by the report thread and read by callers spinning in startReportThread; volatile
     * makes the write visible so their busy wait can end.
     */
    private static volatile Handler reportHandler;
    /**
     * Assigned on first start and never cleared afterwards, so later calls reuse the same thread.
     */
    private static Thread reportThread;
    /**
     * Created lazily by postActionLog on first use.
     */
    private static AppEventsLogger facebookLogger;

    /**
     * Any exception leaves facebookLogger null, so postActionLog tries again on its next call.
     */
    public static void initFacebookLogger(Context context) {
        try {
            facebookLogger = AppEventsLogger.newLogger(context);
        } catch (Exception e) {
        }
    }

    public static void postActionLog(Context context, final int rType, final String pid, final String content) {
        // An unset "rept" reads as 0, which selects the cached path below; any other value sends
        // the action immediately.
        int rept = (int) PrefsUtil.getPreference(context, "rept", 0);
        Logger.log("[postActionLog]rept:" + rept + "#type:" + rType + "#id:" + pid + "#content:" + content);

        try {
            if (facebookLogger == null) {
                initFacebookLogger(context);
            }
            if (facebookLogger != null) {
                // The event name is the decimal rType, so type 5 is logged as "5". This happens
                // even when the type is not in the report list.
                facebookLogger.logEvent(String.valueOf(rType));
            }
        } catch (Exception e) {
        }

        boolean isReportType = false;
        // When "lSts" is empty or unset, nothing beyond the Facebook event is reported.
        String reportStr = (String) PrefsUtil.getPreference(context, "lSts", "");
        if (!TextUtils.isEmpty(reportStr)) {
            ArrayList<String> list = null;
            try {
                list = new ArrayList<>();
                JSONArray array = new JSONArray(reportStr);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (Exception e) {
            }
            // The list is created before parsing, so a parse error keeps the entries read so far.
            // For example, with "lSts" = ["1","3"] and rType 3, "3" is found and the action is
            // reported.
            isReportType = list != null && list.contains(String.valueOf(rType));
        }

        if (isReportType) {
            if (rept == 0) {
                enqueueActionLog(context, rType, pid, content);
            } else {
                // Immediate path: one request per action, sent with request code 101.
                NetRequestManager.getInstance().sendRequest(context, new ApiRequest() {
                    @Override
                    public String getUrl() {
                        // The host comes from the "ads.host" system property, with a built-in
                        // fallback.
                        return System.getProperty("ads.host", "https://ads.example") + "/api/unify/xxl/v1/action";
                    }

                    @Override
                    public String getPostBody() {
                        SafeJsonObject json = new SafeJsonObject();
                        // Stays "" if building the JSON throws, so an empty body is sent.
                        String result = "";
                        try {
                            json.put("uuId", PrefsUtil.getPreference(context, "uuId", ""));
                            json.put("ver", "2.2.1");
                            json.put("pkgName", context.getPackageName());
                            json.put("pid", pid);
                            json.put("rType", rType);
                            json.put("content", content);

                            result = json.toString();
                            Logger.log("[getPostJsonStrParams]" + result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return result;
                    }
                }, new ResponseListener() {
                    @Override
                    public void onSuccess(int channel, int requestCode, String body) {
                        try {
                            Logger.log("[onWorkThreadRequestSuccess]" + body);
                            JSONObject object = new JSONObject(body);
                            boolean isSuccess = "1".equals(object.optString("result"));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int channel, int requestCode, String body) {

                    }
                }, 101);
            }

        }
    }

    /**
     * Stamps the action time when it is queued, not when it is saved. The message with what = 1
     * makes the report thread write the record.
     */
    private static void enqueueActionLog(Context appContext, int rType, String id, String content) {
        startReportThread(appContext);

        Message message = new Message();
        message.what = 1;

        StatRecord record = new StatRecord();
        record.setPid(id);
        record.setRType(rType);
        record.setContent(content);
        // Seconds since the epoch; for example 12345678 ms becomes 12345.
        record.setActTime(System.currentTimeMillis() / 1000L);

        message.obj = record;
        // Null only if the report thread ended before it created its handler; the record is then
        // dropped.
        Handler handler = getReportHandler(appContext);
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Debounces flushes: any pending flush is removed and a new one is scheduled 20 s later. Calls
     * at t=0 s and t=15 s therefore give one flush at t=35 s.
     */
    public static void scheduleReport(final Context context) {
        try {
            Logger.log("[report]");
            if (context == null) {
                return;
            }

            startReportThread(context);

            Message message = new Message();
            message.what = 2;

            Handler reportHandler = getReportHandler(context);
            if (reportHandler != null) {
                if (reportHandler.hasMessages(2)) {
                    reportHandler.removeMessages(2);
                }
                reportHandler.sendMessageDelayed(message, TimeUnit.SECONDS.toMillis(20));
            }
        } catch (Exception e) {
            Logger.log(StackTraceUtil.stackTraceToString(e));
        }
    }

    /**
     * Runs on the report thread in response to message 2.
     */
    private static void postStatisticsCache(final Context context) {
        try {
            Logger.log("[postStatisticsCache]");
            // The same timestamp is passed to deleteExpired on success, so the delete uses the
            // moment this batch was read rather than the moment the reply arrives.
            final long time = System.currentTimeMillis();
            final List<StatRecord> dataList = StatRecord.loadExpired(context);

            Logger.log("[postStatisticsCache]dataList:" + (dataList == null || dataList.isEmpty()));
            // Both null and empty stop here, so no request is sent when nothing is stored.
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            Logger.log("[postStatisticsCache]go");

            NetRequestManager.getInstance().sendRequest(context, new ApiRequest() {
                @Override
                public String getUrl() {
                    return System.getProperty("ads.host", "https://ads.example") + "/api/unify/xxl/v2/action";
                }

                @Override
                public String getPostBody() {
                    Logger.log("[getPostJsonStrParams]go");

                    String result = "";
                    try {
                        SafeJsonObject json = new SafeJsonObject();

                        json.put("uuId", PrefsUtil.getPreference(context, "uuId", ""));
                        json.put("ver", "2.2.1");
                        json.put("pkgName", context.getPackageName());
                        // Report time in seconds.
                        json.put("retm", time / 1000);

                        JSONArray array = new JSONArray();
                        // Each stored record becomes one element of "actLg" with the keys id,
                        // rType, content and actTim.
                        for (StatRecord data : dataList) {
                            SafeJsonObject o = new SafeJsonObject();
                            o.put("id", data.getPid());
                            o.put("rType", data.getRType());
                            o.put("content", data.getContent());
                            o.put("actTim", data.getActTime());
                            array.put(o);
                        }

                        json.put("actLg", array);

                        result = json.toString();
                        Logger.log("[getPostJsonStrParams]" + result);
                    } catch (JSONException e) {
                        Logger.log(StackTraceUtil.stackTraceToString(e));
                    }

                    return result;
                }
            }, new ResponseListener() {
                @Override
                public void onSuccess(int channel, int requestCode, String body) {
                    try {
                        Logger.log("[onWorkThreadRequestSuccess]" + body);
                        JSONObject object = new JSONObject(body);
                        boolean isSuccess = "1".equals(object.optString("result"));
                        // Records are deleted only when "result" is exactly "1". Any other reply,
                        // or a body that is not JSON, leaves them stored.
                        if (isSuccess) {
                            StatRecord.deleteExpired(context, time);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(int channel, int requestCode, String body) {
                    // Nothing is deleted on failure.
                    Logger.log("[onWorkThreadRequestFailure]" + body);
                }
            }, 103);
        } catch (Exception e) {

        }
    }

    /**
     * Sends with request code 100 and hands the response straight to the caller's listener. pid is
     * empty and content carries the two test values.
     */
    public static void pullConfig(Context context, ResponseListener listener) {
        NetRequestManager.getInstance().sendRequest(context, new ApiRequest() {
            @Override
            public String getUrl() {
                return System.getProperty("ads.host", "https://ads.example") + "/api/unify/xxl/v1/pull";
            }

            @Override
            public String getPostBody() {
                SafeJsonObject json = new SafeJsonObject();
                String result = "";
                try {
                    // Format is "flg:<value>#flk:<value>".
                    String t = "flg:" + BTestUtil.getFlg(context) + "#flk:" + BTestUtil.getFlk(context);
                    json.put("uuId", PrefsUtil.getPreference(context, "uuId", ""));
                    json.put("ver", "2.2.1");
                    json.put("pkgName", context.getPackageName());
                    json.put("pid", "");
                    json.put("content", t);

                    result = json.toString();
                    Logger.log("[getPostJsonStrParams]" + result);
                } catch (Exception e) {
                }
                return result;
            }
        }, listener, 100);
    }

    /**
     * Starts the thread on first use; can still return null if the thread died before it created
     * its handler.
     */
    public static Handler getReportHandler(Context appContext) {
        if (reportHandler != null) {
            return reportHandler;
        }
        startReportThread(appContext);
        return reportHandler;
    }

    /**
     * The new thread prepares a Looper, creates a handler on it and then loops forever. The
     * calling thread yields until the handler is published or the thread dies, so callers normally
     * get a usable handler on return.
     */
    public static void startReportThread(final Context appContext) {
        if (reportThread == null) {
            reportThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Must come before the no-argument Handler constructor, which binds to the
                        // current thread's Looper and throws if there is none.
                        Looper.prepare();
                        if (reportHandler == null) {
                            reportHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // 1 saves the StatRecord carried in obj, 2 flushes the cache,
                                    // and other codes are ignored.
                                    switch (msg.what) {
                                        case 1:
                                            ((StatRecord) msg.obj).save(appContext);
                                            break;

                                        case 2:
                                            postStatisticsCache(appContext);
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            };
                        }
                        // Blocks here processing messages for the life of the thread.
                        Looper.loop();
                    } catch (Exception e) {
                    }

                }
            });
            reportThread.start();
            // The isAlive check stops the spin if the thread throws before it assigns the handler.
            while (reportHandler == null && reportThread.isAlive()) {
                Thread.yield();
            }
        }
    }
}
