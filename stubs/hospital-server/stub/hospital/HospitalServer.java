// A stand-in for the hospital's server, used by the app's tests and start command, keeping its
// state (accounts, patients, SMS codes, bookings) in memory. It serves the /V1/ form-post API the
// app calls, computing every answer from hospital.json and that state. JDK HttpServer plus Gson.
package stub.hospital;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stub.hospital.HospitalData.Dept;
import stub.hospital.HospitalData.Doc;
import stub.hospital.HospitalData.Slot;
import stub.hospital.HospitalData.Unit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HospitalServer {

    private interface Route {
        Map<String, Object> handle(Params p);
    }

    /** Form parameters; an absent parameter reads as "". */
    private static final class Params {
        final Map<String, String> map = new HashMap<String, String>();

        String get(String name) {
            String v = map.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private static final class Patient {
        String uid, name, cardNo, phone, insure, primary;
    }

    private static final class Account {
        String id, phone, password, imei;
        final List<Patient> patients = new ArrayList<Patient>();

        Patient self() {
            for (Patient p : patients) if ("1".equals(p.primary)) return p;
            return null;
        }
    }

    private static final class Booking {
        String id, accountId, key, deptName, docName, expert, day, start;
        String cardNo, sickName, created;
        int reserveNo;
        boolean cancelled;

        /** "0" cancelled, "2" day passed, "1" booked and still to come. */
        String status(LocalDate today) {
            if (cancelled) return "0";
            return LocalDate.parse(day).isBefore(today) ? "2" : "1";
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HospitalData data;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, String> accountOfImei = new HashMap<String, String>();
    private final Map<String, String[]> tickets = new HashMap<String, String[]>(); // reCode -> phone, code
    private final Map<String, String> lastCode = new HashMap<String, String>();
    private final Map<String, Booking> bookings = new LinkedHashMap<String, Booking>();
    private int nextAccount = 1001, nextPatient = 1, nextBooking = 1;

    private HospitalServer(HospitalData data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::exchange);
        addRoutes();
    }

    public static HospitalServer start(int port) throws IOException {
        HospitalServer s = new HospitalServer(HospitalData.load(), port);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to that phone, null if none. */
    public synchronized String codeFor(String phone) {
        return lastCode.get(phone);
    }

    public static void main(String[] args) throws IOException {
        HospitalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8889);
        System.out.println("Hospital stand-in server listening on http://127.0.0.1:" + s.port() + "/V1/");
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.endsWith("/") && path.length() > 1) path = path.substring(0, path.length() - 1);
            Route route = path.startsWith("/V1/") ? routes.get(path.substring(4)) : null;
            if (route == null) {
                send(ex, 404, answer(0, "接口不存在"));
                return;
            }
            Params p = new Params();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            Map<String, Object> out;
            synchronized (this) {
                out = route.handle(p);
            }
            send(ex, 200, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, answer(0, "服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, Map<String, Object> body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Params p) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!k.isEmpty() && !p.map.containsKey(k)) p.map.put(k, v);
        }
    }

    private static Map<String, Object> answer(int ret, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ret", ret);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> ok() {
        return answer(1, "成功");
    }

    private static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private void addRoutes() {
        routes.put("User/getValidateCode", this::validateCode);
        routes.put("User/add", this::register);
        routes.put("User/login", this::login);
        routes.put("User/reset", this::reset);
        routes.put("User/getCommon", this::getCommon);
        routes.put("User/addCommon", this::addCommon);
        routes.put("User/delCommon", this::delCommon);
        routes.put("User/getIds", this::getIds);
        routes.put("BackNo", this::backNo);
        routes.put("DepartInfo/DepartType", this::departs);
        routes.put("DoctorInfo/DepartId", this::doctorsOfDepart);
        routes.put("DoctorInfo/ZJ", this::experts);
        routes.put("VIPClinic/name", this::specialNames);
        routes.put("VIPClinic/doctor", this::specialDoctors);
        routes.put("VIPClinic/day35", p -> calendar(unit(data.special, p), today().plusDays(1)));
        routes.put("VIPClinic/day", p -> dayPlans(unit(data.special, p), p.get("day")));
        // the union calendar starts today, which its caller skips: today is not bookable ahead
        routes.put("Unite/day35", p -> calendar(unit(data.unionList(), p), today()));
        routes.put("Unite/day", p -> dayPlans(unit(data.unionList(), p), p.get("day")));
        routes.put("DtNoInfo/week5Check", this::departCalendar);
        routes.put("DtNoInfo/day35Doctors", this::doctorsOfDay);
        routes.put("DtNoInfo/day", p -> dayPlans(unit(data.departs, p), p.get("day")));
        routes.put("DtNoInfo/week", this::week);
        routes.put("DtNoInfo/DepartId", this::sameDay);
        routes.put("YyNo", this::book);
    }

    // ---- accounts and patients ----

    private Map<String, Object> validateCode(Params p) {
        String phone = p.get("Phone");
        if (phone.isEmpty()) return answer(0, "手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        String ticket = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(tickets.size());
        tickets.put(ticket, new String[] {phone, code});
        lastCode.put(phone, code);
        // The code only goes to standard output and into lastCode, where codeFor can return it. No
        // text message reaches the phone, unlike the hospital's own server, which sends the code
        // by SMS.
        System.out.println("[SMS] to " + phone + ": " + code);
        return with(answer(1, "验证码已发送"), "reCode", ticket);
    }

    /** Whether Code is the code of the ticket ReCode, issued to Phone. */
    private boolean codeMatches(Params p) {
        String[] t = tickets.get(p.get("ReCode"));
        return t != null && t[0].equals(p.get("Phone")) && t[1].equals(p.get("Code"));
    }

    private Account accountOfPhone(String phone) {
        for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    /** The account Id names, or when Id is empty the one bound to IMEI. */
    private Account account(String id, String imei) {
        if (!id.isEmpty()) return accounts.get(id);
        String bound = accountOfImei.get(imei);
        return bound == null ? null : accounts.get(bound);
    }

    private Map<String, Object> signedIn(Account a, String imei, String msg) {
        if (!imei.isEmpty()) {
            accountOfImei.put(imei, a.id);
            a.imei = imei;
        }
        return with(answer(1, msg), "id", a.id);
    }

    private Map<String, Object> register(Params p) {
        String phone = p.get("Phone"), password = p.get("Password");
        if (phone.isEmpty() || p.get("CardNo").isEmpty() || p.get("SickName").isEmpty())
            return answer(0, "请填写手机号、姓名和证件号");
        if (password.isEmpty()) return answer(0, "密码不能为空");
        if (!password.equals(p.get("RePassword"))) return answer(0, "两次输入的密码不一致");
        if (!codeMatches(p)) return answer(0, "验证码错误");
        if (accountOfPhone(phone) != null) return answer(0, "该手机号已注册");
        tickets.remove(p.get("ReCode"));
        Account a = new Account();
        a.id = String.valueOf(nextAccount++);
        a.phone = phone;
        a.password = password;
        Patient self = new Patient();
        self.uid = String.valueOf(nextPatient++);
        self.name = p.get("SickName");
        self.cardNo = p.get("CardNo");
        self.phone = phone;
        self.insure = "0";
        self.primary = "1";
        a.patients.add(self);
        accounts.put(a.id, a);
        return signedIn(a, p.get("IMEI"), "注册成功");
    }

    private Map<String, Object> login(Params p) {
        Account a = accountOfPhone(p.get("LoginID"));
        if (a == null) return answer(0, "该手机号未注册");
        if (!a.password.equals(p.get("Password"))) return answer(0, "密码错误");
        return signedIn(a, p.get("IMEI"), "登录成功");
    }

    private Map<String, Object> reset(Params p) {
        String password = p.get("Password");
        if (password.isEmpty()) return answer(0, "密码不能为空");
        if (!password.equals(p.get("RePassword"))) return answer(0, "两次输入的密码不一致");
        if (!codeMatches(p)) return answer(0, "验证码错误");
        Account a = accountOfPhone(p.get("Phone"));
        Patient self = a == null ? null : a.self();
        if (self == null || !self.cardNo.equals(p.get("CardNo"))) return answer(0, "手机号或证件号不正确");
        tickets.remove(p.get("ReCode"));
        a.password = password;
        return signedIn(a, p.get("IMEI"), "密码已重置");
    }

    private Map<String, Object> getCommon(Params p) {
        Account a = account(p.get("Id"), p.get("IMEI"));
        List<Object> list = new ArrayList<Object>();
        if (a == null) return with(answer(0, "用户不存在"), "data", list);
        for (Patient u : a.patients)
            list.add(obj("primary_user", u.primary, "uid", u.uid, "sick_insure_type", u.insure, "imei", a.imei,
                    "sick_name", u.name, "card_no", u.cardNo, "phone", u.phone));
        return with(ok(), "data", list);
    }

    private Map<String, Object> addCommon(Params p) {
        Account a = account(p.get("Id"), p.get("IMEI"));
        if (a == null) return answer(0, "请先登录");
        String card = p.get("CardNo"), name = p.get("SickName"), phone = p.get("Phone"), insure = p.get("SickInsureType");
        if (card.isEmpty()) return answer(0, "证件号不能为空");
        for (Patient u : a.patients) {
            if (!u.cardNo.equals(card)) continue;
            if (!name.isEmpty()) u.name = name;
            if (!phone.isEmpty()) u.phone = phone;
            if (!insure.isEmpty()) u.insure = insure;
            return answer(1, "修改成功");
        }
        if (name.isEmpty()) return answer(0, "姓名不能为空");
        Patient u = new Patient();
        u.uid = String.valueOf(nextPatient++);
        u.name = name;
        u.cardNo = card;
        u.phone = phone;
        u.insure = insure.isEmpty() ? "0" : insure;
        u.primary = "0";
        a.patients.add(u);
        return answer(1, "添加成功");
    }

    private Map<String, Object> delCommon(Params p) {
        Account a = account("", p.get("IMEI"));
        if (a == null) return answer(0, "请先登录");
        for (Patient u : a.patients) {
            if (!u.uid.equals(p.get("Id"))) continue;
            if ("1".equals(u.primary)) return answer(0, "不能删除本人");
            a.patients.remove(u);
            return answer(1, "删除成功");
        }
        return answer(0, "就诊人不存在");
    }

    // ---- departments and doctors ----

    private Map<String, Object> departs(Params p) {
        List<Object> list = new ArrayList<Object>();
        for (Dept d : data.departs) {
            if (!p.get("DepartType").isEmpty() && !p.get("DepartType").equals(d.type)) continue;
            Unit u = new Unit(d, null);
            list.add(obj("HospitalCode", data.code, "DepartId", d.id, "DepartName", d.name, "DepartType", d.type,
                    "RegistryFee", u.fee(0), "ClinicFee", u.fee(1), "BabyAge", d.babyAge == null ? "0" : d.babyAge,
                    "MZKS", d.mzks));
        }
        return with(ok(), "data", list);
    }

    /** Hours of one working day, e.g. "5.5小时". */
    private static String workTime(Unit u) {
        int m = 0;
        for (Slot s : u.slots()) m += s.length();
        return (m % 60 == 0 ? String.valueOf(m / 60) : String.format(java.util.Locale.ROOT, "%.1f", m / 60.0)) + "小时";
    }

    private Map<String, Object> doctor(Unit u) {
        Doc d = u.doc;
        return obj("aveworktime", workTime(u), "departname", u.dept.name, "departid", u.dept.id,
                "hospitalcode", data.code, "doctorid", d.id, "doctorname", d.name, "doctorsex", d.sex,
                "doctorrank", d.rank, "isexpert", u.expert(), "remark", HospitalData.clinicDays(d),
                "doctorintor", d.intro, "doctorinro", d.skill);
    }

    private List<Object> doctors(List<Dept> depts, String name, boolean expertsOnly) {
        List<Object> list = new ArrayList<Object>();
        for (Dept d : depts)
            for (Doc doc : d.doctors()) {
                Unit u = new Unit(d, doc);
                if ((!expertsOnly || "1".equals(u.expert())) && doc.name.contains(name)) list.add(doctor(u));
            }
        return list;
    }

    private Map<String, Object> doctorsOfDepart(Params p) {
        Dept d = HospitalData.byId(data.departs, p.get("DepartId"));
        if (d == null) return with(answer(0, "科室不存在"), "data", new ArrayList<Object>());
        return with(ok(), "data", doctors(Collections.singletonList(d), p.get("DoctorName"), false));
    }

    private Map<String, Object> experts(Params p) {
        return with(ok(), "data", doctors(data.departs, p.get("DoctorName"), true));
    }

    private Map<String, Object> specialNames(Params p) {
        List<Object> list = new ArrayList<Object>();
        for (Dept d : data.special) list.add(obj("depart_id", d.id, "depart_name", d.name));
        return with(ok(), "data", list);
    }

    private Map<String, Object> specialDoctors(Params p) {
        Dept d = HospitalData.byId(data.special, p.get("DepartId"));
        List<Object> list = new ArrayList<Object>();
        if (d == null) return with(answer(0, "特需门诊不存在"), "data", list);
        for (Doc doc : d.doctors())
            list.add(obj("doctor_id", doc.id, "doctor_name", doc.name, "hospitalcode", data.code, "depart_id", d.id,
                    "depart_name", d.name, "remark", HospitalData.clinicDays(doc), "doctorsex", doc.sex,
                    "doctorinro", doc.skill));
        return with(ok(), "data", list);
    }

    private Map<String, Object> doctorsOfDay(Params p) {
        List<Dept> depts = new ArrayList<Dept>(data.departs);
        depts.addAll(data.special);
        Dept d = HospitalData.byId(depts, p.get("DepartId"));
        LocalDate day = HospitalData.parseDay(p.get("day"));
        List<Object> list = new ArrayList<Object>();
        if (d == null) return with(answer(0, "科室不存在"), "data", list);
        if (day == null) return with(answer(0, "日期格式错误"), "data", list);
        for (Doc doc : d.doctors()) {
            if (!doc.worksOn(day)) continue;
            Unit u = new Unit(d, doc);
            list.add(obj("Hospitalcode", data.code, "DepartId", d.id, "DoctorId", doc.id, "DoctorName", doc.name,
                    "DoctorSex", doc.sex, "DoctorRank", doc.rank, "IsExpert", u.expert(), "DoctorIntor", doc.intro,
                    "DoctorInro", doc.skill, "remark", HospitalData.clinicDays(doc), "AVeworktime", workTime(u)));
        }
        return with(ok(), "data", list);
    }

    // ---- schedule ----

    /** First bookable day: today for same-day departments, else tomorrow. */
    private LocalDate first(Unit u) {
        return u.doc == null ? today() : today().plusDays(1);
    }

    /** The bookable range is what the calendars show: 35 days from first (same day: just today). */
    private boolean inRange(Unit u, LocalDate day) {
        LocalDate first = first(u);
        return !day.isBefore(first) && day.isBefore(first.plusDays(u.doc == null ? 1 : 35));
    }

    private int active(String key) {
        int n = 0;
        for (Booking b : bookings.values()) if (!b.cancelled && b.key.equals(key)) n++;
        return n;
    }

    private int left(Unit u, LocalDate day, Slot s) {
        return Math.max(0, s.total - active(u.key(day, s)));
    }

    /** The slots of that day: none when the day is out of range or the doctor doesn't work then. */
    private List<Slot> slotsOn(Unit u, LocalDate day) {
        if (!inRange(u, day) || !u.sched().worksOn(day)) return new ArrayList<Slot>();
        return u.slots();
    }

    private boolean bookable(Unit u, LocalDate day) {
        for (Slot s : slotsOn(u, day)) if (left(u, day, s) > 0) return true;
        return false;
    }

    /** The doctor DoctorId, in the department DepartId when that is given, among the listed departments. */
    private static Unit unit(List<Dept> list, Params p) {
        return HospitalData.find(list, p.get("DepartId"), p.get("DoctorId"));
    }

    private Map<String, Object> calendar(Unit u, LocalDate first) {
        if (u == null) return with(answer(0, "医生不存在"), "data", new ArrayList<Object>());
        return calendar(Collections.singletonList(u), first);
    }

    /** 35 days from first; a day works when any of the doctors can be booked then. */
    private Map<String, Object> calendar(List<Unit> units, LocalDate first) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < 35; i++) {
            LocalDate day = first.plusDays(i);
            boolean work = false;
            for (Unit u : units) work |= bookable(u, day);
            list.add(obj("date", day.toString(), "Work", work ? 1 : 0));
        }
        return with(ok(), "data", list);
    }

    private Map<String, Object> departCalendar(Params p) {
        if (!p.get("DoctorId").isEmpty())
            return calendar(unit(data.departs, p), today().plusDays(1));
        Dept d = HospitalData.byId(data.departs, p.get("DepartId"));
        if (d == null) return with(answer(0, "科室不存在"), "data", new ArrayList<Object>());
        List<Unit> units = new ArrayList<Unit>();
        for (Doc doc : d.doctors()) units.add(new Unit(d, doc));
        return calendar(units, today().plusDays(1));
    }

    private Map<String, Object> plan(Unit u, LocalDate day, Slot s) {
        int start = HospitalData.minutes(s.start);
        return obj("DoctorId", u.docId(), "DepartId", u.dept.id, "Chinicfee", u.fee(1), "Registryfee", u.fee(0),
                "Expertsfee", u.fee(2), "HospitalCode", data.code, "LeftNum", String.valueOf(left(u, day, s)),
                "TotalNum", String.valueOf(s.total), "StartTime", s.start, "EndTime", s.end,
                "dateName", HospitalData.dateName(day), "getBeginTime", HospitalData.hhmm(Math.max(0, start - 30)),
                "getEndTime", s.start);
    }

    private Map<String, Object> plans(Unit u, LocalDate day) {
        List<Object> list = new ArrayList<Object>();
        for (Slot s : slotsOn(u, day)) list.add(plan(u, day, s));
        return obj("date", day.toString(), "list", list);
    }

    private Map<String, Object> dayPlans(Unit u, String dayParam) {
        LocalDate day = HospitalData.parseDay(dayParam);
        Map<String, Object> empty = obj("date", dayParam, "list", new ArrayList<Object>());
        if (u == null) return with(answer(0, "医生不存在"), "data", empty);
        if (day == null) return with(answer(0, "日期格式错误"), "data", empty);
        return with(ok(), "data", plans(u, day));
    }

    private Map<String, Object> week(Params p) {
        Unit u = unit(data.departs, p);
        List<Object> list = new ArrayList<Object>();
        if (u == null) return with(answer(0, "医生不存在"), "data", list);
        for (int i = 1; i <= 7; i++) list.add(plans(u, today().plusDays(i)));
        return with(ok(), "data", list);
    }

    private Map<String, Object> sameDay(Params p) {
        LocalDate today = today();
        Dept d = HospitalData.byId(data.departs, p.get("DepartId"));
        List<Object> list = new ArrayList<Object>();
        Map<String, Object> out = d == null ? answer(0, "科室不存在") : ok();
        out.put("date", today.toString());
        out.put("dateName", HospitalData.dateName(today));
        out.put("data", list);
        if (d == null || !"1".equals(d.type)) return out;
        Unit u = new Unit(d, null);
        for (Slot s : slotsOn(u, today))
            list.add(obj("DepartId", d.id, "StartTime", s.start, "EndTime", s.end, "TotalNum", String.valueOf(s.total),
                    "LeftNum", String.valueOf(left(u, today, s)), "Chinicfee", u.fee(1), "Registryfee", u.fee(0),
                    "Hospitalcode", data.code));
        return out;
    }

    // ---- bookings ----

    private static Map<String, Object> booked(String type, String msg) {
        return with(with(answer(1, msg), "MsgType", type), "ErrMsg", msg);
    }

    private Map<String, Object> book(Params p) {
        Account a = accounts.get(p.get("UserId"));
        if (a == null) return booked("10004", "用户不存在，请重新登录");
        String yy = p.get("Yy");
        boolean sameDay = "0".equals(yy) || (yy.isEmpty() && p.get("DoctorId").isEmpty());
        Unit u;
        if (sameDay) {
            Dept d = HospitalData.byId(data.departs, p.get("DepartId"));
            u = d != null && "1".equals(d.type) ? new Unit(d, null) : null;
        } else {
            u = unit(data.aheadDepts(), p);
        }
        LocalDate day = HospitalData.parseDay(p.get("SeeDoctorDate"));
        Slot slot = null;
        if (u != null && day != null)
            for (Slot s : slotsOn(u, day)) if (s.matches(p.get("BeginTime"), p.get("EndTime"))) slot = s;
        if (slot == null) return booked("10003", "没有该时段的号源");
        if (left(u, day, slot) <= 0) return booked("10001", "该时段号源已约满");
        String card = p.get("CardNo"), key = u.key(day, slot);
        if (card.isEmpty()) return answer(0, "请填写就诊人证件号");
        List<Integer> taken = new ArrayList<Integer>();
        for (Booking b : bookings.values()) {
            if (b.cancelled || !b.key.equals(key)) continue;
            if (b.cardNo.equals(card)) return booked("10002", "该就诊人已预约该时段");
            taken.add(b.reserveNo);
        }
        Booking b = new Booking();
        b.id = String.valueOf(nextBooking++);
        b.accountId = a.id;
        b.key = key;
        b.deptName = u.dept.name;
        b.docName = u.doc == null ? "" : u.doc.name;
        b.expert = u.expert();
        b.day = day.toString();
        b.start = slot.start;
        b.cardNo = card;
        b.sickName = p.get("SickName");
        b.created = today().toString();
        b.reserveNo = 1;
        while (taken.contains(b.reserveNo)) b.reserveNo++;
        bookings.put(b.id, b);
        Map<String, Object> out = booked("1000", b.day + ",挂号成功!");
        out.put("ReserveNo", String.valueOf(b.reserveNo));
        out.put("getTime", HospitalData.hhmm(HospitalData.minutes(slot.start) + (b.reserveNo - 1) * 5));
        out.put("Id", b.id);
        return out;
    }

    private Map<String, Object> getIds(Params p) {
        Account a = account(p.get("UserId"), p.get("IMEI"));
        List<Object> list = new ArrayList<Object>();
        if (a == null) return with(answer(0, "用户不存在"), "data", list);
        LocalDate today = today();
        List<Booking> mine = new ArrayList<Booking>();
        for (Booking b : bookings.values())
            if (b.accountId.equals(a.id) && (p.get("Status").isEmpty() || p.get("Status").equals(b.status(today))))
                mine.add(b);
        Collections.sort(mine, (x, y) -> (x.day + x.start).compareTo(y.day + y.start));
        for (Booking b : mine)
            list.add(obj("Id", b.id, "DepartName", b.deptName, "SeeDoctorDate", b.day, "DoctorName", b.docName,
                    "IsExpert", b.expert, "Createdate", b.created, "Hosptial", data.name, "SickName", b.sickName,
                    "ReserveNo", String.valueOf(b.reserveNo), "beginTime", b.start));
        return with(ok(), "data", list);
    }

    private static Map<String, Object> backNoAnswer(boolean done, String msg) {
        return with(with(answer(done ? 1 : 0, msg), "Code", done ? "0000" : "0001"), "ErrMsg", msg);
    }

    private Map<String, Object> backNo(Params p) {
        Account a = account("", p.get("IMEI"));
        Booking b = bookings.get(p.get("Id"));
        if (b == null) return backNoAnswer(false, "预约不存在");
        if (a == null || !a.id.equals(b.accountId)) return backNoAnswer(false, "不是您的预约，无法退号");
        String status = b.status(today());
        if ("0".equals(status)) return backNoAnswer(false, "该预约已退号");
        if ("2".equals(status)) return backNoAnswer(false, "已过就诊日期，无法退号");
        b.cancelled = true;
        return backNoAnswer(true, "退号成功");
    }
}
