/*
 * Loads templates through RuntimeSingleton and renders them by running the template text through
 * JSLParser with a context, writing the result to an OutputStream in the configured encoding.
 * Template search paths live in a static list shared by every instance; the first constructor call
 * seeds it with "." and initialises RuntimeSingleton, and addTemplatePath re-initialises it with
 * the extended list. Writers come from a static pool of 200, are bound to one output for a single
 * merge and handed back afterwards. A resource from getTemplate is what mergeTemplate expects.
 */
package com.fendevio.view;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.runtime.RuntimeSingleton;
import com.fendevio.runtime.exception.ParseErrorException;
import com.fendevio.runtime.exception.ResourceNotFoundException;
import com.fendevio.runtime.resource.AResource;
import com.fendevio.view.context.IContext;
import com.fendevio.view.io.RoseForJWriter;
import com.fendevio.view.parser.JSLParser;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Vector;

import juan.util.SimplePool;

/**
 * 视图解析器
 */
public class View4J {

	/**
	 * Shared by all instances and holds RoseForJWriter objects between merges.
	 */
	protected static SimplePool writerPool = new SimplePool(200);

	protected static Vector<String> paths = new Vector<String>();

	private int type = 4;

	private String encoding = "UTF-8";

	private boolean hasCache = true;
	
	public View4J() {
		this(4, 
				"UTF-8", true);
	}

	public View4J(boolean hasCache) {
		this(4, 
			"UTF-8", hasCache);
	}

	public View4J(String encoding) {
		this(4, encoding, true);
	}

	public View4J(int type, String encoding) {
		this(type, encoding, true);
	}

	public View4J(int type, String encoding, boolean hasCache) {
		this.type = type;
		this.encoding = encoding;
		this.hasCache = hasCache;
		// Only the first instance seeds the shared list, so a later instance's hasCache reaches
		// RuntimeSingleton only through addTemplatePath.
		if (paths.size() == 0) {
			paths.add(".");
			RuntimeSingleton.init(paths, hasCache);
		}
	}

	/**
	 * <p>获取模板</p>
	 * @param name {@link String} 模板名称
	 * @return {@link AResource}
	 * @throws Exception
	 */
	public AResource getTemplate(String name) throws ResourceNotFoundException, ParseErrorException, Exception {
		return RuntimeSingleton.getTemplate(name, type, this.getEncoding());
	}

	/**
	 * <p>解析模板并输出</p>
	 * @param template {@link AResource}
	 * @param context {@link IContext}
	 * @param output {@link OutputStream}
	 * @throws Exception
	 */
	public void mergeTemplate(AResource template, IContext context, OutputStream output)
			throws ResourceNotFoundException, ParseErrorException, IOException, UnsupportedEncodingException, Exception {
		RoseForJWriter vw = null;
		try {
			vw = (RoseForJWriter) writerPool.get();
			// An empty pool yields null, so a new writer with a 4096 buffer is built; a pooled one
			// is rebound to this output instead.
			if (vw == null) {
				vw = new RoseForJWriter(new OutputStreamWriter(output, encoding), 
						4096, true);
			} else {
				vw.recycle(new OutputStreamWriter(output, encoding));
			}
			merge(template, context, vw);
		} finally {
			try {
				// Flushing before recycle(null) pushes the rendered text out; errors here are
				// logged, not thrown, so they don't hide an exception from merge.
				if (vw != null) {
					vw.flush();
					vw.recycle(null);
					writerPool.put(vw);
				}
			} catch (Exception e) {
				FendevioLog.error("View4J.mergeTemplate", e);
			}
		}
	}

	/**
	 * <p>模板整合</p>
	 * @param template {@link AResource}
	 * @param context {@link IContext}
	 * @param writer {@link Writer}
	 * @throws Exception
	 */
	private void merge(AResource template, IContext context, Writer writer) throws Exception {
		JSLParser parser = new JSLParser();
		// The whole template is rendered to one string before writing, and getData must return
		// String text or the cast fails.
		writer.write(parser.parser(context, (String) template.getData()));
		parser = null;
	}

	public void addTemplatePath(String path) {
		paths.add(path);
		RuntimeSingleton.init(paths, hasCache);
	}

	public Vector<String> getTemplatePaths() {
		return paths;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
