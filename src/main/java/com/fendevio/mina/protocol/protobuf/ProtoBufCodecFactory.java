package com.fendevio.mina.protocol.protobuf;

import com.fendevio.mina.protocol.ICodecFactory;
import com.fendevio.socket.server.mina2.Min2ProtocolCodecFactory;

/**
 * <p>
 * Description: protobuf 协议编码解码器工厂, 解码 ProtoBufRequestDecoder, 编码 ProtoBufResponseEncoder
 * </p>
 * Every session shares the same decoder and encoder; the decoder keeps its per-session state on
 * the session.
 */
public class ProtoBufCodecFactory extends Min2ProtocolCodecFactory implements ICodecFactory {

    public ProtoBufCodecFactory() {
        setDecoder(new ProtoBufRequestDecoder());
        setEncoder(new ProtoBufResponseEncoder());
    }
}
