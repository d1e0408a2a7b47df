/*
 * Sends HTTP POST requests to the server and returns only the last line of each response as a
 * string, or "" on failure. Each request method resets the shared field re, opens a connection,
 * optionally writes a body, reads every response line into re and sets the static flag isconn
 * after a successful read. Exceptions are caught and printed, so callers tell failure from an
 * empty reply only by the returned "" or by connre(). Because isconn is static and only reisconn()
 * clears it, callers reset it before a request so that connre() reflects only later calls.
 */
package com.example.hongxinxc.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class ConnHttp {

// 网络连接

	private String urlpath;
	/**
	 * Sent as the cellphone value in conn() and as the body value in sendconn() and sendcon(); it
	 * stays null unless one of the first two constructors set it.
	 */
	private String username;
	/**
	 * Used only by conn(), which URL-encodes it; URLEncoder.encode throws NullPointerException on
	 * null, and conn() does not catch that.
	 */
	private String userpassword;

	public ConnHttp(String urlpath, String username, String userpassword) {
		this.urlpath = urlpath;
		this.username = username;
		this.userpassword = userpassword;

	}

	public ConnHttp(String urlpath, String username ) {
		this.urlpath = urlpath;
		this.username = username;
	}


	public ConnHttp(String urlpath) {
		this.urlpath = urlpath;
	}

	public ConnHttp() {
	}

	/**
	 * Overwritten by each request method except sendcon(), so they hold only the latest connection
	 * of this instance.
	 */
	URL url;
	HttpURLConnection urlconn;
	/**
	 * Shared by all instances: any successful read in any instance sets it to true.
	 */
	static boolean isconn = false;
	/**
	 * Latest response line; every request method sets it to "" first, so a failed request returns
	 * "".
	 */
	String re = "";

	public String conn() {
		re = "";
		try {
			// Parameters are appended with '&', so urlpath must already contain a query string.
			// For example, username "a b" becomes "&cellphone=a+b".
			url = new URL(urlpath + "&cellphone=" + URLEncoder.encode(username, "UTF-8") + "&userpassword="
					+ URLEncoder.encode(userpassword, "UTF-8"));
			urlconn = (HttpURLConnection) url.openConnection();
			// post请求
			urlconn.setRequestMethod("POST");
			// 从服务器读取数据
			urlconn.setDoInput(true);
			// 向服务器发送数据
			urlconn.setDoOutput(true);
			// 数据不缓存
			urlconn.setUseCaches(false);
			// 请求超时五秒
			urlconn.setConnectTimeout(5000);
			urlconn.setInstanceFollowRedirects(true);// 自动跟随重定向

			// The body is empty; writing and closing the output stream still sends the POST before
			// the status code is read.
			DataOutputStream output = new DataOutputStream(
					urlconn.getOutputStream());
			output.writeBytes("");
			output.flush();
			// 用于释放数据请求
			output.close();

			// Only conn() checks the status: any code other than 200 leaves re as "" and isconn
			// unchanged.
			if (urlconn.getResponseCode() == 200) {
				isconn = true;
				InputStreamReader in = new InputStreamReader(
						urlconn.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				String inputline = "";
				// Each line overwrites re, so only the final line is returned. A response of
				// "a\nb" gives "b", and an empty body gives "".
				while ((inputline = buffer.readLine()) != null) {
					re = inputline;
				}
				System.out.println("00000ggggggggggggggggggggg5555500000000");
				in.close();
			} else {
				System.out
						.println("0000000rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr99990000000");
			}
			// Reached only when no exception is thrown, so a failed request skips disconnect().
			urlconn.disconnect();
			// 断开连接
		} catch (MalformedURLException e) {
			e.printStackTrace();
			System.out
					.println("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387");
		} catch (IOException e) {
			e.printStackTrace();
			System.out
					.println("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7387");
		}
		return re;
	}

	// 获取考试信息
	public String getexamconn() {
		// No body is written; getInputStream() sends the request itself. For error statuses
		// HttpURLConnection throws IOException there, so the catch leaves re as "".
		try {
			re = "";
			url = new URL(urlpath);
			urlconn = (HttpURLConnection) url.openConnection();
			// post请求
			urlconn.setRequestMethod("POST");
			// 从服务器读取数据
			urlconn.setDoInput(true);
			// 向服务器发送数据
			urlconn.setDoOutput(true);
			// 请求超时五秒
			urlconn.setConnectTimeout(5000);
			// 数据不缓存
			urlconn.setUseCaches(false);
			urlconn.setInstanceFollowRedirects(true);// 自动跟随重定向

			InputStreamReader in = new InputStreamReader(
					urlconn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputline = "";
			while ((inputline = buffer.readLine()) != null) {
				re = inputline;
			}
			in.close();
			// Set after the whole response has been read, without checking the status code.
			isconn = true;

			urlconn.disconnect();
			// 断开连接
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return re;
	}

	/**
	 * 向服务器端发送数据 失败返回空字符串，成功返回服务器响应的最后一行
	 */
	public String send(String data) {
		// Unlike conn(), getexamconn() and sendcollect(), no connect timeout is set, so the
		// connection's default applies.
		try {
			re = "";
			url = new URL(urlpath);
			urlconn = (HttpURLConnection) url.openConnection();
			// post请求
			urlconn.setRequestMethod("POST");
			// 从服务器读取数据
			urlconn.setDoInput(true);
			// 向服务器发送数据
			urlconn.setDoOutput(true);
			// 数据不缓存
			urlconn.setUseCaches(false);
			urlconn.setInstanceFollowRedirects(true);// 自动跟随重定向

			DataOutputStream output = new DataOutputStream(
					urlconn.getOutputStream());
			// writeBytes keeps only the low byte of each char, so data must be ASCII, for example
			// already URL-encoded; any other character is sent in altered form.
			output.writeBytes(data);
			output.flush();
			// 用于释放数据请求
			output.close();
			InputStreamReader in = new InputStreamReader(
					urlconn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputline = "";
			while ((inputline = buffer.readLine()) != null) {
				re = inputline;
			}
			in.close();
			isconn = true;
			urlconn.disconnect();
			// 断开连接
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return re;
	}

	/**
	 * Returns the static flag, which stays true after any successful request until reisconn() is
	 * called.
	 */
	public static boolean connre() {

		return isconn;
	}

	// 恢复状态
	public static void reisconn() {
		// Cleared here only; call before a request so connre() reports just that request and later
		// ones.
		isconn = false;
	}

	/**
	 * Posts the body canshu=username without URL-encoding either part; if username was never set,
	 * the body reads "canshu=null".
	 */
	public String sendconn(String canshu) {
		try {
			re = "";
			url = new URL(urlpath);
			urlconn = (HttpURLConnection) url.openConnection();
			// post请求
			urlconn.setRequestMethod("POST");
			// 从服务器读取数据
			urlconn.setDoInput(true);
			// 向服务器发送数据
			urlconn.setDoOutput(true);
			// 数据不缓存
			urlconn.setUseCaches(false);
			urlconn.setInstanceFollowRedirects(true);// 自动跟随重定向

			DataOutputStream output = new DataOutputStream(
					urlconn.getOutputStream());
			output.writeBytes(canshu + "=" + username);
			output.flush();
			// 用于释放数据请求
			output.close();
			InputStreamReader in = new InputStreamReader(
					urlconn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputline = "";
			while ((inputline = buffer.readLine()) != null) {
				re = inputline;
			}
			in.close();
			isconn = true;
			urlconn.disconnect();
			// 断开连接
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return re;
	}

	public String sendcon(String email) {
		try {
			re = "";
			// Posts to the fixed e-mail check address instead of urlpath, using local connection
			// variables, so the url and urlconn fields keep their earlier values.
			URL emailUrl = new URL(Urlpath.getemalurlpath());
			HttpURLConnection emailConn = (HttpURLConnection) emailUrl
					.openConnection();
			// post请求
			emailConn.setRequestMethod("POST");
			// 从服务器读取数据
			emailConn.setDoInput(true);
			// 向服务器发送数据
			emailConn.setDoOutput(true);
			// 数据不缓存
			emailConn.setUseCaches(false);
			emailConn.setInstanceFollowRedirects(true);// 自动跟随重定向

			DataOutputStream output = new DataOutputStream(
					emailConn.getOutputStream());
			// The argument becomes the key and username the value, for example "x=y" when email is
			// "x" and username is "y".
			output.writeBytes(email + "=" + username);
			output.flush();
			// 用于释放数据请求
			output.close();
			InputStreamReader in = new InputStreamReader(
					emailConn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputline = "";
			while ((inputline = buffer.readLine()) != null) {
				re = inputline;
			}
			in.close();
			isconn = true;
			emailConn.disconnect();
			// 断开连接
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return re;
	}

	// 收藏
	public String sendcollect(String data) {
		// Follows the same steps as send(), but with a five-second connect timeout.
		try {
			re = "";
			url = new URL(urlpath);
			urlconn = (HttpURLConnection) url.openConnection();
			// post请求
			urlconn.setRequestMethod("POST");
			// 从服务器读取数据
			urlconn.setDoInput(true);
			// 向服务器发送数据
			urlconn.setDoOutput(true);
			// 请求超时五秒
			urlconn.setConnectTimeout(5000);
			// 数据不缓存
			urlconn.setUseCaches(false);
			urlconn.setInstanceFollowRedirects(true);// 自动跟随重定向

			DataOutputStream output = new DataOutputStream(
					urlconn.getOutputStream());
			output.writeBytes(data);
			output.flush();
			// 用于释放数据请求
			output.close();
			InputStreamReader in = new InputStreamReader(
					urlconn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputline = "";
			while ((inputline = buffer.readLine()) != null) {
				re = inputline;
			}
			in.close();
			isconn = true;
			urlconn.disconnect();
			// 断开连接
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return re;
	}

}
