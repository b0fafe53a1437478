/*
 * Netty counterpart of the MINA handler: a duplex handler that wraps each channel through
 * Netty4Session.getSession and forwards its events to the configured socket handler. Inbound reads
 * pass straight through. Outbound writes are passed on first and reported only after they succeed.
 * The codec factory adds a clone to each channel, and since clone is shallow, every clone shares
 * one SocketConfig. When a channel goes inactive in client mode with auto-connect on,
 * Netty4Client.reconnect is called.
 */
package com.fendevio.socket.server.netty4;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.SocketConfig;
import com.fendevio.socket.SocketConstant;
import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.client.netty4.Netty4Client;
import com.fendevio.socket.session.Netty4Session;
import com.fendevio.socket.session.Session;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class Netty4Hander extends ChannelDuplexHandler implements Cloneable {

	/**
	 * Shared by all clones, because super.clone copies the reference.
	 */
	private SocketConfig socketConfig;

	public Netty4Hander(SocketConfig socketConfig) {
		this.socketConfig = socketConfig;
	}

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		Session ses = Netty4Session.getSession(ctx.channel());
		// Assumes the decoder earlier in the pipeline emits YfsMessage; any other object throws
		// ClassCastException.
		this.socketConfig.getHandler().read(ses, (YfsMessage) msg);
	}

	/**
	 * Like MINA's messageSent: the handler hears of each YfsMessage once it has been written.
	 */
	@Override
	public void write(ChannelHandlerContext ctx, final Object msg, ChannelPromise promise) throws Exception {
		// The write is forwarded before the listener is added. Netty still notifies a listener
		// added to a promise that has already completed, so no success is missed, and failed
		// writes are never reported.
		super.write(ctx, msg, promise);
		if (msg instanceof YfsMessage) {
			// The session is looked up now, and the listener captures it for later use.
			final Session ses = Netty4Session.getSession(ctx.channel());
			promise.addListener(future -> {
				if (future.isSuccess()) {
					this.socketConfig.getHandler().write(ses, (YfsMessage) msg);
				}
			});
		}
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		Session ses = Netty4Session.getSession(ctx.channel());
		ses.putData(SocketConstant.SESSION_SOCKET_CONFIG_FLAG, ses);
		this.socketConfig.getHandler().create(ses, this.socketConfig.getId());
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		// As in the MINA handler, close errors are logged so the reconnect check still runs.
		try {
			Session ses = Netty4Session.getSession(ctx.channel());
			this.socketConfig.getHandler().close(ses, this.socketConfig.getId());
		} catch (Throwable e) {
			FendevioLog.error("session close error:", e);
		}
		if (SocketConstant.SocketState.CLIENT_STATE == this.socketConfig.getSocketState()) {
			if (this.socketConfig.isAutoConnect()) {
				Netty4Client.reconnect(this.socketConfig);
			}
		}
	}

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
		Session ses = Netty4Session.getSession(ctx.channel());
		SocketConstant.IdleStatus idle = null;
		// Idle events are mapped by their state, the first of each kind too. Any other event
		// reaches the handler as null.
		if (evt instanceof IdleStateEvent) {
			IdleStateEvent status = (IdleStateEvent) evt;
			if (status.state() == IdleState.ALL_IDLE) {
				idle = SocketConstant.IdleStatus.ALL_IDLE;
			} else if (status.state() == IdleState.READER_IDLE) {
				idle = SocketConstant.IdleStatus.READ_IDLE;
			} else if (status.state() == IdleState.WRITER_IDLE) {
				idle = SocketConstant.IdleStatus.WRITE_IDLE;
			}
		}
		this.socketConfig.getHandler().idle(ses, idle);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		Session ses = Netty4Session.getSession(ctx.channel());
		this.socketConfig.getHandler().exception(ses, cause);
	}

	@Override
	public Netty4Hander clone() throws CloneNotSupportedException {
		return (Netty4Hander) super.clone();
	}

}
