/*
 * Parses an XML resource and resolves its include elements in place. An include with a path is
 * replaced by the root element of that separately parsed resource. One with only a refid is
 * replaced by copies of the children of a matching sql element. The document is searched again
 * after each round, so includes brought in earlier are resolved too, and the finished Document
 * becomes the resource data.
 */
package com.fendevio.runtime.resource;

import com.fendevio.runtime.exception.ParseErrorException;
import com.fendevio.runtime.exception.ResourceNotFoundException;
import com.fendevio.runtime.parser.NullEntityResolver;

import java.io.InputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class XMLResource extends AResource {

	// xml tag name
	private static final String INCLUDE = "include";
	private static final String PATH = "path";
	private static final String REFID = "refid";

	/**
	 * @return boolean
	 */
	public boolean process() throws ResourceNotFoundException {
		Document template = null;

		try {
			template = parser(resourceLoader.getResourceStream(name),
					getEncoding());
			List<Element> includes = template.selectNodes("//" + INCLUDE);
			while (includes.size() > 0) {
				for (Element element : includes) {
					Element parent = element.getParent();
					String path = element.attributeValue(PATH);
					String refid = element.attributeValue(REFID);
					if (path == null || path.equals("")) {
						if (refid != null && !refid.equals("")) {
							String xpath = "";
							Element sql_query;
							// A refid with a dot after its first character, such as user.findById,
							// is looked up document-wide as
							// //sql-mappings[@namespace="user"]/sql[@id="findById"]; otherwise sql
							// is searched among the children of the include's grandparent.
							if (refid.indexOf(".")>0) {
								String[] refpath = refid.split("\\.");
								xpath = "//sql-mappings[@namespace=\""
										+ refpath[0] + "\"]/sql[@id=\""
										+ refpath[1] + "\"]";
								sql_query = (Element) template.selectSingleNode(xpath);
							} else {
								xpath = "sql[@id=\"" + refid + "\"]";
								sql_query = (Element) parent.getParent().selectSingleNode(xpath);
							}
							for (int i = 0; i < sql_query.nodeCount(); i++) {
								Node node = sql_query.node(i);
								// The include's index is recomputed for every clone, so each copy
								// lands just before the include and the copies keep their original
								// order.
								parent.elements().add(indexofParent(element),node.clone());
								node = null;
							}
							sql_query = null;
						}
					} else {
						Document temp = parser(
								resourceLoader.getResourceStream(path),
								getEncoding());
						parent.elements().add(indexofParent(element),
								temp.getRootElement());
					}
					// Removing the include after insertion also covers an include with neither
					// path nor refid, which simply disappears.
					parent.remove(element);
				}
				includes = template.selectNodes("//" + INCLUDE);
			}
			setData(template);
			return true;
		} catch (ParseErrorException e) {
			throw new ResourceNotFoundException(e.getMessage(), e);
		}
	}

	/**
	 * 解析XML节点配置文件
	 * 
	 * @param is
	 * @param encoding
	 * @return Document
	 */
	private Document parser(InputStream is, String encoding)
			throws ParseErrorException {
		try {
			SAXReader saxReader = new SAXReader(false);
			saxReader.setEncoding(encoding);
			saxReader.setEntityResolver(new NullEntityResolver());
			return saxReader.read(is);
		} catch (DocumentException e) {
			throw new ParseErrorException(e);
		}
	}

	/**
	 * 
	 * @param element
	 * @return
	 */
	private int indexofParent(Element element) {
		// Compares by identity and falls back to index 0 when the element is not found.
		int index = 0;
		Element parent = element.getParent();
		int size = parent.elements().size();
		for (int i = 0; i < size; i++) {
			if (element == parent.elements().get(i)) {
				index = i;
				break;
			}
		}
		parent = null;
		return index;
	}
	
	public static void main(String[] args){
		String aa="parent.element";
		System.out.println(aa.split("\\.")[0]+","+aa.split("\\.")[1]);
	}

}
