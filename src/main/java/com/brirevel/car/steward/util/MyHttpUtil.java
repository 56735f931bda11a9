/*
 * Wraps each server endpoint in a static method that fills a parameter map, posts it to DOMAIN
 * plus a fixed path through the inherited post, and decodes the JSON reply with Jackson into a
 * result type. Every request installs an anonymous response handler. Its onSuccess parses the
 * bytes and hands the object to the matching MyHttpCallback method. Parse errors and HTTP failures
 * reach that same method with a null result. The boolean that callback method returns matters only
 * on the error paths, where true also triggers the callback's generic onFailure. Callers subclass
 * MyHttpCallback, override the methods for the requests they send, and must treat a null
 * RequestHandle as a request that never started.
 */
package com.brirevel.car.steward.util;

import android.support.v4.app.FragmentActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.RequestHandle;
import com.brirevel.car.steward.entity.AllImgAdvertising;
import com.brirevel.car.steward.entity.AllImgScoreMallAdvertising;
import com.brirevel.car.steward.entity.CheckSeftCarResult;
import com.brirevel.car.steward.entity.DriveHabitResult;
import com.brirevel.car.steward.entity.HistoryTrackResult;
import com.brirevel.car.steward.entity.Illega;
import com.brirevel.car.steward.entity.IntegrationOrder;
import com.brirevel.car.steward.entity.Locate;
import com.brirevel.car.steward.entity.LoginResult;
import com.brirevel.car.steward.entity.QueryIIllegalHistoryResult;
import com.brirevel.car.steward.entity.QueryINotFinalIllegalListResult;
import com.brirevel.car.steward.entity.QueryIllegalUserMainResult;
import com.brirevel.car.steward.entity.RechargeRecord;
import com.brirevel.car.steward.entity.SimpleResult;
import com.brirevel.car.steward.entity.SubmitIllegalHandleResult;
import com.brirevel.car.steward.entity.VehicleStatusResult;

import ico.ico.util.HttpUtil;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 调用接口
 *
 */
public class MyHttpUtil extends HttpUtil {
    /**
     * System.getProperty returns the second argument when solocar.http is unset. Because the field
     * is static final, the property must be set before this class is initialized, and later
     * changes to it are not seen.
     */
    public static final String HTTP = System.getProperty("solocar.http", "http://203.0.113.10:8282") ;  //http根目录，可由设置 solocar.http 指定
    /**
     * Every endpoint URL is this prefix plus a path starting with a slash. For example, DOMAIN +
     * "/rest/login.json" gives HTTP followed by "/soloCar/rest/login.json".
     */
    public static final String DOMAIN = HTTP + "/soloCar" ;  //soloCar项目路径
    /**
     * 接口回调类
     */
    public static class MyHttpCallback extends HttpCallback{
        //通过系统API获取验证码
        public boolean getRegisterSms(int statusCode,  SimpleResult simpleResult){
            // Returning true makes both error paths of getRegisterSms also call the generic
            // onFailure. An override returning false handles the error itself and suppresses that
            // call. After a successful parse the return value is ignored.
            return true;
        }

        /**
         * 获取首页广告
         */
        public boolean getAllImgAdvertising(int statusCode,  AllImgAdvertising allImgAdvertising){
            // Default true: after an HTTP failure or a JSON parse error, the generic onFailure
            // runs as well. The object argument is null in both of those cases.
            return true;
        }
        /**
         * 获取积分商城广告
         */
        public boolean getAllImgScoreMallAdvertising(int statusCode,  AllImgScoreMallAdvertising allImgScoreMallAdvertising){
            // Receives a non-null object only when the reply parsed; on either error path it gets
            // null, with -1 marking a parse error.
            return true;
        }
        /**
         * 获取历史轨迹
         */
        public boolean queryHistTrack(int statusCode, HistoryTrackResult historyTrackResult){
            // Called with -1 and null when the body cannot be parsed, and with the HTTP status and
            // null on a failed request. Only a successful parse delivers a HistoryTrackResult.
            return true;
        }

        /**
         * 充值记录
         */
        public boolean rechargeRecord(int statusCode, RechargeRecord rechargeRecord){
            // This method receives no pageNo or pageSize. A subclass that requests several pages
            // must track for itself which page a call answers.
            return true;
        }
        public boolean register(int statusCode, SimpleResult simpleResult){
            // Default true means register errors also fall through to the generic onFailure.
            return true;
        }
        public boolean login(int statusCode, LoginResult loginResult){
            // After a successful parse, loginResult always has a non-null deviceStyle, because the
            // handler sets 0 when the reply lacks one.
            return true;
        }
        public boolean bindDevice1(int statusCode, SimpleResult simpleResult){
            // Answers bindDevice1 only. Real and demo binding both deliver a SimpleResult, so a
            // subclass tells them apart by which method is called.
            return true;
        }
        public boolean bindDevice0(int statusCode, SimpleResult simpleResult){
            // Answers bindDevice0, the demo binding request. It has the same defaults as
            // bindDevice1.
            return true;
        }

        /**
         * 检测车辆
         */
        public boolean checkSelfCar(int statusCode, CheckSeftCarResult checkSeftCarResult){
            // Parsed into CheckSeftCarResult. On either error path the argument is null.
            return true;
        }
        /**
         * 驾驶习惯得分
         */
        public boolean drivingHabitsScore(int statusCode, DriveHabitResult driveHabitResult){
            // Returning false here keeps a failed score request from reaching the generic
            // onFailure.
            return true;
        }
        /**
         * 车辆状态
         */
        public boolean vehicleStatus(int statusCode, VehicleStatusResult vehicleStatusResult){
            // Default true; override to return false when the caller shows its own error for a
            // missing vehicle status.
            return true;
        }
        /**
         * 车辆位置
         */
        public boolean vehicleLocate(int statusCode, Locate vehicleLocate){
            // The argument type is Locate, the type the curLocation.json reply is parsed into.
            return true;
        }
        /**
         * 生成积分充值订单
         */
        public boolean integrationOrder(int statusCode, IntegrationOrder integrationOrder){
            // Receives the order parsed from createScoreOrder.json, or null with -1 or the HTTP
            // status on failure.
            return true;
        }

        /**
         * 根据用户ID查询出用户的违章信息/代办等情况
         */
        public boolean queryIllegalUserMain(int statusCode, QueryIllegalUserMainResult queryIllegalUserMainResult){
            // The argument is null on failure. Code overriding this must null-check before reading
            // it.
            return true;
        }
        /**
         * 查询未处理违章列表
         */
        public boolean queryNotFinalIllegalList(int statusCode, QueryINotFinalIllegalListResult queryINotFinalIllegalListResult){
            // Follows the same error convention: -1 for an unparseable body, the HTTP status for a
            // failed request.
            return true;
        }
        /**
         * 查询历史违章记录列表
         */
        public boolean queryHistoryIllegalList(int statusCode, QueryIIllegalHistoryResult queryIIllegalHistoryResult){
            // Like rechargeRecord, this gets no page numbers back, so paging state stays with the
            // caller.
            return true;
        }

        /**
         * 开启托管
         */
        public boolean openTuoguan(int statusCode, SimpleResult simpleResult){
            // openTuoguan, closeTuoguan and openClean all deliver a SimpleResult but call separate
            // methods, so one subclass can serve all three.
            return true;
        }
        /**
         * 关闭托管
         */
        public boolean closeTuoguan(int statusCode, SimpleResult simpleResult){
            // Default true sends close failures on to the generic onFailure.
            return true;
        }
        /**
         * 开启代缴
         */
        public boolean openClean(int statusCode, SimpleResult simpleResult){
            // Called once per openClean response, either with the parsed result or with null.
            return true;
        }

        /**
         * 提交违章处理
         */
        public boolean submitIllegalHandle(int statusCode, SubmitIllegalHandleResult submitIllegalHandleResult, float payPrice, int payScore, List<Illega> illegas){
            // Unlike the others, this callback also gets back the payPrice, payScore and illegas
            // passed to the request, on success and on both error paths. The subclass can act on
            // what was submitted without storing it. illegas is the same list object the caller
            // passed in.
            return true;
        }

    }


    /******************************大家直接看接口名就好了***************************************/
    /**
     * 通过系统API获取验证码
     */
    public static RequestHandle getRegisterSms(final FragmentActivity context, final MyHttpCallback myHttpCallback,String mobile){
        // The parameter key here is "moblie", while register uses "mobile". Changing either string
        // changes what the server receives.
        final String api = "/rest/getRegisterSMS.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("moblie", mobile);
        try {
            // The anonymous handler captures context and myHttpCallback, which is why both
            // parameters are final. The same callback object goes to post and to the handler
            // constructor.
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    // super.onSuccess runs before parsing, so the base handler's work always comes
                    // before any callback method here.
                    super.onSuccess(statusCode, headers, bytes);
                    SimpleResult simpleResult = null;
                    try {
                        // A new ObjectMapper is made for each response. readValue throws on
                        // malformed JSON and, by Jackson's default, on properties the result class
                        // does not declare. Either sends control to the catch.
                        simpleResult = new ObjectMapper().readValue(bytes, SimpleResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // simpleResult is still null here because readValue threw before assigning
                        // it, so the callback gets (-1, null). The -1 separates a parse error from
                        // any HTTP status.
                        if(myHttpCallback.getRegisterSms(-1, simpleResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        // The return skips the success call below, so each response produces
                        // exactly one getRegisterSms call.
                        return ;
                    }
                    // On the success path the boolean is ignored and the generic onFailure never
                    // runs, whatever the parsed SimpleResult contains.
                    myHttpCallback.getRegisterSms(statusCode, simpleResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // On a failed request the body bytes and throwable are dropped. The callback
                    // sees only the status code and null, and the generic onFailure gets null for
                    // its last three arguments.
                    if (myHttpCallback.getRegisterSms(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            // post can throw FileNotFoundException, which is caught here.
            e.printStackTrace();
            // The caller gets null instead of a handle and no callback method is ever called. Code
            // that cancels or tracks requests must check for null.
            return null;
        }
    }

    /**
     * 获取首页图片
     */
    public static RequestHandle getAllImgAdvertising(final FragmentActivity context, final MyHttpCallback myHttpCallback){
        // No arguments are needed. The map stays empty and an empty POST is still sent to this
        // path.
        final String api = "/rest/solo_mall/getAllImgAdvertising.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // Same pattern as getRegisterSms: post with DOMAIN + api, plus a handler that routes
            // every outcome to getAllImgAdvertising.
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    AllImgAdvertising allImgAdvertising = null;
                    try {
                        // Any reply that does not match AllImgAdvertising lands in the catch, not
                        // in the success call.
                        allImgAdvertising = new ObjectMapper().readValue(bytes, AllImgAdvertising.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // allImgAdvertising is null here, since assignment happens only if
                        // readValue returns.
                        if(myHttpCallback.getAllImgAdvertising(-1, allImgAdvertising))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Reached only when parsing succeeded; the callback's return value is
                    // discarded.
                    myHttpCallback.getAllImgAdvertising(statusCode, allImgAdvertising);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // The HTTP status is passed through unchanged, so a callback can tell a server
                    // error code from the -1 of a parse failure.
                    if (myHttpCallback.getAllImgAdvertising(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning null here means no request was made and no callback will follow.
            return null;
        }
    }

    /**
     * 获取积分商城图片
     */
    public static RequestHandle getAllImgScoreMallAdvertising(final FragmentActivity context, final MyHttpCallback myHttpCallback){
        // This path sits under solo_score_mall rather than solo_mall, and the result type is
        // AllImgScoreMallAdvertising. The map is again empty.
        final String api = "/rest/solo_score_mall/getAllImgScoreMallAdvertising.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    AllImgScoreMallAdvertising allImgScoreMallAdvertising = null;
                    try {
                        allImgScoreMallAdvertising = new ObjectMapper().readValue(bytes, AllImgScoreMallAdvertising.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // Parse failure: the callback sees -1 and null, and returning true adds
                        // the generic onFailure call.
                        if(myHttpCallback.getAllImgScoreMallAdvertising(-1, allImgScoreMallAdvertising))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // The only call that passes a non-null AllImgScoreMallAdvertising.
                    myHttpCallback.getAllImgScoreMallAdvertising(statusCode, allImgScoreMallAdvertising);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // The generic onFailure runs only if the overriding method returns true.
                    if (myHttpCallback.getAllImgScoreMallAdvertising(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null handle tells the caller the score mall request never started.
            return null;
        }
    }





    /**
     * 注册
     */
    public static RequestHandle register(final FragmentActivity context, final MyHttpCallback myHttpCallback, String username, String password, String mobile, String code){
        // Four form fields are sent. The password goes into the map exactly as given, with no
        // change in this method.
        final String api = "/rest/register.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        params.put("mobile", mobile);
        params.put("code", code);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    SimpleResult simpleResult = null;
                    try {
                        // SimpleResult is the reply type for register, getRegisterSms, both device
                        // bindings and the three toggle requests.
                        simpleResult = new ObjectMapper().readValue(bytes, SimpleResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // -1 and null on parse failure, mirroring the other requests.
                        if(myHttpCallback.register(-1, simpleResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Delivers the parsed result; whether registration succeeded is left to the
                    // callback to read from it.
                    myHttpCallback.register(statusCode, simpleResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // For a failed request, register is called with the HTTP status before the
                    // optional generic onFailure.
                    if (myHttpCallback.register(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // No handle and no callback when post throws.
            return null;
        }
    }
    /**
     * 登录
     */
    public static RequestHandle login(final FragmentActivity context, final MyHttpCallback myHttpCallback, String username, String password){
        // Only username and password are sent; the device style comes back in the reply.
        final String api = "/rest/login.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    LoginResult loginResult = null;
                    try {
                        // Parsing and the deviceStyle default share one try. If readValue yields
                        // null, for a body that is the JSON literal null, getDeviceStyle throws
                        // NullPointerException and the request ends on the -1 error path.
                        loginResult = new ObjectMapper().readValue(bytes, LoginResult.class);
                        // getDeviceStyle is compared with null, so it returns an object type.
                        // Forcing 0 lets later code unbox or compare it without its own null
                        // check.
                        if(loginResult.getDeviceStyle() == null){
                            //即使deviceStyle不存在, 也不能为null
                            loginResult.setDeviceStyle(0);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        // This passes the literal null rather than loginResult, so the callback
                        // never sees a partly processed object.
                        if(myHttpCallback.login(-1, null))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Here loginResult is non-null and its deviceStyle is set.
                    myHttpCallback.login(statusCode, loginResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // The failed request gets the same treatment as in every other method: status
                    // code, null result, and the optional generic onFailure.
                    if (myHttpCallback.login(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Callers must null-check the handle before using it.
            return null;
        }
    }
    /**
     * 绑定设备
     */
    public static RequestHandle bindDevice1(final FragmentActivity context, final MyHttpCallback myHttpCallback, String username, String id, String imei, String sim, String models, String num, String fnum, Double price, Integer mileage, String company, String steward){
        // This path is bindDevice.json, while bindDevice0 uses bindFakeDevice.json. Each reports
        // through its own callback method.
        final String api = "/rest/bindDevice.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        // Most keys differ from the parameter names. id goes out as deviceId, sim as simNum,
        // models as carType, num as license and fnum as carbodynum.
        params.put("deviceId", id);
        params.put("imei", imei);
        params.put("simNum", sim);
        params.put("carType", models);
        params.put("license", num);
        params.put("carbodynum", fnum);
        // price and mileage are boxed Double and Integer, so callers may pass null. HashMap
        // accepts null values, so they are stored as given.
        params.put("purchasePrice", price);
        // The mileage argument is sent under the key "parmstate".
        params.put("parmstate", mileage);
        params.put("insuranceCompany", company);
        // company goes out as insuranceCompany and steward as mySoloCar.
        params.put("mySoloCar", steward);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    SimpleResult simpleResult = null;
                    try {
                        simpleResult = new ObjectMapper().readValue(bytes, SimpleResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // simpleResult is still null at this point, giving (-1, null) to
                        // bindDevice1.
                        if(myHttpCallback.bindDevice1(-1, simpleResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Success goes only to bindDevice1, never to bindDevice0, even though both
                    // parse a SimpleResult.
                    myHttpCallback.bindDevice1(statusCode, simpleResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // Failed request: status code and null, then the generic onFailure if the
                    // callback returns true.
                    if (myHttpCallback.bindDevice1(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // No request and no callback when post throws.
            return null;
        }
    }
    /**
     * 绑定demo设备
     */
    public static RequestHandle bindDevice0(final FragmentActivity context, final MyHttpCallback myHttpCallback, String username, String license, String carbodynum){
        // Only username, license and carbodynum are sent. These are the same two vehicle keys that
        // bindDevice1 fills from num and fnum.
        final String api = "/rest/bindFakeDevice.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("license", license);
        params.put("carbodynum", carbodynum);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    SimpleResult simpleResult = null;
                    try {
                        simpleResult = new ObjectMapper().readValue(bytes, SimpleResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // Parse failure goes to bindDevice0 with -1 and null.
                        if(myHttpCallback.bindDevice0(-1, simpleResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // The result of the demo binding goes to bindDevice0 only.
                    myHttpCallback.bindDevice0(statusCode, simpleResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // The HTTP status reaches bindDevice0 unchanged.
                    if (myHttpCallback.bindDevice0(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null handle here means the demo binding was never sent.
            return null;
        }
    }
    /**
     * 检查车体
     */
    public static RequestHandle checkSelfCar(final FragmentActivity context, final MyHttpCallback myHttpCallback, String username){
        // Identified by username, unlike the vehicle data requests below, which are keyed by
        // deviceId.
        final String api = "/rest/checkSelfCar.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    CheckSeftCarResult checkSeftCarResult = null;
                    try {
                        // The reply is parsed into CheckSeftCarResult, the type the checkSelfCar
                        // callback expects.
                        checkSeftCarResult = new ObjectMapper().readValue(bytes, CheckSeftCarResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // The callback sees -1 with null, since checkSeftCarResult was never
                        // assigned.
                        if(myHttpCallback.checkSelfCar(-1, checkSeftCarResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Called once, with the parsed result.
                    myHttpCallback.checkSelfCar(statusCode, checkSeftCarResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // Whether the generic onFailure follows depends on the override's return
                    // value.
                    if (myHttpCallback.checkSelfCar(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Null tells the caller no check was started.
            return null;
        }
    }
    /**
     * 驾驶习惯分数
     */
    public static RequestHandle drivingHabitsScore(final FragmentActivity context, final MyHttpCallback myHttpCallback, String deviceId){
        // Keyed by deviceId, like vehicleStatus, vehicleLocate and queryHistTrack.
        final String api = "/rest/drivingHabitsScore.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", deviceId);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    DriveHabitResult driveHabitResult = null;
                    try {
                        driveHabitResult = new ObjectMapper().readValue(bytes, DriveHabitResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // A parse failure reports -1 and null to drivingHabitsScore.
                        if(myHttpCallback.drivingHabitsScore(-1, driveHabitResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // The parsed score object goes to the callback and its boolean is ignored.
                    myHttpCallback.drivingHabitsScore(statusCode, driveHabitResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // On a failed request the score callback gets the HTTP status and null.
                    if (myHttpCallback.drivingHabitsScore(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returns null without a callback if post throws.
            return null;
        }
    }
    /**
     * 车辆状态获取
     */
    public static RequestHandle vehicleStatus(final FragmentActivity context, final MyHttpCallback myHttpCallback, String deviceId){
        // This path sits under /rest/bussinessObd/, as does the vehicleLocate path.
        final String api = "/rest/bussinessObd/vehicleStatus.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", deviceId);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    VehicleStatusResult vehicleStatusResult = null;
                    try {
                        vehicleStatusResult = new ObjectMapper().readValue(bytes, VehicleStatusResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // -1 with null signals an unparseable status reply.
                        if(myHttpCallback.vehicleStatus(-1, vehicleStatusResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Delivers the parsed VehicleStatusResult.
                    myHttpCallback.vehicleStatus(statusCode, vehicleStatusResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // The HTTP status goes through to vehicleStatus, then possibly to the generic
                    // onFailure.
                    if (myHttpCallback.vehicleStatus(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // No status request was made if this null is returned.
            return null;
        }
    }
    /**
     * 车辆位置获取
     */
    public static RequestHandle vehicleLocate(final FragmentActivity context, final MyHttpCallback myHttpCallback, String deviceId){
        // The path is curLocation.json, while the method and callback are named vehicleLocate and
        // the reply is parsed as Locate.
        final String api = "/rest/bussinessObd/curLocation.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", deviceId);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    Locate vehicleLocate = null;
                    try {
                        vehicleLocate = new ObjectMapper().readValue(bytes, Locate.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // vehicleLocate is null here, so the callback gets -1 and null.
                        if(myHttpCallback.vehicleLocate(-1, vehicleLocate))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Delivers the parsed position.
                    myHttpCallback.vehicleLocate(statusCode, vehicleLocate);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // A failed location request reports the status code with a null Locate.
                    if (myHttpCallback.vehicleLocate(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Callers polling the location must handle a null handle.
            return null;
        }
    }

    /**
     * 生成积分充值订单
     */
    public static RequestHandle integrationOrder(final FragmentActivity context, final MyHttpCallback myHttpCallback, Integer userId, float payPrice, Integer addScore){
        // payPrice is a primitive float, autoboxed to Float in the map, so it cannot be null.
        // userId and addScore are boxed Integers and may be null.
        final String api = "/rest/createScoreOrder.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("payPrice", payPrice);
        params.put("addScore", addScore);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    IntegrationOrder integrationOrder = null;
                    try {
                        // The reply becomes an IntegrationOrder.
                        integrationOrder = new ObjectMapper().readValue(bytes, IntegrationOrder.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // On a parse error the order is null, so no order data reaches the
                        // callback.
                        if(myHttpCallback.integrationOrder(-1, integrationOrder))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Called once with the created order.
                    myHttpCallback.integrationOrder(statusCode, integrationOrder);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // A failed order request gives the callback the HTTP status and null.
                    if (myHttpCallback.integrationOrder(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Null means the order request was never sent, so no order was created by this call.
            return null;
        }
    }
    /**
     * 充值记录
     */
    public static RequestHandle rechargeRecord(final FragmentActivity context, final MyHttpCallback myHttpCallback, Integer userId, Integer pageNo, Integer pageSize){
        // The path names a score change log while the reply type is RechargeRecord. pageNo and
        // pageSize are forwarded without checks, so their base and limits are whatever the server
        // accepts.
        final String api = "/rest/queryScoreChangeLogUser.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    RechargeRecord rechargeRecord = null;
                    try {
                        rechargeRecord = new ObjectMapper().readValue(bytes, RechargeRecord.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // -1 with null, as in every other parse failure.
                        if(myHttpCallback.rechargeRecord(-1, rechargeRecord))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Delivers one page of records, parsed as RechargeRecord.
                    myHttpCallback.rechargeRecord(statusCode, rechargeRecord);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // The status code reaches rechargeRecord unchanged.
                    if (myHttpCallback.rechargeRecord(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // No page request and no callback when post throws.
            return null;
        }
    }

    /**
     * 根据用户ID查询出用户的违章信息/代办等情况
     */
    public static RequestHandle queryIllegalUserMain(final FragmentActivity context, final MyHttpCallback myHttpCallback, int userId){
        // userId is a primitive int here, unlike the Integer in integrationOrder and
        // rechargeRecord. It is always present and is boxed into the map.
        final String api = "/rest/queryIllegalUserMain.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    QueryIllegalUserMainResult queryIllegalUserMainResult = null;
                    try {
                        queryIllegalUserMainResult = new ObjectMapper().readValue(bytes, QueryIllegalUserMainResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // The result variable is unassigned, so null is passed with -1.
                        if(myHttpCallback.queryIllegalUserMain(-1, queryIllegalUserMainResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // The parsed summary goes to queryIllegalUserMain.
                    myHttpCallback.queryIllegalUserMain(statusCode, queryIllegalUserMainResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // A failed request gives the HTTP status and null.
                    if (myHttpCallback.queryIllegalUserMain(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null return means nothing was sent.
            return null;
        }
    }

    /**
     * 查询未处理违章列表
     */
    public static RequestHandle queryNotFinalIllegalList(final FragmentActivity context, final MyHttpCallback myHttpCallback, int userId){
        // Sends only the userId; the reply lists the unfinished items.
        final String api = "/rest/queryNotFinalIllegalList.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    QueryINotFinalIllegalListResult queryINotFinalIllegalListResult = null;
                    try {
                        queryINotFinalIllegalListResult = new ObjectMapper().readValue(bytes, QueryINotFinalIllegalListResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // A parse error gives -1 and null to queryNotFinalIllegalList.
                        if(myHttpCallback.queryNotFinalIllegalList(-1, queryINotFinalIllegalListResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Called with the parsed list result.
                    myHttpCallback.queryNotFinalIllegalList(statusCode, queryINotFinalIllegalListResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // Same failure routing as every request in this class.
                    if (myHttpCallback.queryNotFinalIllegalList(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // No request if post throws; the caller receives null.
            return null;
        }
    }

    /**
     * 查询历史违章记录列表
     */
    public static RequestHandle queryHistoryIllegalList(final FragmentActivity context, final MyHttpCallback myHttpCallback, int userId, int pageNo, int pageSize){
        // Paging values are primitive ints, so they are always sent, and zero or negative values
        // go out as given.
        final String api = "/rest/queryHistoryIllegalList.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    QueryIIllegalHistoryResult queryIIllegalHistoryResult = null;
                    try {
                        queryIIllegalHistoryResult = new ObjectMapper().readValue(bytes, QueryIIllegalHistoryResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // On a parse error the history result is null and the code is -1.
                        if(myHttpCallback.queryHistoryIllegalList(-1, queryIIllegalHistoryResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Delivers the parsed page of history.
                    myHttpCallback.queryHistoryIllegalList(statusCode, queryIIllegalHistoryResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // The HTTP status passes through to queryHistoryIllegalList.
                    if (myHttpCallback.queryHistoryIllegalList(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returns null and calls nothing on FileNotFoundException.
            return null;
        }
    }

    /**
     * 开启托管
     */
    public static RequestHandle openTuoguan(final FragmentActivity context, final MyHttpCallback myHttpCallback, int userId){
        // openTuoguan, closeTuoguan and openClean differ only in path and callback method. Each
        // sends just the userId.
        final String api = "/rest/openTuoguan.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    SimpleResult simpleResult = null;
                    try {
                        simpleResult = new ObjectMapper().readValue(bytes, SimpleResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // Parse failure: -1 with null to openTuoguan.
                        if(myHttpCallback.openTuoguan(-1, simpleResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // The callback receives the parsed SimpleResult.
                    myHttpCallback.openTuoguan(statusCode, simpleResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // The optional generic onFailure follows only when openTuoguan returns true.
                    if (myHttpCallback.openTuoguan(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The toggle was not sent if null is returned.
            return null;
        }
    }
    /**
     * 关闭托管
     */
    public static RequestHandle closeTuoguan(final FragmentActivity context, final MyHttpCallback myHttpCallback, int userId){
        // Same request shape as openTuoguan, aimed at the close path.
        final String api = "/rest/closeTuoguan.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    SimpleResult simpleResult = null;
                    try {
                        simpleResult = new ObjectMapper().readValue(bytes, SimpleResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // closeTuoguan gets -1 and null when the body does not parse.
                        if(myHttpCallback.closeTuoguan(-1, simpleResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Delivers the parsed SimpleResult for the close request.
                    myHttpCallback.closeTuoguan(statusCode, simpleResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // On a failed request closeTuoguan receives the HTTP status.
                    if (myHttpCallback.closeTuoguan(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Null handle: the close request never left.
            return null;
        }
    }
    /**
     * 开启代缴
     */
    public static RequestHandle openClean(final FragmentActivity context, final MyHttpCallback myHttpCallback, int userId){
        // The last of the three single-userId toggle requests.
        final String api = "/rest/openClean.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    SimpleResult simpleResult = null;
                    try {
                        simpleResult = new ObjectMapper().readValue(bytes, SimpleResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // -1 and null go to openClean on a parse error.
                        if(myHttpCallback.openClean(-1, simpleResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Called once with the parsed result.
                    myHttpCallback.openClean(statusCode, simpleResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // The status code, then the generic onFailure if openClean returns true.
                    if (myHttpCallback.openClean(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Nothing was sent and no callback follows when this returns null.
            return null;
        }
    }
    /**
     * 查询历史轨迹
     */
    public static RequestHandle queryHistTrack(final FragmentActivity context, final MyHttpCallback myHttpCallback, String deviceId, Long startTimeLong, Long endTimeLong){
        // The times are boxed Long values sent as startTimeLong and endTimeLong. Nothing here
        // orders them or rejects null, so a reversed or missing range is sent as given.
        final String api = "/rest/queryHistTrack.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", deviceId);
        params.put("startTimeLong", startTimeLong);
        params.put("endTimeLong", endTimeLong);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    HistoryTrackResult historyTrackResult = null;
                    try {
                        historyTrackResult = new ObjectMapper().readValue(bytes, HistoryTrackResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // The track result is null here, so the callback gets (-1, null).
                        if(myHttpCallback.queryHistTrack(-1, historyTrackResult))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // Delivers the parsed HistoryTrackResult.
                    myHttpCallback.queryHistTrack(statusCode, historyTrackResult);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // A failed track request gives the HTTP status and null.
                    if (myHttpCallback.queryHistTrack(statusCode, null))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null return means no track query was made.
            return null;
        }
    }

    /**
     * 提交违章处理
     */
    public static RequestHandle submitIllegalHandle(final FragmentActivity context, final MyHttpCallback myHttpCallback, final int userId, final float payPrice, final int payScore, final List<Illega> illegas){
        // userId, payPrice, payScore and illegas are final because the anonymous handler captures
        // them and passes them back to the callback.
        final String api = "/rest/submitIllegalHandle.json" ;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("payPrice", payPrice);
        params.put("payScore", payScore);
        // Builds a comma-separated id list. For ids 3, 7 and 9 the loop yields "3", "3,", "3,7",
        // "3,7,", "3,7,9". An empty list leaves "", and a null list throws NullPointerException at
        // size() before any request is made.
        String illegalIdsStr = "";
        for(int i = 0; i < illegas.size(); i++){
            // String concatenation turns getId's value into text, and a null reference would
            // appear as "null".
            illegalIdsStr  = illegalIdsStr + illegas.get(i).getId();
            // The comma is added after every element except the last, index size() - 1, so there
            // is no trailing separator.
            if(i < (illegas.size() - 1))
                illegalIdsStr += ",";
        }
        // The ids travel as one string under illegalIdsStr, not as separate parameters.
        params.put("illegalIdsStr", illegalIdsStr);
        try {
            return MyHttpUtil.post(context, myHttpCallback, DOMAIN + api, params, new MyHttpResponseHandler(context, myHttpCallback) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    super.onSuccess(statusCode, headers, bytes);
                    SubmitIllegalHandleResult submitIllegalHandleResult = null;
                    try {
                        // Parsed into SubmitIllegalHandleResult, which the callback receives along
                        // with the request values.
                        submitIllegalHandleResult = new ObjectMapper().readValue(bytes, SubmitIllegalHandleResult.class);
                    }catch(Exception e){
                        e.printStackTrace();
                        // On a parse error the result is null, but payPrice, payScore and illegas
                        // are still passed back.
                        if(myHttpCallback.submitIllegalHandle(-1, null, payPrice, payScore, illegas))
                            myHttpCallback.onFailure(context, -1, null, null, null);
                        return ;
                    }
                    // On success the callback gets the parsed result together with the original
                    // request values.
                    myHttpCallback.submitIllegalHandle(statusCode, submitIllegalHandleResult, payPrice, payScore, illegas);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, bytes, throwable);
                    // A failed request also returns the submitted values, so the caller can retry
                    // or restore state.
                    if (myHttpCallback.submitIllegalHandle(statusCode, null, payPrice, payScore, illegas))
                        myHttpCallback.onFailure(context, statusCode, null, null, null);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null handle means the submission was never sent and no callback will follow.
            return null;
        }
    }

}
