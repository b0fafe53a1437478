/*
 * Stand-in for a MongoDB server, which cannot be installed on this machine. Storage and queries are
 * handed on to the in-memory server de.bwaldvogel:mongo-java-server; this class adds what that
 * server lacks and mongo/MorphiaFactory needs: the driver's SCRAM-SHA-1 authentication
 * (saslStart/saslContinue), accepting one configured user and password and refusing any other.
 */
package standin.mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.BinData;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.exception.MongoServerError;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import juan.util.PropertyUtil;

/**
 * Run it with the same properties file MorphiaFactory reads: {@code MongoStandIn mongo.properties}
 * listens on its host and port and accepts its user and password.
 */
public class MongoStandIn {

	private final MongoServer server;

	public MongoStandIn(String user, String password) {
		server = new MongoServer(new Backend(user, password));
	}

	public InetSocketAddress start(String host, int port) {
		server.bind(host, port);
		return server.getLocalAddress();
	}

	public void stop() {
		server.shutdownNow();
	}

	public static void main(String[] args) {
		PropertyUtil config = new PropertyUtil(args.length > 0 ? args[0] : "mongo.properties");
		InetSocketAddress address = new MongoStandIn(config.getProperties("user"), config.getProperties("password"))
				.start(config.getProperties("host"), config.getPropertieAsInt("port"));
		System.out.println("MongoDB stand-in listening on " + address);
	}

	/** The in-memory backend, with SCRAM-SHA-1 conversations kept per connection. */
	static class Backend extends MemoryBackend {
		private final String user;
		private final String password;
		private final Map<Channel, Scram> conversations = new ConcurrentHashMap<Channel, Scram>();

		Backend(String user, String password) {
			this.user = user;
			this.password = password;
		}

		@Override
		public Document handleCommand(Channel channel, String database, String command, Document query) {
			if (command.equals("saslStart")) {
				// Any mechanism other than SCRAM-SHA-1 fails here, whereas a real MongoDB server
				// also accepts SCRAM-SHA-256.
				if (!"SCRAM-SHA-1".equals(query.get("mechanism"))) {
					throw failed();
				}
				Scram scram = new Scram();
				conversations.put(channel, scram);
				return reply(false, scram.first(payload(query)));
			}
			if (command.equals("saslContinue")) {
				Scram scram = conversations.get(channel);
				if (scram == null) {
					throw failed();
				}
				if (scram.done) {
					conversations.remove(channel);
					return reply(true, new byte[0]);
				}
				return reply(false, scram.last(payload(query)));
			}
			return super.handleCommand(channel, database, command, query);
		}

		@Override
		public void handleClose(Channel channel) {
			conversations.remove(channel);
			super.handleClose(channel);
		}

		private static byte[] payload(Document query) {
			return ((BinData) query.get("payload")).getData();
		}

		private static Document reply(boolean done, byte[] payload) {
			// Every reply carries conversationId 1, and saslContinue ignores the id the client
			// sends, since conversations are looked up by channel.
			Document reply = new Document("conversationId", 1);
			reply.put("done", done);
			reply.put("payload", new BinData(payload));
			reply.put("ok", 1.0);
			return reply;
		}

		private static MongoServerError failed() {
			return new MongoServerError(18, "AuthenticationFailed", "Authentication failed.");
		}

		/** The server side of one SCRAM-SHA-1 exchange (RFC 5802), over MongoDB's hashed password. */
		class Scram {
			private static final int ITERATIONS = 4096;
			private String clientFirstBare;
			private String serverFirst;
			private String nonce;
			private byte[] saltedPassword;
			boolean done = false;

			byte[] first(byte[] payload) {
				String clientFirst = new String(payload, StandardCharsets.UTF_8);
				clientFirstBare = clientFirst.substring(clientFirst.indexOf("n="));
				String name = attribute(clientFirstBare, "n").replace("=2C", ",").replace("=3D", "=");
				if (!name.equals(user)) {
					throw failed();
				}
				// A new random salt is drawn for each conversation, unlike MongoDB, which stores
				// one salt and iteration count per user.
				byte[] salt = random(16);
				nonce = attribute(clientFirstBare, "r") + Base64.getEncoder().encodeToString(random(18));
				serverFirst = "r=" + nonce + ",s=" + Base64.getEncoder().encodeToString(salt) + ",i=" + ITERATIONS;
				saltedPassword = pbkdf2(hex(digest("MD5", (user + ":mongo:" + password).getBytes(StandardCharsets.UTF_8))),
						salt);
				return serverFirst.getBytes(StandardCharsets.UTF_8);
			}

			byte[] last(byte[] payload) {
				String clientFinal = new String(payload, StandardCharsets.UTF_8);
				int proofAt = clientFinal.indexOf(",p=");
				if (proofAt < 0 || !nonce.equals(attribute(clientFinal, "r"))) {
					throw failed();
				}
				String authMessage = clientFirstBare + "," + serverFirst + "," + clientFinal.substring(0, proofAt);
				byte[] clientKey = hmac(saltedPassword, "Client Key");
				byte[] signature = hmac(digest("SHA-1", clientKey), authMessage);
				byte[] proof = Base64.getDecoder().decode(clientFinal.substring(proofAt + 3));
				for (int i = 0; i < signature.length; i++) {
					signature[i] ^= clientKey[i];
				}
				if (!MessageDigest.isEqual(signature, proof)) {
					throw failed();
				}
				done = true;
				byte[] serverSignature = hmac(hmac(saltedPassword, "Server Key"), authMessage);
				return ("v=" + Base64.getEncoder().encodeToString(serverSignature)).getBytes(StandardCharsets.UTF_8);
			}
		}
	}

	private static String attribute(String message, String name) {
		for (String part : message.split(",")) {
			if (part.startsWith(name + "=")) {
				return part.substring(name.length() + 1);
			}
		}
		return "";
	}

	private static byte[] random(int size) {
		byte[] bytes = new byte[size];
		new SecureRandom().nextBytes(bytes);
		return bytes;
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}

	private static byte[] digest(String algorithm, byte[] data) {
		try {
			return MessageDigest.getInstance(algorithm).digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] hmac(byte[] key, String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key, "HmacSHA1"));
			return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] pbkdf2(String secret, byte[] salt) {
		try {
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(secret.toCharArray(), salt, Backend.Scram.ITERATIONS, 160)).getEncoded();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
