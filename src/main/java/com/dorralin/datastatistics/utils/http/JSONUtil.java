/*
 * Reads one top-level field of a JSON object and binds it to a class with Jackson, ignoring
 * properties the class lacks. For String targets, textual nodes give their raw text and any other
 * node gives its JSON text, so a nested object comes back serialized, e.g. {"a":1}.
 */
package com.dorralin.datastatistics.utils.http;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON解析工具类：取出json中name对应的值，转为指定的类
 */
public class JSONUtil {

	private ObjectMapper objectMapper = new ObjectMapper();

	public JSONUtil() {
		objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/**
	 * 没有name时返回null
	 */
	public <T> T parseObj(Class<T> clz, String json, String name) throws Exception {
		JsonNode node = objectMapper.readTree(json).get(name);
		if (node == null || node.isNull()) {
			return null;
		}
		if (clz == String.class) {
			return clz.cast(node.isTextual() ? node.getTextValue() : node.toString());
		}
		return objectMapper.readValue(node, clz);
	}

	/**
	 * 没有name时返回空列表
	 */
	public <T> List<T> parseArray(Class<T> clz, String json, String name) throws Exception {
		List<T> result = new ArrayList<T>();
		JsonNode node = objectMapper.readTree(json).get(name);
		// A missing field or a value that is not an array both give an empty list, never null.
		if (node != null && node.isArray()) {
			for (JsonNode item : node) {
				result.add(clz == String.class ? clz.cast(item.isTextual() ? item.getTextValue() : item.toString())
						: objectMapper.readValue(item, clz));
			}
		}
		return result;
	}
}
