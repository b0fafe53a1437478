/*
 * These tests exercise MorphiaFactory, the TestDao reads and writes, and actor-driven Mongo writes
 * against a MongoStandIn server started with "game" and "secret". The class setup starts that
 * server once and calls MorphiaFactory.init once from a properties file, and each test then builds
 * a TestDao over Player. The wrong-password case runs main in a child JVM, because init can run
 * only once per JVM, and checks the child's output for "refused". The actor test sends writes and
 * probe workers through one actor, so each probe sees the writes queued before it.
 */
package com.fendevio.mongo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.TestNet;
import com.fendevio.actor.Actor;
import com.fendevio.actor.context.impl.DefaultMessageContext;
import com.fendevio.actor.executor.ExecutorPool;
import com.fendevio.actor.handler.IActionHandlerHelper;
import com.fendevio.actor.mongo.IMongoDao;
import com.fendevio.actor.mongo.MongoExecutor;
import com.fendevio.actor.mongo.OptType;
import com.fendevio.actor.mongo.impl.DefaultMongoDaoFactory;
import com.fendevio.actor.runnable.AbsWorker;
import com.mongodb.MongoSecurityException;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.mongo.MongoStandIn;

/** MorphiaFactory, MongoBaseDAO and actor/mongo against the MongoDB stand-in. */
class MongoTest {

	/**
	 * One server is shared by every test in the class; stop shuts it down after the last test.
	 */
	static MongoStandIn server;
	/**
	 * The port is chosen once and config writes it into every properties file, so the child JVM
	 * reaches the same server.
	 */
	static int port;

	@BeforeAll
	static void start() throws Exception {
		port = TestNet.freePort();
		server = new MongoStandIn("game", "secret");
		server.start("127.0.0.1", port);
		// This is the only MorphiaFactory.init call in the test JVM, and it runs after the server
		// is listening on the configured host and port.
		MorphiaFactory.init(config(Files.createTempDirectory("mongo"), "secret"));
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	/**
	 * The file is named after the password, e.g. "secret.properties" or "wrong.properties", so two
	 * configs can share a directory. The returned path string is what both init and main's args[0]
	 * take.
	 */
	static String config(Path dir, String password) throws Exception {
		Path file = dir.resolve(password + ".properties");
		Files.write(file, ("host=127.0.0.1\nport=" + port + "\nconnections=4\ntimeout=5000\ndatabase=game\nuser=game\n"
				+ "password=" + password + "\n").getBytes(StandardCharsets.UTF_8));
		return file.toString();
	}

	@SuppressWarnings("unchecked")
	static TestDao players() {
		// The cast goes through Class<?> because a direct cast from Class<Player> to Class<Object>
		// does not compile.
		return new TestDao((Class<Object>) (Class<?>) Player.class);
	}

	/** Run as its own program: MorphiaFactory.init can run once per JVM (Morphia's logger). */
	public static void main(String[] args) {
		// A MongoSecurityException from init or from building the DAO prints "refused". The Mongo
		// client is closed on both printed paths.
		try {
			MorphiaFactory.init(args[0]);
			players();
			System.out.println("connected");
		} catch (MongoSecurityException e) {
			System.out.println("refused");
		}
		MorphiaFactory.getMongo().close();
	}

	@Test
	void aWrongPasswordIsRefused(@TempDir Path dir) throws Exception {
		// The child gets password "wrong" on the same port and is expected to print "refused"
		// rather than "connected"; its whole stdout is read until the stream ends.
		Process init = TestNet.java(MongoTest.class.getName(), config(dir, "wrong")).start();
		String out = new String(TestNet.readFully(init.getInputStream()), StandardCharsets.UTF_8);
		assertTrue(out.contains("refused"), out);
	}

	@Test
	void theDaoReadsAndWritesThroughMorphia() throws Exception {
		assertNotNull(MorphiaFactory.getMorphia());
		TestDao dao = players();
		// The collection is emptied first because the server and the players collection outlive
		// each test in this JVM.
		dao.cleanCollection(dao.createQuery());
		// save returns the saved entity's id.
		assertEquals("p1", dao.save(new Player("p1", "Ann", 1, "new")));
		dao.save(new Player("p2", "Bob", 2, "new"));
		assertEquals("Ann", ((Player) dao.findForKey("p1")).getName());
		assertEquals(2, dao.getCollection().count());

		Map<String, Object> query = new HashMap<String, Object>();
		Map<String, Object> ops = new HashMap<String, Object>();
		ops.put("level", 5);
		ops.put("name", null);
		// With an empty query the update reports false; once name=Bob is added it reports true.
		// The null name in ops leaves Bob's name unchanged, as the asserts below show.
		assertFalse(dao.update(query, ops));
		query.put("name", "Bob");
		assertTrue(dao.update(query, ops));
		Player bob = (Player) dao.findForKey("p2");
		assertEquals(5, bob.getLevel());
		assertEquals("Bob", bob.getName());

		// The update by key sets level 7, and the Morphia inc then raises it to 8.
		assertTrue(dao.update("p1", Collections.<String, Object>singletonMap("level", 7)));
		assertTrue(dao.update(dao.createQuery().filter("name", "Ann"), dao.createUpdateOperations().inc("level")));
		assertEquals(8, ((Player) dao.findForKey("p1")).getLevel());

		// the annotated name and the named level are left out
		assertTrue(dao.update(new Player("p1", "Anna", 99, "hero"), "level"));
		Player read = (Player) dao.findForKey("p1");
		assertEquals("Ann", read.getName());
		assertEquals(8, read.getLevel());
		assertEquals("hero", read.getTitle());
		// a null title is skipped; online is read through isOnline, the static MAX_LEVEL not at all
		assertTrue(dao.update(new Player("p1", "Anna", 99, null), "level"));
		assertEquals("hero", ((Player) dao.findForKey("p1")).getTitle());

		// Only level 8 (Ann) matches and only "name" is loaded, so title comes back null even
		// though "hero" is stored.
		List<Object> names = dao.readFields(Collections.singletonMap("level", 8), "name");
		assertEquals(1, names.size());
		assertEquals("Ann", ((Player) names.get(0)).getName());
		assertNull(((Player) names.get(0)).getTitle());

		// Deletion is tried both by key and by the loaded entity, leaving count 0.
		dao.deleteForKey("p1");
		assertNull(dao.findForKey("p1"));
		dao.delete(dao.findForKey("p2"));
		assertEquals(0, dao.getCollection().count());
	}

	@Test
	void actorWritesRunInMailboxOrderAndFailuresReachDoError() throws Exception {
		TestDao dao = players();
		dao.cleanCollection(dao.createQuery());
		// This queue is filled from actor threads by the probes and by the doError proxy; the test
		// thread polls it with a 10 s limit.
		BlockingQueue<String> steps = new LinkedBlockingQueue<String>();
		Actor actor = new Actor(ExecutorPool.getExecutors());
		DefaultMessageContext context = new DefaultMessageContext();
		// The proxy records only doError calls and returns null for every method.
		context.setActionHandlerHelper((IActionHandlerHelper) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IActionHandlerHelper.class }, (p, m, a) -> {
					if (m.getName().equals("doError")) {
						steps.add("error");
					}
					return null;
				}));
		// SAVE writes player "s", BATCH writes player "b" and DELETE removes "s". Each write is
		// followed by a probe on the same actor, so the expected lines are: s only; both; b only.
		for (OptType type : new OptType[] { OptType.SAVE, OptType.BATCH, OptType.DELETE }) {
			IMongoDao write = new DefaultMongoDaoFactory().getMongoDao();
			write.setType(type);
			write.setArgument(new Player(type == OptType.BATCH ? "b" : "s", type == OptType.BATCH ? "b" : "s", 1, ""));
			MongoExecutor.execute(actor, write, context);
			MongoExecutor.execute(actor, new AbsWorker(actor) {
				@Override
				protected void execute() {
					try {
						steps.add(type + " " + dao.findForKey("s") + " " + dao.findForKey("b"));
					} catch (Exception e) {
						steps.add(e.toString());
					}
				}
			});
		}
		// setType is not called here. The argument's id "c" is new, but its name "b" repeats the
		// batch-saved player's name under the unique index, so the write fails and doError is
		// expected.
		IMongoDao bad = new DefaultMongoDaoFactory().getMongoDao();
		bad.setArgument(new Player("c", "b", 1, "")); // a second player named b
		MongoExecutor.execute(actor, bad, context);
		// A found Player prints with Object's default toString, hence the "@\w+" pattern; a
		// missing one prints "null".
		assertTrue(steps.poll(10, TimeUnit.SECONDS).matches("SAVE com.fendevio.mongo.Player@\\w+ null"));
		assertTrue(steps.poll(10, TimeUnit.SECONDS).matches("BATCH com.fendevio.mongo.Player@\\w+ com.fendevio.mongo.Player@\\w+"));
		assertTrue(steps.poll(10, TimeUnit.SECONDS).matches("DELETE null com.fendevio.mongo.Player@\\w+"));
		assertEquals("error", steps.poll(10, TimeUnit.SECONDS));
	}
}
