/*
 * Checks message encodings. ByteMsg turns a type-tagged binary stream into an array of values.
 * PMessage carries a 32-character hex uuid and prints its flattened data. ObjectRequestDecoder
 * reads int-length-prefixed serialized objects that arrive split across reads, and refuses classes
 * outside its filter.
 */
package com.fendevio.mina.msg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.mina.protocol.object.ObjectRequestDecoder;
import com.fendevio.mina.utils.ToArray;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.jupiter.api.Test;

class MessagesTest {

	@Test
	void byteMsgDecodesTaggedValues() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The first string is written without a type tag and comes out as the first element,
		// "u_c".
		out.writeUTF("u_c");
		// MULTI_STRING with count 3 expands into three top-level values, so the result has 7
		// elements: u_c, three strings, true, the array and "end".
		out.writeByte(ByteMsg.MULTI_STRING);
		out.writeShort(3);
		out.writeUTF("1_c");
		out.writeUTF("2_c");
		out.writeUTF("3_c");
		out.writeByte(ByteMsg.BOOLEAN);
		out.writeBoolean(true);
		out.writeByte(ByteMsg.ARRAY);
		out.writeShort(3);
		out.writeByte(ByteMsg.INT);
		out.writeInt(50);
		// The inner ARRAY declares 2 entries, but MULTI_SHORT adds two shorts and LONG adds one
		// more, so it decodes as [10, 20, 30].
		out.writeByte(ByteMsg.ARRAY);
		out.writeShort(2);
		out.writeByte(ByteMsg.MULTI_SHORT);
		out.writeShort(2);
		out.writeShort(10);
		out.writeShort(20);
		out.writeByte(ByteMsg.LONG);
		out.writeLong(30);
		out.writeByte(ByteMsg.DOUBLE);
		out.writeDouble(60.5);
		out.writeByte(ByteMsg.STRING);
		out.writeUTF("end");
		Object[] msg = ByteMsg.getMsg(bytes.toByteArray());
		assertEquals(7, msg.length);
		assertEquals("[u_c, 1_c, 2_c, 3_c, true]", Arrays.asList(msg).subList(0, 5).toString());
		assertEquals("[50, [10, 20, 30], 60.5]", Arrays.deepToString((Object[]) msg[5]));
		assertEquals("end", msg[6]);

		// truncated input keeps what was decoded
		byte[] cut = Arrays.copyOf(bytes.toByteArray(), 27);
		assertEquals("[u_c, 1_c, 2_c, 3_c, true]", Arrays.asList(ByteMsg.getMsg(cut)).toString());
	}

	@Test
	void pMessageCarriesAUuidAndPrintsItsData() throws Exception {
		PMessage message = new PMessage();
		message.setCommand("buy");
		message.setData(new Object[] { 1, new Object[] { 2, 3 } });
		// The uuid is set on construction as 32 lowercase hex characters.
		assertTrue(message.getUuid().matches("[0-9a-f]{32}"));
		// Nested data arrays are flattened in toString, each value followed by a comma, and an
		// unset proxy prints as null.
		assertTrue(message.toString().endsWith(",cmd:buy,proxy->null,data:1,2,3,"), message.toString());
		// ToArray reads the named properties in the order given; the unset proxy is null.
		assertArrayEquals(new Object[] { message.getUuid(), null },
				new ToArray().toArray(message, new String[] { "uuid", "proxy" }));
	}

	@Test
	void objectRequestDecoderJoinsObjectsSplitAcrossReads() throws Exception {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(stream);
		for (Object value : new Object[] { "first", Arrays.asList(1, 2) }) {
			out.write(objectFrame(value));
		}
		byte[] all = stream.toByteArray();
		ObjectRequestDecoder decoder = new ObjectRequestDecoder();
		ProtocolCodecSession session = new ProtocolCodecSession();
		// The chunks are [0,3), [3,30), [30,len−2) and [len−2,len). The first holds only 3 of the
		// 4 length bytes, and the last holds back the end of the second object, so the decoder has
		// to keep partial data on the session between calls.
		int[] cuts = { 0, 3, 30, all.length - 2, all.length };
		for (int i = 1; i < cuts.length; i++) {
			decoder.decode(session, IoBuffer.wrap(Arrays.copyOfRange(all, cuts[i - 1], cuts[i])),
					session.getDecoderOutput());
		}
		assertEquals("first", session.getDecoderOutputQueue().poll());
		assertEquals(Arrays.asList(1, 2), session.getDecoderOutputQueue().poll());
		assertTrue(session.getDecoderOutputQueue().isEmpty());
	}

	@Test
	void objectRequestDecoderRefusesClassesOutsideItsFilter() throws Exception {
		ProtocolCodecSession session = new ProtocolCodecSession();
		// java.io.File is serializable but outside the decoder's class filter, so decoding throws
		// InvalidClassException and outputs nothing.
		assertThrows(InvalidClassException.class, () -> new ObjectRequestDecoder().decode(session,
				IoBuffer.wrap(objectFrame(new File("a"))), session.getDecoderOutput()));
		assertTrue(session.getDecoderOutputQueue().isEmpty());
	}

	/** An int length, then the serialized value. */
	private static byte[] objectFrame(Object value) throws Exception {
		ByteArrayOutputStream one = new ByteArrayOutputStream();
		ObjectOutputStream objects = new ObjectOutputStream(one);
		objects.writeObject(value);
		objects.close();
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		// The length prefix counts only the serialized bytes, not the 4 bytes of the int itself.
		new DataOutputStream(frame).writeInt(one.size());
		frame.write(one.toByteArray());
		return frame.toByteArray();
	}
}
