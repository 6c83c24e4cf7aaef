/*
 * Stand-in for a missing class of the report viewer SDK: reads length bytes of a (direct) byte
 * buffer from offset, without copying them first.
 */
package oz.util;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class OZDirectByteBufferInputStream extends InputStream {

	private final ByteBuffer buffer;

	public OZDirectByteBufferInputStream(ByteBuffer buffer, int offset, int length) {
		ByteBuffer b = buffer.duplicate();
		b.position(offset);
		b.limit(offset + length);
		this.buffer = b.slice();
	}

	@Override
	public int read() {
		return buffer.hasRemaining() ? buffer.get() & 0xFF : -1;
	}

	@Override
	public int read(byte[] dst, int off, int len) {
		if (len == 0) {
			return 0;
		}
		if (!buffer.hasRemaining()) {
			return -1;
		}
		int n = Math.min(len, buffer.remaining());
		buffer.get(dst, off, n);
		return n;
	}

	@Override
	public int available() {
		return buffer.remaining();
	}
}
