/*
 * Shared constants: result codes, intent extras and request codes, broadcast actions and regex
 * patterns. ResourceDir holds the error-log path, which stays an empty string until init runs with
 * the Application. Callers should call init early, before anything reads LOG_ERROR.
 */
package ico.ico.util;

import android.app.Application;
import android.content.Context;

public class Constant {
    public static String PACKAGENAME_WX = "com.tencent.mm";
    public static void init(Application app){
        // Context.getDir creates the app-private "error" directory if needed, so the log file's
        // folder exists even though error.log itself is not created here.
        ResourceDir.LOG_ERROR = app.getDir("error", Context.MODE_APPEND).getAbsolutePath()+"/error.log";
    }

    public static class Result{
        /**
         * Codes are distinct values 0 to 13, so one int can hold a general, HTTP, download or
         * file-creation result without clashing.
         */
        public static final int
                SUCCESS = 0,
                HTTP_SUCCESS = 1,
                HTTP_TIMEOUT = 2,
                HTTP_FAIL = 3,
                FAIL = 4,
                APPERROR = 5,

                DOWNLOAD_UNSTART = 6,
                DOWNLOAD_PREPARE = 7,
                DOWNLOAD_ING = 8,
                DOWNLOAD_FINISH = 9,
                DOWNLOAD_PAUSE = 10,
                DOWNLOAD_ERROR = 11,

                ERROR_DIRNOTCREATE = 12,
                ERROR_FILENOTCREATE = 13;
    }

    public static class Parameter{
        public static final String HTTP_STATUS = "http_status";
        public static final String DOWNLOAD_STATUS = "download_status";
        public static final String URL = "url";

        public static final int REQUEST_CODE_CAMERA = 0;
        public static final int REQUEST_CODE_PHOTO = 1;
        public static final int REQUEST_CODE_CROP = 2;
    }

    public static class Action{
        public static final String
                BROADCAST_APP_EXIT = "ico.exit",
                BROADCAST_DATA_RECEIVE = "brirevel.ico.data_receive",
                BROADCAST_DOWNLOAD_STATUS_CHANGE = "ico.download.status.change",
        BROADCAST_HTTP_STATUS_CHANGE = "ico.http.status.change";
    }

    public static class Resource{

    }

    public static class ResourceDir{
        public static String LOG_ERROR = "";
    }

    public static class Reg{
        public static final String IP = "(\\d{1,3}[.]{1}){3}\\d{1,3}";
        /**
         * Matches a dot plus a listed extension, such as ".mp3", and is case-sensitive.
         */
        public static final String MUSIC = "[.](wma|mmf|mp3|flac|ape)";
    }

    public static class Database{

    }

    public static class Server{

    }
}
