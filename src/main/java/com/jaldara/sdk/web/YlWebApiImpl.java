/*
 * The methods that return a JSONObject block the caller's thread on network I/O, which Android
 * refuses on the main thread; getAccountPicAndSave starts its own YlThread instead. Each call
 * builds a parameter map and goes through request, which runs post, read and toJSON in that order.
 * post adds the fixed game fields and the sign, read accepts only HTTP 200, and toJSON accepts
 * only code 0. An answer that can't be used ends as -1 (no connection, a timeout or a status other
 * than 200) or as -2 (not JSON, or no code).
 */
package com.jaldara.sdk.web;

import android.os.Environment;
import android.util.Log;

import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.records.YlConstant;
import com.jaldara.sdk.records.YlPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Client of the SDK server: form posts to YlConstant.getURL() + path, each signed with the sign
 * key. The answer is a JSON object whose non-zero "code" becomes a YlServiceException.
 */
public class YlWebApiImpl {
	private static final String TAG = "YlWebApiImpl";

	// 无法连接、应答无法解析时的错误码
	private static final int ERROR_CONNECT = -1;
	private static final int ERROR_ANSWER = -2;

	private static YlWebApiImpl instance = new YlWebApiImpl();

	public static YlWebApiImpl instance() {
		return instance;
	}

	public JSONObject login(String account, String password) throws YlServiceException {
		return request("account/login", accountParams(account, password));
	}

	public JSONObject loginWithToken(String token) throws YlServiceException {
		Map<String, String> params = new TreeMap<>();
		params.put("token", token);
		return request("account/login_token", params);
	}

	/**
	 * Account "[ONEKEY]" asks the server to name a new account.
	 */
	public JSONObject createAccount(String account, String password) throws YlServiceException {
		return request("account/create", accountParams(account, password));
	}

	/**
	 * Fetches the account's picture on a worker thread and saves it as a PNG in the app's pictures
	 * folder; a failure is only logged.
	 */
	public void getAccountPicAndSave(final String account, final String password) {
		new YlThread() {
			@Override
			public void run() {
				try {
					// read throws an IOException on any status other than 200, and the catch below
					// logs it.
					HttpURLConnection conn = post("account/pic", accountParams(account, password));
					byte[] body = read(conn);
					// Any content type other than exactly image/png is taken as a JSON answer:
					// toJSON throws the server's own code when it is non-zero, and an answer with
					// code 0 still fails here with -2.
					if (!"image/png".equals(conn.getContentType())) {
						toJSON(body);
						throw new YlServiceException(ERROR_ANSWER, "not a picture");
					}
					File dir = YlGameSdk.ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
					// Creates the folder when it is missing; when it already exists the call
					// simply returns false.
					dir.mkdirs();
					// The file is named after the account, so a later save for the same account
					// overwrites it.
					try (OutputStream out = new FileOutputStream(new File(dir, account + ".png"))) {
						out.write(body);
					}
				} catch (Exception e) {
					Log.w(TAG, "account picture not saved: " + e.getMessage());
				}
			}
		}.start();
	}

	public JSONObject getPayTypeList() throws YlServiceException {
		// Has no parameters of its own, so the body holds only the fixed fields and the sign that
		// post adds.
		return request("pay/types", new TreeMap<String, String>());
	}

	public JSONObject getProductList() throws YlServiceException {
		return request("pay/products", new TreeMap<String, String>());
	}

	public JSONObject createOrder(YlPayInfo payInfo, String payTag, String pmid, String accessToken) throws YlServiceException {
		Map<String, String> params = new TreeMap<>();
		params.put("access_token", accessToken);
		params.put("product_id", payInfo.getProductId());
		params.put("pay_tag", payTag);
		params.put("pmid", pmid);
		params.put("game_order_no", payInfo.getGameOrderNO());
		params.put("server_id", String.valueOf(payInfo.getServerId()));
		// A null value here is sent as an empty string, because post maps null to "".
		params.put("push_info", payInfo.getPushInfo());
		params.put("custom", payInfo.getCustom());
		return request("pay/create_order", params);
	}

	public JSONObject finishOrder(String platformOrderNo, String transactionId) throws YlServiceException {
		Map<String, String> params = new TreeMap<>();
		params.put("order_id", platformOrderNo);
		params.put("transaction_id", transactionId);
		return request("pay/finish_order", params);
	}

	private static Map<String, String> accountParams(String account, String password) {
		Map<String, String> params = new TreeMap<>();
		params.put("account", account);
		params.put("password", password);
		return params;
	}

	private JSONObject request(String path, Map<String, String> params) throws YlServiceException {
		try {
			// An IOException from either the connection or the status check becomes code -1 with
			// its message, while a YlServiceException from toJSON passes through with its own
			// code.
			return toJSON(read(post(path, params)));
		} catch (IOException e) {
			throw new YlServiceException(ERROR_CONNECT, e.getMessage());
		}
	}

	private JSONObject toJSON(byte[] body) throws YlServiceException {
		JSONObject json;
		try {
			json = new JSONObject(new String(body, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new YlServiceException(ERROR_ANSWER, e.getMessage());
		}
		// A valid JSON answer with no code gets -2, so it counts as a failure. For example,
		// {"code":0} is returned, {"code":1003,"msg":"x"} throws 1003 with message x, and {}
		// throws -2 with an empty message.
		int code = json.optInt("code", ERROR_ANSWER);
		if (code != 0) {
			throw new YlServiceException(code, json.optString("msg", ""));
		}
		return json;
	}

	private HttpURLConnection post(String path, Map<String, String> params) throws IOException {
		// Copying into a TreeMap sorts all keys, whatever map was passed. The four fixed fields
		// are put afterwards, so they replace any caller value with the same key.
		Map<String, String> all = new TreeMap<>(params);
		all.put("game_id", String.valueOf(YlConstant.getGameId()));
		all.put("channel_id", String.valueOf(YlConstant.getChannelId()));
		all.put("unique_key", YlConstant.getUniqueKey());
		all.put("sdk_version", String.valueOf(YlConstant.getSdkVersion()));

		// sign = md5(按key排序的 key=value&... + signKey)
		StringBuilder signStr = new StringBuilder();
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : all.entrySet()) {
			// A null value becomes "" in both the signed string and the body.
			String value = e.getValue() == null ? "" : e.getValue();
			if (signStr.length() > 0) {
				signStr.append('&');
			}
			// The signed string uses raw values while the body URL-encodes them. For example,
			// account "a b" is signed as account=a b but sent as account=a+b.
			signStr.append(e.getKey()).append('=').append(value);
			// Each pair ends with '&', so sign follows directly after the last one.
			body.append(e.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
		}
		// sign goes only into the body, after the signing string is complete, so it never signs
		// itself. The key is appended with no separator, as in
		// md5("account=a&channel_id=1&...&unique_key=u" + key).
		body.append("sign=").append(md5(signStr + YlConstant.getSignKey()));

		HttpURLConnection conn = (HttpURLConnection) new URL(YlConstant.getURL() + path).openConnection();
		// 10 s to connect and 20 s to read; a timeout raises an IOException, which request reports
		// as -1.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// 每个请求一个连接, 不复用服务器可能已关闭的连接
		conn.setRequestProperty("Connection", "close");
		// Closing the stream finishes the request body, and read() gets the answer later.
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return conn;
	}

	private byte[] read(HttpURLConnection conn) throws IOException {
		// For example, a 500 answer becomes IOException "HTTP 500", and the body is not read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// in.read returns -1 at the end of the stream, which ends the loop; the whole body is
			// held in memory.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	private static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte gives two lowercase hex digits, 32 in all; with b & 0xff, byte -1
				// prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform has to provide MD5, so this is not expected in practice.
			throw new IllegalStateException(e);
		}
	}
}
