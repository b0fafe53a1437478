package com.fendevio.runtime.resource.loader;

import com.fendevio.runtime.exception.ResourceNotFoundException;
import com.fendevio.runtime.resource.AResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Vector;

/**
 * 文件资源载入: looks a name up under each resource path in turn, then on the classpath. One
 * loader serves one resource, and remembers the modification time of the first file it opens,
 * which is the resource's own.
 */
public class FileResourceLoader extends AResourceLoader {

	private long loadedModified = -1;

	public FileResourceLoader(Vector<String> paths) {
		setTemplatePaths(paths);
	}

	@Override
	public InputStream getResourceStream(String name) throws ResourceNotFoundException {
		File file = findFile(name);
		try {
			if (file != null) {
				if (loadedModified < 0) {
					loadedModified = file.lastModified();
				}
				return new FileInputStream(file);
			}
		} catch (FileNotFoundException e) {
			throw new ResourceNotFoundException("Unable to find resource '" + name + "'", e);
		}
		String classpathName = name.startsWith("/") ? name.substring(1) : name;
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(classpathName);
		if (is == null) {
			throw new ResourceNotFoundException("Unable to find resource '" + name + "'");
		}
		return is;
	}

	@Override
	public InputStream getIncludeResourceStream(String path) throws ResourceNotFoundException {
		return getResourceStream(path);
	}

	@Override
	public boolean isSourceModified(AResource resource) {
		return getLastModified(resource) != Math.max(loadedModified, 0);
	}

	/**
	 * 0 for a resource that is not a file under the paths.
	 */
	@Override
	public long getLastModified(AResource resource) {
		File file = findFile(resource.getName());
		return file == null ? 0 : file.lastModified();
	}

	private File findFile(String name) {
		for (String path : paths) {
			File file = new File(path, name);
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}
}
