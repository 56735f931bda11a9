/*
 * Builds form requests from a key/value map and sends them through one shared AsyncHttpClient. The
 * caller supplies a HttpCallback for the start and failure hooks and a MyHttpResponseHandler
 * subclass that overrides onSuccess. The handler calls onReady from onStart. Its default onFailure
 * only logs, so the failure toast appears only if the subclass forwards to httpCallback.onFailure.
 */
package ico.ico.util;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Form POSTs on android-async-http. Answers come back on the thread that sent the request.
 */
public class HttpUtil {
    /**
     * One client serves every request, so its settings apply to all of them.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Each request reports to one of these. onReady runs when the request starts.
     */
    public static class HttpCallback {
        public void onReady(FragmentActivity context) {
        }

        public void onFailure(FragmentActivity context, int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            // With a null context, no toast is shown.
            if (context != null) {
                Toast.makeText(context, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static class MyHttpResponseHandler extends AsyncHttpResponseHandler {
        public FragmentActivity context;
        public HttpCallback httpCallback;

        public MyHttpResponseHandler(FragmentActivity context, HttpCallback httpCallback) {
            this.context = context;
            this.httpCallback = httpCallback;
        }

        @Override
        public void onStart() {
            super.onStart();
            // httpCallback must not be null, because it is called here for every request.
            httpCallback.onReady(context);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            LogI.w("请求失败:" + statusCode + " " + throwable, HttpUtil.class.getSimpleName(), "onFailure");
        }
    }

    /**
     * Sends params as a form; File values go as files.
     */
    public static RequestHandle post(FragmentActivity context, HttpCallback httpCallback, String url,
                                     HashMap<String, Object> params, MyHttpResponseHandler handler) throws FileNotFoundException {
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // File values become multipart file parts; a missing file makes the put throw
            // FileNotFoundException, which post passes on.
            if (param.getValue() instanceof File) {
                requestParams.put(param.getKey(), (File) param.getValue());
            } else if (param.getValue() != null) {
                requestParams.put(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // Passing the context ties the request to it in the client.
        return client.post(context, url, requestParams, handler);
    }
}
