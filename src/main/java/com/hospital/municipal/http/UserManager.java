package com.hospital.municipal.http;

import com.hospital.municipal.result.LoginResult;
import com.hospital.municipal.result.Result;
import com.hospital.municipal.result.UserResult;
import com.hospital.municipal.result.ValidateCodeResult;

import java.util.Map;

public final class UserManager {

	public static void getValidateCode(Map<String, String> param, ContentListener<ValidateCodeResult> listener) {
		BaseHttpManager.post("http://203.0.113.10:8889/V1/User/getValidateCode", param, ValidateCodeResult.class,
				listener);
	}

	public static void login(Map<String, String> param, ContentListener<LoginResult> listener) {
		BaseHttpManager.post("http://203.0.113.10:8889/V1/User/login", param, LoginResult.class, listener);
	}

	public static void register(Map<String, String> param, ContentListener<LoginResult> listener) {
		BaseHttpManager.post("http://203.0.113.10:8889/V1/User/add", param, LoginResult.class, listener);
	}

	public static void forget(Map<String, String> param, ContentListener<LoginResult> listener) {
		BaseHttpManager.post("http://203.0.113.10:8889/V1/User/reset", param, LoginResult.class, listener);
	}

	public static void getAllUser(Map<String, String> param, ContentListener<UserResult> listener) {
		BaseHttpManager.post("http://203.0.113.10:8889/V1/User/getCommon", param, UserResult.class, listener);
	}

	public static void addUser(Map<String, String> param, ContentListener<Result> listener) {
		BaseHttpManager.post("http://203.0.113.10:8889/V1/User/addCommon", param, Result.class, listener);
	}

	public static void deleteUser(Map<String, String> param, ContentListener<Result> listener) {
		BaseHttpManager.post("http://203.0.113.10:8889/V1/User/delCommon", param, Result.class, listener);
	}
}
