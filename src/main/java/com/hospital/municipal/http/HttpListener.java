/*
 * Low-level callback for HttpManager: parseResponse converts the raw body, then onSuccess or
 * onError gets status, headers and data.
 */
package com.hospital.municipal.http;

import org.apache.http.Header;

/**
 * @see HttpManager
 * 
 */
public interface HttpListener<T> {
	T parseResponse(String rawJsonData, boolean isFailure);

	void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
			T response);

	void onError(int statusCode, Header[] headers, Throwable throwable,
			String rawJsonData);
}
