package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * 后端替身（stubs/server）：代替 app 的后台，JDK 自带 HttpServer，状态全部在内存里。
 * 启动：java stubs/server/server/AppServer.java 8686
 * app 的两个地址（203.0.113.10 / 203.0.113.1）经 JVM 代理设置到达这里，按路径分发，共用一份状态。
 * 测试在进程内用 AppServer.start(0) 启动。
 */
public class AppServer {
    public static final String BASE = "http://203.0.113.10:8686";
    public static final String CLIENT_PHONE = "13800000001", NURSE_PHONE = "13800000002", PASSWORD = "Abc12345";

    // ---------------- 种子数据 ----------------
    /** 账号：手机|密码|角色|昵称|真实姓名|性别no1|生日no2|身高no3|体重no4|标签no5 */
    static final String[] USERS = {
            CLIENT_PHONE + "|" + PASSWORD + "|1|张阿姨|张秀兰|0|1956-03-12|158|55|热爱生活",
            NURSE_PHONE + "|" + PASSWORD + "|2|王丽|王丽|0|1988-07-20|163|52|金牌护士"};
    /** 地址：所属手机|收货人|电话|省|市|区|详细地址|默认 */
    static final String[] ADDRESSES = {
            CLIENT_PHONE + "|张秀兰|13800000001|北京市|北京市|朝阳区|望京西园三区312号楼501|Y",
            CLIENT_PHONE + "|张建国|13900000011|北京市|北京市|海淀区|中关村南大街27号院2号楼1103|N",
            CLIENT_PHONE + "|李梅|13700000021|河北省|廊坊市|三河市|燕郊开发区迎宾路88号|N",
            NURSE_PHONE + "|王丽|13800000002|北京市|北京市|东城区|东单北大街1号|Y"};
    /** 护士：姓名|性别|工龄|技能|医院|科室|地址|纬度|经度|已认证|类型(1护士上门 2居家康复 3母婴护理)；第一位是护士账号本人 */
    static final String[] NURSES = {
            "王丽|女|8|静脉输液,伤口护理,导尿,鼻饲,压疮护理|北京协和医院|内科|北京市东城区东单北大街1号|39.913|116.417|1|123",
            "李娜|女|5|母婴护理,新生儿护理,产后康复,催乳|北京妇产医院|产科|北京市朝阳区姚家园路251号|39.936|116.511|1|13",
            "张敏|女|10|康复训练,针灸推拿,中风康复,骨折康复|中国康复研究中心|康复科|北京市丰台区角门北路10号|39.845|116.392|1|12",
            "刘洋|男|6|静脉输液,肌肉注射,血糖监测,换药|北京朝阳医院|急诊科|北京市朝阳区工人体育场南路8号|39.925|116.455|1|123",
            "陈静|女|12|老年护理,压疮护理,鼻饲,吸痰|北京医院|老年科|北京市东城区东单大华路1号|39.904|116.414|1|12",
            "杨帆|男|4|康复训练,关节松动,肌力训练,步态训练|北京积水潭医院|骨科|北京市西城区新街口东街31号|39.942|116.372|0|23",
            "赵雪|女|7|新生儿护理,母乳指导,产后护理,婴儿抚触|北京儿童医院|新生儿科|北京市西城区南礼士路56号|39.906|116.353|1|13",
            "黄蕾|女|9|伤口护理,造口护理,PICC维护,换药|北京大学人民医院|外科|北京市西城区西直门南大街11号|39.936|116.354|1|123",
            "周婷|女|3|血压监测,血糖监测,静脉采血,健康评估|北京天坛医院|神经内科|北京市丰台区南四环西路119号|39.831|116.288|0|123",
            "吴刚|男|11|中风康复,言语训练,吞咽训练,康复训练|宣武医院|康复科|北京市西城区长椿街45号|39.896|116.362|1|12",
            "徐芳|女|6|母婴护理,产后康复,月子餐指导,新生儿洗澡|海淀妇幼保健院|产科|北京市海淀区海淀南路33号|39.978|116.312|1|23",
            "孙悦|女|5|静脉输液,导尿,灌肠,口腔护理|北京世纪坛医院|护理部|北京市海淀区羊坊店铁医路10号|39.899|116.332|1|13",
            "马丽|女|15|老年护理,安宁疗护,心理疏导,压疮护理|北京老年医院|老年科|北京市海淀区温泉路118号|40.046|116.185|1|123",
            "朱琳|女|8|产后康复,盆底康复,母婴护理,催乳|北京妇产医院|妇科|北京市东城区骑河楼大街17号|39.922|116.401|1|23",
            "胡军|男|7|针灸推拿,颈椎康复,腰椎康复,理疗|北京中医医院|针灸科|北京市东城区美术馆后街23号|39.929|116.405|1|123",
            "郭燕|女|4|静脉输液,换药,伤口护理,血糖监测|北京友谊医院|内分泌科|北京市西城区永安路95号|39.884|116.398|0|123"};
    static final String[] TYPE_NAMES = {"", "护士上门", "居家康复", "母婴护理"};
    /** 服务：类型|名称|简介|单次价格；每项再分单次/3次/10次三种 */
    static final String[] SERVICES = {
            "1|静脉输液|护士带齐器械上门输液，全程观察|120", "1|伤口换药|术后及慢性伤口清创换药|100",
            "1|导尿护理|留置导尿、更换尿管及护理指导|150", "1|鼻饲护理|鼻饲管更换与喂养指导|130",
            "2|中风康复训练|偏瘫肢体功能训练，一对一指导|200", "2|骨折术后康复|关节活动度与肌力恢复训练|220",
            "2|针灸推拿|中医针灸推拿，缓解颈肩腰腿痛|180", "2|言语吞咽训练|脑卒中后言语与吞咽功能训练|160",
            "3|新生儿护理|新生儿洗澡、抚触、脐带护理|260", "3|产后康复|产后盆底及腹直肌恢复|280",
            "3|催乳服务|专业通乳催乳，缓解涨奶|300", "3|月嫂陪护|全天陪护产妇与新生儿|450"};
    static final String[][] PACKS = {{"", "1", "元/次"}, {"（3次套餐）", "2.8", "元/3次"}, {"（10次套餐）", "9", "元/10次"}};
    /** 商品：类型|名称|描述|价格|运费；每项再分四种规格 */
    static final String[] PRODUCTS = {
            "1|智能血压计|家用上臂式电子血压计，一键测量|199|10", "1|智能手环|心率睡眠监测，跌倒提醒|299|10",
            "1|一键呼叫器|老人紧急呼叫，绑定子女手机|159|10", "2|基础体检套餐|血常规、肝肾功能、心电图|399|0",
            "2|心脑血管筛查|颈动脉彩超、血脂、同型半胱氨酸|699|0", "2|肿瘤标志物检测|常见肿瘤标志物12项|899|0",
            "3|宁夏枸杞|头茬有机枸杞，颗粒饱满|68|8", "3|阿胶糕|传统工艺，即食方便|128|8",
            "3|灵芝孢子粉|破壁灵芝孢子粉，增强免疫|368|8", "4|婴儿纸尿裤|超薄透气，夜用不漏|89|6",
            "4|防胀气奶瓶|宽口径硅胶奶嘴|79|6", "4|产妇护理垫|一次性产褥垫，加大加厚|49|6"};
    static final String[][] SPECS = {{"标准装", "1"}, {"两件装", "1.9"}, {"家庭装", "3.6"}, {"礼盒装", "1.3"}};
    /** 资讯：类型|标题|作者；每条再出四期 */
    static final String[] ARTICLES = {
            "1|春季流感高发，老人如何预防|健康时报", "1|高血压患者日常饮食指南|李医生", "1|糖尿病足的早期信号|王主任",
            "2|秋冬进补的五个误区|养生堂", "2|每天散步多少步最合适|张教授", "2|睡前泡脚的正确方法|中医养生",
            "3|发烧时该不该捂汗|急诊科刘医生", "3|家庭药箱必备清单|药师小陈", "3|测血压的正确姿势|心内科赵医生",
            "4|中风后居家康复训练要点|康复科吴医生", "4|膝关节置换术后康复|骨科杨医生", "4|产后盆底肌锻炼方法|朱护士"};
    static final String[] INFO_TYPES = {"", "健康资讯", "养生资讯", "医疗常识", "康复资料"};
    /** 评价：评价人|星级|内容 */
    static final String[] REVIEWS = {
            "张先生|5|护士很专业，操作轻柔，老人很满意。", "李女士|5|准时上门，服务态度非常好。",
            "王阿姨|4|技术娴熟，讲解耐心，下次还约。", "赵大爷|3|整体不错，就是来得稍晚了一点。",
            "刘女士|5|非常细心，帮我们解决了大问题。", "陈先生|4|沟通顺畅，价格合理。"};
    /** 客户订单：状态:商品或服务下标（服务 12 项×3，商品 12 项×4） */
    static final String SEED_SVC_ORDERS = "unpaid:0,unpaid:3,unpaid:12,paid:6,paid:15,paid:24,taken:0,taken:9,taken:27,"
            + "taken:30,review:3,review:12,review:24,done:0,cancelled:6,timeout:9";
    static final String SEED_PRD_ORDERS = "unpaid:0,unpaid:5,unpaid:13,paid:2,paid:4,paid:16,paid:28,review:8,review:20,"
            + "done:1,done:33,cancelled:12,timeout:40";
    /** 认证：手机|证件类型|状态 */
    static final String[] AUTHEN = {NURSE_PHONE + "|1|3", NURSE_PHONE + "|2|3"};
    static final int[] COLORS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x9575CD, 0xA1887F, 0x90A4AE};

    /** 订单内部状态及其在客户端（zfstatus）和护士端（serviceOrderType）的叫法 */
    static final List<String> ST = Arrays.asList("unpaid", "paid", "taken", "review", "done", "cancelled", "timeout");
    static final String[] ZF = {"待支付", "已支付", "已支付", "待评价", "已完成", "已取消", "已超时"};
    static final String[] SOT = {"待支付", "待接单", "待服务", "待评价", "已完成", "已取消", "已超时"};
    static final String[] ADDR_KEYS = {"receiverName", "receiverPhone", "receiverProvince", "receiverCity", "receiverCounty", "receiverAddress"};
    static final String[] USER_KEYS = {"userImage", "userNickname", "userName", "userPhone", "no1", "no2", "no3", "no4", "no5", "no6"};
    static final String[] AUTHEN_KEYS = {"certificatesForMaterials1", "certificatesForMaterials2", "certificatesForMaterials3", "idcardName",
            "idcardNo", "idcardSignOrganization", "idcardTermOfValidity", "graduateSchool", "graduateTime"};
    static final String[] ROUTES = {"/user/getcode", "/user/login", "/user/checkcode", "/user/reset",
            "/app/user/changeUserType", "/app/user/getUserInfo", "/app/user/updateUserInfo",
            "/app/receiver/list", "/app/receiver/saveOrUpdate", "/app/receiver/default",
            "/app/order/list", "/app/order/queryOrderByPk", "/app/order/delete", "/app/order/modifyAddress",
            "/app/order/getCurrentOrder", "/app/order/create", "/app/order/pay",
            "/app/service/getServiceOrder", "/app/service/getMyServiceOrder", "/app/service/receiptOrder",
            "/app/service/cancelReceiptOrder", "/app/service/completeTask", "/app/service/getUserReceiptStatus",
            "/app/service/startReceipt", "/app/service/getAssessRecord", "/app/service/list", "/app/service/details",
            "/app/nurse/list", "/app/nurse/details", "/app/product/list", "/app/product/details",
            "/app/message/list", "/app/message/selectMessageCount", "/app/message/commitMessage",
            "/app/info/list", "/app/info/details", "/app/authen/authenResult", "/app/authen/authentication",
            "/upload/imgUpload"};

    // ---------------- 状态 ----------------
    final Map<String, List<Map<String, Object>>> db = new LinkedHashMap<>();
    final Map<String, Integer> seqs = new HashMap<>(), asked = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>(), lastCodes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random rnd = new Random();
    HttpServer http;
    ExecutorService pool;

    // ---------------- 对外（测试用） ----------------
    public static void main(String[] args) throws IOException {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("AppServer on 127.0.0.1:" + s.port() + "  client " + CLIENT_PHONE + " / nurse " + NURSE_PHONE + " password " + PASSWORD);
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    public static AppServer start(int port) throws IOException {
        AppServer s = new AppServer();
        s.seed();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 正在处理的请求数（测试等它们答完） */
    public int busy() {
        return ((ThreadPoolExecutor) pool).getActiveCount();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** 这个接口至今收到的请求数，如 asked("POST /app/info/list") */
    public synchronized int asked(String request) {
        return asked.getOrDefault(request, 0);
    }

    /** /user/getcode 最近给这个手机发的验证码 */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized String userId(String phone) {
        Map<String, Object> u = findBy("users", "userPhone", phone);
        return u == null ? null : str(u, "id");
    }

    /** 把某用户某类证件的认证记录改到给定 processState（没有记录时新建一条） */
    public synchronized void setAuthenState(String phone, String certType, String state) {
        String uid = userId(phone);
        Map<String, Object> a = authen(uid, certType);
        a.put("processState", state);
    }

    /** 一张表的当前内容（行的浅拷贝）：users addresses orders messages nurses services reviews products articles authen */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> m : rows(name)) r.add(new LinkedHashMap<>(m));
        return r;
    }

    // ---------------- 传输 ----------------
    void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            URI u = ex.getRequestURI();
            String path = u.getRawPath() == null || u.getRawPath().isEmpty() ? "/" : u.getRawPath().replaceAll("/{2,}", "/");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                synchronized (this) {
                    out = files.get(dec(path.substring(7)));
                }
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                } else type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
            } else {
                Map<String, String> p = new HashMap<>();
                form(u.getRawQuery(), p);
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                Object[] file = null;
                if (ct != null && ct.toLowerCase().startsWith("multipart/")) file = multipart(body, ct, p);
                else if (path.startsWith("/upload/") && body.length > 0 && (ct == null || !ct.contains("urlencoded")))
                    file = new Object[]{"upload", body};
                else form(new String(body, StandardCharsets.UTF_8), p);
                String route = null, id = null;
                for (String r : ROUTES) {
                    if (!path.startsWith(r)) continue;
                    route = r;
                    String rest = path.substring(r.length());
                    if (rest.startsWith("/")) rest = rest.substring(1);
                    if (r.endsWith("/details")) {
                        int i = rest.indexOf('&');
                        id = dec(i < 0 ? rest : rest.substring(0, i));
                        rest = i < 0 ? "" : rest.substring(i);
                    }
                    form(rest, p);
                    break;
                }
                Object res;
                synchronized (this) {
                    asked.merge(ex.getRequestMethod() + " " + route, 1, Integer::sum);
                    res = call(route, id, p, session(ex), ex, file);
                }
                out = json(new StringBuilder(), res).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = json(new StringBuilder(), fail("服务器错误：" + e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** 表单串（可以 & 开头、可以是 null）并入参数；"null" 值当作没有 */
    static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)).trim();
            String v = i < 0 ? "" : dec(kv.substring(i + 1));
            if (!k.isEmpty() && !(i < 0 && k.equals("null"))) p.put(k, v);
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** multipart：普通字段并入参数，返回第一个文件部分 {文件名, 字节} */
    static Object[] multipart(byte[] body, String ct, Map<String, String> p) {
        String b = ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Object[] file = null;
        for (String part : all.split("--" + java.util.regex.Pattern.quote(b))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = head.replaceAll("(?is).*[^e]name=\"([^\"]*)\".*", "$1");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.toLowerCase().contains("filename=")) {
                if (file == null) file = new Object[]{head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"), bytes};
            } else p.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
        return file;
    }

    /** 会话：Cookie 可以是 SYSTEMUSERID=值，也可以只是值 */
    String session(HttpExchange ex) {
        List<String> cs = ex.getRequestHeaders().get("Cookie");
        if (cs == null) return null;
        for (String c : cs)
            for (String part : c.split("[;,]")) {
                String t = part.trim();
                t = t.startsWith("SYSTEMUSERID=") ? t.substring(13) : t.contains("=") ? null : t;
                if (t != null && sessions.containsKey(t)) return sessions.get(t);
            }
        return null;
    }

    static StringBuilder json(StringBuilder b, Object o) {
        if (o == null) b.append("null");
        else if (o instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                String k = e.getKey().toString();
                if (k.startsWith("_")) continue;
                if (!first) b.append(',');
                first = false;
                json(b, k).append(':');
                json(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            boolean first = true;
            for (Object x : (Collection<?>) o) {
                if (!first) b.append(',');
                first = false;
                json(b, x);
            }
            b.append(']');
        } else if (o instanceof Boolean || o instanceof Number) b.append(o);
        else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c == '\r') b.append("\\r");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
        return b;
    }

    // ---------------- 小工具 ----------------
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object data) {
        return row("success", true, "message", msg, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return row("success", false, "message", msg, "data", null);
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? null : v.toString();
    }

    /** 参数值；空串和 "null" 视为没有 */
    static String param(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    static int num(String v, int d) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return d;
        }
    }

    static double dbl(String v, double d) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return d;
        }
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static String time(long ms, String f) {
        return new SimpleDateFormat(f, Locale.CHINA).format(new Date(ms));
    }

    static String now() {
        return time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    List<Map<String, Object>> rows(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    String next(String table) {
        return String.valueOf(seqs.merge(table, 1, Integer::sum));
    }

    Map<String, Object> findBy(String table, String k, Object v) {
        if (v == null) return null;
        for (Map<String, Object> m : rows(table)) if (v.toString().equals(str(m, k))) return m;
        return null;
    }

    Map<String, Object> find(String table, String id) {
        return findBy(table, table.equals("orders") || table.equals("messages") ? "pk" : "id", id);
    }

    List<Map<String, Object>> where(String table, String k, Object v) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> m : rows(table)) if (v != null && v.toString().equals(str(m, k))) r.add(m);
        return r;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l, String k) {
        l.sort((a, b) -> Integer.compare(num(str(b, k), 0), num(str(a, k), 0)));
        return l;
    }

    static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
        int no = Math.max(1, num(p.getOrDefault("pageNo", ""), 1)), lim = Math.max(1, num(p.getOrDefault("limit", ""), 10));
        int from = Math.min(all.size(), (no - 1) * lim), to = Math.min(all.size(), from + lim);
        return row("list", new ArrayList<>(all.subList(from, to)), "isLastPage", to >= all.size(), "pageNo", no, "limit", lim, "total", all.size());
    }

    static Map<String, Object> without(Map<String, Object> m, String k) {
        Map<String, Object> c = new LinkedHashMap<>(m);
        c.remove(k);
        return c;
    }

    // ---------------- 图片 ----------------
    String putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return BASE + "/files/" + name;
    }

    String img(String name, int n) {
        return putFile(name + ".png", png(COLORS[Math.abs(n) % COLORS.length]));
    }

    /** 纯色 48x48 PNG */
    static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 48; y++) {
                    z.write(0);
                    for (int x = 0; x < 48; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(o);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(d, "IHDR", new byte[]{0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0});
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return o.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void chunk(DataOutputStream d, String type, byte[] b) throws IOException {
        byte[] tb = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 c = new CRC32();
        c.update(tb);
        c.update(b);
        d.writeInt(b.length);
        d.write(tb);
        d.write(b);
        d.writeInt((int) c.getValue());
    }

    // ---------------- 业务 ----------------
    Map<String, Object> newUser(String phone, String pw, String type) {
        String id = next("users");
        Map<String, Object> u = row("id", id, "userPhone", phone, "userType", type, "userImage", img("avatar_u" + id, num(id, 0)),
                "userNickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "userName", "", "no1", "", "no2", "",
                "no3", "", "no4", "", "no5", "", "no6", "", "createTime", now(), "_pw", pw, "_receipt", false);
        rows("users").add(u);
        return u;
    }

    Map<String, Object> authen(String uid, String certType) {
        for (Map<String, Object> a : where("authen", "userPk", uid)) if (certType.equals(str(a, "certType"))) return a;
        Map<String, Object> a = row("pk", next("authen"), "userPk", uid, "certType", certType, "processState", "1", "submitTime", now());
        for (String k : AUTHEN_KEYS) a.put(k, "");
        rows("authen").add(a);
        return a;
    }

    void setSt(Map<String, Object> o, String st) {
        int i = ST.indexOf(st);
        o.put("_st", st);
        o.put("zfstatus", ZF[i]);
        o.put("serviceOrderType", "2".equals(o.get("orderType")) ? SOT[i] : "");
    }

    void address(Map<String, Object> o, Map<String, Object> a) {
        for (String k : ADDR_KEYS) o.put(k, a.get(k));
        o.put("orderAddressId", a.get("id"));
        o.put("orderaddressid", a.get("id"));
    }

    /** 新订单（待支付）：item 是服务或商品 */
    Map<String, Object> newOrder(Map<String, Object> u, boolean product, Map<String, Object> item, Map<String, Object> addr,
                                 int count, String orderTime, String amount, String remark, String pics, String nurseId) {
        String pk = next("orders");
        String price = str(item, product ? "productPrice" : "serviceCharge");
        String pic = str(item, product ? "productPic" : "no2").split(";")[0];
        double fee = product ? dbl(str(item, "no3"), 0) : 0;
        Map<String, Object> nurse = find("nurses", nurseId);
        Map<String, Object> o = row("pk", pk, "orderId", pk, "orderType", product ? "1" : "2", "zfstatus", "",
                "orderProductId", item.get("id"), "oderProductName", item.get(product ? "productName" : "serviceName"),
                "orderProductTitle", item.get(product ? "_desc" : "serviceSynopsis"), "orderProductPic", pic,
                "singlePrice", price, "amount", String.valueOf(count),
                "amountofMoney", amount != null ? amount : money(dbl(price, 0) * count + fee),
                "orderPersion", u.get("id"), "oderPersionName", u.get("userPhone"), "orderTime", orderTime,
                "createTime", now(), "zfTime", "", "qxTime", "", "remark", remark == null ? "" : remark, "orderPics", pics == null ? "" : pics,
                "serviceOrderType", "", "serviceName", item.get(product ? "productName" : "serviceName"),
                "serviceSynopsis", item.get(product ? "_desc" : "serviceSynopsis"),
                "serviceJianjie", item.get(product ? "_desc" : "serviceSynopsis"), "serviceCharge", price,
                "chargeUnit", product ? "元" : item.get("chargeUnit"), "servicePic", pic, "nurseId", nurseId == null ? "" : nurseId,
                "_user", u.get("id"), "_nurse", null, "_want", nurse == null ? null : nurse.get("_user"), "_hide", new HashSet<String>());
        address(o, addr);
        setSt(o, "unpaid");
        rows("orders").add(o);
        return o;
    }

    void msg(Object uid, Map<String, Object> o, String title) {
        Map<String, Object> c = row("productName", o.get("oderProductName"), "productDesc", "订单号" + o.get("pk") + "：" + title,
                "productCharge", o.get("amountofMoney"), "productPic", o.get("orderProductPic"), "messageTitle", title);
        for (String k : ADDR_KEYS) c.put(k, o.get(k));
        rows("messages").add(row("pk", next("messages"), "_user", uid, "messageType", "1", "createTime", now(), "orderId", o.get("pk"),
                "isRead", "0", "messageTitle", title, "messageContent", c));
    }

    void pay(Map<String, Object> o) {
        setSt(o, "paid");
        o.put("zfTime", now());
        msg(o.get("_user"), o, "订单支付成功");
    }

    void take(Map<String, Object> o, String nurse) {
        setSt(o, "taken");
        o.put("_nurse", nurse);
        msg(o.get("_user"), o, "护士已接单");
        msg(nurse, o, "接单成功");
    }

    void complete(Map<String, Object> o) {
        setSt(o, "review");
        msg(o.get("_user"), o, "服务已完成，请评价");
    }

    boolean mine(Map<String, Object> o, String me) {
        return me.equals(o.get("_user")) || me.equals(o.get("_nurse"));
    }

    boolean inPool(Map<String, Object> o, String me) {
        return "2".equals(o.get("orderType")) && "paid".equals(o.get("_st")) && o.get("_nurse") == null
                && (o.get("_want") == null || me.equals(o.get("_want")));
    }

    @SuppressWarnings("unchecked")
    boolean hidden(Map<String, Object> o, String me) {
        return ((Set<String>) o.get("_hide")).contains(me);
    }

    List<Map<String, Object>> orders(String me, java.util.function.Predicate<Map<String, Object>> f) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> o : rows("orders")) if (!hidden(o, me) && f.test(o)) r.add(o);
        return newestFirst(r, "pk");
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------- 接口 ----------------
    @SuppressWarnings("unchecked")
    Object call(String route, String id, Map<String, String> p, String me, HttpExchange ex, Object[] file) {
        if (route == null) return fail("接口不存在");
        Map<String, Object> u = find("users", me);
        String phone = param(p, "userPhone");
        switch (route) {
            case "/user/getcode": {
                String at = param(p, "actionType") == null ? "2" : param(p, "actionType");
                if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号码不正确");
                if (at.equals("3") && findBy("users", "userPhone", phone) == null) return fail("该手机号未注册");
                String c = String.format("%06d", rnd.nextInt(1000000));
                codes.put(phone + "|" + at, c);
                lastCodes.put(phone, c);
                // The code only reaches this process's console and lastCodes; no text message is
                // sent to the phone, whereas the app's real backend delivers it there.
                System.out.println("[短信] " + phone + " 验证码 " + c + " (actionType=" + at + ")");
                return ok("已发送", null);
            }
            case "/user/login": {
                Map<String, Object> usr = findBy("users", "userPhone", phone);
                String code = param(p, "code"), key = phone + "|" + (param(p, "actionType") == null ? "2" : param(p, "actionType"));
                if (phone == null) return fail("请输入手机号");
                if (code != null) {
                    if (!code.equals(codes.get(key))) return fail("验证码错误");
                    codes.remove(key);
                    if (usr == null) usr = newUser(phone, null, "0");
                } else if (usr == null || usr.get("_pw") == null || !usr.get("_pw").equals(p.get("userPassword")))
                    return fail("手机号或密码错误");
                String tok = UUID.randomUUID().toString().replace("-", "");
                sessions.put(tok, str(usr, "id"));
                ex.getResponseHeaders().add("Set-Cookie", "SYSTEMUSERID=" + tok + "; Path=/");
                return ok("登录成功", usr);
            }
            case "/user/checkcode": {
                String key = phone + "|" + (param(p, "actionType") == null ? "3" : param(p, "actionType")), code = param(p, "code");
                if (code == null || !code.equals(codes.get(key))) return fail("验证码错误");
                verified.add(phone);
                return ok("验证成功", null);
            }
            case "/user/reset": {
                Map<String, Object> usr = findBy("users", "userPhone", phone);
                String pw = param(p, "userPassword");
                if (usr == null) return fail("该手机号未注册");
                if (param(p, "id") != null && !param(p, "id").equals(usr.get("id"))) return fail("用户信息不符");
                if (pw == null) return fail("请输入新密码");
                if (!verified.remove(phone)) return fail("请先验证手机号");
                usr.put("_pw", pw);
                return ok("密码修改成功", null);
            }
            case "/upload/imgUpload": {
                if (file == null || ((byte[]) file[1]).length == 0) return fail("请选择图片");
                String n = String.valueOf(file[0]).toLowerCase(), ext = n.matches(".*\\.(png|gif|jpe?g)$") ? n.substring(n.lastIndexOf('.')) : ".jpg";
                return ok("上传成功", Collections.singletonList(putFile("up" + next("files") + ext, (byte[]) file[1])));
            }
            case "/app/nurse/list": {
                String lat = param(p, "addressLatitude"), lng = param(p, "addressLongitude");
                String ty = param(p, "NurseListTypeNurseVisit") != null ? "1" : param(p, "NurseListTypeRehabilitation") != null ? "2"
                        : param(p, "NurseListTypeNursing") != null ? "3" : "";
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> n : rows("nurses")) {
                    if (!str(n, "_types").contains(ty)) continue;
                    Map<String, Object> c = new LinkedHashMap<>(n);
                    c.put("juli", lat == null || lng == null ? "0" : money(km(dbl(lat, 0), dbl(lng, 0),
                            dbl(str(n, "addressLatitude"), 0), dbl(str(n, "addressLongitude"), 0))));
                    l.add(c);
                }
                l.sort(Comparator.comparingDouble(c -> dbl(str(c, "juli"), 0)));
                return ok("查询成功", page(l, p));
            }
            case "/app/nurse/details": {
                Map<String, Object> n = find("nurses", id);
                if (n == null) return fail("护士不存在");
                Map<String, Object> c = new LinkedHashMap<>(n);
                c.put("gender", "男".equals(n.get("gender")) ? "1" : "0");
                List<Map<String, Object>> sl = new ArrayList<>();
                for (Map<String, Object> sv : rows("services"))
                    if (str(n, "_types").contains(str(sv, "serviceType")) && "元/次".equals(sv.get("chargeUnit"))) sl.add(sv);
                return ok("查询成功", row("nurse", c, "serviceList", sl));
            }
            case "/app/service/getAssessRecord":
                return ok("查询成功", page(newestFirst(where("reviews", "_nurse", param(p, "nurseId")), "id"), p));
            case "/app/service/list": {
                String ty = param(p, "serviceType");
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> sv : rows("services"))
                    if (ty == null || ty.equals(sv.get("serviceType")) || ty.equals(sv.get("serviceTypeName"))) l.add(without(sv, "serviceDetails"));
                return ok("查询成功", page(l, p));
            }
            case "/app/service/details": {
                Map<String, Object> sv = find("services", id);
                return sv == null ? fail("服务不存在") : ok("查询成功", sv);
            }
            case "/app/product/list": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> pr : rows("products"))
                    if (param(p, "productType") == null || param(p, "productType").equals(pr.get("productType"))) l.add(without(pr, "productDesc"));
                return ok("查询成功", page(l, p));
            }
            case "/app/product/details": {
                Map<String, Object> pr = find("products", id);
                return pr == null ? fail("商品不存在") : ok("查询成功", pr);
            }
            case "/app/info/list": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> a : rows("articles"))
                    if (param(p, "infoType") == null || param(p, "infoType").equals(a.get("infoType"))) l.add(without(a, "informationContent"));
                return ok("查询成功", page(newestFirst(l, "id"), p));
            }
            case "/app/info/details": {
                Map<String, Object> a = find("articles", id);
                return a == null ? fail("资讯不存在") : ok("查询成功", a);
            }
        }
        // 以下需要登录
        if (u == null) return fail("请先登录");
        Map<String, Object> o = find("orders", param(p, "orderId") != null ? param(p, "orderId") : param(p, "orderPk"));
        boolean nurse = "2".equals(u.get("userType"));
        switch (route) {
            case "/app/user/changeUserType": {
                String ty = param(p, "type");
                if (!"1".equals(ty) && !"2".equals(ty)) return fail("角色不正确");
                u.put("userType", ty);
                return ok("设置成功", null);
            }
            case "/app/user/getUserInfo":
                return ok("查询成功", u);
            case "/app/user/updateUserInfo":
                for (String k : USER_KEYS) {
                    String v = param(p, k);
                    if (v != null && !(k.equals("userPhone") && (!v.matches("1\\d{10}") || findBy("users", k, v) != null))) u.put(k, v);
                }
                return ok("修改成功", true);
            case "/app/receiver/list": {
                List<Map<String, Object>> l = where("addresses", "_user", me);
                l.sort(Comparator.comparing(a -> "Y".equals(a.get("no1")) ? 0 : 1));
                return ok("查询成功", l);
            }
            case "/app/receiver/saveOrUpdate": {
                Map<String, Object> a = find("addresses", param(p, "id"));
                if (param(p, "id") != null && (a == null || !me.equals(a.get("_user")))) return fail("地址不存在");
                if (a == null) {
                    if (param(p, "receiverName") == null || param(p, "receiverPhone") == null || param(p, "receiverAddress") == null)
                        return fail("请填写完整的收货信息");
                    a = row("id", next("addresses"), "receiverId", me, "_user", me);
                    for (String k : ADDR_KEYS) a.put(k, "");
                    rows("addresses").add(a);
                }
                for (String k : ADDR_KEYS) if (param(p, k) != null) a.put(k, param(p, k));
                boolean def = "Y".equals(param(p, "no1"));
                if (def) for (Map<String, Object> b : where("addresses", "_user", me)) b.put("no1", "N");
                a.put("no1", def || where("addresses", "_user", me).size() == 1 ? "Y" : "N");
                return ok("保存成功", a);
            }
            case "/app/receiver/default": {
                Map<String, Object> d = new LinkedHashMap<>();
                for (Map<String, Object> a : where("addresses", "_user", me)) if ("Y".equals(a.get("no1"))) d = a;
                return ok("查询成功", d);
            }
            case "/app/order/list": {
                String ot = param(p, "orderType"), os = param(p, "orderStatus") == null ? "0" : param(p, "orderStatus");
                return ok("查询成功", page(orders(me, x -> me.equals(x.get("_user")) && (ot == null || ot.equals(x.get("orderType")))
                        && (os.equals("0") || os.equals("1") && "unpaid".equals(x.get("_st"))
                        || os.equals("2") && ("paid".equals(x.get("_st")) || "taken".equals(x.get("_st")))
                        || os.equals("3") && "review".equals(x.get("_st")))), p));
            }
            case "/app/order/queryOrderByPk":
                return o == null || !(mine(o, me) || nurse && "2".equals(o.get("orderType"))) ? fail("订单不存在") : ok("查询成功", o);
            case "/app/order/delete": {
                if (o == null || !(mine(o, me) || nurse && inPool(o, me)) || hidden(o, me)) return fail("订单不存在");
                if (me.equals(o.get("_user")) && "unpaid".equals(o.get("_st"))) {
                    setSt(o, "cancelled");
                    o.put("qxTime", now());
                    msg(me, o, "订单已取消");
                    return ok("订单已取消", null);
                }
                ((Set<String>) o.get("_hide")).add(me);
                return ok("删除成功", null);
            }
            case "/app/order/modifyAddress": {
                Map<String, Object> a = find("addresses", param(p, "addressId"));
                if (o == null || !mine(o, me)) return fail("订单不存在");
                if (a == null || !me.equals(a.get("_user"))) return fail("地址不存在");
                address(o, a);
                return ok("修改成功", o);
            }
            case "/app/order/create": {
                boolean product = "1".equals(param(p, "orderType"));
                Map<String, Object> item = find(product ? "products" : "services", param(p, "productId"));
                Map<String, Object> a = find("addresses", param(p, "addressId"));
                if (item == null) return fail(product ? "商品不存在" : "服务不存在");
                if (a == null || !me.equals(a.get("_user"))) return fail("请选择地址");
                String pics = param(p, "pic") == null ? param(p, "pic1") : param(p, "pic1") == null ? param(p, "pic") : param(p, "pic") + "," + param(p, "pic1");
                String when = param(p, "orderTime") == null ? time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm") : param(p, "orderTime");
                return ok("下单成功", newOrder(u, product, item, a, Math.max(1, num(param(p, "count"), 1)), when,
                        param(p, "amountofMoney"), param(p, "remark"), pics, param(p, "nurseId")));
            }
            case "/app/order/pay":
                if (o == null || !me.equals(o.get("_user"))) return fail("订单不存在");
                if (!"unpaid".equals(o.get("_st"))) return fail("订单" + o.get("zfstatus") + "，不能支付");
                pay(o);
                return ok("支付成功", o);
            case "/app/order/getCurrentOrder": {
                Map<String, Object> c = null;
                for (Map<String, Object> x : rows("orders"))
                    if (me.equals(x.get("_nurse")) && "taken".equals(x.get("_st")) && !hidden(x, me)
                            && (c == null || str(x, "orderTime").compareTo(str(c, "orderTime")) < 0)) c = x;
                return ok("查询成功", c);
            }
            case "/app/service/getServiceOrder":
                return ok("查询成功", page(orders(me, x -> inPool(x, me)), p));
            case "/app/service/getMyServiceOrder": {
                String tn = param(p, "typeNumber") == null ? "1" : param(p, "typeNumber");
                return ok("查询成功", page(orders(me, x -> tn.equals("2") ? inPool(x, me)
                        : tn.equals("3") ? me.equals(x.get("_nurse")) && "taken".equals(x.get("_st"))
                        : tn.equals("4") ? me.equals(x.get("_nurse")) && "review".equals(x.get("_st"))
                        : inPool(x, me) || me.equals(x.get("_nurse")) && ("taken".equals(x.get("_st")) || "review".equals(x.get("_st")))), p));
            }
            case "/app/service/receiptOrder":
                if (!nurse) return fail("只有护士可以接单");
                if (o == null || !inPool(o, me)) return fail("订单已被接或不存在");
                take(o, me);
                return ok("接单成功", null);
            case "/app/service/cancelReceiptOrder":
                if (o == null || !me.equals(o.get("_nurse")) || !"taken".equals(o.get("_st"))) return fail("订单不能取消");
                setSt(o, "paid");
                o.put("_nurse", null);
                o.put("_want", null);
                msg(o.get("_user"), o, "护士已取消接单，等待其他护士接单");
                return ok("已取消接单", null);
            case "/app/service/completeTask":
                if (o == null || !me.equals(o.get("_nurse")) || !"taken".equals(o.get("_st"))) return fail("订单不能完成");
                complete(o);
                return ok("服务已完成", null);
            case "/app/service/getUserReceiptStatus":
                return ok("查询成功", u.get("_receipt"));
            case "/app/service/startReceipt": {
                boolean on = !Boolean.TRUE.equals(u.get("_receipt"));
                u.put("_receipt", on);
                return ok(on ? "已开启接单" : "已关闭接单", on);
            }
            case "/app/message/list":
                return ok("查询成功", page(newestFirst(where("messages", "_user", me), "pk"), p));
            case "/app/message/selectMessageCount": {
                int n = 0;
                for (Map<String, Object> m : where("messages", "_user", me)) if ("0".equals(m.get("isRead"))) n++;
                return ok("查询成功", n == 0 ? "" : String.valueOf(n));
            }
            case "/app/message/commitMessage": {
                Map<String, Object> m = find("messages", param(p, "messageId"));
                if (m == null || !me.equals(m.get("_user"))) return fail("消息不存在");
                m.put("isRead", "1");
                return ok("已确认", null);
            }
            case "/app/authen/authenResult":
                return ok("查询成功", where("authen", "userPk", me));
            case "/app/authen/authentication": {
                String ct = param(p, "certType");
                if (!"1".equals(ct) && !"2".equals(ct) && !"3".equals(ct)) return fail("证件类型不正确");
                Map<String, Object> a = authen(me, ct);
                for (String k : AUTHEN_KEYS) a.put(k, param(p, k) == null ? "" : param(p, k).replace("\\/", "/"));
                a.put("processState", "1");
                a.put("submitTime", now());
                return ok("提交成功", null);
            }
        }
        return fail("接口不存在");
    }

    // ---------------- 种子 ----------------
    /** 种子订单走与接口相同的状态变化（支付、接单、完成），消息也由此产生 */
    void seedOrders(String specs, boolean product, Map<String, Object> client, String nurseId, Map<String, Object> addr) {
        int i = 0;
        for (String spec : specs.split(",")) {
            String st = spec.split(":")[0];
            Map<String, Object> item = rows(product ? "products" : "services").get(num(spec.split(":")[1], 0));
            Map<String, Object> o = newOrder(client, product, item, addr, 1,
                    time(System.currentTimeMillis() + (product ? -1 : 1) * (++i) * 86400000L, "yyyy-MM-dd") + " 09:30", null, "", "", null);
            if (st.equals("cancelled")) {
                setSt(o, st);
                o.put("qxTime", now());
                msg(client.get("id"), o, "订单已取消");
            } else if (st.equals("timeout")) setSt(o, st);
            else if (!st.equals("unpaid")) {
                pay(o);
                if (!product && !st.equals("paid")) take(o, nurseId);
                if (!product && !st.equals("paid") && !st.equals("taken")) complete(o);
                if (!st.equals("paid") && !st.equals("taken")) setSt(o, st);
            }
        }
    }

    void seed() {
        Map<String, Map<String, Object>> byPhone = new HashMap<>();
        for (String line : USERS) {
            String[] f = line.split("\\|");
            Map<String, Object> u = newUser(f[0], f[1], f[2]);
            for (int i = 3; i < 10; i++) u.put(new String[]{"userNickname", "userName", "no1", "no2", "no3", "no4", "no5"}[i - 3], f[i]);
            u.put("no6", img("bg_u" + u.get("id"), 5));
            u.put("_receipt", f[2].equals("2"));
            byPhone.put(f[0], u);
        }
        for (String line : ADDRESSES) {
            String[] f = line.split("\\|");
            Object uid = byPhone.get(f[0]).get("id");
            Map<String, Object> a = row("id", next("addresses"), "receiverId", uid, "_user", uid);
            for (int i = 0; i < ADDR_KEYS.length; i++) a.put(ADDR_KEYS[i], f[i + 1]);
            a.put("no1", f[7]);
            rows("addresses").add(a);
        }
        for (String line : NURSES) {
            String[] f = line.split("\\|");
            String id = next("nurses"), pic = img("nurse" + id, num(id, 0));
            rows("nurses").add(row("id", id, "name", f[0], "nurseImages", pic, "images", pic, "gender", f[1], "workingLife", f[2],
                    "jobSkils", f[3], "employmentHospita", f[4], "employmentDepartment", f[5], "address", f[6],
                    "addressLatitude", f[7], "addressLongitude", f[8], "authenticationStatus", f[9].equals("1") ? "已认证" : "未认证",
                    "_types", f[10], "_user", id.equals("1") ? byPhone.get(NURSE_PHONE).get("id") : null));
        }
        byPhone.get(NURSE_PHONE).put("userImage", rows("nurses").get(0).get("images"));
        for (String line : SERVICES) {
            String[] f = line.split("\\|");
            for (String[] pk : PACKS) {
                String id = next("services"), pic = img("service" + id, num(id, 0));
                rows("services").add(row("id", id, "serviceName", f[1] + pk[0], "serviceSynopsis", f[2],
                        "serviceCharge", money(dbl(f[3], 0) * dbl(pk[1], 1)), "chargeUnit", pk[2],
                        "serviceDetails", "<p>" + f[2] + "。</p><p><img src=\"" + pic + "\"/></p><p>服务流程：在线预约—护士上门—规范操作—服务评价。</p>",
                        "no2", pic, "no1", "", "createTime", now(), "serviceType", f[0], "serviceTypeName", TYPE_NAMES[num(f[0], 0)]));
            }
        }
        for (String line : PRODUCTS) {
            String[] f = line.split("\\|");
            for (String[] sp : SPECS) {
                String id = next("products"), p1 = img("product" + id + "a", num(id, 0)), p2 = img("product" + id + "b", num(id, 0) + 3),
                        p3 = img("product" + id + "c", num(id, 0) + 6);
                rows("products").add(row("id", id, "productName", f[1] + " " + sp[0], "productPrice", money(dbl(f[3], 0) * dbl(sp[1], 1)),
                        "productPic", p1 + ";" + p2, "no2", p1 + ";" + p2 + ";" + p3, "no3", money(dbl(f[4], 0)), "productType", f[0],
                        "productDesc", "<p>" + f[2] + "</p><p><img src=\"" + p3 + "\"/></p>", "_desc", f[2]));
            }
        }
        long day = 86400000L, t0 = System.currentTimeMillis();
        String[] issues = {"（一）", "（二）", "（三）", "（四）"};
        for (int k = 0; k < issues.length; k++)
            for (String line : ARTICLES) {
                String[] f = line.split("\\|");
                String id = next("articles"), pic = img("info" + id, num(id, 0));
                rows("articles").add(row("id", id, "informationTitle", f[1] + issues[k], "informationAuthor", f[2],
                        "informationCreateTime", time(t0 - (60 - num(id, 0)) * day, "yyyy-MM-dd"), "infoPicture", pic,
                        "informationType", INFO_TYPES[num(f[0], 0)], "infoType", f[0],
                        "informationContent", "<h3>" + f[1] + "</h3><p>" + f[2] + "为您整理了相关要点，供日常参考。</p><p><img src=\"" + pic
                                + "\"/></p><p>如有不适，请及时就医。</p>"));
            }
        for (Map<String, Object> n : rows("nurses"))
            for (int i = 0; i < (n.get("id").equals("1") ? 12 : 3); i++) {
                String[] f = REVIEWS[(i + num(str(n, "id"), 0)) % REVIEWS.length].split("\\|");
                String id = next("reviews"), pics = i % 3 == 0 ? img("review" + id + "a", i) + "," + img("review" + id + "b", i + 2) : "";
                List<Map<String, Object>> svs = where("services", "serviceType", str(n, "_types").substring(0, 1));
                rows("reviews").add(row("id", id, "_nurse", n.get("id"), "createBy", f[0], "userImage", img("reviewer" + id, i + 4),
                        "createTime", time(t0 - (30 - i) * day, "yyyy-MM-dd HH:mm"), "nurseAssessContent", f[2],
                        "serviceName", svs.get(i % svs.size()).get("serviceName"), "nurseAssessStar", f[1], "nurseAssessPic", pics,
                        "nurseIsAnonymous", i % 4 == 3 ? "1" : "0"));
            }
        Map<String, Object> client = byPhone.get(CLIENT_PHONE);
        String nurseId = str(byPhone.get(NURSE_PHONE), "id");
        Map<String, Object> addr = where("addresses", "_user", client.get("id")).get(0);
        seedOrders(SEED_SVC_ORDERS, false, client, nurseId, addr);
        seedOrders(SEED_PRD_ORDERS, true, client, nurseId, addr);
        for (Map<String, Object> u : byPhone.values()) {
            List<Map<String, Object>> ms = newestFirst(where("messages", "_user", u.get("id")), "pk");
            for (int k = 3; k < ms.size(); k++) ms.get(k).put("isRead", "1");
        }
        for (String line : AUTHEN) {
            String[] f = line.split("\\|");
            Map<String, Object> a = authen(str(byPhone.get(f[0]), "id"), f[1]);
            String n = str(byPhone.get(f[0]), "userName");
            for (String k : AUTHEN_KEYS) a.put(k, "");
            a.put("certificatesForMaterials1", img("cert" + a.get("pk") + "a", 7));
            a.put("certificatesForMaterials2", img("cert" + a.get("pk") + "b", 8));
            a.put("idcardName", n);
            a.put("idcardNo", "110101198807200027");
            a.put("idcardSignOrganization", "北京市公安局东城分局");
            a.put("idcardTermOfValidity", "2030-07-20");
            if (!f[1].equals("1")) {
                a.put("graduateSchool", "首都医科大学护理学院");
                a.put("graduateTime", "2010-07-01");
            }
            a.put("processState", f[2]);
        }
    }
}
