/*
 * Billing stand-in for Alipay payment: every payment answers unpaid (status 4000). Only a test's
 * own call to answerPaidForTest makes it answer paid, and then it also calls the order's notify
 * address, as the payment service would.
 */
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PayUtil {
    private static boolean answerPaid = false;
    private final Handler handler;

    public PayUtil(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public void pay(final String subject, final String body, final String price, final String orderNo, final String notifyUrl) {
        new Thread() {
            @Override
            public void run() {
                String status = "4000";
                String memo = "支付未完成";
                if (answerPaid && callNotifyUrl(notifyUrl, orderNo, price)) {
                    status = "9000";
                    memo = "";
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "resultStatus={" + status + "};memo={" + memo + "};result={out_trade_no=\"" + orderNo
                        + "\"&subject=\"" + subject + "\"&total_fee=\"" + price + "\"}";
                handler.sendMessage(msg);
            }
        }.start();
    }

    private static boolean callNotifyUrl(String notifyUrl, String orderNo, String price) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(("out_trade_no=" + orderNo + "&total_fee=" + price + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            out.close();
            return conn.getResponseCode() == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
