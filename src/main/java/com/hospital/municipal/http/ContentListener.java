/*
 * Caller-side callback: parsed result on success, or throwable and raw body on failure.
 */
package com.hospital.municipal.http;

/**
 * @see BaseHttpManager
 * 
 */
public interface ContentListener<T> {
	void onSuccess(T result);

	void onError(Throwable e, String errorResult);
}
