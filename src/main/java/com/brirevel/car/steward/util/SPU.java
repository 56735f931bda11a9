/*
 * Wraps one private SharedPreferences file in typed static getters and setters for skin, login,
 * device, feature toggles and scores. Each call opens the file through getSp, and each setter
 * writes it at once with commit. The two toggle setters also set or clear the target activity of a
 * static menu entry in another fragment, so that menu follows the saved toggle.
 */
package com.brirevel.car.steward.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirevel.car.steward.check.SelfCheck2Act;
import com.brirevel.car.steward.check.SelfCheckListFrag;
import com.brirevel.car.steward.habit.Habit3Act;
import com.brirevel.car.steward.habit.HabitListFrag;

/**
 * SharedPreferences工具
 */
public class SPU {

	/**
	 * Every key below lives in this one file; renaming it leaves all saved values behind.
	 */
	public static final String SP_NAME = "config";
	
	public static final String TAG_SKIN = "skin";
	
	public static final String TAG_USERNAME = "username";
	public static final String TAG_PASSWORD = "password";
	public static final String TAG_SOLO_CAR_ENABLE = "soloCarEnable";
	public static final String TAG_HISTORY_TRACK_ENABLE = "historyTrackEnable";
	
	
	public static final String TAG_USERID = "userId";
	public static final String TAG_DEVICEID = "deviceId";
	
	public static final String TAG_CHECK_SELF_SCORE = "checkSelfScore";
	
	public static final String TAG_DRIVE_HABIT_SCORE = "driveHabitScore";
	
	public static final String TAG_DEVICE_TYPE = "deviceType";
	
	

	public static SharedPreferences getSp(Context context){
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
	
	public static void setSkin(Context context,int skin){
		// commit writes synchronously; its boolean result is not read here or in the other
		// setters.
		getSp(context).edit().putInt(TAG_SKIN, skin).commit();
	}

	public static int getSkin(Context context){
		// Defaults to SkinUtil.SKIN_MALE when no skin has been saved yet.
		return getSp(context).getInt(TAG_SKIN,SkinUtil.SKIN_MALE);
	}
	
	public static String getUsername(Context context) {
		// Returns an empty string when no name is saved, while getPassword and getDeviceid return
		// null.
		return getSp(context).getString(TAG_USERNAME, "");
	}
	
	public static void setUsername(Context context,String username){
		getSp(context).edit().putString(TAG_USERNAME, username).commit();
	}
	
	public static boolean getSoloCarEnable(Context context) {
		// Both toggles default to true when they have never been saved.
		return getSp(context).getBoolean(TAG_SOLO_CAR_ENABLE,true);
	}
	
	/**
	 * checked is a boxed Boolean; passing null throws when putBoolean unboxes it, before any menu
	 * change is made.
	 */
	public static void setSoloCarEnable(Context context,Boolean checked){
		getSp(context).edit().putBoolean(TAG_SOLO_CAR_ENABLE, checked).commit();
		if(checked){
			// Entry 2 of the self-check menu opens SelfCheck2Act only while the toggle is on;
			// otherwise it has no target class.
			SelfCheckListFrag.moudleModels[2].setClazz(SelfCheck2Act.class);
		}else{
			SelfCheckListFrag.moudleModels[2].setClazz(null);
		}
	}
	
	
	public static boolean getHistoryTrackEnable(Context context) {
		return getSp(context).getBoolean(TAG_HISTORY_TRACK_ENABLE,true);
	}
	
	public static void setHistoryTrackEnable(Context context,Boolean checked){
		getSp(context).edit().putBoolean(TAG_HISTORY_TRACK_ENABLE, checked).commit();
		// Also enables or disables menu entry 1, the history track, in the static HabitListFrag
		// model list. The change lasts only for the current process.
		if(checked){
			HabitListFrag.moudleModels[1].setClazz(Habit3Act.class);
		}else{
			HabitListFrag.moudleModels[1].setClazz(null);
		}
	}

	
	public static String getPassword(Context context) {
		return getSp(context).getString(TAG_PASSWORD, null);
	}
	
	public static void setPassword(Context context,String password){
		getSp(context).edit().putString(TAG_PASSWORD, password).commit();
	}

	public static int getUserId(Context context) {
		// -1 means no user id has been saved.
		return getSp(context).getInt(TAG_USERID, -1);
	}
	
	public static void setUserId(Context context,int userId){
		getSp(context).edit().putInt(TAG_USERID, userId).commit();
	}
	
	public static String getDeviceid(Context context) {
		return getSp(context).getString(TAG_DEVICEID, null);
	}

	public static void setDeviceid(Context context,String deviceid){
		getSp(context).edit().putString(TAG_DEVICEID, deviceid).commit();
	}
	
	
	public static int getCheckSelfScore(Context context) {
		// Both scores read -1 until a score is saved, so -1 marks an unsaved score.
		return getSp(context).getInt(TAG_CHECK_SELF_SCORE, -1);
	}

	public static void setCheckSelfScore(Context context,int score){
		getSp(context).edit().putInt(TAG_CHECK_SELF_SCORE, score).commit();
	}
	
	public static int getDriveHabitScore(Context context) {
		return getSp(context).getInt(TAG_DRIVE_HABIT_SCORE, -1);
	}

	public static void setDriveHabitScore(Context context,int score){
		getSp(context).edit().putInt(TAG_DRIVE_HABIT_SCORE, score).commit();
	}
	
	
	public static int getDeviceType(Context context) {
		// The device type defaults to 0 when unset.
		return getSp(context).getInt(TAG_DEVICE_TYPE, 0);
	}
	
	public static void setDeviceType(Context context,int deviceType){
		getSp(context).edit().putInt(TAG_DEVICE_TYPE, deviceType).commit();
	}
	
}
