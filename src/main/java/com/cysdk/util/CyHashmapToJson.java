/*
 * Converts a map to compact JSON text using org.json's JSONObject.
 */
package com.cysdk.util;

import java.util.HashMap;

import org.json.JSONObject;

public class CyHashmapToJson {
	public String toJson(HashMap<String, Object> map) {
		return new JSONObject(map).toString();
	}
}
