/*
 * Asks the user once for gender and birthday through dialogs, works out the age, saves it all in
 * the "Atii" SharedPreferences and hands an AtiiInfo to a callback. On the first run init shows
 * the gender list. Once a gender is saved, it rebuilds info from preferences and calls back
 * straight away. After "不再提醒" is picked it does nothing. activity, info, callBack and prefs are
 * static fields set by init and read by showBirthdayPicker's listeners, so init must run first.
 */
package lkc.game.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.DatePicker;

import java.util.Date;

public class Atii {
	public interface AgeCallBack{
		void getInfo(AtiiInfo info);
	}
	
	public static class AtiiInfo{
		public Gender mGender = Gender.Unknow;
		public Date mBirthday = new Date( );
		public int mAge = 0;
	}
	
	private static int spare = 0;
	private static Activity activity = null;
	/**
	 * This is shared between init and the picker listeners. Each init that prompts or loads
	 * replaces it.
	 */
	static AtiiInfo info = null;
	static AgeCallBack callBack = null;
	static SharedPreferences prefs = null;
	
	/**
	 * 性别枚举.
	 */
	public enum Gender{
		/**
		 * Gender is stored by ordinal (Male 0, Female 1, Unknow 2), so reordering the constants
		 * changes what saved values mean.
		 */
		Male,
		Female,
		Unknow
	}
	
	/**
	 * 启动时调用,传入上下文对象,和回调接口.
	 * @param activity
	 */
	public static void init(Activity activity,AgeCallBack ageBack) {
		Atii.activity = activity;
		{
			prefs = activity.getSharedPreferences("Atii", Activity.MODE_PRIVATE);
			// Once NotAlert is true, init returns without ever calling ageBack.
			if (prefs.getBoolean("NotAlert", false) == false) {
				int gender = Atii.prefs.getInt("Gender", -1);
				// -1 means no gender has been saved yet. A gender is saved only after a birthday
				// is accepted, so an abandoned prompt appears again next time.
				if(gender == -1){
					info = new AtiiInfo();
					callBack = ageBack;
					// The list index arrives as which. Indices 0 to 2 set the gender and open the
					// date picker. Index 3 only saves NotAlert, and the callback is not called.
					CharSequence items[] = new CharSequence[4];
					items[0] = "男";
					items[1] = "女";
					items[2] = "呃...";
					items[3] = "不再提醒";
					new AlertDialog.Builder(activity)
						.setTitle("请选择您的性别,不要乱填哦~")
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(which == 0){
									info.mGender = Gender.Male;
									showBirthdayPicker(callBack);
								}
								else if( which == 1){
									info.mGender = Gender.Female;
									showBirthdayPicker(callBack);
								}
								else if( which == 2){
									info.mGender = Gender.Unknow;
									showBirthdayPicker(callBack);
								}
								else {
									SharedPreferences.Editor editor = prefs.edit();
									editor.putBoolean("NotAlert", true);
									editor.commit();
								}
							}
						})
						.show()
						.setCanceledOnTouchOutside(false);
				}
				else {
					// All five keys are written in one commit when a birthday is accepted, so the
					// fallback defaults here apply only to missing keys.
					info = new AtiiInfo();
					//读取性别信息
					info.mGender = Gender.values()[Atii.prefs.getInt("Gender", 2)];
					//读取生日信息,年份已减去1900,后面是月份和天数
					info.mBirthday =new Date(
							Atii.prefs.getInt("BirYear", 1970),
							Atii.prefs.getInt("BirMonth", 0),
							Atii.prefs.getInt("BirDay", 1)
					);
					//读取年龄
					info.mAge = Atii.prefs.getInt("Age", 0);
					
					// On this path the callback runs synchronously inside init, with no dialog
					// shown.
					ageBack.getInfo(info);
				}
			}
		}
	}

	/**
	 * These hold the picked date as Date expects it: year minus 1900 and a 0-based month.
	 */
	private static int birthYear, birthMonth, birthDay;
	/**
	 * The 确定 handler sets this to true and the 取消 handler sets it to false. onDateSet does nothing
	 * unless it is true.
	 */
	private static boolean confirmed = false;
	static void showBirthdayPicker(final AgeCallBack callBack){
		DatePickerDialog dialog = new DatePickerDialog(activity, 
				//选择日期回调
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						
						if(confirmed == false){
							Tools.logDebug("It's Click the cancel button");
							return ;
						}
						//先用int保存
						birthYear = year - 1900;	//Date要求要减去1900
						birthMonth = monthOfYear;
						birthDay = dayOfMonth;
						
						//设置生日
						info.mBirthday.setDate(1);	//先设为1号, 免得换年换月时日期溢出到下个月
						info.mBirthday.setYear(birthYear);
						info.mBirthday.setMonth(birthMonth);
						info.mBirthday.setDate(birthDay);
						//通过当前时间校对年龄
						int nowYear,nowMonth,nowDay,Age;
						java.util.Calendar cal = java.util.Calendar.getInstance();
						
						if(cal.before(info.mBirthday)){
							showBirthdayPicker(Atii.callBack);
							Age = 0;
						}
						else{
							nowYear = cal.get(java.util.Calendar.YEAR);
							nowMonth = (cal.get(java.util.Calendar.MONTH))+1;
							nowDay = (cal.get(java.util.Calendar.DAY_OF_MONTH));
							//校对年龄
							cal.setTime(new Date());
							cal.setTime(info.mBirthday);
							int brthYear = cal.get(java.util.Calendar.YEAR);
							int brthMonth = cal.get(java.util.Calendar.MONTH)+1;
							int brthDay = cal.get(java.util.Calendar.DAY_OF_MONTH);
							// The age starts as the difference in years and is cut by one if this
							// year's birthday is still ahead. For example, birth month 6 day 20
							// with today month 6 day 10 and a year gap of 30 gives 29.
							Age = nowYear - brthYear;
							
							//生日还没到?
							if(nowMonth < brthMonth
								|| ((nowMonth == brthMonth) && (nowDay < brthDay))
								){
								--Age;
							}
						}
						
						info.mAge = Age;
						
						//校验年龄是否合格
						if(info.mAge < 0){
							//被校验卡住,就重新选择.
							showBirthdayPicker(Atii.callBack);
							// A negative age reopens the picker and shows a toast, and nothing is
							// saved.
							Tools.showShortToast(activity, "您的年龄已经超出预算了o(︶︿︶)o ");
						}
						else{
							Tools.logErr("OK "+ " "+ birthYear+birthMonth+birthDay);
							SharedPreferences.Editor editor = prefs.edit();
							// Gender is saved by ordinal, and the year and month are saved in the
							// same offset form that init passes back to the Date constructor.
							editor.putInt("Gender", info.mGender.ordinal());
							editor.putInt("BirYear", birthYear);
							editor.putInt("BirMonth", birthMonth);	
							editor.putInt("BirDay", birthDay);
							editor.putInt("Age", info.mAge);
							editor.commit();
							callBack.getInfo(info);
						}
						
					}
				}, 
				1990, 0, 1);
		dialog.setTitle("请谨慎选择您的出生日期,这些数据只是用来统计用户信息,谢谢您的合作~");
		// This replaces the positive button. It sets confirmed first, then forwards to
		// DatePickerDialog.onClick so the dialog fires onDateSet with the picker's current values.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//切换
				confirmed = true;
				((DatePickerDialog) dialog).onClick(dialog, which);
				Tools.logErr("OK "+ " "+ birthYear+birthMonth+birthDay);
			}
		});
		// Cancelling opens a second dialog. Its positive button just closes with nothing saved,
		// while its negative button reopens the picker.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//切换
				confirmed = false;
				new AlertDialog.Builder(activity)
					.setTitle("不选了,年龄大了,没什么好选的~")
					.setPositiveButton("就是不想让你知道我多大~", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {}
					})
					.setNegativeButton("再考虑考虑!", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showBirthdayPicker(Atii.callBack);
						}
					})
					.show()
					.setCanceledOnTouchOutside(false);//还是把它锁住
			}
		});
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
}
