/*
 * Decodes a byte message written with DataOutputStream into a flat Object array. The message
 * starts with a UTF command string, followed by a run of values, each preceded by a one-byte type
 * tag. A single-value tag adds one element. A multi tag carries a short count and adds that many
 * same-typed elements inline. The array tag carries a short count of nested tagged entries and
 * adds them as one nested Object[]. Date and timestamp values are read as UTF strings. The main
 * method builds a sample message and prints the decoded result.
 */
package com.fendevio.mina.msg;

import com.fendevio.actor.log.FendevioLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ByteMsg {

	// 类型标识：个位为 0 表示单值，个位为 1 表示多值
	public static final byte BYTE = 0;
	public static final byte MULTI_BYTE = 1;
	public static final byte SHORT = 10;
	public static final byte MULTI_SHORT = 11;
	public static final byte INT = 20;
	public static final byte MULTI_INT = 21;
	public static final byte LONG = 30;
	public static final byte MULTI_LONG = 31;
	public static final byte FLOAT = 40;
	public static final byte MULTI_FLOAT = 41;
	public static final byte DOUBLE = 50;
	public static final byte MULTI_DOUBLE = 51;
	public static final byte DATE = 60;
	public static final byte MULTI_DATE = 61;
	public static final byte TIMESTAMP = 70;
	public static final byte MULTI_TIMESTAMP = 71;
	public static final byte BOOLEAN = 80;
	public static final byte MULTI_BOOLEAN = 81;
	public static final byte STRING = 90;
	public static final byte MULTI_STRING = 91;

	/**
	 * Checked before isMulti in both decode loops; its entries are decoded exactly like top-level
	 * ones, so arrays can nest.
	 */
	public static final byte ARRAY = 100;

	/**
	 * On an IOException the error is logged and the elements decoded so far are returned, so a
	 * truncated message gives a partial array and an empty byte array gives an empty one.
	 */
	public static Object[] getMsg(byte[] message) {
		ArrayList<Object> msg = new ArrayList<Object>();

		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(message);
			DataInputStream is = new DataInputStream(bis);
			msg.add(is.readUTF());
			fillMsg(is, msg);
			is.close();
			is = null;
		} catch (IOException e) {
			FendevioLog.error("ByteMsg.getMsg", e);
		}
		return msg.toArray();
	}

	private static void fillMsg(DataInputStream is, ArrayList<Object> msg)
			throws IOException {
		byte type;
		// Reads until the byte array is exhausted; on a ByteArrayInputStream, available() reports
		// the bytes remaining.
		while (is.available() > 0) {
			type = is.readByte();
			if (isArray(type)) {
				msg.add(getArrayData(is));
			} else if (isMulti(type)) {
				msg.addAll(getMultiData(type, is));
			} else {
				// A non-multi tag that matches no type adds null and consumes no payload, so the
				// following byte is read as the next tag.
				msg.add(getData(type, is));
			}
		}
	}

	private static Object[] getArrayData(DataInputStream is) throws IOException {
		List<Object> msg = new ArrayList<Object>();
		byte type;
		// Counts entries, not elements: an ARRAY with count 1 holding a MULTI_INT of three ints
		// yields a nested array of three values.
		short len = is.readShort();
		for (short i = 0; i < len; i++) {
			type = is.readByte();
			if (isArray(type)) {
				msg.add(getArrayData(is));
			} else if (isMulti(type)) {
				msg.addAll(getMultiData(type, is));
			} else {
				msg.add(getData(type, is));
			}
		}
		return msg.toArray();
	}

	private static Object getData(byte type, DataInputStream is)
			throws IOException {
		Object result = null;
		if (type == BYTE) {
			result = is.readByte();
		} else if (type == SHORT) {
			result = is.readShort();
		} else if (type == INT) {
			result = is.readInt();
		} else if (type == LONG) {
			result = is.readLong();
		} else if (type == FLOAT) {
			result = is.readFloat();
		} else if (type == DOUBLE) {
			result = is.readDouble();
		} else if (type == DATE) {
			result = is.readUTF();
		} else if (type == TIMESTAMP) {
			result = is.readUTF();
		} else if (type == BOOLEAN) {
			result = is.readBoolean();
		} else if (type == STRING) {
			result = is.readUTF();
		}
		return result;
	}

	private static List<Object> getMultiData(byte type, DataInputStream is)
			throws IOException {
		List<Object> msg = new ArrayList<Object>();
		// A zero or negative count skips every loop and returns an empty list.
		short len = is.readShort();
		if (type == MULTI_BYTE) {
			for (short i = 0; i < len; i++) {
				msg.add(is.readByte());
			}
		} else if (type == MULTI_SHORT) {
			for (short i = 0; i < len; i++) {
				msg.add(is.readShort());
			}
		} else if (type == MULTI_INT) {
			for (short i = 0; i < len; i++) {
				msg.add(is.readInt());
			}
		} else if (type == MULTI_LONG) {
			for (short i = 0; i < len; i++) {
				msg.add(is.readLong());
			}
		} else if (type == MULTI_FLOAT) {
			for (short i = 0; i < len; i++) {
				msg.add(is.readFloat());
			}
		} else if (type == MULTI_DOUBLE) {
			for (short i = 0; i < len; i++) {
				msg.add(is.readDouble());
			}
		} else if (type == MULTI_DATE) {
			for (short i = 0; i < len; i++) {
				msg.add(is.readUTF());
			}
		} else if (type == MULTI_TIMESTAMP) {
			for (short i = 0; i < len; i++) {
				msg.add(is.readUTF());
			}
		} else if (type == MULTI_BOOLEAN) {
			for (short i = 0; i < len; i++) {
				msg.add(is.readBoolean());
			}
		} else if (type == MULTI_STRING) {
			for (short i = 0; i < len; i++) {
				msg.add(is.readUTF());
			}
		}

		return msg;
	}

	private static boolean isArray(byte type) {
		if (type == ARRAY) {
			return true;
		}
		return false;
	}

	private static boolean isMulti(byte type) {
		// Tags ending in 1 (1, 11 … 91) mark multi values; a negative tag gives a negative
		// remainder and never matches.
		if ((type % 10) == 1) {
			return true;
		}
		return false;
	}

	public static void main(String[] args) throws Exception {
		String cmd1 = "1_c15030";
		String cmd2 = "2_c15030";
		String cmd3 = "3_c15030";

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(bos);

		os.writeUTF("u_c");

		os.writeByte(MULTI_STRING);
		os.writeShort(3);
		os.writeUTF(cmd1);
		os.writeUTF(cmd2);
		os.writeUTF(cmd3);
		
		os.writeByte(BOOLEAN);
		os.writeBoolean(true);
		
		// This count of 3 covers INT 50, the nested ARRAY of 10 and 20, and INT 60 below it.
		// Decoding yields u_c, the three command strings, true, an Object[] of [50, [10, 20], 60],
		// and finally end.
		os.writeByte(ARRAY);
		os.writeShort(3);
		os.writeByte(INT);
		os.writeInt(50);

		os.writeByte(ARRAY);
		os.writeShort(2);
		os.writeByte(INT);
		os.writeInt(10);
		os.writeByte(INT);
		os.writeInt(20);
		os.writeByte(INT);
		
		
		os.writeInt(60);
		
		os.writeByte(STRING);
		os.writeUTF("end");

		os.flush();
		byte[] bytes1 = bos.toByteArray();

		Object[] x = getMsg(bytes1);
		for (Object o : x) {
			System.out.println(o);
		}

	}
}
