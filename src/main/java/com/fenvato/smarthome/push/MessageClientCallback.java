/*
 * Handles each incoming push message by tagging it with the logged-in user and sending doorbell
 * ring events to the incoming-call screen. Any other message is stored, shown as a system
 * notification if it is an alarm and passed to registered observers. One shared instance, built
 * lazily by the Inner holder, keeps the application context used for notifications. Messages from
 * a family other than AppDataManager.currientFaimly are stored but neither shown nor sent to
 * observers. Observers subclass MessageObserver so they receive only DBMessage arguments.
 */
package com.fenvato.smarthome.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.fenvato.common.base.BaseApplication;
import com.fenvato.common.utils.ActivityManager;
import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.db.DBMessage;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.entity.emun.MessageDeviceTypeEnum;
import com.fenvato.smarthome.entity.emun.MessageTypeEnum;
import com.fenvato.smarthome.entity.message.PushedDevice;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.AppDeviceManager;
import com.fenvato.smarthome.manager.AppMessageManager;
import com.fenvato.smarthome.moudle.device.doorbell.IncommingCallActivity;
import com.fenvato.smarthome.moudle.device.doorbell.VedioDetailActivity;
import com.fenvato.smarthome.moudle.device.gaoshi.doorlock.GaoshiDoorlockMainActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.BoxControlActivity;
import com.fenvato.smarthome.moudle.device.horn.shuijin.ShuijinControlActivity;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.moudle.main.MainActivity;

import java.security.SecureRandom;
import java.util.Observable;
import java.util.Observer;

/**
 * 推送消息处理：存储消息、告警通知栏提醒，并通知观察者刷新
 */
public class MessageClientCallback extends Observable {
    public static final String TAG = MessageClientCallback.class.getSimpleName();
    /**
     * Id of the notification channel that showNotification creates and posts on.
     */
    private static final String ALARM_CHANNEL = "alarm";
    private Context context;
    private MessageClientCallback() {
        // The application context is kept so notifications can be built without holding an
        // activity.
        context = BaseApplication.getInstance();
    }

    public static MessageClientCallback getInstance() {
        // Inner is loaded on the first call, so the instance is built then, and JVM class
        // initialisation makes sure it is built only once.
        return Inner.instance;
    }

    /**
     * 具体的处理
     *
     * @param context
     * @param pushBean
     */
    public void processMessage(Context context, DBMessage pushBean) {
        // userId is set only when a user id is cached; otherwise the message keeps whatever userId
        // it arrived with.
        if (pushBean != null && !TextUtils.isEmpty(AppDataManager.getUserId())) {
            pushBean.userId = AppDataManager.getUser().id;
        }
        // A doorbell ring returns here, so it is not stored, not shown as a notification and not
        // passed to observers.
        if (specialMessage(context, pushBean)) {
            return;
        }
        // The time is chosen in this order: the message's own eventTime, then the pushed device's
        // time for device messages, then the current time.
        if (pushBean.eventTime == null) {
            if (pushBean.msgType == MessageTypeEnum.EQP_MSG) {
                pushBean.eventTime = pushBean.getPushedDevice().getTime();
            }
            if (pushBean.eventTime == null) {
                pushBean.eventTime = System.currentTimeMillis();
            }
        }
        // Stored before the family checks below, so a message is saved even when they skip the
        // notification and the observers.
        AppMessageManager.getInstance().insertOrUpdate(pushBean);
        showNotification(pushBean);
        notifyData(pushBean);
    }

    private void notifyData(DBMessage pushBean) {
        // A message with no familyId goes to every observer, and one from another family goes to
        // none.
        if (pushBean.familyId != null && !pushBean.familyId.equals(AppDataManager.currientFaimly.id)) {
            return;
        }
        // Observable.notifyObservers does nothing unless the changed flag is set first, and it
        // clears the flag after notifying.
        setChanged();
        notifyObservers(pushBean);
    }


    /**
     * Returns true when the message has been consumed here and must skip normal handling.
     */
    private boolean specialMessage(Context context, DBMessage pushBean) {
        // 门铃呼入消息特别处理
        if (pushBean.msgType == MessageTypeEnum.EQP_MSG && pushBean.subType == MessageDeviceTypeEnum.DOOR_BELL_RING) {
            Logger.debug(TAG, "goto incomming call " + pushBean.subType.getDesc());
            PushedDevice pushDevice = pushBean.getPushedDevice();
            Log.e("nail", "running activity =" + ActivityManager.getRunningActivityName(context));
            // A ring without a device UUID is dropped but still reported as consumed.
            if (pushDevice == null || TextUtils.isEmpty(pushDevice.getDeviceUuid())) {
                return true;
            }

            Intent intent = new Intent(context, IncommingCallActivity.class);
            intent.putExtra("deviceID", pushDevice.getDeviceUuid());
            intent.putExtra("devicePwd", (String) pushDevice.getDescription().get("password"));

            // When the doorbell video screen is on top, SINGLE_TOP and vedioInTop=true tell the
            // call screen it is opening over that video; otherwise vedioInTop is false.
            if (!TextUtils.isEmpty(ActivityManager.getRunningActivityName(context))
                    && ActivityManager.getRunningActivityName(context).contains("VedioDetailActivity")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("vedioInTop", true);
            } else {
                intent.putExtra("vedioInTop", false);
            }
            // The context is the push service, not an activity: the screen needs a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    protected void showNotification(DBMessage data) {


        //消息只需要告警才展示
        if (!data.subType.name().contains("ALARM")) {
            return;
        }
        //门铃移动侦测消息不展示
        if (data.subType == MessageDeviceTypeEnum.DOOR_BELL_PIR_ALARM) {
            return;
        }

        if (data.familyId != null && !data.familyId.equals(AppDataManager.currientFaimly.id)) {
            return;
        }

        // Left empty, so the check below always falls back to the default notification sound.
        String sound = "";

        NotificationManager nm = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
        Intent intent = new Intent();
        // This default target is used when no activity of the app is open; HomeActivity replaces
        // it when one is.
        String className = MainActivity.class.getName();
        if (ActivityManager.getActivityCount() > 0) {//检查应用是否在运行
            className = HomeActivity.class.getName();
            if (data.msgType == MessageTypeEnum.EQP_MSG) {
                // Device messages also show a one-button dialog on the foreground activity, posted
                // through UIUtils.post.
                if (ActivityManager.ForegroundActivity != null) {
                    UIUtils.post(() -> {
                        DialogUtils.oneOperationShowDialog(
                                ActivityManager.ForegroundActivity,
                                data.title, data.description,
                                (dialogInterface, i) -> dialogInterface.dismiss());
                    });
                }
                PushedDevice pushedDevice = data.getPushedDevice();
                String devceID = pushedDevice.getDeviceUuid();
                // A device screen is chosen only for devices known to AppDeviceManager; a known
                // device of any other type still opens HomeActivity, with DEVICE_ID and
                // SINGLE_TOP.
                if (AppDeviceManager.getInstance().getDeviceById(devceID) != null) {
                    intent.putExtra("DEVICE_ID", devceID);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    if (DeviceTypeEnums.HORN_BOX == pushedDevice.getDevicetype()) {
                        className = BoxControlActivity.class.getName();
                    } else if (DeviceTypeEnums.WATER_LOGGING_SENSOR == pushedDevice.getDevicetype()) {
                        className = ShuijinControlActivity.class.getName();
                    } else if (DeviceTypeEnums.DOORBELL == pushedDevice.getDevicetype()) {
                        className = VedioDetailActivity.class.getName();
                    } else if (DeviceTypeEnums.DOOR_LOCK == pushedDevice.getDevicetype()
                            && IotPlatformTypeEnums.GAOSHI == pushedDevice.getDeviceIotPlatform()) {
                        className = GaoshiDoorlockMainActivity.class.getName();
                    }
                }
            }

        }
        ComponentName cn = new ComponentName(context.getPackageName(), className);
        intent.setComponent(cn);
        intent.putExtra("push", "push");
        //随机requestCode，保证每次通知的PendingIntent互不覆盖
        SecureRandom random = new SecureRandom();
        final PendingIntent contentIntent = PendingIntent.getActivity(context, random.nextInt(10000), intent, 0);

        // 创建通知
        // Since Android 8 a notification is shown only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add another one, so
            // calling this for every alarm keeps a single channel.
            nm.createNotificationChannel(new NotificationChannel(ALARM_CHANNEL,
                    context.getString(R.string.push_alarm_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ALARM_CHANNEL);
        builder.setSmallIcon(R.drawable.push_small)
                .setContentIntent(contentIntent)
                .setTicker(context.getResources().getText(R.string.app_name))
                .setContentTitle(data.title)
                .setContentText(data.description)
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0, 100, 200, 300})
                .setAutoCancel(true);
        Uri uri = null;
        if (!TextUtils.isEmpty(sound)) {
            uri = Uri.parse(sound);
        }
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        builder.setSound(uri);
        Notification notification = builder.build();
        // Every alarm is posted with the same id and no tag, so a new one replaces the previous
        // notification instead of stacking.
        nm.notify(R.string.app_name, notification);
    }

    private static class Inner {
        private static MessageClientCallback instance = new MessageClientCallback();
    }

    /**
     * Subclasses get pushes as DBMessage; update is final so the type check cannot be skipped.
     */
    public static abstract class MessageObserver implements Observer {
        @Override
        public final void update(Observable obj, Object arg) {
            if (arg instanceof DBMessage) {
                // Messages that reach observers this way are always flagged isOnNet true.
                update(obj, (DBMessage) arg, true);
            }
        }

        public abstract void update(Observable obj, DBMessage msg, boolean isOnNet);
    }
}
