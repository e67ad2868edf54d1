/*
 * Thread body that reads frames from the acceptor's plusInput into the service's sendBuffer until
 * readFrame returns false.
 */
package com.valtavik.vpnClient;

class CoreLoopTask implements Runnable{

	final SocketAcceptor server;

	@Override
	public void run() {
		System.out.println("LocalService CORE");
		while(server.readFrame(server.plusInput, server.service.sendBuffer));
	}

	CoreLoopTask(SocketAcceptor server) {
		super();
		this.server = server;
	}

}
