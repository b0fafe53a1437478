/*
 * Decodes a Netty byte stream into YfsMessage objects. Each frame is a 4-byte total length (not
 * counting itself), then a 2-byte command length and UTF-8 command, then a 2-byte role-ID length
 * and UTF-8 role ID, and the rest as payload. As a ByteToMessageDecoder, returning without reading
 * leaves bytes buffered for the next call. Flash policy requests are answered by read843; a
 * malformed length closes the channel, and every error is caught and logged, not rethrown.
 */
package com.fendevio.socket.coder.netty4;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.common.exception.YfsException;
import com.fendevio.socket.SocketConstant;
import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.protocol.SocketProtocolDecoder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

/**
 * 默认Netty解码器类
 * 
 */
public class DefaultNetty4Decoder extends ByteToMessageDecoder implements SocketProtocolDecoder{
	
	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf byteBuf, List<Object> objects) throws Exception {
		try {
			//报文标识4个字节+报文信息
			if(byteBuf.readableBytes() < SocketConstant.SOCKET_DATA_LENGTH){//如果目前可读的字节数小于4，那么继续等待下一次读进数据
				return;
			}
			// Mark and reset only peek at the length, so an incomplete frame stays whole for the
			// next call.
			byteBuf.markReaderIndex();
			//消息总长度
			int length= byteBuf.readInt();
			byteBuf.resetReaderIndex();
			
			//如果是flash跨域访问
			if(length > SocketConstant.SOCKET_DATA_MAXSIZE) {
				// The reader index is still at the frame start here, so a buffer of exactly
				// FLASH_843_REQSIZE bytes is read by read843 as one whole request.
				if(byteBuf.readableBytes() == SocketConstant.FLASH_843_REQSIZE) {
					this.read843(length,ctx,byteBuf);
					return;
				} else {
					ctx.close();
					throw new YfsException("\u89e3\u6790\u6570\u636e\u957f\u5ea6\u51fa\u9519\uff0c\u6d88\u606f\u6570\u636e\u957f\u5ea6\u6807\u793a\uff1a"+length+",\u5f53\u524d\u7f13\u51b2\u533a\u53ef\u8bfb\u6570\u636e\u5927\u5c0f\uff1a"+byteBuf.readableBytes()+",ip:" + ctx.channel().remoteAddress());
				}
			}
			// 4 is the two 2-byte length fields, the least a frame can hold.
			if(length < 4) {
				ctx.close();
				throw new YfsException("\u89e3\u6790\u6570\u636e\u957f\u5ea6\u51fa\u9519\uff0c\u6d88\u606f\u6570\u636e\u957f\u5ea6\u6807\u793a\uff1a"+length+",\u5f53\u524d\u7f13\u51b2\u533a\u53ef\u8bfb\u6570\u636e\u5927\u5c0f\uff1a"+byteBuf.readableBytes()+",ip:" + ctx.channel().remoteAddress());
			}
			//如果剩余字节数不够
			if(byteBuf.readableBytes()-SocketConstant.SOCKET_DATA_LENGTH < length) {//消息总长度不包括本身的4个字节的总长度这个字段
				// Returning before skipping leaves the reader index untouched, so the frame is
				// decoded only once complete.
				return;
			}
			//说明以上校验是OK的,而且数据量还够一条消息的，那么可以进入解码
			//使用指针来操作，跳过前4个字节，我们在前面已经读过
			byteBuf.skipBytes(SocketConstant.SOCKET_DATA_LENGTH);
			
			
			//====读取命令
			short cmdLength = byteBuf.readShort();
			// Example: command "ab", role ID "r1" and 3 payload bytes give length 2+2+2+2+3 = 11,
			// and cmdLength 2 passes the bound 11-4 = 7.
			if(cmdLength < 0 || cmdLength > length - 4) {
				ctx.close();
				throw new YfsException("\u89e3\u6790\u6570\u636e\u957f\u5ea6\u51fa\u9519\uff0c\u6d88\u606f\u6570\u636e\u957f\u5ea6\u6807\u793a\uff1a"+length+",\u5f53\u524d\u7f13\u51b2\u533a\u53ef\u8bfb\u6570\u636e\u5927\u5c0f\uff1a"+byteBuf.readableBytes()+",ip:" + ctx.channel().remoteAddress());
			}
			byte[] bytes = new byte[cmdLength];
			byteBuf.readBytes(bytes);
			String command=new String(bytes,"utf-8");
			int size = bytes.length;
			//====读取roleID
			short ridlength = byteBuf.readShort();
			// Continuing the example, ridlength 2 must not exceed 11-4-2 = 5, and the payload then
			// gets 11-4-4 = 3 bytes.
			if(ridlength < 0 || ridlength > length - 4 - size) {
				ctx.close();
				throw new YfsException("\u89e3\u6790\u6570\u636e\u957f\u5ea6\u51fa\u9519\uff0c\u6d88\u606f\u6570\u636e\u957f\u5ea6\u6807\u793a\uff1a"+length+",\u5f53\u524d\u7f13\u51b2\u533a\u53ef\u8bfb\u6570\u636e\u5927\u5c0f\uff1a"+byteBuf.readableBytes()+",ip:" + ctx.channel().remoteAddress());
			}
			bytes = new byte[ridlength];
			byteBuf.readBytes(bytes);
			String roleID=new String(bytes,"utf-8");
			size = bytes.length + size;
			//==========组合消息命令、参数、消息内容
			// 消息长度-命令长度-命令变量长度-角色标识长度-角色标识变量长度
			bytes = new byte[length - 4 - size];
			//将byte数据拷贝到字节数组中
			byteBuf.readBytes(bytes);
			//根据命令构造实现的套接口消息
			YfsMessage message = new YfsMessage(roleID,command, bytes);
			// One message is added per call; ByteToMessageDecoder calls decode again while
			// readable bytes remain.
			objects.add(message);
		} catch(Throwable e) {
			e.printStackTrace();
			FendevioLog.error("\u89e3\u6790\u6d88\u606f\u51fa\u9519:", e);
		}
	}
	
	/**
	 * @Title: read843
	 * @Description: 读取flash跨域请求，返回跨域策略数据
	 * @param @param index
	 * @param @param ctx
	 * @param @param in
	 * @param @throws YfsException 设定文件
	 * @return void 返回类型
	 */
	private void read843(int index,ChannelHandlerContext ctx,ByteBuf in) throws YfsException {
		byte[] bytes= new byte[SocketConstant.FLASH_843_REQSIZE];
		in.readBytes(bytes);
		String request = new String(bytes);
		// The reply is the exact FLASH_843_XMLDATA array, which DefaultNetty4Encoder recognises by
		// reference.
		if(request.indexOf(SocketConstant.FLASH_843_REQDATA) >= 0) {
			ctx.channel().writeAndFlush(SocketConstant.FLASH_843_XMLDATA);
		} else {
			ctx.channel().close();
			// The reported size adds back the FLASH_843_REQSIZE bytes already read.
			throw new YfsException("\u89e3\u6790\u6570\u636e\u957f\u5ea6\u51fa\u9519\uff0c\u6d88\u606f\u6570\u636e\u957f\u5ea6\u6807\u793a\uff1a"+index+",\u5f53\u524d\u7f13\u51b2\u533a\u53ef\u8bfb\u6570\u636e\u5927\u5c0f\uff1a"+(in.readableBytes()+SocketConstant.FLASH_843_REQSIZE)+",ip:" + ctx.channel().remoteAddress());
		}
	}
	
	/**
	 * Delegates to the inherited clone and returns the copy typed as the protocol decoder
	 * interface.
	 */
	@Override
	public SocketProtocolDecoder clone() throws CloneNotSupportedException {
		return (SocketProtocolDecoder) super.clone();
	}
	
	
}
