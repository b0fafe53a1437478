/*
 * getResource is the one entry point: it returns a cached copy when allowed, and otherwise builds,
 * loads and processes a new resource, caching it when the cache is on. setRuntime must be called
 * first, since every lookup reads the runtime.
 */
package com.fendevio.runtime.resource;

import com.fendevio.runtime.IRuntime;
import com.fendevio.runtime.exception.ParseErrorException;
import com.fendevio.runtime.exception.ResourceNotFoundException;
import com.fendevio.runtime.resource.loader.FileResourceLoader;

/**
 * 资源管理器: builds each resource through ResourceFactory, loads it over the runtime's resource
 * paths and, while the runtime has its template cache on, keeps it until its file changes.
 */
public class ResourceManager {

	private IRuntime runtime = null;

	private IResourceCache cache = new ResourceCacheImpl();

	public static ResourceManager newInstance() {
		return new ResourceManager();
	}

	public void setRuntime(IRuntime runtime) {
		this.runtime = runtime;
	}

	public AResource getResource(String name, int resourceType, String encoding)
			throws ResourceNotFoundException, ParseErrorException {
		// Type, encoding and name together form the key, so one file read in two encodings is
		// cached twice, for example as 1:UTF-8:index.html.
		String key = resourceType + ":" + encoding + ":" + name;
		if (runtime.hasTemplateCache()) {
			AResource cached = cache.get(key);
			if (cached != null && !cached.resourceLoader.isSourceModified(cached)) {
				return cached;
			}
		}
		AResource resource = ResourceFactory.getResource(name, resourceType);
		if (resource == null) {
			throw new ParseErrorException("Unknown resource type " + resourceType + " for resource " + name);
		}
		resource.setEncoding(encoding);
		// Each resource gets a new loader, because FileResourceLoader keeps the modification time
		// of the first file it opens for later isSourceModified checks.
		resource.setResourceLoader(new FileResourceLoader(runtime.getResourcePaths()));
		if (!resource.process()) {
			throw new ParseErrorException("Unable to process resource " + name);
		}
		if (runtime.hasTemplateCache()) {
			cache.put(key, resource);
		}
		return resource;
	}
}
