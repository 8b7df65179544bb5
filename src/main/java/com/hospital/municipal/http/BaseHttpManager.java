/*
 * Adapts HttpManager's status-and-header callbacks into the simpler ContentListener. Each method
 * wraps the caller's listener in an HttpListener that turns the raw body into resultClass with
 * JsonUtils.toObject. On success it forwards only the parsed object; on failure it forwards the
 * throwable and raw body. The three entry points differ only in how the request is built: form
 * fields, an object sent as JSON, or prebuilt RequestParams.
 */
package com.hospital.municipal.http;

import com.hospital.municipal.util.JsonUtils;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

public class BaseHttpManager extends HttpManager {
	/**
	 * 普通提交
	 * 
	 * @param url
	 *            请求地址
	 * @param param
	 *            请求参数
	 * @param resultClass
	 *            返回对象类型
	 * @param listener
	 *            监听
	 */
	public static <T, G> void post(String url, Map<String, String> param,
			final Class<G> resultClass, final ContentListener<G> listener) {
		// Because a Map is more specific than T, a call with a Map<String, String> argument
		// resolves to this overload and sends form fields, not a JSON body.
		post(url, param, new HttpListener<G>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, G response) {
				// A null listener still sends the request; the result is simply dropped.
				if (listener != null) {
					listener.onSuccess(response);
				}
			}

			@Override
			public void onError(int statusCode, Header[] headers, Throwable throwable,
					String rawJsonData) {
				if (listener != null) {
					listener.onError(throwable, rawJsonData);
				}
			}

			@Override
			public G parseResponse(String rawJsonData, boolean isFailure) {
				// HttpManager's post handlers return null for an empty body before calling here,
				// so an empty success body reaches listener.onSuccess as null.
				return JsonUtils.toObject(rawJsonData, resultClass);
			}
		});
	}

	/**
	 * 实体提交
	 * 
	 * @param url
	 *            请求地址
	 * @param param
	 *            请求参数
	 * @param resultClass
	 *            返回对象类型
	 * @param listener
	 *            监听
	 */
	public static <T, G> void post(String url, T param,
			final Class<G> resultClass, final ContentListener<G> listener) {
		post(url, param, new HttpListener<G>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, G response) {
				if (listener != null) {
					listener.onSuccess(response);
				}
			}

			@Override
			public void onError(int statusCode, Header[] headers, Throwable throwable,
					String rawJsonData) {
				if (listener != null) {
					listener.onError(throwable, rawJsonData);
				}
			}

			@Override
			public G parseResponse(String rawJsonData, boolean isFailure) {
				return JsonUtils.toObject(rawJsonData, resultClass);
			}
		});
	}

	public static <T, G> void upload(String url, RequestParams param,
			final Class<G> resultClass, final ContentListener<G> listener) {
		// HttpManager.upload hands every body to parseResponse without the empty check, so
		// JsonUtils.toObject here also sees empty or null text.
		upload(url, param, new HttpListener<G>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, G response) {
				if (listener != null) {
					listener.onSuccess(response);
				}
			}

			@Override
			public void onError(int statusCode, Header[] headers, Throwable throwable,
					String rawJsonData) {
				if (listener != null) {
					listener.onError(throwable, rawJsonData);
				}
			}

			@Override
			public G parseResponse(String rawJsonData, boolean isFailure) {
				return JsonUtils.toObject(rawJsonData, resultClass);
			}
		});
	}

}
