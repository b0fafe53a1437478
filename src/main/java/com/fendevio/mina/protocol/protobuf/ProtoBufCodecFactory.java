package com.fendevio.mina.protocol.protobuf;

import com.fendevio.mina.protocol.ICodecFactory;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * <p>
 * Description: protobuf 协议编码解码器工厂, 解码 ProtoBufRequestDecoder, 编码 ProtoBufResponseEncoder
 * </p>
 * Every session shares the same decoder and encoder; the decoder keeps its per-session state on
 * the session.
 */
public class ProtoBufCodecFactory implements ICodecFactory {

	private ProtocolDecoder decoder = new ProtoBufRequestDecoder();

	private ProtocolEncoder encoder = new ProtoBufResponseEncoder();

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}
}
