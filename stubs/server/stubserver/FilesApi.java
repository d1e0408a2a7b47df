package stubserver;

/**
 * Part of the backend stand-in (see BackendServer).
 */
public class FilesApi implements Api {

	@Override
	public Reply handle(Req req) throws Exception {
		return null;
	}
}
