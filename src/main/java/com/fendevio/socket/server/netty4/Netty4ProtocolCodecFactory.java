/*
 * Sets up each new Netty channel's pipeline in a fixed order: idle detection, then decoder,
 * encoder and the event handler. Decoder and encoder start as the Netty defaults and are replaced
 * by the config's own when they are set. Each channel receives clones of the decoder, the encoder
 * and one template Netty4Hander.
 */
package com.fendevio.socket.server.netty4;

import com.fendevio.common.exception.YfsException;
import com.fendevio.socket.SocketConfig;
import com.fendevio.socket.coder.netty4.DefaultNetty4Decoder;
import com.fendevio.socket.coder.netty4.DefaultNetty4Encoder;
import com.fendevio.socket.protocol.SocketProtocolDecoder;
import com.fendevio.socket.protocol.SocketProtocolEncoder;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * 协议解码器工厂类<br>
 */
public class Netty4ProtocolCodecFactory extends ChannelInitializer<Channel> {
	/**
	 * Template built once in the constructor; only its clones are added to pipelines.
	 */
	private Netty4Hander netty4Hander;
	private SocketConfig config;
	private SocketProtocolDecoder decoder = new DefaultNetty4Decoder();
	private SocketProtocolEncoder encoder = new DefaultNetty4Encoder();

	public Netty4ProtocolCodecFactory(SocketConfig config) {
		this.config = config;
		this.netty4Hander = new Netty4Hander(this.config);
	}

	@Override
	protected void initChannel(Channel ch) throws Exception {
		ChannelPipeline pipeline = ch.pipeline();

		// Arguments are reader, writer and all-idle times in seconds, and Netty disables any that
		// are 0.
		pipeline.addLast("idle", new IdleStateHandler(this.config.getReaderIdleTime(), this.config.getWriterIdleTime(), this.config.getBothIdleTime()));

		// Reassigned on every channel, so the fields end up holding the config's codecs after the
		// first channel.
		if (this.config.getDecoder() != null) {
			this.decoder = this.config.getDecoder();
		}
		if (this.config.getEncoder() != null) {
			this.encoder = this.config.getEncoder();
		}
		// The decoder precedes the handler for inbound data, and the encoder handles the handler's
		// outbound messages. Both clones must be Netty ChannelHandlers or the cast throws.
		pipeline.addLast("decoder", (ChannelHandler) (decoder.clone()));
		pipeline.addLast("encoder", (ChannelHandler) (encoder.clone()));

		// Checked per channel after the codecs are added. Netty's initializer closes a channel
		// whose initChannel throws, so a missing handler drops each new connection while the
		// server keeps running.
		if (this.config.getHandler() == null) {
			throw new YfsException("handler is null，socket处理器不能为空!");
		}
		pipeline.addLast("handle", this.netty4Hander.clone());
	}

}
