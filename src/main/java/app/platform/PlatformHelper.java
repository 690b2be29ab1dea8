package app.platform;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.security.NetworkSecurityPolicy;

/**
 * 플랫폼 API 호출 래퍼
 */
public abstract class PlatformHelper
{
	/**
	 * 알림 서비스 획득
	 * @param context 애플리케이션 컨텍스트
	 * @return 알림 서비스 객체
	 */
	public static Object getNotificationService(Context context)
	{
		// The typed NotificationManager is returned as Object, so callers must cast it back.
		return context.getSystemService(android.app.NotificationManager.class);
	}
	
	/**
	 * 런타임 권한 요청 (요청 코드 12345)
	 * @param activity 액티비티 컨텍스트
	 * @param permissions 요청할 권한 목록
	 */
	public static void requestPermissions(Activity activity, String[] permissions)
	{
		// Results come back in onRequestPermissionsResult with request code 12345. A handler that
		// checks a different code will never see them.
		activity.requestPermissions(permissions, 12345);
	}
	
	/**
	 * idle 모드에서도 동작하는 알림 스케줄링
	 * @param alarmManager AlarmManager 인스턴스
	 * @param triggerAtMillis 알림 발생 시각 (밀리초)
	 * @param operation PendingIntent
	 */
	public static void scheduleIdleAlarm(AlarmManager alarmManager, long triggerAtMillis, PendingIntent operation)
	{
		// RTC_WAKEUP means triggerAtMillis is wall-clock epoch time and the device wakes for it.
		// This non-exact variant may fire later than asked.
		alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
	}
	
	/**
	 * 클리어텍스트(HTTP) 트래픽 허용 여부 조회 (결과는 사용하지 않음)
	 * @param networkSecurityPolicy NetworkSecurityPolicy 인스턴스
	 */
	public static void isCleartextPermitted(NetworkSecurityPolicy networkSecurityPolicy)
	{
		networkSecurityPolicy.isCleartextTrafficPermitted();
	}
	
	/**
	 * 출력 오디오 장치 목록 획득
	 * @param audioManager AudioManager 인스턴스
	 * @return 출력 오디오 장치 목록
	 */
	public static AudioDeviceInfo[] getAudioDevices(AudioManager audioManager)
	{
		// Only output devices are listed, so inputs such as microphones are excluded.
		return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
	}
	
	/**
	 * idle 모드에서도 동작하는 정확한 알림 스케줄링
	 * @param alarmManager AlarmManager 인스턴스
	 * @param triggerAtMillis 알림 발생 시각 (밀리초)
	 * @param operation PendingIntent
	 */
	public static void scheduleExactIdleAlarm(AlarmManager alarmManager, long triggerAtMillis, PendingIntent operation)
	{
		// This is the exact-time form of scheduleIdleAlarm and uses the same wall-clock time base.
		alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
	}
}
