/*
 * Builds dom4j documents either from a byte stream read by a non-validating SAX reader or from an
 * existing W3C DOM tree; neither method keeps state.
 */
package com.fendevio.runtime.parser;

import com.fendevio.runtime.exception.ParseErrorException;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.io.DOMReader;
import org.dom4j.io.SAXReader;

public class Dom4jParserImpl {

	/**
	 * 解析XML节点配置文件
	 * 
	 * @param is
	 * @param encoding
	 * @return Document
	 */
	public Document render(InputStream is, String encoding) throws Exception {
		// Validation is off, and entity lookups are routed to NullEntityResolver.
		SAXReader saxReader = new SAXReader(false);
		saxReader.setEncoding(encoding);
		saxReader.setEntityResolver(new NullEntityResolver());
		return saxReader.read(is);
	}

	/**
	 * 
	 * @param doc
	 * @throws ParseErrorException
	 */
	public Document parse(org.w3c.dom.Document doc)
			throws ParseErrorException {
		// A null input yields null instead of an exception.
		if (doc == null) {
			return null;
		}
		DOMReader xmlReader = new DOMReader();
		return xmlReader.read(doc);
	}
}
