/*
 * Records uncaught exceptions in the error log file and then passes them on. The constructor
 * stores whichever default handler was installed before it, so it must run before this instance
 * becomes the default. When Constant.ResourceDir.LOG_ERROR is non-empty, uncaughtException appends
 * a timestamped stack trace to that file. In both branches it ends by calling the stored handler,
 * so the usual crash handling still happens.
 */
package ico.ico.ico;

import android.text.TextUtils;

import ico.ico.util.Common;
import ico.ico.util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler mDefaultHandler;
    public BaseApplication app;

    public CrashHandler(BaseApplication app) {
        this.app = app;
        // This is read at construction time, so it holds the handler that was the default before
        // this one was installed.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private static String getCurrentDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date nowDate = new Date();
        return sdf.format(nowDate);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 记录crash信息
        if (TextUtils.isEmpty(Constant.ResourceDir.LOG_ERROR)) {
            // With no log path configured, nothing is written and the crash goes straight to the
            // previous handler.
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            String info = null;
            ByteArrayOutputStream baos = null;
            PrintStream printStream = null;
            try {
                // Renders the full stack trace into memory; if this fails, info stays null and the
                // entry shows "null" in its place.
                baos = new ByteArrayOutputStream();
                printStream = new PrintStream(baos);
                ex.printStackTrace(printStream);
                byte[] data = baos.toByteArray();
                info = new String(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (printStream != null) {
                        printStream.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDate = sdf.format(new Date());
            // Each entry starts on a new line with the timestamp, three spaces and the package
            // name before the trace, which keeps appended crashes apart.
            String dumpInfo = "\n" + currentDate + "   " + app.getPackageName() + "发生崩溃，错误信息如下:\n" + info;
            try {
                // Append mode keeps earlier crashes, and a write failure is only printed so the
                // delegation below still runs.
                Common.writeFile(new File(Constant.ResourceDir.LOG_ERROR), dumpInfo, true);
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }

            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
