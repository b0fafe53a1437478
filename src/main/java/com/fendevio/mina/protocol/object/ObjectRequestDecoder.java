/*
 * Rebuilds Java objects from frames that hold a 4-byte length followed by serialized bytes, and
 * keeps an incomplete tail between calls in a session attribute. Each call joins any stored tail
 * with the new input, decodes whole frames in a loop and writes each object out. It then stores
 * whatever is left and marks the input as fully read.
 */
package com.fendevio.mina.protocol.object;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderAdapter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 这个类负责处理解析客户端的对象数据包,如果你需要检查并堵止非正常用户的接入,或简单的伪饰数据,
 * 你都可以在这里做你认为合适的工作.
 *
 */
public class ObjectRequestDecoder extends ProtocolDecoderAdapter {
    /** 最大数据包size */
    private static final int MAX_DATASIZE = 20480;

    /**
     * Session attribute key for the unread bytes left over from the previous call.
     */
    private static final String REMAIN_BUF_KEY = "remain_buf_key";

    /** 只还原 java.lang、java.util、java.math 与本框架的类; 设了 jdk.serialFilter 时由它决定 */
    private static final ObjectInputFilter OBJECT_FILTER = ObjectInputFilter.Config.createFilter(
            "maxdepth=20;maxarray=" + MAX_DATASIZE + ";java.lang.*;java.util.*;java.math.*;com.fendevio.**;!*");

    @Override
    public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        // The tail is removed rather than read, so it is used once and is stored again below only
        // if bytes still remain.
        byte[] remain_buf = (byte[]) session.removeAttribute(REMAIN_BUF_KEY);

        IoBuffer tmp_buf = null;
        if (null != remain_buf) {
            byte[] newBytes = new byte[in.remaining()];

            in.get(newBytes);

            byte[] merged = new byte[remain_buf.length + newBytes.length];

            System.arraycopy(remain_buf, 0, merged, 0, remain_buf.length);
            System.arraycopy(newBytes, 0, merged, remain_buf.length, newBytes.length);

            tmp_buf = IoBuffer.wrap(merged);
        } else {
            tmp_buf = in;
        }

        // True only when the length prefix and that many following bytes are present; e.g. a
        // 6-byte tail plus 8 new bytes, with a prefix of 10, give exactly one frame and no
        // remainder.
        while (tmp_buf.prefixedDataAvailable(4, MAX_DATASIZE)) {
            int length = tmp_buf.getInt();

            byte[] bytes = new byte[length];

            tmp_buf.get(bytes);

            ObjectInputStream objectIn = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // A JVM-wide serial filter, when one is set, stays in charge; otherwise the class,
            // depth and array limits above apply.
            if (ObjectInputFilter.Config.getSerialFilter() == null) {
                objectIn.setObjectInputFilter(OBJECT_FILTER);
            }

            Object obj = objectIn.readObject();
            out.write(obj);
            if (!tmp_buf.hasRemaining()) {
                session.setAttribute(REMAIN_BUF_KEY, null);
                break;
            }

            int remainlen = tmp_buf.remaining();
            byte[] tmp = new byte[remainlen];
            tmp_buf.get(tmp, 0, tmp.length);
            // Copying the rest into a fresh buffer lets the next pass and the final tail check
            // start at position zero.
            tmp_buf = IoBuffer.wrap(tmp);
        }

        // 不完整的包先存起来,等下次数据到达时再拼接
        if (tmp_buf.hasRemaining()) {
            int remainlen = tmp_buf.remaining();
            byte[] bytes = new byte[remainlen];
            tmp_buf.get(bytes);

            session.setAttribute(REMAIN_BUF_KEY, bytes);
        }
        // 将游标移到末尾.
        in.position(in.limit());
    }
}
