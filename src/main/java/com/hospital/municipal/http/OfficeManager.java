/*
 * Posts the caller's form map through BaseHttpManager to four fixed endpoints, each read into one
 * result class and reported on the given ContentListener.
 */
package com.hospital.municipal.http;

import com.hospital.municipal.core.Constants;
import com.hospital.municipal.result.Date35Result;
import com.hospital.municipal.result.DayPlanResult;
import com.hospital.municipal.result.RealTimeResult;

import java.util.Map;

public class OfficeManager {

    public static void getDtonoInfo(Map<String, String> param, ContentListener<RealTimeResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_DTNOINFO_DEPARTID_URL, param, RealTimeResult.class, contentListener);
    }

    public static void getOfficeByDate(Map<String, String> param,
                                       ContentListener<RealTimeResult> contentListener) {
        // Same week5Check endpoint as DoctorManager.getDoctorByDate, but parsed as RealTimeResult
        // instead of Date35Result.
        BaseHttpManager.post(Constants.SERVER_WEEK_35_URL, param, RealTimeResult.class, contentListener);
    }

    public static void getUnionByDate(Map<String, String> param,
                                      ContentListener<Date35Result> contentListener) {
        // The Unite/day35 and Unite/day results use Date35Result and DayPlanResult, the same
        // classes as the doctor date and plan lookups.
        BaseHttpManager.post(Constants.SERVER_UNITE_DAY35_URL, param, Date35Result.class, contentListener);
    }

    public static void getUnionPlanByDate(Map<String, String> param, ContentListener<DayPlanResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_UNITE_DAY_URL, param, DayPlanResult.class, contentListener);
    }

}
