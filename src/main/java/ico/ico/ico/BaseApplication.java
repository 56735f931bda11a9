/*
 * Sets up app-wide state when the process starts. It initializes Constant and registers the Pgyer
 * crash manager right away if the network is up; otherwise a connectivity receiver registers it
 * later. It then installs CrashHandler as the default uncaught-exception handler and reads the
 * version name and code from the package manager. onTerminate removes the receiver, and
 * loadErrorLog prints the crash log that CrashHandler writes.
 */
package ico.ico.ico;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.pgyersdk.crash.PgyCrashManager;

import ico.ico.util.Common;
import ico.ico.util.Constant;
import ico.ico.util.LogI;

import java.io.File;
import java.util.List;

public class BaseApplication extends Application {
    public int versionCode;
    public String versionName;
    public BaseApplication mApp;
    private ConnectionReceiver connectionReceiver = new ConnectionReceiver();
    private Handler handler = new Handler();
    private CrashHandler crashHandler;


    @Override
    public void onCreate() {
        super.onCreate();
        LogI.w("全局变量开始启动！", BaseApplication.class.getSimpleName(), "onCreate");
        // mApp must be set before the steps below, because receiver registration, the crash
        // handler and the package lookup all go through it.
        mApp = this;
        Constant.init(this);


        if (Common.isNetEnable(this)) {
            PgyCrashManager.register(this);
        } else {
            // The receiver does the crash-manager registration later, once a connectivity
            // broadcast reports a usable network.
            mApp.registerReceiver(connectionReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        // 在主线程中初始化异常处理类
        crashHandler = new CrashHandler(mApp);
        // The handler is built before this call so its constructor captures the previous default
        // handler; reversing the order would make it delegate to itself.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // If the package lookup fails, versionName stays null and versionCode stays 0.
        try {
            PackageInfo info = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogI.ee("无法获取当前项目版本名称,packageName:" + mApp.getPackageName(), BaseApplication.class.getSimpleName(), "onCreate");
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 注销网络连接状态广播监听器；它只在启动时没有网络的情况下注册过
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is caught here.
            mApp.unregisterReceiver(connectionReceiver);
        } catch (IllegalArgumentException e) {
            LogI.w("网络连接状态广播监听器未注册", BaseApplication.class.getSimpleName(), "onTerminate");
        }

    }

    //打印错误的日志
    public void loadErrorLog() {
        try {
            // Reads the file CrashHandler appends to and logs it as text; any read failure is only
            // printed.
            List<Byte> data = Common.readFile(new File(Constant.ResourceDir.LOG_ERROR));
            String json = Common.bytes2Str(data);
            LogI.i(json, "error.log");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast that finds a network calls register again, and the check uses mApp
            // rather than the broadcast's context.
            if (Common.isNetEnable(mApp)) {
                PgyCrashManager.register(context);
            }
        }
    }
}
