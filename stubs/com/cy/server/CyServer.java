// Stand-in for the SDK maker's server, which can't be had here: an HTTP server on 127.0.0.1, started in-process.
// It serves one app (other apps get result false) and answers init, login and pay as {"result":..,"data":{..}}; other paths answer 404.
package com.cy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CyServer {
	public String iscut = "0";
	public int payself;
	public String notice = "";
	public volatile Map<String, String> last; // params of the last request

	private final String appid;
	private final String appkey;
	private final HttpServer http;
	private final Map<String, String> uids = new HashMap<String, String>();
	private int orders;

	public CyServer(int appid, String appkey) throws IOException {
		this.appid = String.valueOf(appid);
		this.appkey = appkey;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		p.putAll(params(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
		last = p;
		String answer = "<html><body>order " + p.get("orderid") + "</body></html>";
		try {
			JSONObject data = null;
			boolean app = appid.equals(p.get("appid")) && appkey.equals(p.get("appkey"));
			if (path.equals("/init") && app) {
				data = new JSONObject().put("token", UUID.randomUUID()).put("sessid", UUID.randomUUID())
						.put("fpwd", url() + "fpwd").put("iscut", iscut);
			} else if (path.equals("/login") && app) {
				data = login(p.get("verinfo"));
			} else if (path.equals("/pay") && app && String.valueOf(p.get("amount")).matches("\\d+")) {
				String orderid = "CY" + (++orders);
				data = new JSONObject().put("orderid", orderid).put("purl", url() + "purl?orderid=" + orderid)
						.put("payself", payself);
			}
			if (!path.equals("/purl")) {
				answer = new JSONObject().put("result", data != null).put("data", data).toString();
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = answer.getBytes("UTF-8");
		ex.sendResponseHeaders(path.matches("/(init|login|pay|purl)") ? 200 : 404, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	// verinfo: HMS's player (playerId) or the account screen's (uname, pwd); the same one keeps its uid
	private JSONObject login(String verinfo) throws JSONException {
		JSONObject v;
		try {
			v = new JSONObject(verinfo);
		} catch (Exception e) {
			return null;
		}
		String key = v.has("playerId") ? "hw:" + v.getString("playerId") : v.optString("uname", null);
		if (key == null) {
			return null;
		}
		uids.putIfAbsent(key, String.valueOf(10001 + uids.size()));
		return new JSONObject().put("uid", uids.get(key)).put("gametoken", UUID.randomUUID())
				.put("uname", v.optString("uname", v.optString("displayname"))).put("pwd", v.optString("pwd"))
				.put("sessid", UUID.randomUUID()).put("time", System.currentTimeMillis() / 1000)
				.put("userurl", url() + "user").put("orderurl", url() + "order").put("tuijian", url() + "tuijian")
				.put("service", url() + "service").put("gameurl", url() + "game").put("ext", "")
				.put("is_notice", notice.isEmpty() ? 0 : 1).put("valid", notice);
	}

	private static Map<String, String> params(String form) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return p;
	}
}
