/*
 * These tests load resources through RuntimeSingleton from a temporary directory. Each test writes
 * its files first and then calls addPath. As the casts show, type 2 yields the file text and type
 * 3 a parsed dom4j Document with its includes already resolved. HTML files come back from
 * getFileContent with j:include tags replaced. The cache test turns the template cache off only
 * inside a finally block, because RuntimeSingleton is shared by every test.
 */
package com.fendevio.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fendevio.runtime.exception.ResourceNotFoundException;
import com.fendevio.runtime.parser.Dom4jParserImpl;
import com.fendevio.runtime.resource.AResource;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.Document;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RuntimeTest {

	private static void write(Path dir, String name, String text) throws Exception {
		Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Re-initialises RuntimeSingleton with this directory as the only search path; it must be
	 * called after the files are written.
	 */
	private static void addPath(Path dir) {
		Vector<String> paths = new Vector<String>();
		paths.add(dir.toString());
		RuntimeSingleton.init(paths);
	}

	@Test
	void resourcesOfEachTypeWithTheirIncludes(@TempDir Path dir) throws Exception {
		write(dir, "rt-note.txt", "plain text\n");
		// Inside the "user" namespace, refid "cols" resolves locally, and elsewhere the qualified
		// "user.cols" is used. path includes nest (main to outer to leaf), and no include element
		// survives loading.
		write(dir, "rt-main.xml", "<root><sql-mappings namespace=\"user\"><sql id=\"cols\">id, name</sql>"
				+ "<query><include refid=\"cols\"/> FROM users</query></sql-mappings>"
				+ "<other><include refid=\"user.cols\"/></other><include path=\"rt-outer.xml\"/></root>");
		write(dir, "rt-outer.xml", "<outer><include path=\"rt-leaf.xml\"/></outer>");
		write(dir, "rt-leaf.xml", "<leaf/>");
		// In the expected output "$" and the backslash stay literal, and each included file gains
		// a trailing newline, e.g. "leaf" becomes "leaf\n" in both places it is included.
		write(dir, "rt-page.html", "<div><j:include path=\"rt-part.html\"/><j:include path=\"rt-leaf.html\"/></div>");
		write(dir, "rt-part.html", "<p>$1 \\ <j:include path='rt-leaf.html'/></p>");
		write(dir, "rt-leaf.html", "leaf");
		addPath(dir);

		assertEquals("plain text\n", RuntimeSingleton.getTemplate("rt-note.txt", 2, "UTF-8").getData());
		Document xml = (Document) RuntimeSingleton.getTemplate("rt-main.xml", 3, "UTF-8").getData();
		assertEquals("id, name FROM users", xml.selectSingleNode("//query").getText());
		assertEquals("id, name", xml.selectSingleNode("//other").getText());
		assertEquals(1, xml.selectNodes("/root/outer/leaf").size());
		assertEquals(0, xml.selectNodes("//include").size());
		assertEquals("<div><p>$1 \\ leaf\n</p>\nleaf\n</div>\n", RuntimeSingleton.getFileContent("rt-page.html"));
	}

	@Test
	void missingOrMalformedFilesAreNotFound(@TempDir Path dir) throws Exception {
		// The open element is never closed, so this parse fails. Both the missing file and the
		// malformed one surface as ResourceNotFoundException.
		write(dir, "rt-bad.xml", "<root><open></root>");
		addPath(dir);
		assertThrows(ResourceNotFoundException.class, () -> RuntimeSingleton.getTemplate("rt-none.xml", 3, "UTF-8"));
		assertThrows(ResourceNotFoundException.class, () -> RuntimeSingleton.getTemplate("rt-bad.xml", 3, "UTF-8"));
	}

	@Test
	void theTemplateCacheKeepsResourcesUntilTheirFileChanges(@TempDir Path dir) throws Exception {
		write(dir, "rt-cached.txt", "one");
		addPath(dir);
		AResource first = RuntimeSingleton.getTemplate("rt-cached.txt", 2, "UTF-8");
		// While the file is unchanged the cache returns the same instance.
		assertSame(first, RuntimeSingleton.getTemplate("rt-cached.txt", 2, "UTF-8"));
		write(dir, "rt-cached.txt", "two");
		// Setting the modification time 5 s ahead makes the change register even if the rewrite
		// falls within the first write's timestamp tick.
		dir.resolve("rt-cached.txt").toFile().setLastModified(System.currentTimeMillis() + 5000);
		assertEquals("two", RuntimeSingleton.getTemplate("rt-cached.txt", 2, "UTF-8").getData());

		RuntimeSingleton.getRuntime().setTemplateCache(false);
		try {
			AResource uncached = RuntimeSingleton.getTemplate("rt-cached.txt", 2, "UTF-8");
			assertNotSame(uncached, RuntimeSingleton.getTemplate("rt-cached.txt", 2, "UTF-8"));
		} finally {
			// Restored here because the singleton, and its cache flag, carry over to other tests.
			RuntimeSingleton.getRuntime().setTemplateCache(true);
		}
	}

	@Test
	void dom4jParserFetchesNoDtd() throws Exception {
		// The ".invalid" top-level domain never resolves, yet the parse still succeeds, so no DTD
		// is fetched.
		String text = "<!DOCTYPE a SYSTEM \"http://dtd.invalid/a.dtd\"><a><b>x</b></a>";
		Dom4jParserImpl parser = new Dom4jParserImpl();
		Document doc = parser.render(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), "UTF-8");
		assertEquals("x", doc.selectSingleNode("/a/b").getText());
		// parse converts a W3C DOM document into a dom4j one.
		org.w3c.dom.Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<a><b>y</b></a>".getBytes(StandardCharsets.UTF_8)));
		assertEquals("y", parser.parse(dom).selectSingleNode("/a/b").getText());
	}
}
