/*
 * Sends asynchronous POST requests with the loopj AsyncHttpClient, creating a fresh client for
 * each call and tying it to MainApplication.getContext(). Each request's response handler passes
 * body parsing to the caller's HttpListener, then reports the outcome through its onSuccess or
 * onError. The map overload sends form fields, the object overload sends a JSON body, and upload
 * sends prebuilt RequestParams.
 */
package com.hospital.municipal.http;

import com.hospital.municipal.MainApplication;
import com.hospital.municipal.util.JsonUtils;
import com.hospital.municipal.util.Logger;
import com.hospital.municipal.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * @see BaseHttpManager
 * 
 */
public class HttpManager {
	protected static final String TAG = "HttpManager";

	public static <T, G> void post(String url, Map<String, String> param,
			final HttpListener<G> listener) {
		AsyncHttpClient httpClient = new AsyncHttpClient();

		// Only this map overload sets a timeout; the JSON and upload paths keep the client's
		// default.
		httpClient.setTimeout(30);
		try {
			RequestParams params = new RequestParams();

			// A null param map throws here; the catch below turns it into listener.onError(400,
			// null, exception, message) instead of letting it escape.
			Set<Map.Entry<String, String>> set = param.entrySet();

			if (set != null) {
				Iterator<Map.Entry<String, String>> it = set.iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					String key = entry.getKey();
					String value = entry.getValue();
					params.put(key, value);
				}
			}
			// Returns as soon as the request is queued; the callbacks run later, so callers must
			// not expect a result when post returns.
			httpClient.post(MainApplication.getContext(), url, params,
					new BaseJsonHttpResponseHandler<G>() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String rawJsonResponse, G response) {
							if (listener != null) {
								listener.onSuccess(statusCode, headers,
										rawJsonResponse, response);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, String rawJsonData, G errorResponse) {
							if (listener != null) {
								listener.onError(statusCode, headers, throwable, rawJsonData);
							}
						}

						@Override
						protected G parseResponse(String rawJsonData, boolean isFailure)
								throws Throwable {
							// A null or empty body skips the listener and yields a null parsed
							// object, which onSuccess then passes on as the response.
							if (listener != null
									&& !StringUtils.isNullOrEmpty(rawJsonData)) {
								return listener.parseResponse(rawJsonData, isFailure);
							}
							return null;
						}
					});

		} catch (Exception e) {
			// Catches only failures while building or sending the request; server and network
			// errors arrive through onFailure instead. The 400 here is set by this code, not
			// returned by a server, and the raw data passed on is the exception message, not JSON.
			Logger.e(TAG, "Error to get Message, " + e.getMessage(), e);
			if (listener != null) {
				listener.onError(400, null, e, e.getMessage());
			}
		}
	}

	public static <T, G> void post(String url, T param,
			final HttpListener<G> listener) {

		AsyncHttpClient httpClient = new AsyncHttpClient();
		try {
			// JsonUtils.toJson turns the param object into JSON, which is sent as a UTF-8
			// application/json body; the StringEntity charset constructor declares a checked
			// encoding exception, which the catch below handles along with any failure from the
			// serializer.
			httpClient.post(MainApplication.getContext(), url,
					new StringEntity(JsonUtils.toJson(param), "UTF-8"),
					"application/json",
					new BaseJsonHttpResponseHandler<G>() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String rawJsonResponse, G response) {
							if (listener != null) {
								listener.onSuccess(statusCode, headers,
										rawJsonResponse, response);
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, String rawJsonData, G errorResponse) {
							if (listener != null) {
								listener.onError(statusCode, headers, throwable, rawJsonData);
							}
						}

						@Override
						protected G parseResponse(String rawJsonData, boolean isFailure)
								throws Throwable {
							if (listener != null
									&& !StringUtils.isNullOrEmpty(rawJsonData)) {
								return listener.parseResponse(rawJsonData, isFailure);
							}
							return null;
						}
					});
		} catch (Exception e) {
			Logger.e(TAG, "Error to get Message, " + e.getMessage(), e);
			if (listener != null) {
				listener.onError(400, null, e, e.getMessage());
			}
		}
	}

	public static <T, G> void get(String url, T param,
			final HttpListener<G> listener) {
	}

	public static <T, G> void upload(String url, RequestParams param,
			final HttpListener<G> listener) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// Unlike both post overloads, this call has no try/catch, so an exception raised while
		// sending propagates to the caller rather than reaching onError.
		httpClient.post(MainApplication.getContext(), url, param,
				new BaseJsonHttpResponseHandler<G>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, G response) {
						if (listener != null) {
							listener.onSuccess(statusCode, headers, rawJsonResponse, response);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData, G errorResponse) {
						if (listener != null) {
							listener.onError(statusCode, headers, throwable, rawJsonData);
						}
					}

					@Override
					protected G parseResponse(String rawJsonData, boolean isFailure)
							throws Throwable {
						if (listener != null) {
							return listener.parseResponse(rawJsonData, isFailure);
						}
						return null;
					}
				});
	}

}
