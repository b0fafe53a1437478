/*
 * Tests View4J template merging and the JSLParser attributes j:id, j:var, j:remove, j:keepback,
 * j:for and j:include. The merge is run with both the built-in context and the JEXL context.
 * Further tests cover how truthy values, iteration over lists and int arrays, and malformed input
 * are handled. A last test resolves method-chain key paths through BindingContext.
 */
package com.fendevio.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fendevio.runtime.resource.AResource;
import com.fendevio.view.binding.BindingContext;
import com.fendevio.view.context.IContext;
import com.fendevio.view.context.impl.InnerContextImpl;
import com.fendevio.view.context.impl.JexlContextImpl;
import com.fendevio.view.exception.TemplateErrorException;
import com.fendevio.view.parser.JSLParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ViewTest {

	@Test
	void mergesATemplateFileWithEveryJslAttribute(@TempDir Path dir) throws Exception {
		// One page uses every JSL feature. $${raw} checks escaping, j:temp with j:var sets count
		// without printing anything, and j:include pulls in part.html.
		Files.write(dir.resolve("page.html"), ("<h1>${title}</h1><p>$${raw}</p><span j:id=\"${name}\">old</span>"
				+ "<j:temp j:var=\"${count = 3}\"></j:temp>[${count}]"
				+ "<b j:remove=\"${hidden}\">gone</b><i j:keepback=\"${shown}\">kept</i>"
				+ "<ul><li j:for=\"${item:items}\">${item}</li></ul><j:include path=\"part.html\"/>")
						.getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("part.html"), "<footer>${title}</footer>".getBytes(StandardCharsets.UTF_8));
		View4J view = new View4J();
		view.addTemplatePath(dir.toString());
		AResource template = view.getTemplate("page.html");
		// The same template and assertions run once for each context implementation, so both must
		// render the same way.
		for (IContext context : new IContext[] { new InnerContextImpl(), new JexlContextImpl() }) {
			context.put("title", "Hi");
			context.put("name", "Ann");
			context.put("hidden", true);
			context.put("shown", true);
			context.put("items", new String[] { "a", "b" });
			ByteArrayOutputStream first = new ByteArrayOutputStream();
			ByteArrayOutputStream second = new ByteArrayOutputStream();
			view.mergeTemplate(template, context, first);
			// The loaded template is merged a second time after a value changes, which shows a
			// merge reads the context each time and does not reuse earlier output.
			context.put("title", "Bye");
			view.mergeTemplate(template, context, second);
			// Trace: j:id puts Ann in place of "old", $$ gives a literal ${raw}, and hidden=true
			// removes the b tag. shown=true keeps the i tag, each item yields one li, and the
			// included footer sees the same title. Each consumed j: attribute leaves a space
			// inside its tag, and the output ends with two newlines.
			assertEquals("<h1>Hi</h1><p>${raw}</p><span >Ann</span>[3]<i >kept</i><ul><li >a</li><li >b</li></ul>"
					+ "<footer>Hi</footer>\n\n", first.toString("UTF-8"));
			assertEquals(true, second.toString("UTF-8").startsWith("<h1>Bye</h1>"));
		}
	}

	@Test
	void removeKeepbackAndForFollowTheirValues() throws Exception {
		IContext context = new InnerContextImpl();
		context.put("off", false);
		context.put("on", "TRUE");
		context.put("nums", Arrays.asList(1, 2));
		JSLParser parser = new JSLParser();
		// The string "TRUE" counts as true: it keeps the i tag under keepback and removes the s
		// tag under remove. A false value keeps b under remove and drops u under keepback.
		assertEquals("<b >1</b><i >2</i>|", parser.parser(context,
				"<b j:remove=${off}>1</b><i j:keepback=${on}>2</i><u j:keepback=${off}>3</u><s j:remove=${on}>4</s>|"));
		// Literal true and false inside ${} behave the same as context values.
		assertEquals("<b >x</b><u >z</u>",
				parser.parser(context, "<b j:remove=${false}>x</b><i j:remove=${true}>y</i><u j:keepback=${true}>z</u>"));
		assertEquals("<li >1</li><li >2</li>", parser.parser(context, "<li j:for=${n:nums}>${n}</li>"));
		context.put("ints", new int[] { 3, 4 });
		// A primitive int array is iterated just like a List.
		assertEquals("<li >3</li><li >4</li>", parser.parser(context, "<li j:for=${n:ints}>${n}</li>"));
		// The matching </b> is found even though <br> has no closing tag and <bdi> begins with the
		// same letter.
		assertEquals("<b >a<br>b<bdi>c</bdi></b>", parser.parser(context, "<b j:remove=${off}>a<br>b<bdi>c</bdi></b>"));
		// An undefined variable keeps the element under both remove and keepback.
		assertEquals("<b >R</b><i >K</i>",
				parser.parser(context, "<b j:remove=${missing}>R</b><i j:keepback=${missing}>K</i>"));
	}

	@Test
	void malformedTemplatesAreRejected() {
		JSLParser parser = new JSLParser();
		IContext context = new InnerContextImpl();
		// These are rejected: a j: attribute that follows another attribute, an element that is
		// never closed, and a j:for value with no "name:" part.
		for (String template : new String[] { "<b title=${t} j:remove=${r}>x</b>", "<b j:remove=${r}>x",
				"<li j:for=${items}>x</li>" }) {
			assertThrows(TemplateErrorException.class, () -> parser.parser(context, template), template);
		}
	}

	/**
	 * A bean that returns fixed values, used as the root object of the key paths below.
	 */
	public static class User {
		public String getName() {
			return "ann";
		}

		public List<String> getTags() {
			return Arrays.asList("t0", "t1");
		}

		public String greet(String word, Integer times, Object other) {
			return word + times + other;
		}
	}

	@Test
	void bindingLoopCallsTheMethodChainOfAKeyPath() throws Exception {
		IContext context = new InnerContextImpl();
		User user = new User();
		context.put("user", user);
		BindingContext binding = new BindingContext();
		// A bare property name resolves through its getter, getName.
		assertEquals("ann", binding.loop(context, user, ".name"));
		assertEquals("t1", binding.loop(context, user, ".getTags().get(1)"));
		// The arguments are a quoted string, a number that arrives as an Integer, and a key path
		// looked up in the context.
		assertEquals("hi2ann", binding.loop(context, user, ".greet('hi',2,user.name)"));
		// A dot inside quotes and spaces after commas do not split the arguments.
		assertEquals("a.b2ann", binding.loop(context, user, ".greet('a.b', 2, user.name)"));
	}
}
