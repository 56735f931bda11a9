/*
 * Stand-in for the soloCar REST server, the app's backend, which can't be had here. It answers
 * the form POSTs of MyHttpUtil under /soloCar/rest/..., keeps its state in memory, seeded from
 * solocar-data.json (devices, violations per plate, adverts), and serves the advert images under
 * /soloCar/images/. Users exist only once registered. Settings: solocar.port (default 8088),
 * solocar.data (the data file).
 */
package solocar;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Runs an in-process HTTP server on the loopback address with a single context. Image paths are
 * served as files from disk. Every other path has its query and form body merged, then goes
 * through one switch that returns a JSON map, or null for a 404. All switch work runs under the
 * instance lock, so users, SMS codes, orders and the violation maps change one request at a time.
 * The calls build on each other: getRegisterSMS stores a code that register consumes, login
 * returns the userId that the violation and score calls need, and a bind call sets the plate those
 * calls look up. Orders from submitIllegalHandle or createScoreOrder take effect only when
 * payNotify is called with their number.
 */
public class SoloCarServer {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * The one instance per process, set by start under the class lock; later start calls return it
     * unchanged even if solocar.port or solocar.data have changed since.
     */
    private static SoloCarServer running;

    private final HttpServer server;
    private final File imageDir;
    /**
     * The parsed JSON root, which stays live: besides devices and violations it supplies
     * newUserScore, faultPenalty, vipRecharge, demoDeviceId and the advert lists on every request.
     */
    private final Map<String, Object> data;
    /**
     * Keyed by deviceId; the values are the very maps inside data, not copies.
     */
    private final Map<String, Map<String, Object>> devices = new HashMap<String, Map<String, Object>>();
    /**
     * The per-plate lists are copied, but their elements are still data's maps, so openClean and
     * handled change those maps in place.
     */
    private final Map<String, List<Map<String, Object>>> violations = new HashMap<String, List<Map<String, Object>>>();
    /**
     * Insertion order matters: licenseOf walks this map, so when several users bind the same
     * device, the earliest registered one supplies the plate.
     */
    private final Map<String, User> usersByName = new LinkedHashMap<String, User>();
    /**
     * Ids start at 1, so the -1 that intOf gives for a missing userId never finds a user.
     */
    private final Map<Integer, User> usersById = new HashMap<Integer, User>();
    /**
     * One pending code per mobile: a new getRegisterSMS overwrites it, and only a successful
     * register removes it.
     */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /**
     * Orders stay here after payment; the paid flag is what stops a second payNotify.
     */
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Random random = new Random();
    private int nextUserId = 1;
    private int nextOrder = 1;

    /**
     * deviceStyle is 0 until bound, 1 after bindDevice and 2 after bindFakeDevice. paidRecharge
     * sums the truncated recharge prices that isVip compares. tuoguan is 0 or 1. scoreLogs grows
     * oldest first.
     */
    static class User {
        int id;
        String username, password, mobile, deviceId, license;
        int deviceStyle, score, paidRecharge, tuoguan;
        List<Map<String, Object>> scoreLogs = new ArrayList<Map<String, Object>>();
    }

    /**
     * A non-null illegas marks a violation payment; otherwise the order is a score recharge adding
     * addScore when paid.
     */
    static class Order {
        String no;
        User user;
        double price;
        int addScore;
        List<Map<String, Object>> illegas;
        boolean paid;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("[soloCar] listening on 127.0.0.1:" + port());
    }

    /**
     * Read anew on every call, so callBackUrl follows the property even after the server has bound
     * its port; a non-numeric value throws NumberFormatException.
     */
    public static int port() {
        return Integer.parseInt(System.getProperty("solocar.port", "8088"));
    }

    /**
     * Starts the server once per process.
     */
    @SuppressWarnings("unchecked")
    public static synchronized SoloCarServer start() throws IOException {
        // The default data path is relative to the working directory. The images folder is looked
        // up beside the data file, and a missing or unreadable file makes readValue throw before
        // anything is stored.
        if (running == null) {
            File dataFile = new File(System.getProperty("solocar.data", "stubs/server/solocar-data.json"));
            running = new SoloCarServer(MAPPER.readValue(dataFile, Map.class), new File(dataFile.getParentFile(), "images"));
        }
        return running;
    }

    /**
     * The code last "sent" to this phone by getRegisterSMS, as the phone would receive it.
     */
    public synchronized String smsCode(String mobile) {
        // Synchronized on the same lock as the request switch, so a reader sees the code as stored
        // by a finished request.
        return smsCodes.get(mobile);
    }

    /**
     * data must hold a devices list and a violations map; if either is absent, the loops throw
     * NullPointerException before the port is bound.
     */
    @SuppressWarnings("unchecked")
    SoloCarServer(Map<String, Object> data, File imageDir) throws IOException {
        this.data = data;
        this.imageDir = imageDir;
        for (Map<String, Object> device : (List<Map<String, Object>>) data.get("devices")) {
            devices.put((String) device.get("deviceId"), device);
        }
        for (Map.Entry<String, Object> plate : ((Map<String, Object>) data.get("violations")).entrySet()) {
            violations.put(plate.getKey(), new ArrayList<Map<String, Object>>((List<Map<String, Object>>) plate.getValue()));
        }
        // Bound to loopback only; a backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        // Any exception from handle becomes a 500 whose body is the exception's text, so malformed
        // parameters surface as 500s, not as success false.
        server.createContext("/soloCar/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
        });
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/soloCar/images/")) {
            // Only the last segment of the path names the file, looked up directly in imageDir;
            // the reply is always typed image/png whatever the file holds.
            File image = new File(imageDir, new File(path).getName());
            if (image.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        // The body is read before taking the lock, so a slow upload does not hold up other
        // requests.
        Map<String, String> form = parseForm(exchange);
        Map<String, Object> answer;
        synchronized (this) {
            // Cutting at the length minus one keeps the leading slash: "/soloCar/rest/login.json"
            // becomes "/login.json". A path shorter than 13 characters, such as "/soloCar/", makes
            // substring throw and ends as a 500.
            answer = answer(path.substring("/soloCar/rest/".length() - 1), form);
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json;charset=UTF-8", MAPPER.writeValueAsBytes(answer));
        }
    }

    /**
     * Unknown routes give null and thus a 404. Rejections come from fail and still travel as HTTP
     * 200 with success false, so clients must check that flag.
     */
    private Map<String, Object> answer(String api, Map<String, String> p) {
        System.out.println("[soloCar] " + api + " " + p);
        switch (api) {
            case "/getRegisterSMS.json": {
                // The phone number arrives under the key "moblie" here, while register reads
                // "mobile". The pattern wants 11 digits starting with 1 and then one of 3, 4, 5, 7
                // or 8.
                String mobile = p.get("moblie");
                if (mobile == null || !mobile.matches("^1[34578]\\d{9}$")) {
                    return fail("手机号码格式不正确");
                }
                // Zero-padded to six digits: a draw of 42 gives "000042".
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[soloCar] 短信验证码 " + mobile + ": " + code);
                return ok("验证码已发送");
            }
            case "/register.json": {
                // Checks run in this order: code, then empty name or password, then duplicate
                // name. The code is removed only on success, so a failed attempt can be retried
                // with the same code.
                String code = smsCodes.get(p.get("mobile"));
                if (code == null || !code.equals(p.get("code"))) {
                    return fail("验证码错误");
                }
                if (isEmpty(p.get("username")) || isEmpty(p.get("password"))) {
                    return fail("用户名和密码不能为空");
                }
                if (usersByName.containsKey(p.get("username"))) {
                    return fail("用户名已存在");
                }
                User user = new User();
                user.id = nextUserId++;
                user.username = p.get("username");
                user.password = p.get("password");
                user.mobile = p.get("mobile");
                user.score = number(data.get("newUserScore")).intValue();
                usersByName.put(user.username, user);
                usersById.put(user.id, user);
                smsCodes.remove(user.mobile);
                return ok("注册成功");
            }
            case "/login.json": {
                // Before any bind, deviceId is null and deviceStyle 0 in the reply.
                User user = usersByName.get(p.get("username"));
                if (user == null || !user.password.equals(p.get("password"))) {
                    return fail("用户名或密码错误");
                }
                Map<String, Object> result = ok("登录成功");
                result.put("username", user.username);
                result.put("userId", user.id);
                result.put("deviceId", user.deviceId);
                result.put("deviceStyle", user.deviceStyle);
                return result;
            }
            // A missing user is reported before a bad device. The imei is compared through
            // String.valueOf, so a numeric imei in the JSON matches its digits sent as text. An
            // empty license becomes null, which keeps the violation calls failing until a plate is
            // set.
            case "/bindDevice.json": {
                User user = usersByName.get(p.get("username"));
                Map<String, Object> device = devices.get(p.get("deviceId"));
                if (user == null) {
                    return fail("用户不存在");
                }
                if (device == null || !String.valueOf(device.get("imei")).equals(p.get("imei"))) {
                    return fail("设备ID与IMEI不匹配");
                }
                user.deviceId = p.get("deviceId");
                user.deviceStyle = 1;
                user.license = isEmpty(p.get("license")) ? null : p.get("license").toUpperCase();
                return ok("绑定成功");
            }
            // Uses the shared demo device and style 2, which checkSelfCar excludes from the
            // fault-free reward.
            case "/bindFakeDevice.json": {
                User user = usersByName.get(p.get("username"));
                if (user == null) {
                    return fail("用户不存在");
                }
                user.deviceId = (String) data.get("demoDeviceId");
                user.deviceStyle = 2;
                user.license = p.get("license").toUpperCase();
                return ok("绑定成功");
            }
            case "/checkSelfCar.json": {
                User user = usersByName.get(p.get("username"));
                // A user who never bound has a null deviceId, and the HashMap lookup of null also
                // yields null, so both cases fail here.
                Map<String, Object> device = user == null ? null : devices.get(user.deviceId);
                if (device == null) {
                    return fail("未绑定设备");
                }
                List<?> faults = (List<?>) device.get("faults");
                // Example: with faultPenalty 15, three faults give 100 - 45 = 55; seven faults
                // give -5, floored to 0.
                int score = Math.max(0, 100 - faults.size() * number(data.get("faultPenalty")).intValue());
                Map<String, Object> result = ok("检测完成");
                result.put("license", user.license);
                result.put("score", score);
                result.put("errNum", faults.size());
                result.put("errorDTOs", faults);
                result.put("failMsg", faults.isEmpty() ? "" : "共检测到" + faults.size() + "个故障，请尽快到维修站检修");
                result.put("searchTime", System.currentTimeMillis());
                // a fault-free check earns 1 point, once
                boolean addScore = score == 100 && user.deviceStyle == 1 && !hasLog(user, "无故障奖励");
                // hasLog matches the log message text itself, so the message passed to changeScore
                // must stay identical to the one checked.
                if (addScore) {
                    changeScore(user, 1, "无故障奖励");
                }
                result.put("addScore", addScore);
                return result;
            }
            // Needs no user, only a known deviceId.
            case "/drivingHabitsScore.json": {
                Map<String, Object> device = devices.get(p.get("deviceId"));
                if (device == null) {
                    return fail("设备不存在");
                }
                Map<String, Object> result = ok("");
                int score = 0;
                // Each habit is copied into the reply and added to the total after intValue
                // truncation: habits of 20 and 15.5 give a score of 35.
                for (Map.Entry<String, Object> item : map(device.get("habits")).entrySet()) {
                    result.put(item.getKey(), item.getValue());
                    score += number(item.getValue()).intValue();
                }
                result.put("score", score);
                return result;
            }
            case "/bussinessObd/vehicleStatus.json": {
                Map<String, Object> device = devices.get(p.get("deviceId"));
                if (device == null) {
                    return fail("设备不存在");
                }
                Map<String, Object> result = ok("");
                // The plate comes from the first registered user bound to this device, or null
                // when none is.
                result.put("license", licenseOf(p.get("deviceId")));
                result.putAll(map(device.get("readings")));
                for (Map.Entry<String, Object> filter : map(device.get("filters")).entrySet()) {
                    result.put(filter.getKey() + "Score", filter.getValue());
                    // Each filter yields two keys: a filter "air" of 85 gives airScore 85 and
                    // airRes 1, while 79.9 truncates to 79 and gives airRes 0.
                    result.put(filter.getKey() + "Res", number(filter.getValue()).intValue() >= 80 ? 1 : 0);
                }
                return result;
            }
            case "/bussinessObd/curLocation.json": {
                Map<String, Object> device = devices.get(p.get("deviceId"));
                if (device == null) {
                    return fail("设备不存在");
                }
                Map<String, Object> result = ok("");
                result.putAll(map(device.get("location")));
                return result;
            }
            case "/queryHistTrack.json": {
                Map<String, Object> device = devices.get(p.get("deviceId"));
                if (device == null) {
                    return fail("设备不存在");
                }
                // Both bounds are required; a missing one makes Long.parseLong throw, which ends
                // as a 500.
                long start = Long.parseLong(p.get("startTimeLong"));
                long end = Long.parseLong(p.get("endTimeLong"));
                List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
                for (Object o : (List<?>) device.get("track")) {
                    long time = number(map(o).get("gpsdatetime")).longValue();
                    // Both ends are inclusive, and points keep the order of the device's track
                    // list.
                    if (time >= start && time <= end) {
                        points.add(map(o));
                    }
                }
                Map<String, Object> result = ok("");
                result.put("deviceHistTrackDTOs", points);
                // x and y are those of the first matching point and are omitted when nothing
                // matches.
                if (!points.isEmpty()) {
                    result.put("x", points.get(0).get("x"));
                    result.put("y", points.get(0).get("y"));
                }
                return result;
            }
            case "/queryIllegalUserMain.json": {
                User user = usersById.get(intOf(p.get("userId")));
                if (user == null || user.license == null) {
                    return fail("请先绑定车辆");
                }
                int notChecked = 0, notFinal = 0, history = 0;
                // State 4 counts as history; any other state is not final, and state 0 is also not
                // checked. States [0, 3, 4, 0] give history 1, notFinal 3 and notChecked 2.
                for (Map<String, Object> illega : plate(user)) {
                    int state = number(illega.get("state")).intValue();
                    if (state == 4) {
                        history++;
                    } else {
                        notFinal++;
                        if (state == 0) {
                            notChecked++;
                        }
                    }
                }
                Map<String, Object> result = ok("");
                result.put("score", user.score);
                result.put("userType", isVip(user) ? 2 : 1);
                result.put("illegalIsTuoGuan", user.tuoguan);
                // Clean only when the plate has no violations at all, handled ones included.
                result.put("illegalIsClean", history == 0 && notFinal == 0 ? 1 : 0);
                result.put("license", user.license);
                result.put("notCheckNotFinalIllegalCount", notChecked);
                result.put("notFinalIllegalCount", notFinal);
                result.put("notCheckHistoryIllegalCount", history);
                return result;
            }
            case "/queryNotFinalIllegalList.json": {
                User user = usersById.get(intOf(p.get("userId")));
                if (user == null || user.license == null) {
                    return fail("请先绑定车辆");
                }
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                // Not paged: every entry not in state 4 is returned as a trimmed copy, so the
                // stored maps keep their fields.
                for (Map<String, Object> illega : plate(user)) {
                    if (number(illega.get("state")).intValue() != 4) {
                        list.add(illegaOnly(illega, user.license));
                    }
                }
                Map<String, Object> result = ok("");
                result.put("license", user.license);
                result.put("illeganHandleList", list);
                return result;
            }
            case "/queryHistoryIllegalList.json": {
                User user = usersById.get(intOf(p.get("userId")));
                if (user == null || user.license == null) {
                    return fail("请先绑定车辆");
                }
                List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
                int cost = 0;
                // The cost totals every handled violation, not only those on the requested page,
                // and it feeds both cost fields.
                for (Map<String, Object> illega : plate(user)) {
                    if (number(illega.get("state")).intValue() == 4) {
                        Map<String, Object> copy = new LinkedHashMap<String, Object>(illega);
                        copy.put("license", user.license);
                        history.add(copy);
                        cost += number(illega.get("scoreCostAndPay")).intValue();
                    }
                }
                Map<String, Object> result = page(history, p, "illegalHandleHistoryDTOs");
                result.put("license", user.license);
                result.put("userAllCostScore", cost);
                result.put("userCostScore", cost);
                result.put("finalHistoryHandlesCount", history.size());
                return result;
            }
            case "/openTuoguan.json":
            case "/closeTuoguan.json": {
                // Both routes share this code; the prefix of api picks the new value. VIP status
                // is required to close as well as to open, but no plate is.
                User user = usersById.get(intOf(p.get("userId")));
                if (user == null) {
                    return fail("用户不存在");
                }
                if (!isVip(user)) {
                    return fail("请先成为VIP用户");
                }
                user.tuoguan = api.startsWith("/open") ? 1 : 0;
                return ok(user.tuoguan == 1 ? "违章托管已开启" : "违章托管已关闭");
            }
            case "/openClean.json": {
                User user = usersById.get(intOf(p.get("userId")));
                if (user == null || user.license == null) {
                    return fail("请先绑定车辆");
                }
                int count = 0;
                for (Map<String, Object> illega : plate(user)) {
                    // Only state 0 moves, to 3, which still counts as not final in the summary but
                    // no longer as not checked.
                    if (number(illega.get("state")).intValue() == 0) {
                        illega.put("state", 3);
                        count++;
                    }
                }
                return count == 0 ? fail("没有需要清零的违章") : ok("已提交一键清零，共" + count + "条违章");
            }
            case "/submitIllegalHandle.json": {
                User user = usersById.get(intOf(p.get("userId")));
                if (user == null || user.license == null) {
                    return fail("请先绑定车辆");
                }
                // payPrice must be present, since parseDouble of null throws. A missing payScore
                // becomes -1 and so counts as no points.
                double price = Double.parseDouble(p.get("payPrice"));
                int score = intOf(p.get("payScore"));
                List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
                // Ids match on String.valueOf, so a JSON id of 12 matches "12". A repeated id adds
                // the same violation twice, and handled simply sets it again.
                for (String id : p.get("illegalIdsStr").split(",")) {
                    for (Map<String, Object> illega : plate(user)) {
                        if (String.valueOf(illega.get("id")).equals(id) && number(illega.get("state")).intValue() != 4) {
                            chosen.add(illega);
                        }
                    }
                }
                if (chosen.isEmpty()) {
                    return fail("没有可处理的违章");
                }
                Map<String, Object> result;
                // Points win whenever payScore is positive. payPrice 200.5 with payScore 50 costs
                // 201 points and returns resultCode 1; payPrice 0 with payScore 50 costs 50 points
                // and returns 3.
                if (score > 0) {
                    // paid in points: the price when there is one, otherwise the points sent
                    int cost = price > 0 ? (int) Math.ceil(price) : score;
                    // This is the only guard, since changeScore itself lets a balance go negative.
                    if (user.score < cost) {
                        return fail("积分余额不足");
                    }
                    changeScore(user, -cost, "违章处理");
                    handled(chosen);
                    result = ok(price > 0 ? "违章已提交处理" : "积分支付成功");
                    result.put("resultCode", price > 0 ? 1 : 3);
                } else if (price > 0) {
                    // The order holds the stored violation maps themselves, so payNotify later
                    // updates them in place.
                    Order order = order(user, price);
                    order.illegas = chosen;
                    result = ok("订单已生成");
                    result.put("resultCode", 2);
                    result.put("orderNo", order.no);
                    result.put("callBackUrl", callBackUrl(order));
                } else {
                    return fail("支付金额错误");
                }
                return result;
            }
            case "/createScoreOrder.json": {
                User user = usersById.get(intOf(p.get("userId")));
                if (user == null) {
                    return fail("用户不存在");
                }
                double price = Double.parseDouble(p.get("payPrice"));
                // Example: 0.5 is refused and 1 is accepted.
                if (price < 1) {
                    return fail("充值金额不能小于1");
                }
                Order order = order(user, price);
                // A missing addScore becomes -1 through intOf, so paying such an order takes one
                // point.
                order.addScore = intOf(p.get("addScore"));
                Map<String, Object> result = ok("订单已生成");
                result.put("orderNo", order.no);
                result.put("callBackUrl", callBackUrl(order));
                return result;
            }
            case "/payNotify.json": {
                // Reached through callBackUrl; parseForm reads the query string as well, so the
                // orderNo there is found. An already paid order gets the same reply as an unknown
                // one.
                Order order = orders.get(p.get("orderNo"));
                if (order == null || order.paid) {
                    return fail("订单不存在");
                }
                order.paid = true;
                if (order.illegas != null) {
                    handled(order.illegas);
                } else {
                    // The price is truncated before it counts toward VIP: a recharge of 99.9 adds
                    // 99.
                    order.user.paidRecharge += (int) order.price;
                    changeScore(order.user, order.addScore, "积分充值");
                }
                return ok("success");
            }
            case "/queryScoreChangeLogUser.json": {
                User user = usersById.get(intOf(p.get("userId")));
                if (user == null) {
                    return fail("用户不存在");
                }
                // Reversed on a copy so the newest comes first, leaving the stored log oldest
                // first.
                List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>(user.scoreLogs);
                java.util.Collections.reverse(logs);
                Map<String, Object> result = page(logs, p, "scoreChangeLogDTOs");
                result.put("stateCode", 1);
                result.put("userScore", user.score);
                return result;
            }
            case "/solo_mall/getAllImgAdvertising.json": {
                Map<String, Object> result = ok("");
                result.put("advertisingDTOs", data.get("adverts"));
                return result;
            }
            case "/solo_score_mall/getAllImgScoreMallAdvertising.json": {
                Map<String, Object> result = ok("");
                result.put("topAdDTOs", data.get("scoreMallTopAdverts"));
                result.put("undersideTypeDTOs", data.get("scoreMallUndersideAdverts"));
                return result;
            }
            default:
                return null;
        }
    }

    private boolean isVip(User user) {
        // Example: with vipRecharge 100, recharges of 60 and 50 make 110, so the user is VIP. Only
        // paid score recharges raise paidRecharge.
        return user.paidRecharge >= number(data.get("vipRecharge")).intValue();
    }

    private Order order(User user, double price) {
        Order order = new Order();
        order.user = user;
        order.price = price;
        // The first order is SC00000001; past eight digits the number just grows longer.
        order.no = String.format("SC%08d", nextOrder++);
        orders.put(order.no, order);
        return order;
    }

    private static String callBackUrl(Order order) {
        // Always names the loopback address and the current port property.
        return "http://127.0.0.1:" + port() + "/soloCar/rest/payNotify.json?orderNo=" + order.no;
    }

    private void handled(List<Map<String, Object>> illegas) {
        for (Map<String, Object> illega : illegas) {
            illega.put("state", 4);
            illega.put("handleResult", "已处理");
            illega.put("handleDate", System.currentTimeMillis());
            // The cost is illegalMoney plus poundage, each truncated: 200 and 23.5 give 223. Both
            // must be numbers, since number of a missing value gives null and intValue then
            // throws.
            illega.put("scoreCostAndPay", number(illega.get("illegalMoney")).intValue() + number(illega.get("poundage")).intValue());
        }
    }

    private void changeScore(User user, int score, String msg) {
        // The delta is signed and the log records it as given, so callers check balances
        // beforehand.
        user.score += score;
        Map<String, Object> log = new LinkedHashMap<String, Object>();
        log.put("logMsg", msg);
        log.put("logTime", System.currentTimeMillis());
        log.put("score", score);
        user.scoreLogs.add(log);
    }

    private boolean hasLog(User user, String msg) {
        for (Map<String, Object> log : user.scoreLogs) {
            if (msg.equals(log.get("logMsg"))) {
                return true;
            }
        }
        return false;
    }

    private List<Map<String, Object>> plate(User user) {
        // An unknown plate gives a fresh empty list, so nothing added to it is kept; a known plate
        // gives the stored list itself.
        List<Map<String, Object>> list = violations.get(user.license);
        return list == null ? new ArrayList<Map<String, Object>>() : list;
    }

    private String licenseOf(String deviceId) {
        for (User user : usersByName.values()) {
            if (deviceId.equals(user.deviceId)) {
                return user.license;
            }
        }
        return null;
    }

    /**
     * An open violation carries only Illega's fields, with its plate.
     */
    private static Map<String, Object> illegaOnly(Map<String, Object> illega, String license) {
        // A shallow copy with the plate added and the three fields that handled writes removed.
        Map<String, Object> copy = new LinkedHashMap<String, Object>(illega);
        copy.put("license", license);
        copy.remove("handleResult");
        copy.remove("handleDate");
        copy.remove("scoreCostAndPay");
        return copy;
    }

    /**
     * pageNo counts from 0; totalPage is the last page's index.
     */
    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p, String listName) {
        // Example: 23 entries with pageSize 10 give totalPage (23 + 9) / 10 - 1 = 2, and pageNo 2
        // returns the last 3 entries. pageNo 5 starts at min(23, 50) = 23 and returns an empty
        // list, and an empty list gives totalPage 0. A pageSize of 0 divides by zero and ends as a
        // 500.
        int pageNo = p.get("pageNo") == null ? 0 : intOf(p.get("pageNo"));
        int pageSize = p.get("pageSize") == null ? 10 : intOf(p.get("pageSize"));
        int from = Math.min(all.size(), pageNo * pageSize);
        Map<String, Object> result = ok("");
        result.put(listName, all.subList(from, Math.min(all.size(), from + pageSize)));
        result.put("pageNo", pageNo);
        result.put("pageSize", pageSize);
        result.put("totalPage", Math.max(0, (all.size() + pageSize - 1) / pageSize - 1));
        return result;
    }

    private static Map<String, Object> ok(String msg) {
        // A LinkedHashMap, so success and msg lead the JSON in that order.
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("success", true);
        result.put("msg", msg);
        return result;
    }

    private static Map<String, Object> fail(String msg) {
        // Built on ok and then overwritten, so success keeps its first position in the JSON.
        Map<String, Object> result = ok(msg);
        result.put("success", false);
        return result;
    }

    /**
     * An unchecked cast: a wrong JSON shape fails later as ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    private static Number number(Object o) {
        // A null passes through and only fails where intValue is called; a JSON string here throws
        // ClassCastException.
        return (Number) o;
    }

    private static int intOf(String s) {
        // Parsed as a double and truncated, so "3.7" gives 3. A missing value gives -1, and
        // non-numeric text throws NumberFormatException.
        return s == null ? -1 : (int) Double.parseDouble(s);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            body.write(buffer, 0, len);
        }
        // The query is read first, so a body field with the same name replaces it.
        for (String part : new String[]{query, body.toString("UTF-8")}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or with an empty name are dropped, while "a=" keeps an empty
                // value. URLDecoder also turns '+' into a space.
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange that no body follows; closing the stream then
        // completes the exchange.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
