/*
 * Gson deserializer that turns a JSON value into a Date, read either as epoch milliseconds or in
 * one of three date-time layouts.
 */
package com.cf.anm.common;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gson日期解析：接受毫秒数或日期字符串
 *
 */
public class DateDeserializer implements JsonDeserializer<Date> {
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		String value = json.getAsString().trim();
		// Only digits with an optional leading minus count as milliseconds.
		if (value.matches("-?\\d+")) {
			return new Date(Long.parseLong(value));
		}
		// Longest layout first: parse accepts trailing text, so a shorter layout would drop the
		// time part. A new formatter is made for each attempt, using the default locale and time
		// zone.
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern).parse(value);
			} catch (ParseException e) {
			}
		}
		throw new JsonParseException("无法解析的日期: " + value);
	}
}
