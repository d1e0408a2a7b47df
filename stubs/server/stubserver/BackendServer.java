package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the app's backend servers, which don't exist: one small HTTP server on this
 * machine that answers every host the app calls. The JVM's proxy setting (http.proxyHost and
 * http.proxyPort) sends each request to it with the full URL; it hands the request to the part
 * that knows its host and query. The request line is read leniently, because the app puts JSON
 * and Chinese text into URLs without encoding them.
 */
public class BackendServer {

	private static ServerSocket socket;

	static final List<Api> APIS = Arrays.<Api>asList(new AccountApi(), new NewsApi(), new ShopApi(),
			new PracticeApi(), new ExamApi(), new RecordApi(), new FilesApi());

	/** Starts the server once and points the JVM's HTTP proxy at it; returns its port. */
	public static synchronized int start() throws IOException {
		if (socket == null) {
			socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			Thread accept = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							final Socket s = socket.accept();
							new Thread(new Runnable() {
								@Override
								public void run() {
									serve(s);
								}
							}).start();
						} catch (IOException e) {
							return;
						}
					}
				}
			}, "backend-stand-in");
			accept.setDaemon(true);
			accept.start();
		}
		String port = String.valueOf(socket.getLocalPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		return socket.getLocalPort();
	}

	static void serve(Socket s) {
		try {
			InputStream in = s.getInputStream();
			String line = readLine(in);
			int sp = line.indexOf(' ');
			int end = line.lastIndexOf(" HTTP/");
			if (sp < 0 || end <= sp) {
				s.close();
				return;
			}
			Req req = new Req(line.substring(0, sp), line.substring(sp + 1, end).trim());
			String h;
			while (!(h = readLine(in)).isEmpty()) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					req.headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
				}
			}
			req.body = readBody(in, req);
			String type = req.headers.get("content-type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				req.parse(req.bodyText());
			}
			Reply reply = dispatch(req);
			OutputStream out = s.getOutputStream();
			String head = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error")
					+ "\r\nContent-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length
					+ "\r\nConnection: close\r\n\r\n";
			out.write(head.getBytes(StandardCharsets.UTF_8));
			if (!req.method.equals("HEAD")) {
				out.write(reply.body);
			}
			out.flush();
			s.close();
		} catch (IOException e) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	static synchronized Reply dispatch(Req req) {
		try {
			for (Api api : APIS) {
				Reply r = api.handle(req);
				if (r != null) {
					return r;
				}
			}
			return Reply.notFound();
		} catch (Exception e) {
			e.printStackTrace();
			Reply r = Reply.text("text/plain; charset=utf-8", String.valueOf(e));
			r.status = 500;
			return r;
		}
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	static byte[] readBody(InputStream in, Req req) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(req.headers.get("transfer-encoding"))) {
			int size;
			while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
				b.write(in.readNBytes(size));
				readLine(in);
			}
			readLine(in);
		} else if (req.headers.containsKey("content-length")) {
			b.write(in.readNBytes(Integer.parseInt(req.headers.get("content-length"))));
		}
		return b.toByteArray();
	}
}
