/*
 * Turns a tag, either a device type name or an ACTIVITY_* screen constant, into a launch of the
 * matching activity. Each of the three public static methods logs the tag, substitutes an empty
 * Intent for a null one, lets setIntent write the target class (and sometimes an extra) into that
 * Intent, and only then starts it. The methods are a plain start from an activity, a start for
 * result from an activity, and a start for result from a fragment. Apart from constants there is
 * no shared state, so calls need no particular order.
 */
package com.evsabex.ismartandroid2.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.ismartandroid2.ui.activity.CellingLampActivity;
import com.evsabex.ismartandroid2.ui.activity.CellingLampSingleActivity;
import com.evsabex.ismartandroid2.ui.activity.CurtainJenerationActivity;
import com.evsabex.ismartandroid2.ui.activity.CustomActivity;
import com.evsabex.ismartandroid2.ui.activity.GatewayLockActivity;
import com.evsabex.ismartandroid2.ui.activity.LampHolderActivity;
import com.evsabex.ismartandroid2.ui.activity.LightGroupEditActivity;
import com.evsabex.ismartandroid2.ui.activity.LoginActivity;
import com.evsabex.ismartandroid2.ui.activity.OutletActivity;
import com.evsabex.ismartandroid2.ui.activity.OutletGatewayActivity;
import com.evsabex.ismartandroid2.ui.activity.PackageScanActivity;
import com.evsabex.ismartandroid2.ui.activity.PowerCaculatorActivity;
import com.evsabex.ismartandroid2.ui.activity.RGBLightActivity;
import com.evsabex.ismartandroid2.ui.activity.RGBYWLightControlActivity;
import com.evsabex.ismartandroid2.ui.activity.SecurityAlermHistoryActivity;
import com.evsabex.ismartandroid2.ui.activity.SecurityAllDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.VoiceActivity;
import com.evsabex.ismartandroid2.ui.activity.VoiceBoxSysActivity;
import com.evsabex.ismartandroid2.ui.activity.WLightControlActivity;
import com.evsabex.ismartandroid2.ui.activity.WindowSlidingActivity;
import com.evsabex.ismartandroid2.ui.activity.YWLightActivity;
import com.evsabex.ismartandroid2.ui.activity.gateway.WifiGatewayActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.AirDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.CustomDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.DVDDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.IPTVDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.IRFunDeviceMainActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.ProjectorIRDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.TVBoxIRDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.ir.TVDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.AddMagicActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.ConstantHumidityActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.ConstantTemperatureActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.NightHelperActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.NotificationsActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.PirLinkageMagicActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SceneExcuteSettingActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SceneTimerActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SelectHumidistatDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SelectNightHelperDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SmartLockLinkageMagicActivity;
import com.evsabex.ismartandroid2.ui.activity.scene.EditSceneActivity;
import com.evsabex.ismartandroid2.ui.activity.scene.PerformSceneActivity;
import com.evsabex.ismartandroid2.ui.activity.smartlock.OpenRecordActivity;
import com.evsabex.ismartandroid2.ui.activity.smartlock.SmartLockActivity;
import com.evsabex.ismartandroid2.ui.activity.smartlock.SmartLockAlarmHistoryActivity;
import com.evsabex.ismartandroid2.ui.activity.smartlock.SmartLockConfigUserIdNameActvity;

/**
 * Maps a string tag to the screen that handles it. A tag is either a device type name such as "TV"
 * or "OUTLET_V2", or one of the ACTIVITY_* constants below. Every launch goes through setIntent,
 * so a new tag only needs a branch there.
 */
public class ActivityManager {
    /**
     * Log tag passed to GLog.i by each of the three launch methods.
     */
    private static final String TAG = "ActivityManager";
    /**
     * Every ACTIVITY_* constant except ACTIVITY_SMARTLOCK_OPENED_MAGIC holds its own name as its
     * value. These values share one namespace with the device type literals in setIntent, and the
     * first matching branch wins, so a new value must not equal any device type string.
     */
    public static final String ACTIVITY_VOICE = "ACTIVITY_VOICE";
    public static final String ACTIVITY_CUSTOM_EDIT="ACTIVITY_CUSTOM_EDIT";
    public static final String ACTIVITY_ADD_MAGIC = "ACTIVITY_ADD_MAGIC";
    public static final String ACTIVITY_NOTIFICATION = "ACTIVITY_NOTIFICATION";
    public static final String ACTIVITY_LOCATION_SCENE = "ACTIVITY_LOCATION_SCENE";
    public static final String ACTIVITY_CONSTANT_TEMPERATURE = "ACTIVITY_CONSTANT_TEMPERATURE";
    public static final String ACTIVITY_SCENE_TIMER = "ACTIVITY_SCENE_TIMER";
    public static final String ACTIVITY_LOGIN = "ACTIVITY_LOGIN";
    public static final String ACTIVITY_SCENE_DETAIL = "ACTIVITY_SCENE_DETAIL";
    public static final String ACTIVITY_SCENE_EDIT = "ACTIVITY_SCENE_EDIT";
    public static final String ACTIVITY_ALARM_HISTORY="ACTIVITY_ALARM_HISTORY";
    public static final String ACTIVITY_PACKAGE_SCAN = "ACTIVITY_PACKAGE_SCAN";
    public static final String ACTIVITY_NIGHT_HELPER = "ACTIVITY_NIGHT_HELPER";
    public static final String ACTIVITY_NIGHT_HELPER_DEVICE = "ACTIVITY_NIGHT_HELPER_DEVICE";
    public static final String ACTIVITY_CONSTANT_HUMIDITY = "ACTIVITY_CONSTANT_HUMIDITY";
    public static final String ACTIVITY_CONSTANT_HUMIDITY_DEVICE = "ACTIVITY_CONSTANT_HUMIDITY_DEVICE";
    public static final String ACTIVITY_SMART_LOCK_HISTORY = "ACTIVITY_SMART_LOCK_HISTORY";
    public static final String ACTIVITY_OPEN_RECORD = "ACTIVITY_OPEN_RECORD";
    public static final String ACTIVITY_WIFI_GATEWAY_CONF = "ACTIVITY_WIFI_GATEWAY_CONF";
    public static final String ACTIVITY_PIR_LINKAGER_MAGIC = "ACTIVITY_PIR_LINKAGER_MAGIC";
    /**
     * The value differs from the constant's name, so callers and any stored tags must use this
     * constant rather than a string built from the name.
     */
    public static final String ACTIVITY_SMARTLOCK_OPENED_MAGIC="ACTIVITY_LOCK_OPENED_MAGIC";
    /**
     * Routes to the same activity as ACTIVITY_SMARTLOCK_OPENED_MAGIC, and only the extra value
     * written in setIntent tells the two apart.
     */
    public static final String ACTIVITY_SMARTLOCK_SET_SAFTY_MAGIC="ACTIVITY_SMARTLOCK_SET_SAFTY_MAGIC";
    /**
     * Tag for the smart lock user ID and name configuration screen, the last branch checked in
     * setIntent.
     */
    public static final String ACTIVITY_LOCK_CONFIG_USER_ID = "ACTIVITY_LOCK_CONFIG_USER_ID";
    /**
     * Tag for light group editing, distinct from the RGBLIGHT_GROUP device tag, which opens a
     * control screen.
     */
    public static final String ACTIVITY_LIGHTGROUP_EDIT="ACTIVITY_LIGHTGROUP_EDIT";
    /**
     * A non-null caller intent is changed in place: setIntent sets its component and may add an
     * extra. If the caller reuses that object for another tag, setClass replaces the component,
     * but an added lock_linkage_type extra stays.
     */
    public static void gotoActivity(Activity activity, String tag, Intent intent) {
        // Logging comes before routing, so unknown tags still appear in the log, and a null tag is
        // logged as "goto activity null".
        GLog.i(TAG, "goto activity " + tag);
        // A null intent is replaced with an empty one, so the target screen then receives no
        // extras.
        if (intent == null) {
            intent = new Intent();
        }
        // The target class has to be set before the start call. If the tag is unknown and the
        // caller's intent names no component or action, Android resolves nothing and startActivity
        // throws ActivityNotFoundException.
        setIntent(activity, tag, intent);
        // Starting from an Activity context keeps the new screen in the caller's task, so no
        // NEW_TASK flag is needed here.
        activity.startActivity(intent);
    }

    /**
     * Same routing as gotoActivity, but the result comes back to this activity under requestCode.
     */
    public static void gotoActivityForResult(Activity activity, String tag, Intent intent, int requestCode) {
        // Null handling and the unknown-tag outcome are the same as in gotoActivity; only the
        // start call differs.
        GLog.i(TAG, "goto activity " + tag);
        if (intent == null) {
            intent = new Intent();
        }
        setIntent(activity, tag, intent);
        // Android returns a result to onActivityResult only when requestCode is zero or greater; a
        // negative code behaves like a plain start with no result.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant of the result launch. The tag is resolved against the fragment's context.
     */
    public static void gotoActivityForResult(Fragment fragment, String tag, Intent intent, int requestCode) {
        // The log line is identical across all three entry points, so it does not show which
        // variant was used.
        GLog.i(TAG, "goto activity " + tag);
        if (intent == null) {
            intent = new Intent();
        }
        // The fragment must be attached when this is called, because getContext() returns null
        // otherwise. Starting from the fragment, rather than its host activity, sends the result
        // to the fragment's own onActivityResult.
        setIntent(fragment.getContext(), tag, intent);
        // With the support library, the request code passed through a fragment must fit in the
        // lower 16 bits, because the host activity uses the upper bits to route the result back to
        // this fragment; larger values are rejected with an exception.
        fragment.startActivityForResult(intent, requestCode);
    }

    // Picks the target activity class for a device type or screen tag; unknown tags leave the intent unchanged.
    private static void setIntent(Context activity, String tag, Intent intent) {
        // Each comparison calls equals on the literal, so a null tag falls through every branch
        // without throwing and leaves the intent as it was. Matching is exact and case-sensitive.
        if ("RGBLIGHT".equals(tag)) {
            // RGBLIGHT and RGBLIGHT_GROUP, further down, both reach RGBLightActivity; the tag
            // alone gives the target nothing to tell them apart, so any difference can only come
            // from the caller's extras.
            intent.setClass(activity, RGBLightActivity.class);
        } else if ("OUTLET".equals(tag)
                ||
                "POWERCONTROL1".equals(tag)) {
            // The suffix matters: OUTLET and POWERCONTROL1 open OutletActivity, while OUTLET_V2
            // and POWERCONTROL_V2 fall through to PowerCaculatorActivity lower down.
            intent.setClass(activity, OutletActivity.class);
        } else if ("TV".equals(tag)) {
            intent.setClass(activity, TVDeviceActivity.class);
        } else if ("TVBOX".equals(tag)) {
            intent.setClass(activity, TVBoxIRDeviceActivity.class);
        } else if ("FAN".equals(tag)) {
            intent.setClass(activity, IRFunDeviceMainActivity.class);
        } else if ("DVD".equals(tag)) {
            intent.setClass(activity, DVDDeviceActivity.class);
        }else if ("KT".equals(tag)) {
            intent.setClass(activity, AirDeviceActivity.class);
        }else if ("CUSTOM".equals(tag)) {
            intent.setClass(activity, CustomDeviceActivity.class);
        }else if (ACTIVITY_CUSTOM_EDIT.equals(tag)) {
            intent.setClass(activity, CustomActivity.class);
        }else if ("PJT".equals(tag)) {
            intent.setClass(activity, ProjectorIRDeviceActivity.class);
        }else if ("IPTV".equals(tag)) {
            intent.setClass(activity, IPTVDeviceActivity.class);
        }else if ("RGBLIGHT_GROUP".equals(tag)) {
            intent.setClass(activity, RGBLightActivity.class);
        }else if(ACTIVITY_LIGHTGROUP_EDIT.equals(tag)){
            intent.setClass(activity, LightGroupEditActivity.class);
        } else if ("LAMPHOLDER".equals(tag)
                ||
                "LIGHTCONTROL".equals(tag)) {
            // Two tags share this screen; matching is on the whole string, so neither is treated
            // as a prefix of another tag.
            intent.setClass(activity, LampHolderActivity.class);
        }else if("YWLIGHT".equals(tag) || "YWLIGHTCONTROL".equals(tag)|| "YWLIGHT_GROUP".equals(tag)){
            // YWLightActivity is reached from four tags in total: these three and "2.4GDimmer2"
            // below. Removing one of them from this branch would not affect the dimmer path.
            intent.setClass(activity,YWLightActivity.class);
        } else if ("SECURITY".equals(tag)) {
            intent.setClass(activity, SecurityAllDeviceActivity.class);
        } else if ("CELLING_LAMP".equals(tag)) {//吸顶灯
            // CELLING_LAMP and SINGLE_CELLING_LAMP are separate exact strings, so the single
            // variant never lands in this branch even though it contains this tag.
            intent.setClass(activity, CellingLampActivity.class);
        } else if ("SINGLE_CELLING_LAMP".equals(tag)) {
            intent.setClass(activity, CellingLampSingleActivity.class);
        } else if ("CURTAIN_ELEC".equals(tag)
                //电动窗帘
                || "CURTAIN_OPENCLOSE_DOUBLE".equals(tag)
                || "CURTAIN_OPENCLOSE_SINGLE".equals(tag)
                || "CURTAIN_ROLL_DOUBLE".equals(tag)
                ||"CURTAIN_ROLL_SINGLE".equals(tag)
                ) {
            // Five curtain tags (electric, open-close single and double, roll single and double)
            // all open one activity, so any per-model behaviour must come from the caller's
            // extras.
            intent.setClass(activity, CurtainJenerationActivity.class);
        } else if ("ROBOT".equals(tag)) {
            intent.setClass(activity, VoiceBoxSysActivity.class);
        } else if ("POWERCONTROL_V2".equals(tag)
                || "OUTLET_V2".equals(tag)
                || "IRMOTE_PLUG".equals(tag)) {
            // Three tags share the power screen. IRMOTE_PLUG is grouped here rather than with the
            // IR device branches above.
            intent.setClass(activity, PowerCaculatorActivity.class);
        } else if ("GATEWAY_PLUG".equals(tag)) {
            intent.setClass(activity, OutletGatewayActivity.class);
        } else if ("2.4GDimmer1".equals(tag)) {
            // The three dimmer tags each open a different screen: 1 goes to WLightControlActivity,
            // 2 to YWLightActivity and 5 to RGBYWLightControlActivity. Because matching is
            // case-sensitive, "2.4gdimmer1" matches nothing.
            intent.setClass(activity, WLightControlActivity.class);
        } else if ("2.4GDimmer2".equals(tag)) {
            intent.setClass(activity, YWLightActivity.class);
        } else if ("2.4GDimmer5".equals(tag)) {
            intent.setClass(activity, RGBYWLightControlActivity.class);
        } else if ("GATEWAY_LOCK".equals(tag)) {
            intent.setClass(activity, GatewayLockActivity.class);
        } else if ("TransWindowSlidingDev_v1".equals(tag) || "ChainWindowSlidingDev_v1".equals(tag)) {
            // The "_v1" suffix is part of the exact match, so a tag ending in "_v2" would reach no
            // branch and leave the intent unchanged.
            intent.setClass(activity, WindowSlidingActivity.class);
        } else if (ACTIVITY_VOICE.equals(tag)) {
            intent.setClass(activity, VoiceActivity.class);
        } else if (ACTIVITY_ADD_MAGIC.equals(tag)) {
            intent.setClass(activity, AddMagicActivity.class);
        } else if (ACTIVITY_NOTIFICATION.equals(tag)) {
            intent.setClass(activity, NotificationsActivity.class);
        } else if (ACTIVITY_LOCATION_SCENE.equals(tag)) {
            intent.setClass(activity, SceneExcuteSettingActivity.class);
        } else if (ACTIVITY_CONSTANT_TEMPERATURE.equals(tag)) {
            intent.setClass(activity, ConstantTemperatureActivity.class);
        } else if (ACTIVITY_SCENE_TIMER.equals(tag)) {
            intent.setClass(activity, SceneTimerActivity.class);
        } else if (ACTIVITY_LOGIN.equals(tag)) {
            intent.setClass(activity, LoginActivity.class);
        } else if (ACTIVITY_SCENE_DETAIL.equals(tag)) {
            intent.setClass(activity, PerformSceneActivity.class);
        } else if (ACTIVITY_SCENE_EDIT.equals(tag)) {
            intent.setClass(activity, EditSceneActivity.class);
        }else if("SMART_LOCK".equals(tag)){
            intent.setClass(activity, SmartLockActivity.class);
        }else if (ACTIVITY_ALARM_HISTORY.equals(tag)){
            intent.setClass(activity,SecurityAlermHistoryActivity.class);
        }else if(ACTIVITY_PACKAGE_SCAN.equals(tag)){
            intent.setClass(activity,PackageScanActivity.class);
        } else if (ACTIVITY_NIGHT_HELPER.equals(tag)) {
            intent.setClass(activity, NightHelperActivity.class);
        } else if (ACTIVITY_NIGHT_HELPER_DEVICE.equals(tag)) {
            intent.setClass(activity, SelectNightHelperDeviceActivity.class);
        } else if (ACTIVITY_CONSTANT_HUMIDITY.equals(tag)) {
            intent.setClass(activity, ConstantHumidityActivity.class);
        } else if (ACTIVITY_CONSTANT_HUMIDITY_DEVICE.equals(tag)) {
            intent.setClass(activity, SelectHumidistatDeviceActivity.class);
        } else if (ACTIVITY_SMART_LOCK_HISTORY.equals(tag)) {
            intent.setClass(activity, SmartLockAlarmHistoryActivity.class);
        } else if (ACTIVITY_OPEN_RECORD.equals(tag)) {
            intent.setClass(activity, OpenRecordActivity.class);
        } else if (ACTIVITY_WIFI_GATEWAY_CONF.equals(tag)) {
            intent.setClass(activity, WifiGatewayActivity.class);
        }else if (ACTIVITY_SMARTLOCK_OPENED_MAGIC.equals(tag)){
            // Value 5 tells the shared SmartLockLinkageMagicActivity which linkage this tag opens.
            // It overwrites any "lock_linkage_type" the caller already put in the intent.
            intent.putExtra("lock_linkage_type",5);
            // The order of putExtra and setClass does not matter here; both only edit the intent,
            // and nothing reads it until the start call.
            intent.setClass(activity, SmartLockLinkageMagicActivity.class);
        } else if (ACTIVITY_SMARTLOCK_SET_SAFTY_MAGIC.equals(tag)){
            // Value 6 selects the other linkage mode of the same activity. The same-key overwrite
            // applies here as above.
            intent.putExtra("lock_linkage_type",6);
            intent.setClass(activity, SmartLockLinkageMagicActivity.class);
        } else if (ACTIVITY_PIR_LINKAGER_MAGIC.equals(tag)) {
            intent.setClass(activity, PirLinkageMagicActivity.class);
        } else if (ACTIVITY_LOCK_CONFIG_USER_ID.equals(tag)) {
            // There is no final else. When nothing matches, a caller intent that already names a
            // component or action is still launched as given; otherwise the start call fails.
            intent.setClass(activity, SmartLockConfigUserIdNameActvity.class);
        }
    }
}
