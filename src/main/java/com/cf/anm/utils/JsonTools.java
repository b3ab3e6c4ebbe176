/*
 * Converts between objects and JSON strings with Gson. One method serializes any object, one
 * parses into a result bean, and one parses into a caller-given type. Parsing takes the argument's
 * toString(), so a String or any object that prints JSON works. Each call builds its own Gson, so
 * no state is shared.
 */
package com.cf.anm.utils;

import com.cf.anm.common.DateDeserializer;
import com.cf.anm.entity.ResultMsgBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Json处理工具类
 *
 */
public class JsonTools {

	/**
	 * 对象转json字符串
	 * @param obj
	 * @return
	 */
	public static String objToJson(Object obj) {
		Gson gson = new Gson();
		String strJson =gson.toJson(obj);
		return strJson;
	}

	/**
	 * json字符串转实体对象（默认返回bean）
	 *
	 * @param argJson json字符串
	 * @return 含结果信息的bean对象
	 */
	public static ResultMsgBean jsonToObj(Object argJson) {

		// A parse failure leaves this fresh bean in place, so the caller gets a bean with result
		// false instead of an exception.
		ResultMsgBean resultMsg = new ResultMsgBean();

		if (argJson != null) {
			try {
				String resultStr = argJson.toString();
				Gson gson = new Gson();
				// The anonymous TypeToken subclass records ResultMsgBean as the target type for
				// Gson.
				Type objType = new TypeToken<ResultMsgBean>() {
				}.getType();
				resultMsg = gson.fromJson(resultStr, objType);
			} catch (Exception e) {
				resultMsg.setResult(false);
				resultMsg.setReason("数据解析错误");
			}
		} else {
			resultMsg.setResult(false);
			resultMsg.setReason("数据解析错误");
		}

		return resultMsg;
	}

	/**
	 * json字符串转指定类型的对象
	 * 
	 * @param objType
	 *            目标类型，如 Type objType = new TypeToken<List<Object>>(){}.getType();
	 * @param argJson
	 *            json字符串
	 * @return objType对应的对象
	 */
	public static  <T> T jsonToObj(Type objType, Object argJson) {
		if (argJson != null) {
			try {
				final GsonBuilder gsonb = new GsonBuilder();
				// Date fields are read through DateDeserializer rather than Gson's default date
				// parsing.
				gsonb.registerTypeAdapter(Date.class, new DateDeserializer());
				Gson gson = gsonb.create();
				String resultStr = argJson.toString();
				return gson.fromJson(resultStr, objType);
			} catch (Exception e) {
				e.getMessage();
			}
		}
		// A null argument or any parse exception yields null, so callers must check the result.
		return null;
	}
}
