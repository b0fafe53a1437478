package com.fendevio.example;

import com.fendevio.mina.GameContext;
import com.fendevio.mina.client.JsaClient;
import com.fendevio.mina.msg.IMessage;
import com.fendevio.socket.YfsMessage;

import java.nio.charset.StandardCharsets;

/**
 * Example client: sends command "hello" with a name (the first argument) to the example server
 * and prints the answer.
 */
public class ExampleClient {

	public static void main(String[] args) {
		String name = args.length > 0 ? args[0] : "player";
		JsaClient client = new JsaClient("localhost", GameContext.getConfig().getServer_port(), false);
		IMessage reply = (IMessage) client.sendRequestAndGetResponse(
				new YfsMessage("", "hello", name.getBytes(StandardCharsets.UTF_8)));
		System.out.println(reply == null ? "no answer"
				: reply.getCommand() + ": " + new String((byte[]) reply.getData(), StandardCharsets.UTF_8));
		client.close();
	}
}
