package com.fendevio.socket.server.mina2;

import com.fendevio.socket.coder.mina2.DefaultMina2Decoder;
import com.fendevio.socket.coder.mina2.DefaultMina2Encoder;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 协议解码器工厂类<br>
 * MINA counterpart of Netty4ProtocolCodecFactory: the default codecs unless the config hands in
 * its own. Every session shares the same decoder and encoder; a CumulativeProtocolDecoder keeps
 * its per-session state on the session.
 */
public class Min2ProtocolCodecFactory implements ProtocolCodecFactory {

	private ProtocolDecoder decoder = new DefaultMina2Decoder();

	private ProtocolEncoder encoder = new DefaultMina2Encoder();

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}

	public void setDecoder(ProtocolDecoder decoder) {
		this.decoder = decoder;
	}

	public void setEncoder(ProtocolEncoder encoder) {
		this.encoder = encoder;
	}
}
