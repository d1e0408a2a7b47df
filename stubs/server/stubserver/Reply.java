package stubserver;

import java.nio.charset.StandardCharsets;

/**
 * One answer of the stand-in server. JSON goes on one line: the app keeps only the last line.
 */
public class Reply {
	public int status = 200;
	public String type;
	public byte[] body;

	public Reply(String type, byte[] body) {
		this.type = type;
		this.body = body;
	}

	public static Reply json(Object json) {
		return text("application/json; charset=utf-8", json.toString().replace("\n", " "));
	}

	public static Reply html(String html) {
		return text("text/html; charset=utf-8", html);
	}

	public static Reply text(String type, String text) {
		return new Reply(type, text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply notFound() {
		Reply r = text("text/plain; charset=utf-8", "not found");
		r.status = 404;
		return r;
	}
}
