/*
 * Posts the caller's form map through BaseHttpManager to four fixed endpoints and delivers each
 * parsed result on the given ContentListener.
 */
package com.hospital.municipal.http;

import com.hospital.municipal.core.Constants;
import com.hospital.municipal.result.BackNoResult;
import com.hospital.municipal.result.OfficeResult;
import com.hospital.municipal.result.RegisteringTypeResult;

import java.util.Map;

public final class RegisteringManager {
    public static void getAllOfficeList(Map<String, String> param, ContentListener<OfficeResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_DEPARTINFO_DEPARTTYPE_URL, param, OfficeResult.class, contentListener);
    }

    public static void getRegisteringListByType(Map<String, String> param,
                                                ContentListener<RegisteringTypeResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_YYNO_MY_URL, param, RegisteringTypeResult.class, contentListener);
    }

    /**
     * Reads User/getIds into RegisteringTypeResult, the same class getRegisteringListByType uses
     * for YyNo/my, so a change to that class affects both.
     */
    public static void getIds(Map<String, String> param, ContentListener<RegisteringTypeResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_USER_GET_IDS_URL, param, RegisteringTypeResult.class, contentListener);
    }

    /**
     * SERVER_USER_BACK_NO_URL holds the same BackNo path as SERVER_BACKNO_URL.
     */
    public static void backNo(Map<String, String> param, ContentListener<BackNoResult> contentListener) {
        BaseHttpManager.post(Constants.SERVER_USER_BACK_NO_URL, param, BackNoResult.class, contentListener);
    }
}
