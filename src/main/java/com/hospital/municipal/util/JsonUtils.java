package com.hospital.municipal.util;

import com.google.gson.Gson;

/**
 * JSON to and from the server's objects, by field name.
 */
public final class JsonUtils {

	private static final Gson GSON = new Gson();

	public static <T> T toObject(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}
