package stubserver;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Part of the backend stand-in (see BackendServer): the images. Any image URL that no other part
 * claims (ads, thumbs, course pictures) gets the one placeholder picture data/placeholder.png.
 */
public class FilesApi implements Api {

	@Override
	public Reply handle(Req req) throws Exception {
		if (!req.path.toLowerCase().matches(".*\\.(png|jpe?g|gif)")) {
			return null;
		}
		return new Reply("image/png", Files.readAllBytes(Paths.get(Store.DATA + "placeholder.png")));
	}
}
