/*
 * Crash handler kept as one shared instance; getInstance stores only the first Context it receives
 * and ignores any later one. When a thread dies, uncaughtException builds a report from a header
 * line, the stack trace and every public Build field. It writes each part to a fixed file under
 * /sdcard while collecting the same text in one string. A background thread then submits that
 * string through DataManager as a "log" suggestion, waits three seconds and kills the process; if
 * building the report throws, the process is killed at once.
 */
package com.velverio.iqdii.comm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velverio.iqdii.datamanager.BaseInterface;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.MarketStatus;
import com.velverio.iqdii.datamanager.bean.ReqCommitAppSuggest;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static MyExceptionHandler mHandler;

	private static Context mContext;

	private MyExceptionHandler() {
	}

	/** 获取MyExceptionHandler实例 ,单例模式 */
	public static synchronized MyExceptionHandler getInstance(Context context) {
		if (mHandler == null) {
			mHandler = new MyExceptionHandler();
			mContext = context;
		}
		return mHandler;
	}

	private String getAppVersion() {
		// Returned unchanged when the package lookup throws NameNotFoundException.
		String versionName = "1.0.0";
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private String getRunningActivityName() {
		String contextString = mContext.toString();
		// Takes the text between the last dot and the first '@' of the context's toString, e.g.
		// "com.x.MainActivity@1a2b" gives "MainActivity"; a string with no '@' makes substring
		// throw, which lands in the outer catch and kills the process.
		return contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// 导出异常信息到SD卡中
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			System.out.println("错误信息" + sw.toString());

			File file = new File("/sdcard/IQDII_BUG_IMFO.txt");

			FileOutputStream fos = new FileOutputStream(file);// 建立FileOutputStream对象,并指定要输入的文件路径

			new SharePreferenceUtil(
					mContext);

			Date d = new Date(System.currentTimeMillis());
			// Fields are space-separated: year, month, day, 24-hour hour, minute, second.
			SimpleDateFormat time = new SimpleDateFormat("yyyy MM dd HH mm ss");

			String postString = "";

			String s1 = "Android版本  ----> " + getRunningActivityName() + "    " + mContext.getPackageName().getClass().getName() + getAppVersion() + "UID "
					+ MarketUserManager.loginInfo.uid + " time:" + time.format(d) + "\n";
			postString += s1;

			fos.write(s1.getBytes());
			fos.flush();

			postString += sw;
			fos.write(sw.toString().getBytes());
			fos.flush();

			// getFields returns only public fields, and get(null) reads each one as a static
			// value.
			Field[] fields = Build.class.getFields();
			for (Field field : fields) {
				field.setAccessible(true);
				// 获取Build信息属性名(如:CPU_ABI,TAGS等)
				String name = field.getName();
				// 获取Build信息属性值(如:armeabi,test-keys等)
				String value = field.get(null).toString();
				String s = name + "=" + value + "\n";
				postString += s;
				fos.write(s.getBytes());
				fos.flush();
			}

			// 提交到服务器
			final String post = postString.toString();

			new Thread() {
				@Override
				public void run() {
					try {
						// Both callbacks are no-ops; the report upload uses neither market status
						// nor a login redirect.
						BaseInterface mBaseInterface = new BaseInterface() {

							@Override
							public void setMarketStaues(MarketStatus mMarketStatuesRes) {

							}

							@Override
							public void goToJYBLoginActivity() {

							}
						};

						DataManager mDataManager = new DataManager(mContext, mBaseInterface);
						ReqCommitAppSuggest mReqCommitAppSuggest = new ReqCommitAppSuggest();
						mReqCommitAppSuggest.setType("log");
						mReqCommitAppSuggest.setUid(MarketUserManager.loginInfo.uid);
						mReqCommitAppSuggest.setText(post);
						mDataManager.commitAPPSuggest(mReqCommitAppSuggest, new ReqParams(Utils.getCommonParams(mContext)));
						// Delays the kill by three seconds after the submit call returns.
						Thread.sleep(3000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even when the submission throws, since the catch above only logs.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}.start();
			// The upload thread holds its own copy of the report in post, so closing the file here
			// does not affect it.
			fos.close();// 关闭输出流
			System.out.println("程序发生了异常,但是被哥捕获了");
		} catch (Exception e) {
			e.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}
}
