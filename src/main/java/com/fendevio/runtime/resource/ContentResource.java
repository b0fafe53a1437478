package com.fendevio.runtime.resource;

import com.fendevio.runtime.exception.ResourceNotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文本资源: data is the file's text as a String, read in the resource's encoding.
 */
public class ContentResource extends AResource {

	public boolean process() throws ResourceNotFoundException {
		InputStream is = resourceLoader.getResourceStream(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			data = new String(out.toByteArray(), encoding);
			return true;
		} catch (IOException e) {
			throw new ResourceNotFoundException("Unable to read resource '" + name + "'", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// nothing left to read
			}
		}
	}
}
