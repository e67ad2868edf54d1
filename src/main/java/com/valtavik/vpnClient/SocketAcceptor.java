/*
 * Local TCP endpoint for two peer connections. The constructor binds the first free port from 4444
 * upward; run accepts two connections in order, the first as core and the second as plus,
 * publishes both output streams on the service, and reads core frames on this thread while
 * CoreLoopTask reads plus frames on another.
 */
package com.valtavik.vpnClient;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

class SocketAcceptor implements Runnable{

	final LocalService service;
	ServerSocket serverSocket;
	Socket coreSocket, plusSocket;
	DataInputStream coreInput, plusInput;
	int port;

	public SocketAcceptor(LocalService service) {
		super();
		this.service = service;
		serverSocket = null;
		port = 4444;
		coreInput = plusInput = null;
		boolean success = false;
		// try successive ports until one can be bound
		while(!success) {
			try {
				serverSocket = new ServerSocket(port);
				service.doNothing();
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
				success = false;
			}
			// A failed bind moves to the next port: with 4444 busy the next try is 4445.
			if(!success) {
				port ++;
			}
		}

	}

	@Override
	public void run() {
		try {
			coreSocket = serverSocket.accept();
			System.out.println(coreSocket.getRemoteSocketAddress());
			plusSocket = serverSocket.accept();
			System.out.println(plusSocket.getRemoteSocketAddress());
			// Both output streams are set before either read loop starts.
			service.coreOutput = coreSocket.getOutputStream();
			System.out.println("create outPlus");
			service.plusOutput = plusSocket.getOutputStream();
			coreInput = new DataInputStream(coreSocket.getInputStream());
			plusInput = new DataInputStream(plusSocket.getInputStream());
			Thread coreThread = new Thread(new CoreLoopTask(this));
			coreThread.start();
			while(readFrame(coreInput, service.recvBuffer));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Boolean readFrame(DataInputStream input, byte[] buffer) {
		try {
			// readFully waits for the whole field, which may arrive in several segments; a stream
			// that ends first throws EOFException, which ends the loop below
			input.readFully(buffer, 0, 4);
			int length = service.readInt(buffer, 0);
			// A length below 4 or above the buffer size ends the loop instead of reading.
			if(length < 4 || length > buffer.length) {
				return false;
			}
			// The 4-byte header is already consumed, so this reads length further bytes into the
			// start of buffer; with header 12, 12 more bytes are read and a 12-byte copy is
			// passed, its first readInt value as the second argument.
			input.readFully(buffer, 0, length);
			byte[] b = new byte[length];
			System.arraycopy(buffer, 0, b, 0, length);
			service.handlePacket(b, service.readInt(b, 0));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;		
	}
}
