/*
 * Splits the accumulated byte stream into YfsMessage frames for MINA, one frame per doDecode call.
 * When the leading int is too large to be a frame length, it answers a text policy-file request
 * instead. A frame is an int length counting the bytes after it, a short type length and UTF-8
 * type, a short role ID length and UTF-8 role ID, then the payload. Malformed lengths close the
 * session through rejectFrame.
 */
package com.fendevio.socket.mina2;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.SocketConstant;
import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.protocol.SocketProtocolDecoder;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class Mina2Decoder extends CumulativeProtocolDecoder implements SocketProtocolDecoder {
	private static CharsetDecoder DECODER = Charset.forName("UTF-8").newDecoder();
	private static String xml = "<cross-domain-policy> <allow-access-from domain=\"*\" to-ports=\"80,2000-9999\"/></cross-domain-policy>\0";

	private Mina2Decoder() {

	}

	private static Mina2Decoder instance = new Mina2Decoder();

	public static Mina2Decoder getInstance() {
		return instance;
	}

	/**
	 * protocol is <int length,short cmdLength,cmd,short roleIDLength,roleID,data>.length=2+(cmdLength)+2+(roleIDLength)+dataLength
	 */
	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		try {
			// Returning false asks the cumulative decoder to wait for more bytes; true means one
			// message was written out and decoding may continue on what remains.
			if (in.remaining() < SocketConstant.SOCKET_DATA_LENGTH)
				return false;

			int length = in.getInt();
			// A length over SOCKET_DATA_MAXSIZE is taken as the start of a text policy request, not a
			// frame.
			if (length > SocketConstant.SOCKET_DATA_MAXSIZE) {
				// too long for a message, check for a flash policy file request
				read843(session, in.buf());
				return false;
			} else if (length < 4) {
				rejectFrame(session, length);
				return false;
			} else if (in.remaining() < length) {
				// Steps back over the length prefix so the next call rereads it once the whole
				// frame has arrived.
				in.position(in.position() - SocketConstant.SOCKET_DATA_LENGTH);
				return false;
			}
			// getShort is signed, so a length field of 32768 or more reads as negative and is
			// rejected.
			int cmdLength = in.getShort();
			if (cmdLength < 0 || cmdLength > length - 4) {
				rejectFrame(session, length);
				return false;
			}
			byte[] bytes = new byte[cmdLength];
			in.get(bytes);
			String type = new String(bytes, "UTF-8");

			int roleIDLength = in.getShort();
			// These bounds keep the payload size computed below non-negative.
			if (roleIDLength < 0 || roleIDLength > length - 4 - cmdLength) {
				rejectFrame(session, length);
				return false;
			}
			bytes = new byte[roleIDLength];
			in.get(bytes);
			String roleID = new String(bytes, "UTF-8");

			/*
			 * needlength=4+2+cmdLength+2+roleIDLength+dataLength
			 */
			bytes = new byte[length - 2 - cmdLength - 2 - roleIDLength];
			// The payload is what remains of length; for example, length 20 with a 3-byte type and
			// a 5-byte role ID leaves 20-2-3-2-5 = 8 bytes.
			in.get(bytes);
			YfsMessage msg = new YfsMessage();
			msg.setType(type);
			msg.setData(bytes);
			msg.setRoleID(roleID);
			out.write(msg);

			return true;
		} catch (Exception e) {
			FendevioLog.error("mina2Decoder error:", e);
			return false;
		}
	}

	private void rejectFrame(IoSession session, int length) {
		Object address = session.getRemoteAddress();
		session.close(true);
		FendevioLog.warn("invalid message length " + length + " from " + address);
	}

	private void read843(IoSession session, ByteBuffer buffer) {
		try {
			// Rewinds the underlying buffer to its start, so the text request is read from the
			// first byte, including the bytes already consumed as a length.
			buffer.rewind();
			byte[] bytes = new byte[SocketConstant.FLASH_843_REQSIZE];
			// Fewer than FLASH_843_REQSIZE bytes make this get throw, which the catch turns into
			// closing the session.
			buffer.get(bytes);
			String str = new String(bytes);

			if (str.indexOf("policy-file-request") >= 0) {
				// lister policy-file-request for crossdomain
				session.setAttribute("policy-file-request", "policy-file-request");
				session.write(xml);
			} else {
				// under attack
				Object address = session.getRemoteAddress();
				// Any other oversized prefix closes the session.
				session.close(true);
				FendevioLog.warn("under attack !!!" + address);
			}
		} catch (Throwable e) {
			session.close(true);
			FendevioLog.error("read843 error.", e);
		}
	}

	@Override
	public SocketProtocolDecoder clone() throws CloneNotSupportedException {
		return (SocketProtocolDecoder) super.clone();
	}
}
