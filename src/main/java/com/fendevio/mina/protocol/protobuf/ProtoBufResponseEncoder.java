/*
 * Turns outgoing messages into bytes. A session marked by the Flash policy-file handling has the
 * message written as raw string bytes. Any other session gets a frame of 4-byte length, 2-byte
 * command length, UTF-8 command and data, which is the layout ProtoBufRequestDecoder reads.
 */
package com.fendevio.mina.protocol.protobuf;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.mina.msg.IMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 响应数据编码类
 */
public class ProtoBufResponseEncoder extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out)
            throws Exception {
        try {
            if (session.containsAttribute("policy-file-request")) {
                byte[] bytes = ((String) message).getBytes();
                IoBuffer buffer = IoBuffer.allocate(bytes.length);
                buffer.put(bytes);
                buffer.flip();
                out.write(buffer);
            } else {
                IMessage msg = (IMessage) message;
                byte[] data = new byte[0];
                if (msg.getData() != null) {
                    data = (byte[]) msg.getData();
                }

                byte[] cmdMsg = msg.getCommand().getBytes("UTF-8");
                // The length field counts everything after itself; for command "ab" and 3 data
                // bytes, capacity is 11 and the prefix written is 7.
                int capacity = 4 + data.length + 2 + cmdMsg.length;
                IoBuffer buffer = IoBuffer.allocate(capacity, false);
                buffer.setAutoExpand(true);
                buffer.putInt(capacity - 4).putShort((short) cmdMsg.length).put(cmdMsg).put(data);
                buffer.flip();
                out.write(buffer);
            }

        } catch (Throwable e) {
            // Errors are only logged, so the message is dropped and nothing is written.
            FendevioLog.error("write msg error:", e);
        }
    }

    /**
     * 测试主方法
     * 
     * @param args
     */
    public static void main(String args[]) {
    }
}
