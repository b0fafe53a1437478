package com.fendevio.mina.protocol.protobuf;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.IYfsMessage;
import com.fendevio.socket.SocketConstant;
import com.fendevio.socket.YfsMessage;

import java.nio.ByteBuffer;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 消息解码器
 * 
 */
public class ProtoBufRequestDecoder extends CumulativeProtocolDecoder {

    private static int MAX_DATA_SIZE = 20 * 1024;

    private static final int DATA_LENGTH = 4; // 长度头的字节数

    private static String xml = "<cross-domain-policy> <allow-access-from domain=\"*\" to-ports=\"80,2000-9999\"/></cross-domain-policy>\u0000";

    // 调整允许的最大数据包大小
    public static void setMaxDataSize(int maxDataSize) {
        MAX_DATA_SIZE = maxDataSize;
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out)
            throws Exception {
        try {
            if (in.remaining() < DATA_LENGTH) {
                return false;
            }

            int length = in.getInt();// 获取消息体长度

            if (length > MAX_DATA_SIZE) {
                in.position(in.position() - DATA_LENGTH);

                // 若是等于　FLASH_843_REQSIZE 兼容　flash 843探测<policy-file-request/>头文件协议
                if (in.remaining() == SocketConstant.FLASH_843_REQSIZE) {
                    read843(session, in.buf());
                    return false;
                }
                FendevioLog.warn("under attack !!! head too long: " + length + ", ip: "
                        + session.getRemoteAddress());

                session.close(true);

                return false;
            }

            if (in.remaining() < length) {
                in.position(in.position() - DATA_LENGTH);
                return false;
            }

            byte[] bytes;
            int cmdLength = in.getShort();
            // cmd命令的长度不超过10, 也不为负
            if (cmdLength > 10 || cmdLength < 0) {

                // 数据格式不正确,可按攻击处理
                FendevioLog.warn("under attack !!! cmdLength error. " + cmdLength + ", ip: "
                        + session.getRemoteAddress());

                session.close(true);

                return false;
            }

            bytes = new byte[cmdLength];
            in.get(bytes);
            // 获取命令头
            String cmd = new String(bytes, "UTF-8");

            if (length - 2 - cmdLength < 0) {
                // 数据格式不正确,可按攻击处理
                FendevioLog.warn("under attack !!! content length error. ip: "
                        + session.getRemoteAddress());

                session.close(true);

                return false;
            }

            // 获取数据内容
            bytes = new byte[length - 2 - cmdLength];
            in.get(bytes);
            // 数据输出
            IYfsMessage msg = new YfsMessage();
            msg.setCommand(cmd);
            msg.setData(bytes);
            out.write(msg);

            return true;
        } catch (Throwable e) {
            FendevioLog.error("read msg error:", e);
            return false;
        }
    }

    /**
     * Flash 843兼容方法
     * 
     * @param session
     * @param buffer
     */
    private void read843(IoSession session, ByteBuffer buffer) {
        try {
            byte[] bytes = new byte[SocketConstant.FLASH_843_REQSIZE];
            buffer.get(bytes);
            String request = new String(bytes);
            if (request.indexOf(SocketConstant.FLASH_843_REQDATA) >= 0) {
                session.setAttribute("policy-file-request", "policy-file-request");
                session.write(xml);
                FendevioLog.debug("'" + this.getClass().getName() + "' send policy-file to ["
                        + session.getRemoteAddress() + "].");
            } else {
                Object address = session.getRemoteAddress();
                session.close(true);
                FendevioLog.warn("under attack !!! too big and not 843." + address);
            }
        } catch (Throwable e) {
            session.close(true);
            FendevioLog.error("read843 error.", e);
        }

    }

}
