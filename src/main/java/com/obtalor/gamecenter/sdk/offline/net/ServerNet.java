package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Calls the game center's server at Global.serverUrl.
 */
public class ServerNet {
	/**
	 * Posts the form of name and value pairs to path: the server's JSON answer, or null when the
	 * server cannot be reached.
	 */
	public static String post(String path, String... params) {
		try {
			StringBuilder form = new StringBuilder();
			// Params run in name, value pairs, and an odd last name is dropped. Only values are
			// URL-encoded, so names must need no encoding.
			for (int i = 0; i + 1 < params.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = open(path);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// \A reads the whole answer as one string. An empty answer or an HTTP error status
			// throws, and the call returns null like an unreachable server.
			return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Saves the file at path to file: false when the server cannot be reached.
	 */
	public static boolean download(String path, File file) {
		try {
			InputStream in = open(path).getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// The loop stops at the first count that is not positive, which includes -1 at end of
			// stream.
			for (int read; (read = in.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(Global.serverUrl + path).openConnection();
		// 5 s to connect and 10 s per read. A stalled server ends as null from post or false from
		// download.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		return conn;
	}
}
