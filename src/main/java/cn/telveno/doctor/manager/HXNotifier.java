/*
 * Alerts the user to new chat messages. onNewMsg posts a status-bar notification only when
 * DefaultHXSDKHelper reports no foreground activity. That notification uses the sender as its
 * title and the text of a text message as its body, and tapping it opens the app's launch
 * activity. viberateAndPlayTone vibrates and plays the default notification sound at most once a
 * second, depending on the ringer mode. Both methods are synchronized on the notifier.
 * HXSDKHelper.onInit creates the notifier with its context.
 */
package cn.telveno.doctor.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import cn.telveno.doctor.R;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 新消息提醒：震动、提示音，应用不在前台时发通知栏消息
 */
public class HXNotifier {

	/**
	 * The same id serves as both the PendingIntent request code and the notification id, so each
	 * new notification replaces the previous one instead of stacking.
	 */
	private static final int NOTIFY_ID = 341;

	private final Context appContext;
	private long lastNotifyTime;
	private Ringtone ringtone;

	HXNotifier(Context context) {
		appContext = context;
	}

	/**
	 * 新消息：应用在后台时发出通知
	 */
	public synchronized void onNewMsg(EMMessage message) {
		// The cast requires the singleton to be a DefaultHXSDKHelper.
		DefaultHXSDKHelper helper = (DefaultHXSDKHelper) HXSDKHelper.getInstance();
		if (helper.hasForegroundActivies()) {
			return;
		}
		// Messages other than text, such as images or voice, get an empty body.
		String text = message.getBody() instanceof TextMessageBody
				? ((TextMessageBody) message.getBody()).getMessage() : "";
		Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
		// FLAG_UPDATE_CURRENT makes a reused PendingIntent take this intent's current contents.
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(appContext)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(message.getFrom())
				.setContentText(text)
				.setTicker(message.getFrom() + ": " + text)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.build();
		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFY_ID, notification);
	}

	/**
	 * 震动并播放提示音，一秒内只提醒一次，静音模式下不提醒
	 */
	public synchronized void viberateAndPlayTone(EMMessage message) {
		// Messages at 0, 400 and 1200 ms alert at 0 and 1200 only. The time is stored before the
		// silent check, so a silent-mode message also starts the one-second window.
		if (System.currentTimeMillis() - lastNotifyTime < 1000) {
			return;
		}
		lastNotifyTime = System.currentTimeMillis();
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			return;
		}
		Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern starts at once, vibrates 180 ms, pauses 80 ms and vibrates 120 ms; -1 means
		// it does not repeat. Vibration happens in both vibrate and normal modes.
		vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			// The ringtone is looked up once and kept. A tone that is still playing is not
			// restarted.
			if (ringtone == null) {
				ringtone = RingtoneManager.getRingtone(appContext,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}
			if (ringtone != null && !ringtone.isPlaying()) {
				ringtone.play();
			}
		}
	}
}
