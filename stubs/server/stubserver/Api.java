package stubserver;

/**
 * One part of the stand-in server: answers the requests it knows, null for the others.
 */
public interface Api {
	Reply handle(Req req) throws Exception;
}
