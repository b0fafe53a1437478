/*
 * Supplies IRequest instances specialised to IMessage.
 */
package com.fendevio.mina.client;

import com.fendevio.mina.msg.IMessage;

public interface IRequestFactory {
    IRequest<IMessage> getRequest();
}
