/*
 * Turns outgoing objects into bytes for MINA. On a session that Mina2Decoder flagged as a
 * policy-file requester, the message is taken as a String and sent raw. Otherwise it is a
 * YfsMessage, framed in the same layout the decoder reads.
 */
package com.fendevio.socket.mina2;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.protocol.SocketProtocolEncoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class Mina2Encoder extends ProtocolEncoderAdapter implements SocketProtocolEncoder {
	private static Mina2Encoder instance = new Mina2Encoder();

	public static Mina2Encoder getInstance() {
		return instance;
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {

		try {
			if (session.containsAttribute("policy-file-request")) {
				// Uses the platform default charset; every message on such a session must be a
				// String.
				byte[] bytes = ((String) message).getBytes();
				IoBuffer buffer = IoBuffer.allocate(bytes.length);
				buffer.put(bytes);
				buffer.flip();
				out.write(buffer);
			} else {

				YfsMessage msg = (YfsMessage) message;
				byte[] bytes;
				if (msg.getData() != null) {
					bytes = (byte[]) msg.getData();
				} else {
					bytes = new byte[0];
				}

				byte[] cmdMsg = msg.getType().getBytes("UTF-8");
				byte[] roleIDS = msg.getRoleIDSBytes();
				// For a 2-byte type, a 5-byte role ID and an 8-byte payload, capacity =
				// 4+8+2+2+2+5 = 23, and the length field written is 19, the bytes after itself.
				int capacity = 4 + bytes.length + 2 + cmdMsg.length + 2 + roleIDS.length;
				IoBuffer buffer = IoBuffer.allocate(capacity, false);
				buffer.setAutoExpand(true);
				// len
				buffer.putInt(capacity - 4).putShort((short) cmdMsg.length).put(cmdMsg).putShort((short) roleIDS.length).put(roleIDS).put(bytes);
				buffer.flip();
				out.write(buffer);
			}
		} catch (Exception e) {
			// Failures are logged and swallowed, so nothing is written for that message.
			FendevioLog.error("write msg error:", e);
		}
	}

	@Override
	public SocketProtocolEncoder clone() throws CloneNotSupportedException {
		return (SocketProtocolEncoder) super.clone();
	}
}
