/*
 * Static shortcuts for doctor and schedule requests. Each one binds a fixed endpoint from
 * Constants and a result class, then posts the caller's form map through BaseHttpManager.post. The
 * call returns at once, and the parsed object arrives later on the given ContentListener. Two
 * methods also have overloads that take the URL from the caller, so the same result class can be
 * read from another endpoint.
 */
package com.hospital.municipal.http;

import com.hospital.municipal.core.Constants;
import com.hospital.municipal.result.Date35Result;
import com.hospital.municipal.result.DayPlanResult;
import com.hospital.municipal.result.DoctorNewResult;
import com.hospital.municipal.result.DoctorResult;
import com.hospital.municipal.result.PlanResult;
import com.hospital.municipal.result.RegisteringResult;
import com.hospital.municipal.result.SpecialDoctorResult;
import com.hospital.municipal.result.SpecialNameResult;

import java.util.Map;

public final class DoctorManager {
    public static void getAllDoctorByDate(Map<String, String> param,
                                          ContentListener<DoctorNewResult> contentListener) {
        // Posts to DtNoInfo/day35Doctors and parses DoctorNewResult, unlike the other date lookups
        // here that parse Date35Result.
        BaseHttpManager.post(Constants.SERVER_SPECIAL_DTNOINFO_DAY35_DOCTORS_URL, param,
                DoctorNewResult.class, contentListener);
    }

    public static void getAllSpecialNameList(Map<String, String> param, ContentListener<SpecialNameResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_SPECIAL_LIST_URL, param, SpecialNameResult.class, contentListener);
    }

    public static void getAllSpecialDoctorList(Map<String, String> param, ContentListener<SpecialDoctorResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_SPECIAL_DOCTOR_LIST_URL, param, SpecialDoctorResult.class, contentListener);
    }

    /**
     * The caller chooses the endpoint: passing SERVER_SPECIAL_DOCTOR_DAY35_URL makes this
     * identical to getSpecialDoctorByDate, while the overload below fixes the URL to week5Check.
     */
    public static void getDoctorByDate(String url, Map<String, String> param,
                                       ContentListener<Date35Result> contentListener) {
        BaseHttpManager.post(url, param, Date35Result.class, contentListener);
    }

    public static void getDoctorByDate(Map<String, String> param,
                                       ContentListener<Date35Result> contentListener) {
        BaseHttpManager.post(Constants.SERVER_WEEK_35_URL, param, Date35Result.class, contentListener);
    }

    public static void getSpecialDoctorByDate(Map<String, String> param, ContentListener<Date35Result> contentListener) {
        BaseHttpManager.post(Constants.SERVER_SPECIAL_DOCTOR_DAY35_URL, param, Date35Result.class, contentListener);
    }

    /**
     * Same idea for day plans: passing SERVER_UNITE_DAY_URL gives exactly
     * OfficeManager.getUnionPlanByDate, while the overload below uses DtNoInfo/day.
     */
    public static void getDoctorPlanByDate(String url,
                                           Map<String, String> param, ContentListener<DayPlanResult> contentListener) {
        BaseHttpManager.post(url, param, DayPlanResult.class, contentListener);
    }

    public static void getDoctorPlanByDate(Map<String, String> param, ContentListener<DayPlanResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_DOCTOR_DAY_URL, param, DayPlanResult.class, contentListener);
    }

    /**
     * Posts to the base YyNo path; RegisteringManager.getRegisteringListByType reads its my
     * sub-path.
     */
    public static void submitProfessor(Map<String, String> param, ContentListener<RegisteringResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_YYNO_URL, param, RegisteringResult.class, contentListener);
    }

    public static void getAllZJ(Map<String, String> param, ContentListener<DoctorResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_DOCTORINFO_ZJ_URL, param, DoctorResult.class, contentListener);
    }

    /**
     * The constant's path is DoctorInfo/DepartId, so the response is parsed as DoctorResult, as in
     * getAllZJ.
     */
    public static void getAllDoctorListByDepartId(Map<String, String> param, ContentListener<DoctorResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_DEPARTINFO_DEPARTID_URL, param, DoctorResult.class, contentListener);
    }

    /**
     * This and getDoNoInfoWeekInfo parse two different endpoints into PlanResult, so a change to
     * that class affects both.
     */
    public static void getDoctorWorkInfo(Map<String, String> param, ContentListener<PlanResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_DOCTORWORKINFO_DOCTORDEPART_URL, param, PlanResult.class, contentListener);
    }

    public static void getDoNoInfoWeekInfo(Map<String, String> param, ContentListener<PlanResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_DTNOINFO_WEEK_URL, param, PlanResult.class, contentListener);
    }
}
