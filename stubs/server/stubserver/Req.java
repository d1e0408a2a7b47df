package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request as the stand-in server read it: the full URL that the proxy setting sends, and the
 * parameters of its query and of a form body.
 */
public class Req {
	public String method;
	public String url;
	public String host;
	public String path;
	public String query = "";
	public Map<String, String> headers = new HashMap<String, String>();
	public Map<String, String> params = new HashMap<String, String>();
	public byte[] body = new byte[0];

	Req(String method, String url) {
		this.method = method;
		this.url = url;
		String rest = url.replaceFirst("^[a-z]+://", "");
		int slash = rest.indexOf('/');
		host = slash < 0 ? rest : rest.substring(0, slash);
		path = slash < 0 ? "/" : rest.substring(slash);
		int q = path.indexOf('?');
		if (q >= 0) {
			query = path.substring(q + 1);
			path = path.substring(0, q);
		}
		int colon = host.indexOf(':');
		if (colon >= 0) {
			host = host.substring(0, colon);
		}
		parse(query);
	}

	/** Adds the pairs of a query or form text; later pairs don't replace earlier ones. */
	void parse(String text) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			if (!params.containsKey(name)) {
				params.put(name, value);
			}
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** The parameter, or "" when it is absent. */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public int num(String name, int fallback) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public boolean is(String hostName, String name, String value) {
		return host.equals(hostName) && get(name).equals(value);
	}

	public String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}
}
