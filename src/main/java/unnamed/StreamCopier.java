/*
 * Copies every byte of one stream into another in 1 KB chunks until the end of the input, and
 * leaves both streams open for the caller to close.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {

	public static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
	}
}
