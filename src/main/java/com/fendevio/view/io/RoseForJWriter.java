package com.fendevio.view.io;

import java.io.IOException;
import java.io.Writer;

/**
 * 可复用的缓冲输出: a buffered Writer that recycle points at another output, so one instance can
 * serve many merges from a pool.
 */
public class RoseForJWriter extends Writer {

	private Writer out;

	private char[] buffer;

	private int count = 0;

	/**
	 * When true, flush() also flushes the wrapped writer; otherwise it only empties the buffer
	 * into it.
	 */
	private boolean autoFlush;

	public RoseForJWriter(Writer out, int bufferSize, boolean autoFlush) {
		this.out = out;
		this.buffer = new char[bufferSize];
		this.autoFlush = autoFlush;
	}

	/**
	 * Drops whatever is still buffered and writes to out from now on.
	 */
	public void recycle(Writer out) {
		this.out = out;
		this.count = 0;
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		if (len > buffer.length - count) {
			flushBuffer();
			if (len > buffer.length) {
				out.write(cbuf, off, len);
				return;
			}
		}
		System.arraycopy(cbuf, off, buffer, count, len);
		count += len;
	}

	@Override
	public void flush() throws IOException {
		flushBuffer();
		if (autoFlush) {
			out.flush();
		}
	}

	@Override
	public void close() throws IOException {
		flush();
		out.close();
	}

	private void flushBuffer() throws IOException {
		if (count > 0) {
			out.write(buffer, 0, count);
			count = 0;
		}
	}
}
