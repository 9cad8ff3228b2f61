/*
 * Converts between JSON text and Java objects through one shared Gson instance. Every method hands
 * its arguments straight to that instance, so empty input and bad syntax behave exactly as Gson
 * does.
 */
package com.app.sister.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * json与实体转换（Gson）。空内容返回null，格式错误抛出JsonSyntaxException（非受检）
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T json2Entity(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static <T> T json2Entity(String json, TypeToken<T> token) {
		return gson.fromJson(json, token);
	}

	public static String entity2Json(Object o) {
		return gson.toJson(o);
	}
}
