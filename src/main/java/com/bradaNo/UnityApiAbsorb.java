/*
 * Bridges calls from a Unity game, or from an HtmlCallback host, to an ad SDK and to event
 * logging, all through static methods and static state. init sets up analytics, host config, a
 * first-launch marker, a session record and the ad managers once per process. The show methods
 * hold back repeat calls with boolean flags that a background thread clears 2 seconds later, then
 * pass a numeric type and the shared AdCallback to AdManager.showAd. That callback is built by
 * setHandleName; until it runs, callback is null and is passed on as it is. The logging methods
 * forward each event to FlurryApiAbsorb and post a small JSON object through GameMessageSender,
 * while the icon and dialog methods do their view work on the UI thread of
 * AdManager.getActivity().
 */
package com.bradaNo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.core.ads.AdHostConfig;
import com.adsdk.lib.core.ads.AdManager;
import com.adsdk.lib.core.ads.callback.AdCallback;
import com.adsdk.lib.core.ads.dispatch.AdDispatcher;
import com.adsdk.lib.core.ads.dispatch.AdFrequencyGate;
import com.adsdk.lib.base.ads.control.ShareGate;
import com.adsdk.lib.base.ads.control.UnityAdStats;
import com.adsdk.lib.base.ads.dialog.LargeIconDialog;
import com.ads.core.AdNetworkRegistry;
import com.adsdk.lib.base.ads.report.AdSessionRecord;
import com.adsdk.lib.base.ads.report.AdSessionReporter;
import com.adsdk.lib.base.ads.report.GameMessageSender;
import com.adsdk.lib.base.ads.request.AdRequestManager;
import com.adsdk.lib.base.ads.startup.AdInitializer;
import com.adsdk.lib.base.ads.startup.AdStartupTasks;
import com.adsdk.lib.core.ads.analytics.tracking.AnalyticsTracker;
import com.adsdk.lib.base.ads.widget.AdListDialog;
import com.absorb.absorbflurry.FlurryApiAbsorb;
import com.unity3d.player.UnityPlayer;
import com.urlabsorb.ConfigAbsorb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityApiAbsorb {
    /**
     * Activity given to the most recent init(Activity) call; showAd(int) uses it because it takes
     * no activity of its own.
     */
    public static Activity activ;
    public static int index;
    /**
     * Shared listener for every AdManager.showAd call in this class; it is replaced each time the
     * two-argument setHandleName runs.
     */
    public static AdCallback callback;
    public static boolean isVip= false;
    public static String vipName;
    public static int first_start_time = -1;
    public static int next_show_time = -1;
    public static long firstLoginTime = 0;
    public static long adStartTime = 0;
    public static long game_startTimeStamp = 0;
    public static long videoStartTime = 0;
    public static long video_next_show_time = 0;
    public static long ad_init_amount = 2;
    public static long video_init_amount = 2;
    public static long ad_init_delay = 0;
    public static long video_init_delay = 0;
    public static long shareCount = 1;
    public static long shareDelays = 0;
    public static long evaluate_Delays = 0;
    public static int check_install=1;
    public static int check_install_adpos=0;
    public static int pop_attention = 1;
    public static int show_atticon_type = 1;
    public static int open_obb = 0;
    public static long ad_video_delay = 0;
    public static boolean isHasShowAd = false;
    public static boolean isOnlineGetAdData = false;
    public static long rewardAdStartTime = 0;
    /**
     * One-shot guard for init(Activity); it is set before any setup work, so a setup that throws
     * is not retried.
     */
    private static boolean isInit = false;
    /**
     * When non-null, successful ads are reported to this object instead of to Unity through
     * UnitySendMessage.
     */
    private static HtmlCallback htmlCallback = null;
    /**
     * Per-entry-point gates: each is set when a call gets through and cleared by a background
     * thread 2 seconds later, so calls inside that window are dropped.
     */
    private static boolean isShowBanner = false;
    private static boolean isShowAd = false;
    private static boolean isShowVideo = false;
    private static boolean isShowShare = false;
    private static boolean isGetInfo = false;
    private static boolean isShowAttention = false;
    /**
     * Global gate shared by showAd(Activity, String) and newShowAd; it is written by the caller
     * and cleared from the background thread that sleeps out the window.
     */
    private static volatile boolean isShowAllAd = false;
    /**
     * Level passed to the last newShowAd call that got past the gate; it starts at -1.
     */
    public static int gameLevel = -1;
    public static String userName = null;
    /**
     * Name of the Unity GameObject that receives the "handleResult" message when no htmlCallback
     * is set.
     */
    public static String handleName = null;
    /**
     * Large icon dialog currently shown by showLargeIcon; it is kept after being dismissed and
     * replaced on the next show.
     */
    public static LargeIconDialog dialog = null;

    private static Context mContext = null;
    public static boolean isSuperVip = false;
    public static int vipLevel = 0;
    /**
     * 关闭banner广告
     *
     * @param activ
     */
    public static void closeBannerAd(Activity activ)
    {
        // The activity argument plays no part; the call only logs and ends the AdManager session.
        DebugLogger.logDetail("closeBannerAd");
        AdManager.endSession();
    }
    /**
     * 主调用对象
     *
     * @param activ
     * @param htmlCallback
     */
    public static void initJava( Activity activ,HtmlCallback htmlCallback)
    {
        // onSuccess reads this static field when it fires, not when the callback is built, so the
        // host callback must be set before any ad succeeds.
        UnityApiAbsorb.htmlCallback = htmlCallback;
        // Builds the shared AdCallback with an empty Unity target; with a non-null htmlCallback,
        // results go to that object and the empty name is never used.
        setHandleName(activ,"");
        init(activ);
    }



    /**
     * Private; nothing in this class creates an instance, so callers use the static methods.
     */
    private UnityApiAbsorb() {
    }

    public static void init(Activity activ) {
        // Stored before the isInit check, so a later call with a new activity still updates activ
        // even though setup does not run again.
        UnityApiAbsorb.activ = activ;
        // Only the first call runs the setup block; later calls change nothing but activ.
        if (!isInit) {
            isInit = true;
            AnalyticsTracker.getInstance(activ).start(activ);
            AdHostConfig.applyHostConfig();
            AdHostConfig.enableFlurry(activ);
            // The ad, video and reward timers all start at the same moment the first setup runs.
            adStartTime = System.currentTimeMillis();
            videoStartTime = System.currentTimeMillis();
            rewardAdStartTime = System.currentTimeMillis();
            // The private "user_login_file" preferences store a marker telling whether this
            // install has started before.
            SharedPreferences preferences = activ.getSharedPreferences("user_login_file", Activity.MODE_PRIVATE);
            String user_login_key = preferences.getString("user_login_key", "");
            // The default "" means the key was never written; in that case it is written as "true"
            // and firstLoginTime is set, so firstLoginTime stays 0 on every later launch.
            if (  "".equals( user_login_key  )) {
                // commit() writes synchronously, so the marker is on disk before setup goes on.
                preferences.edit().putString("user_login_key", "true").commit();
                firstLoginTime = System.currentTimeMillis();
            }

            // Steps run in this order and stop at the first exception, which is only logged;
            // isInit is already true, so the skipped steps do not run again.
            try {
                game_startTimeStamp = System.currentTimeMillis();
                // Formats the start time as year-month-day-hour:minute:second in the device's
                // default time zone for the session record.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                String startTime = formatter.format(new Date(game_startTimeStamp));
                AdSessionRecord report = new AdSessionRecord();
                report.setType(1);
                report.setTime(startTime);
                report.setTimestamp(game_startTimeStamp);

                DebugLogger.checkDebugMode(activ);
                DebugLogger.logDetail("init");
                //初始化广告
                AdManager.init(activ);
                // Runs after AdManager.init and before the session record is reported and the
                // request manager and startup tasks start.
                AdInitializer.initialize(activ);
                AdSessionReporter.report(activ,report);
                AdRequestManager.getInstance().init(activ);
                AdStartupTasks.run();
                FlurryApiAbsorb.reflowUser();
            } catch (Exception e) {
                DebugLogger.logException(e);
            }
        }
    }


    /**
     * 获取下发的广告数据
     */
    public static void getNetInfo() {
        // isGetInfo is never reset, so the config fetch starts at most once per process.
        if (!isGetInfo) {
            isGetInfo = true;
            // The fetch runs on a new thread, so the caller returns at once; any exception is
            // logged there and never reaches the caller.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        DebugLogger.logError("获取下发广告数据");
                        AdNetworkRegistry.fetchAdConfig();
                    } catch (Exception e) {
                        DebugLogger.logException(e);
                    }
                }

            };
            thread.start();
        }
    }
    /**
     * 分享次数用完时提示
     *
     * @param activ
     */
    public static void shareFb(final Activity activ) {
        // Debounce: the first call sets the flag and starts a thread that clears it after 2000 ms.
        // For calls at 0 s, 1.5 s and 2.5 s, the first and third get through and the second is
        // ignored.
        if (!isShowShare) {
            isShowShare = true;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowShare = false;
                    } catch (Exception e) {
                        DebugLogger.logException(e);
                    }
                }

            };
            thread.start();

            // The share check and the toast run on the UI thread, whatever thread called.
            activ.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Three cases: not available with an earlier share on record shows the
                    // "completed" toast; available records the current time; not available with
                    // lastShareTime still 0 does nothing.
                    if (!ShareGate.getInstance().isShareAvailable()&&ShareGate.lastShareTime!=0L) {
                        toast("Completed today’s sharing!");
                    } else if (ShareGate.getInstance().isShareAvailable()) {
                        ShareGate.lastShareTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }


    private UnityApiAbsorb(Context context) {
    }

    /**
     * Turns the int into a string that showAd parses back, using the activity stored by
     * init(Activity).
     */
    public static void showAd(int type) {
        showAd(activ, "" + type);
    }

    public static void showBanner(final Activity activ, final String type) {
        // Passing this banner gate is not enough: showAd below has its own 2-second global gate,
        // so a banner call can still be dropped if another show call got through within the last 2
        // seconds.
        if (!isShowBanner) {
            isShowBanner = true;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowBanner = false;
                    } catch (Exception e) {
                        DebugLogger.logException(e);
                    }
                }

            };
            thread.start();
            // Hops to the UI thread before asking for the ad, so the debounce and the ad request
            // run on different threads.
            activ.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activ, type);
                }
            });
        }
    }

    /**
     * Same two-level gating as showBanner, with its own isShowAd flag, so full-screen requests do
     * not block banner or video requests at this first level.
     */
    public static void showFullAd(final Activity activ, final String type) {
        if (!isShowAd) {
            isShowAd = true;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowAd = false;
                    } catch (Exception e) {
                        DebugLogger.logException(e);
                    }
                }

            };
            thread.start();

            activ.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activ, type);
                }
            });
        }
    }

    /**
     * Same two-level gating as showBanner, using the isShowVideo flag.
     */
    public static void showVideo(final Activity activ, final String type) {
        if (!isShowVideo) {
            isShowVideo = true;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowVideo = false;
                    } catch (Exception e) {
                        DebugLogger.logException(e);
                    }
                }

            };
            thread.start();
            activ.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activ, type);
                }
            });
        }
    }

    /**
     * synchronized makes the check and set of isShowAllAd one step between callers; the clearing
     * thread does not take the lock, as it only writes the volatile flag.
     */
    public static synchronized void showAd(Activity activ, String type) {
        if (!isShowAllAd) {
            isShowAllAd = true;
            // The clearing thread starts before the type is parsed, so a non-numeric type that
            // throws still frees the gate after 2 seconds.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowAllAd = false;
                    } catch (Exception e) {
                        DebugLogger.logException(e);
                    }
                }

            };
            thread.start();
            DebugLogger.logDetail("showAd() ---> " + type);
            // type must be a decimal integer string; for example "3" becomes 3, while "banner"
            // throws NumberFormatException to the caller.
            AdManager.showAd(Integer.parseInt(type), callback);
        }
    }

    /**
     * Shares isShowAllAd with showAd(Activity, String), so a call to either one blocks both for 2
     * seconds.
     */
    public static synchronized void newShowAd(int type, final int level) {
        if (!isShowAllAd) {
            isShowAllAd = true;
            // gameLevel is only updated when the call gets past the gate.
            gameLevel = level;
            DebugLogger.logError("Flurrylevel"+gameLevel);
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        isShowAllAd = false;
                    } catch (Exception e) {
                        DebugLogger.logException(e);
                    }
                }

            };
            thread.start();
            DebugLogger.logDetail("showAd() ---> " + type);
            AdManager.showAd(type, callback);
        }
    }

    public static void setHandleName(final Activity activ, final String gameObject) {
        handleName = gameObject;
        // Each call builds a new callback object; the show methods pass whichever one is current
        // when they run.
        callback = new AdCallback() {
            //广告跳转成功
            @Override
            public void onSuccess(int type) {
                DebugLogger.logDetail("success ---> " + type);
                // With autoCallback on, every success is reported whatever its type; with it off,
                // only type 1 is reported. For example, type 0 gets a report only when
                // autoCallback is true.
                if (AdDispatcher.getInstance().autoCallback) {
                    if (htmlCallback != null) {
                        htmlCallback.onResult();
                    } else {
                        // Calls the C# method "handleResult" on the GameObject named handleName
                        // with the argument "1".
                        UnityPlayer.UnitySendMessage(handleName, "handleResult", "1");
                    }
                } else {
                    if (type == 1) {
                        if (htmlCallback != null) {
                            htmlCallback.onResult();
                        } else {
                            UnityPlayer.UnitySendMessage(handleName, "handleResult", "1");
                        }
                    }
                }

            }

            //广告跳转失败
            @Override
            public void onFail(int type) {
                DebugLogger.logDetail("fail ---> " + type);

            }

            //无广告数据
            @Override
            public void onNoData(int type) {
                DebugLogger.logDetail("nodata ---> " + type);

            }

            //广告播放中
            @Override
            public void onPlaying(int type) {
                DebugLogger.logDetail("playing ---> " + type);

            }

            //广告限制
            @Override
            public void onLimit(int type) {
                DebugLogger.logDetail("OnLimit ---> " + type);
                //如果类型为1  说明是分享广告限制
                if (type == 1) {
                    // Type 1 limits show the toast only when ShareGate reports no share available.
                    if (!ShareGate.getInstance().isShareAvailable()) {
                        toast("please try later!");
                    }

                } else {
                    //判断用户频繁限制情况
                    if (evaluate_Delays == 0L) {
                        if (type == 0) {
                            if (!AdFrequencyGate.getInstance().isAllowed()) {

                            }
                        }
                    }
                }
            }
        };
    }

    public static void showExitDialog(final Activity activ, String message) {
        // Remembered so that closeApp can later finish this same activity.
        unityActivity = activ;
        AlertDialog.Builder builder = new AlertDialog.Builder(activ);
        builder.setMessage(message);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    AdInitializer.shutdown();
                    // nextInt(1000) gives 0 to 999, so the pause after shutdown lasts 1000 to 1999
                    // ms; this handler runs on the main thread, so the screen does not respond
                    // during the pause.
                    Thread.sleep(new Random().nextInt(1000) + 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The activity is finished and the process ends whether or not shutdown or the
                // pause threw.
                activ.finish();
                System.exit(0);
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // The dialog is built on the caller's thread, but show() is posted to the UI thread, so
        // this method can be called from any thread.
        activ.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    private static String moreGame(Activity activ, String url) {
        return "";
    }

    public static void toast(String info) {
        AdManager.showToast(info);
    }

    /**
     * 显示只含给定条目的列表对话框，点击条目后关闭
     */
    public static void showAlertDialog(final String url) {
        // All view work runs on the UI thread of the activity held by AdManager.
        AdManager.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The list always has exactly one entry, the given url.
                ArrayList<String> strs = new ArrayList<String>();
                strs.add(url);
                AdListDialog adListDialog = new AdListDialog();
                adListDialog.show(AdManager.getActivity(), strs);
                // The listener is set after show(); any click on the single entry only dismisses
                // the dialog.
                adListDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adListDialog.dismissDialog();
                    }
                });
            }
        });
    }
    /**
     * 设置VIP标识
     */
    public static void setVip() {
        // One-way switch: nothing in this class sets isVip back to false.
        isVip = true;
    }
    /**
     * Set only by showExitDialog; until that runs, closeApp does nothing.
     */
    private static Activity unityActivity;

    public static void linkTo(Activity activ, String url) {
        moreGame(activ, url);
    }

    /**
     * Posts to the main looper, so finishing and exiting happen on the main thread whatever thread
     * called.
     */
    public static void closeApp() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no activity remembered, the post does nothing and the process keeps
                // running.
                if(unityActivity != null) {
                    unityActivity.finish();
                    System.exit(0);
                }
            }
        });
    }

    /**
     * The reward payload is only written to the log.
     */
    public static void sendReward(String jsonStr){
        DebugLogger.logError("sendReward---->"+jsonStr);
    }

    /**
     * Key names in the payload do not match the parameter names. For gotoGameLevels("3", 45, 2, 7)
     * the payload is {"level_log":{"car":"3","point":45,"n2o":2,"level":7}}.
     */
    public static void gotoGameLevels(String level,int time,int num,int user_level ){
        DebugLogger.logError("关卡日志");
        FlurryApiAbsorb.gotoGameLevels( level, time, num, user_level );
        JSONObject json = new JSONObject();
        JSONObject livejson = new JSONObject();
        // A JSONException is only printed, and sending goes on with whatever was put before it.
        try {
            json.put("car",level);
            json.put("point",time);
            json.put("n2o",num);
            json.put("level",user_level);
            livejson.put("level_log", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //发送消息
        GameMessageSender.getInstance(AdManager.getActivity()).send(ConfigAbsorb.getInstance().getURL_SEND_GAME_MESSAGE(),livejson);
    }
    /**
     * 给用户获取物品触发
     */
    public static void getGoods(String name,int money,int price,int level){
        DebugLogger.logError("获取物品");
        FlurryApiAbsorb.getGoods( name, money, price, level );
        // For getGoods("coin", 100, 5, 2) the payload is
        // {"get_goods_log":{"name":"coin","amount":100,"position":5,"level":2}}; money maps to
        // amount and price to position.
        JSONObject json = new JSONObject();
        JSONObject livejson = new JSONObject();
        try {
            json.put("name",name);
            json.put("amount",money);
            json.put("position",price);
            json.put("level",level);
            livejson.put("get_goods_log", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //发送消息
        GameMessageSender.getInstance(AdManager.getActivity()).send(ConfigAbsorb.getInstance().getURL_SEND_GAME_MESSAGE(),livejson);
    }
    /**
     * 消耗物品触发
     */
    public static void consumeGoods(String name,int money,int price,int level){
        DebugLogger.logError("物品消耗");
        FlurryApiAbsorb.consumeGoods( name, money, price, level );
        // Same shape as getGoods, but the top-level key is "consume_goods_log".
        JSONObject json = new JSONObject();
        JSONObject livejson = new JSONObject();
        try {
            json.put("name",name);
            json.put("amount",money);
            json.put("position",price);
            json.put("level",level);
            livejson.put("consume_goods_log", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //发送消息
        GameMessageSender.getInstance(AdManager.getActivity()).send(ConfigAbsorb.getInstance().getURL_SEND_GAME_MESSAGE(),livejson);
    }
    /**
     * 按钮点击上报
     */
    public static void buttonClick(String name,int level){
        DebugLogger.logError("按钮点击");
        FlurryApiAbsorb.buttonClick( name, level );
        // The level argument is sent under the key "position", for example
        // {"button_log":{"name":"play","position":4}}.
        JSONObject json = new JSONObject();
        JSONObject livejson = new JSONObject();
        try {
            json.put("name",name);
            json.put("position",level);
            livejson.put("button_log", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //发送消息
        GameMessageSender.getInstance(AdManager.getActivity()).send(ConfigAbsorb.getInstance().getURL_SEND_GAME_MESSAGE(),livejson);
    }
    /**
     * 玩家上报
     * @param car 玩家选中车
     * @param level 玩家等级
     */
    public static void userCar(String car,int level){
        DebugLogger.logError("玩家日志");
        FlurryApiAbsorb.userCar( car, level );
        // For userCar("red", 3) the payload is {"user_log":{"car":"red","user_level":3}}.
        JSONObject json = new JSONObject();
        JSONObject livejson = new JSONObject();
        try {
            json.put("car",car);
            json.put("user_level",level);
            livejson.put("user_log", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //发送消息
        GameMessageSender.getInstance(AdManager.getActivity()).send(ConfigAbsorb.getInstance().getURL_SEND_GAME_MESSAGE(),livejson);
    }
    /**
     * 控制上报
     * @param level 本局游戏等级
     * @param gravite_percent 重力控制
     * @param gesture_percent 手势控制
     */
    public static void userControl(int level,String gravite_percent,String gesture_percent){
        DebugLogger.logError("控制日志");
        FlurryApiAbsorb.userControl( level, gravite_percent, gesture_percent );
        // Both percentages are sent as the strings given, not as numbers, under "control_log".
        JSONObject json = new JSONObject();
        JSONObject livejson = new JSONObject();
        try {
            json.put("level",level);
            json.put("gravite_percent",gravite_percent);
            json.put("gesture_percent",gesture_percent);
            livejson.put("control_log", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //发送消息
        GameMessageSender.getInstance(AdManager.getActivity()).send(ConfigAbsorb.getInstance().getURL_SEND_GAME_MESSAGE(),livejson);
    }

    /**
     * Posts to the UI thread only when AdManager has an activity; otherwise the call does nothing.
     */
    public static void showLargeIcon(final String iconUrl,final String jumpUrl,final int x,final int y,final int width,final int height) {
        DebugLogger.logError("showVideoIcon");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Looks up the dialog style by name in this app's package; if it is missing
                    // the id is 0 and that 0 is passed to the dialog.
                    int style_id = getResourceIdByName(AdManager.getActivity(), "edit_AlertDialog_style", "style");
                    // The previous dialog is dismissed before a new one replaces it, so repeated
                    // calls leave only the newest one showing.
                    if (dialog != null)
                        dialog.dismiss();
                    dialog = new LargeIconDialog(AdManager.getActivity(), iconUrl, jumpUrl, x, y, width, height, style_id);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Dismisses the dialog but keeps the reference; a later showLargeIcon dismisses it again
     * before making a new one.
     */
    public static void hiddenLargeIcon() {
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns 0 when the resource is not found or the lookup throws; the exception is only
     * printed.
     */
    private static int getResourceIdByName(Context context, String name, String type) {
        int id = 0;
        try {
            id = context.getApplicationContext().getResources().getIdentifier(name, type,
                    context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Passes position, size and jump settings straight to UnityAdStats.showIcon on the UI thread;
     * it does nothing when AdManager has no activity.
     */
    public static void showVideoIcon(final String iconUrl, final String jumpUrl, final int x, final int y, final int width, final int height, final boolean isPreloadJump) {
        DebugLogger.logError("showVideoIcon");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityAdStats.getInstance(AdManager.getActivity()).showIcon(iconUrl,jumpUrl,x, y, width, height,isPreloadJump);
                }
            });
        }
    }
    /**
     * Same as showVideoIcon but calls showIcon2.
     */
    public static void showVideoIcon2(final String iconUrl, final String jumpUrl, final int x, final int y, final int width, final int height, final boolean isPreloadJump) {
        DebugLogger.logError("showVideoIcon2");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityAdStats.getInstance(AdManager.getActivity()).showIcon2(iconUrl,jumpUrl,x, y, width, height,isPreloadJump);
                }
            });
        }
    }

    /**
     * Runs on the caller's thread and returns at once; with no activity it answers false without
     * asking UnityAdStats.
     */
    public static boolean checkVideoIconClick(float x, float y) {
        DebugLogger.logError("点击区域:[" + x + "," + y + "]");
        if (AdManager.getActivity() != null) {
            return UnityAdStats.getInstance(AdManager.getActivity()).isClickInside(x, y);
        }
        return false;
    }

    /**
     * Same hit test as checkVideoIconClick, with the skus string passed on to UnityAdStats.
     */
    public static boolean checkVideoIconClickAttention(float x, float y, String skus) {
        DebugLogger.logError("点击区域:[" + x + "," + y + "]");
        if (AdManager.getActivity() != null) {
            return UnityAdStats.getInstance(AdManager.getActivity()).isClickInside(x, y, skus);
        }
        return false;
    }

    /**
     * Asks UnityAdStats whether the point counts as a double click; false when there is no
     * activity.
     */
    public static boolean checkVideoIconClickDouble(float x, float y) {
        DebugLogger.logError("点击区域:[" + x + "," + y + "]");
        if (AdManager.getActivity() != null) {
            return UnityAdStats.getInstance(AdManager.getActivity()).isDoubleClick(x, y);
        }
        return false;
    }

    public static void hiddenVideoIcon() {
        DebugLogger.logError("hiddenVideoIcon");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityAdStats.getInstance(AdManager.getActivity()).hide();
                }
            });
        }
    }

    /**
     * Reports the dispatcher's ready state directly, with no gating and no thread hop.
     */
    public static boolean checkVideoIsReadyToPlay() {
        return AdDispatcher.getInstance().isReady();
    }

    public static void startGameLevels(final int user_level,final int level,final String name) {}
    public static void endGameLevels(final int user_level,final int level){}
    public static void quitGameLevels(final int user_level,final int level){}

    public static void homePage(){}

    public static void gameRelive(){}

    public static void roleChange(){}
    public static void playLevelTime(final int user_level,final int level, final int time){}

    public static void showIcon(Context context,final int icon,final int startX,final int startY,final int width,final int height,final boolean checkAttention) {}
    public static void hiddenIcon() {}
    public static void consumeGoods(final String goodsName,final int curPrice,final String realPrice){}
    public static void buyGoods(final String goodsName,final int curPrice,final String realPrice){}

    public static void startGameLevels(final int user_level, final int level) {}

    private UnityApiAbsorb(String name) {
    }


    /**
     * These overloads ignore their extra arguments and behave like closeBannerAd(Activity).
     */
    public static void closeBannerAd(Activity context,String type) {
        DebugLogger.logDetail("closeBannerAd");
        AdManager.endSession();
    }
    public static void closeBannerAd(Activity context,String type,String data){
        DebugLogger.logDetail("closeBannerAd");
        AdManager.endSession();
    }
    public static void closeBannerAd(Activity context,String type,String data,String data1){
        DebugLogger.logDetail("closeBannerAd");
        AdManager.endSession();
    }
    /**
     * Unlike init(Activity), these overloads have no isInit guard, do not set activ and record no
     * timestamps, so each call runs AdManager.init and AdInitializer.initialize again.
     */
    public static void init(Activity activ,String name) {
        try {
            DebugLogger.checkDebugMode(activ);
            DebugLogger.logDetail("init");
            AdManager.init(activ);
            AdInitializer.initialize(activ);
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }
    public static void init(Activity activ,String name,String env) {
        try {
            DebugLogger.checkDebugMode(activ);
            DebugLogger.logDetail("init");
            AdManager.init(activ);
            AdInitializer.initialize(activ);
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }
    public static void init(Activity activ,String name,String env,String data) {
        try {
            DebugLogger.checkDebugMode(activ);
            DebugLogger.logDetail("init");
            AdManager.init(activ);
            AdInitializer.initialize(activ);
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }
    /**
     * These overloads skip every debounce gate and ignore their extra arguments; a non-numeric
     * type throws NumberFormatException to the caller.
     */
    public static void showAd(Activity activ,String type,String data) {
        DebugLogger.logDetail("showAd() ---> " + type);
        AdManager.showAd(Integer.parseInt(type), callback);
    }
    public static void showAd(Activity activ,String type,String data,String data1) {
        DebugLogger.logDetail("showAd() ---> " + type);
        AdManager.showAd(Integer.parseInt(type), callback);
    }
    public static void showAd(Activity context,String type,int data){
        DebugLogger.logDetail("showAd() ---> " + type);
        AdManager.showAd(Integer.parseInt(type), callback);
    }
    /**
     * Unlike the two-argument form, these leave handleName and callback unchanged.
     */
    public static void setHandleName(Activity activ,String name,String data) {}
    public static void setHandleName(Activity activ,String name,String data,int otherData) {}
    /**
     * The extra arguments are ignored; only info is shown.
     */
    public static void toast(String info,String data) {
        AdManager.showToast(info);
    }
    public static void toast(String info,String data,int otherData) {
        AdManager.showToast(info);
    }
    public static void toast(String info,String data,String otherdata) {
        AdManager.showToast(info);
    }

    /**
     * Adds 0 through 19, which is 190, and prints that total.
     */
    public void UnityApiAbsorbStart() {
        int sum = 0;
        for (int i = 0; i < 20; i++) {
            sum += i;
        }
        System.out.println(sum);
    }

    public void UnityApiAbsorbError() {
        int sum = 0;
        for (int i = 0; i < 230; i++) {
            sum += i;
        }
    }

    public void UnityApiAbsorbFail() {
        System.out.print("no no no n on o ");
    }

    public void UnityApiAbsorbTest() {
    }

}
