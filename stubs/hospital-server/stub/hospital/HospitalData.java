// A stand-in for the hospital's server, used by the app's tests and start command, keeping its
// state in memory. This part is the hospital itself, read once from the class path resource
// /hospital.json (departments, doctors, their weekly clinic days, slots and fees), plus the date
// and time helpers the schedule needs.
package stub.hospital;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class HospitalData {

    /** Something with clinic hours: ISO weekdays (null = every day), slots "HH:mm-HH:mm/total", fees. */
    static class Sched {
        List<Integer> days;
        List<String> slots;
        List<String> fee;

        boolean worksOn(LocalDate day) {
            return days == null || days.contains(day.getDayOfWeek().getValue());
        }
    }

    /** A department: general ("1", own slots), expert ("3"), a special clinic or the union clinic. */
    static final class Dept extends Sched {
        String id, name, type, mzks, babyAge;
        List<Doc> doctors;

        List<Doc> doctors() {
            return doctors == null ? new ArrayList<Doc>() : doctors;
        }
    }

    /** A doctor, a special clinic doctor, or a union expert group. */
    static final class Doc extends Sched {
        String id, name, sex, rank, expert, intro, skill;
    }

    static final class Slot {
        final String start, end;
        final int total;

        Slot(String spec) {
            String[] a = spec.split("[-/]");
            start = a[0].trim();
            end = a[1].trim();
            total = Integer.parseInt(a[2].trim());
        }

        int length() {
            return HospitalData.minutes(end) - HospitalData.minutes(start);
        }

        boolean matches(String begin, String finish) {
            return HospitalData.minutes(start) == HospitalData.minutes(begin)
                    && HospitalData.minutes(end) == HospitalData.minutes(finish);
        }
    }

    /** What gets booked: a general department (doc null) or one doctor/group of a department. */
    static final class Unit {
        final Dept dept;
        final Doc doc;

        Unit(Dept dept, Doc doc) {
            this.dept = dept;
            this.doc = doc;
        }

        Sched sched() {
            return doc != null ? doc : dept;
        }

        String docId() {
            return doc == null ? "" : doc.id;
        }

        String expert() {
            if (doc == null) return "0";
            return doc.expert == null ? "1" : doc.expert;
        }

        List<Slot> slots() {
            List<Slot> out = new ArrayList<Slot>();
            if (sched().slots != null) for (String s : sched().slots) out.add(new Slot(s));
            return out;
        }

        /** Fee i (0 Registryfee, 1 Chinicfee, 2 Expertsfee): the doctor's, else the department's. */
        String fee(int i) {
            if (doc != null && doc.fee != null && doc.fee.size() > i) return doc.fee.get(i);
            if (dept.fee != null && dept.fee.size() > i) return dept.fee.get(i);
            return "0.00";
        }

        String key(LocalDate day, Slot s) {
            return dept.id + "|" + docId() + "|" + day + "|" + s.start + "-" + s.end;
        }
    }

    String code, name;
    List<Dept> departs, special;
    Dept union;

    static HospitalData load() throws IOException {
        InputStream in = HospitalData.class.getResourceAsStream("/hospital.json");
        if (in == null) throw new IOException("hospital.json is not on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            HospitalData d = new Gson().fromJson(r, HospitalData.class);
            if (d == null || d.code == null || d.departs == null) throw new IOException("hospital.json has no hospital");
            if (d.special == null) d.special = new ArrayList<Dept>();
            return d;
        }
    }

    static Dept byId(List<Dept> list, String id) {
        for (Dept d : list) if (d.id.equals(id)) return d;
        return null;
    }

    /** The doctor docId, in the department deptId when that is given, among the listed departments. */
    static Unit find(List<Dept> list, String deptId, String docId) {
        if (docId.isEmpty()) return null;
        for (Dept d : list) {
            if (!deptId.isEmpty() && !d.id.equals(deptId)) continue;
            for (Doc doc : d.doctors()) if (doc.id.equals(docId)) return new Unit(d, doc);
        }
        return null;
    }

    List<Dept> unionList() {
        return union == null ? new ArrayList<Dept>() : Arrays.asList(union);
    }

    /** Every department whose doctors can be booked ahead: expert, special and union. */
    List<Dept> aheadDepts() {
        List<Dept> all = new ArrayList<Dept>(departs);
        all.addAll(special);
        all.addAll(unionList());
        return all;
    }

    // ---- dates and times ----

    private static final DateTimeFormatter DAY_IN = DateTimeFormatter.ofPattern("uuuu-M-d");
    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

    /** "yyyy-MM-dd" (or with unpadded month/day); null when absent or not a date. */
    static LocalDate parseDay(String s) {
        try {
            return s.isEmpty() ? null : LocalDate.parse(s.trim(), DAY_IN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String weekName(LocalDate day) {
        return "星期" + WEEK[day.getDayOfWeek().getValue() - 1];
    }

    /** Display form of a day, e.g. "2026-12-18 星期五". */
    static String dateName(LocalDate day) {
        return day + " " + weekName(day);
    }

    /** "H:mm" or "HH:mm[:ss]" to minutes of the day; -1 when not a time. */
    static int minutes(String t) {
        try {
            String[] a = t.trim().split(":");
            return Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** "出诊：周一、周三、周五" from the weekdays. */
    static String clinicDays(Sched s) {
        if (s.days == null) return "出诊：每天";
        StringBuilder b = new StringBuilder("出诊：");
        for (int i = 1; i <= 7; i++) {
            if (!s.days.contains(i)) continue;
            if (b.length() > 3) b.append('、');
            b.append("周").append(WEEK[i - 1]);
        }
        return b.toString();
    }
}
