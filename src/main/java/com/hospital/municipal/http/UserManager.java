/*
 * Static helpers that post user requests (validate code, login, register, reset, list, add and
 * delete users). Each method passes the caller's parameter map, one URL constant, a result class
 * and the listener straight to BaseHttpManager.post, and the listener gets the reply typed as that
 * class. No state is kept, so the calls can be made in any order. The server decides which keys
 * the map must hold; nothing is checked here.
 */
package com.hospital.municipal.http;

import com.hospital.municipal.core.Constants;
import com.hospital.municipal.result.LoginResult;
import com.hospital.municipal.result.Result;
import com.hospital.municipal.result.UserResult;
import com.hospital.municipal.result.ValidateCodeResult;

import java.util.Map;

public final class UserManager {

	public static void getValidateCode(Map<String, String> param, ContentListener<ValidateCodeResult> listener) {
		BaseHttpManager.post(Constants.SERVER_USER_GET_VALIDATE_CODE_URL, param, ValidateCodeResult.class,
				listener);
	}

	public static void login(Map<String, String> param, ContentListener<LoginResult> listener) {
		BaseHttpManager.post(Constants.SERVER_USER_LOGIN_URL, param, LoginResult.class, listener);
	}

	/**
	 * Register and forget reply with LoginResult, the same type as login, so one listener type
	 * serves all three calls.
	 */
	public static void register(Map<String, String> param, ContentListener<LoginResult> listener) {
		BaseHttpManager.post(Constants.SERVER_USER_REGISTER_URL, param, LoginResult.class, listener);
	}

	public static void forget(Map<String, String> param, ContentListener<LoginResult> listener) {
		BaseHttpManager.post(Constants.SERVER_USER_RESET_URL, param, LoginResult.class, listener);
	}

	public static void getAllUser(Map<String, String> param, ContentListener<UserResult> listener) {
		BaseHttpManager.post(Constants.SERVER_USER_GET_COMMON_URL, param, UserResult.class, listener);
	}

	public static void addUser(Map<String, String> param, ContentListener<Result> listener) {
		BaseHttpManager.post(Constants.SERVER_USER_ADD_COMMON_URL, param, Result.class, listener);
	}

	public static void deleteUser(Map<String, String> param, ContentListener<Result> listener) {
		BaseHttpManager.post(Constants.SERVER_USER_DEL_COMMON_URL, param, Result.class, listener);
	}
}
