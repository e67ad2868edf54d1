/*
 * Writes one byte array to a service output stream and flushes it: 100 selects coreOutput, -100
 * selects plusOutput, and any other value writes nothing. Write errors are printed and dropped.
 */
package com.valtavik.vpnClient;

import java.io.IOException;

class SocketWriteTask implements Runnable{

	final LocalService service; 
	final int what; 
	final byte[] data;
	
	@Override
	public void run() {
		// The password screens pass these same 100 and -100 values to sendPacket.
		switch(what) {
		case 100 :
			try {
				service.doNothing();
				if(service.coreOutput == null) {
					System.out.println("outPlus is null");
				}
				if(data == null) { 
					System.out.println("b is null");
				}
				service.coreOutput.write(data);
				service.coreOutput.flush();
			} catch (IOException e) {
				e.printStackTrace();
				service.doNothing();
			}
			break;
		case -100 :
			try {
				service.doNothing();
				service.plusOutput.write(data);
				service.plusOutput.flush();
			} catch (IOException e) {
				e.printStackTrace();
				service.doNothing();
			}
 			break;
		}
	}

	SocketWriteTask(LocalService service, int what, byte[] data) {
		super();
		this.service = service;
		this.what = what;
		this.data = data;
	}

}
