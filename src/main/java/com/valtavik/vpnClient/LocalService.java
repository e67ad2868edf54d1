/*
 * Runs the VPN side of the client: on creation it starts the native "plus" and "core" parts on the
 * port of a SocketAcceptor, then runs that acceptor on its own thread. Incoming packets reach
 * handlePacket by type code, which reads little-endian ints with readInt and updates shared state
 * such as tunnelActive, destroyRequested, connectType and ReconnectFlags.kicked. Results go out as
 * Message codes to the handlers of mainActivity, netDetActivity or resetPwActivity, so those
 * fields must be set before the packet types that use them arrive. A successful 210 reply builds
 * the tunnel with VpnService.Builder and gives its descriptor to the native core. Outgoing packets
 * go through sendPacket, one thread each.
 */
package com.valtavik.vpnClient;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import app.protocol.Packet202;
import app.protocol.Packet207;
import app.protocol.Protocol210Info;
import app.protocol.RoutePortPacket;
import app.protocol.ServerConfigPacket;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class LocalService extends VpnService {
	/**
	 * Connect type 110 or 53 makes checkNetworkAndConnect take the address from the server list,
	 * and any other value makes it use the session; 213 packets overwrite it.
	 */
	public int connectType = 110;
	private static String logTag = "LOCALSERVICE";
	private NotificationManager notificationManager;
	private final IBinder binder = new LocalBinder(this);
	/**
	 * Both ports come from connectWorker.port in onCreate, so they always hold the same value.
	 */
	private int corePort = -1;
	private int plusPort = -1;
	/**
	 * Set by a 217 heartbeat, and cleared by a failed 210, by 211, and by stopTunnel when its
	 * close succeeds.
	 */
	boolean tunnelActive = false;
	/**
	 * Set by a 219 notice and cleared by a 210 reply; when still set, a 211 reply triggers
	 * autoReConnect.
	 */
	boolean destroyRequested = false;
	/**
	 * While false, autoReConnect only logs and returns without sending.
	 */
	boolean autoReconnect = false;
	public int selectedIndex = 0;

	/**
	 * Receives the raw descriptor of each newly established tunnel.
	 */
	public native int UpdateCoreFd(int fd);

	public native int StartCore(int port, String basePath);

	public native int StopCore();

	public native int StartPlus(int port, String basePath);

	public native int StopPlus();

	/**
	 * Filled from offsets 4 and 8 of a 220 packet; no message is posted for them.
	 */
	public int stateCode, stateDetail;
	SocketAcceptor connectWorker;
	String[] errorArray;
	MainActivity mainActivity;
	NetDetActivity netDetActivity;
	ResetpwActivity resetPwActivity;
	VpnService.Builder vpnBuilder;
	ParcelFileDescriptor tunnelFd;
	byte recvBuffer[] = new byte[8192 - 10];
	byte sendBuffer[] = new byte[8192 - 10];
	OutputStream plusOutput, coreOutput;
	/**
	 * Replaced on every 210 reply; on failure its errorInfo may be filled from error_array.
	 */
	public Protocol210Info connectResponse;

	static {
		// Loaded in the static initializer so the native methods are bound before any instance
		// calls them.
		System.loadLibrary("plus");
		System.loadLibrary("core");
	}

	/**
	 * Blocks on DNS and HTTP, so it has to run off the UI thread. It tries DNS up to three times,
	 * then, only if DNS worked, an HTTP fetch up to three times, reports both results to
	 * netDetActivity and finally sends the route and port request.
	 */
	public void checkNetworkAndConnect() {
		boolean isNetAvailable = false;
		for (int tryTime = 0; tryTime < 3; tryTime++) {
			try {
				String hostName = "www.baidu.com";
				InetAddress.getByName(hostName);
				isNetAvailable = true;
				break;
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		// Code 1015 goes out exactly once, with obj 1 here or obj 0 in the else branch below.
		if (isNetAvailable) {
			Message msg = new Message();
			msg.obj = 1;
			msg.what = 1015;
			netDetActivity.handler.sendMessage(msg);
		}
		boolean isNetWorkAvailable = false;
		if (isNetAvailable) {
			String baiduUrl = "http://www.baidu.com";
			for (int tryTime = 0; tryTime < 3; tryTime++) {
				try {
					URL url = new URL(baiduUrl);
					System.out.println(url);
					URLConnection connection = url.openConnection();
					// Only a read timeout is set, so connecting can wait as long as the platform
					// default allows.
					connection.setReadTimeout(5000);
					InputStream inputStream = connection.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
					BufferedReader reader = new BufferedReader(inputStreamReader);
					String line = null;
					String text = "";
					// The body is read to the end only to prove the fetch works; the text is not
					// used.
					while ((line = reader.readLine()) != null) {
						text = text + line;
					}
					isNetWorkAvailable = true;
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Message msg = new Message();
			msg.obj = 0;
			msg.what = 1015;
			netDetActivity.handler.sendMessage(msg);
		}
		// Code 1009 carries the HTTP result, and it is always 0 when DNS failed because the fetch
		// is skipped.
		Message newMsg = new Message();
		if (isNetWorkAvailable) {
			newMsg.obj = 1;
		} else {
			newMsg.obj = 0;
		}
		newMsg.what = 1009;
		netDetActivity.handler.sendMessage(newMsg);
		RoutePortPacket routePortPacket = new RoutePortPacket(524, 205);
		if (this.connectType != 110 && this.connectType != 53) {
			routePortPacket.setPort(mainActivity.session.getAuthPort());
			routePortPacket.setRouteAddress(mainActivity.session.getRouteAddress());
			routePortPacket.setTimeout(mainActivity.session.getTimeout());
			System.out.println("----<" + this.connectType);
		} else {
			// Index 1..size-1 picks that entry, and index 0 or one at or past the end (the add
			// entry) falls back to entry 0 of a non-empty list. A negative index, or an empty
			// list, leaves address and port unset.
			if (this.selectedIndex < mainActivity.serverList.size()
					&& this.selectedIndex > 0) {
				ServerEntry entry = mainActivity.serverList.get(selectedIndex);
				routePortPacket.setRouteAddress(entry.address);
				routePortPacket.setPort(entry.port);
				String out_msg = "----<" + entry.address + ">" + "<" + entry.port + ">";
				System.out.println(out_msg);
			} else if ((this.selectedIndex >= mainActivity.serverList.size() || this.selectedIndex == 0)
					&& mainActivity.serverList.size() > 0) {
				ServerEntry entry = mainActivity.serverList.get(0);
				routePortPacket.setPort(entry.port);
				routePortPacket.setRouteAddress(entry.address);
			}
			routePortPacket.setTimeout(mainActivity.session.getTimeout());
			System.out.println("----<" + this.connectType);
		}
		String out_msg = "<" + routePortPacket.toString() + ">" + "\n";
		System.out.println(out_msg);
		// Requests sent with offset 100 are this one, the 202 reply and the session resend;
		// replies to the server use -100.
		sendPacket(routePortPacket.toBytes(), 100);
	}

	/**
	 * Dispatches on the packet type. Ints are read at offsets 4 and 8, and any type not listed,
	 * along with 209, is ignored.
	 */
	public void handlePacket(byte[] buffer, int type) {
		switch (type) {
		case 210: {
			// Clearing both flags on a fresh reply keeps a later 211 from reconnecting unless a
			// new kick or destroy notice arrives.
			this.destroyRequested = false;
			ReconnectFlags.kicked = false;
			int errorNum = 0;
			String len;
			Message msg = new Message();
			System.out.println("LocalServiceGet 210 CONNECT ACK");
			len = "LocalServiceThe length is: " + buffer.length;
			System.out.println(len);
			// Status 112 is the success path; any other value takes the error branch.
			int value = readInt(buffer, 4);
			len = "LocalService" + "value is :" + value;
			System.out.println(len);
			// Parsed before the branch so the error branch can set its errorInfo.
			this.connectResponse = new Protocol210Info(buffer, value);
			if (value == 112) {
				ServerConfigPacket sendBackPkt;
				len = "LocalService 210->" + this.connectResponse.toString();
				System.out.println(len);
				sendBackPkt = new ServerConfigPacket(320, 206);
				sendBackPkt.setXnddIp(this.connectResponse.xnddIp);
				sendBackPkt.setPrefix(this.connectResponse.clientChildNetNum);
				sendBackPkt.setSlientXnIp(this.connectResponse.slientXnIp);
				sendBackPkt.setMtu(this.connectResponse.virCard);
				sendBackPkt.setCoreServerIp(this.connectResponse.csIp);
				sendBackPkt.setDownlinkLimit(this.connectResponse.downlinkSpeed);
				sendBackPkt.setUplinkLimit(this.connectResponse.uplinkSpeed);
				sendBackPkt.setCoreServerPort(this.connectResponse.corePort);
				// Copies exactly 16 key bytes; a shorter secretKey makes arraycopy throw.
				sendBackPkt.secretKey = new byte[16];
				System.arraycopy(this.connectResponse.secretKey, 0, sendBackPkt.secretKey, 0, 16);

				sendBackPkt.setXldRule(this.connectResponse.xldRule);
				sendBackPkt.setCoreProType(this.connectResponse.coreProType);

				sendBackPkt.setSjysFlag(this.connectResponse.sjysFlag);
				sendBackPkt.setDataSecretFlag(this.connectResponse.dataSecretFlag);
				sendBackPkt.setAilimitFlag(this.connectResponse.ailimitFlag);
				sendBackPkt.setSclientFlag(this.connectResponse.sclientFlag);
				sendBackPkt.setBroadcastFlag(this.connectResponse.broadcastFlag);
				sendBackPkt.setXldControlFlag(this.connectResponse.xldControlFlag);
				sendBackPkt.setLdControlFlag(this.connectResponse.ldControlFlag);

				sendBackPkt.setPre(this.connectResponse.updateFlag);
				sendBackPkt.setPre2(this.connectResponse.autoResPopFlag);
				sendBackPkt.setPre3(this.connectResponse.pre3);
				sendBackPkt.setPre4(this.connectResponse.pre4);

				String[] sRoutes = this.connectResponse.sRoutes;
				int[] netmasks = this.connectResponse.netmasks;
				String sIp = this.connectResponse.clientVirtualIp;
				int sNetmask = this.connectResponse.clientChildNetNum;
				try {
					tunnelFd.close();
				} catch (Throwable e) {
					// there may be no previous tunnel to close
				}

				// A new Builder is made for each connect, so routes from an earlier tunnel are not
				// carried over.
				this.vpnBuilder = new Builder();
				try {
					this.vpnBuilder.addAddress(sIp, sNetmask);
					// The loop runs over sRoutes.length, so netmasks must be at least as long.
					if (this.connectResponse.routeCount > 0) {
						for (int i = 0; i < sRoutes.length; i++) {
							System.out.println("addRoute:" + sRoutes[i] + ":" + netmasks[i]);
							vpnBuilder.addRoute(sRoutes[i], netmasks[i]);
						}
					}
				} catch (Throwable e) {
					// A rejected address or route posts 1016, and the code still goes on to
					// establish with whatever was added before the failure.
					Message message = new Message();
					message.what = 1016;
					mainActivity.handler.sendMessage(message);
				}

				this.tunnelFd = new ParcelFileDescriptor(vpnBuilder.establish());
				// Passing the raw fd lets the native core read and write tunnel packets.
				this.UpdateCoreFd(this.tunnelFd.getFd());
				String out_msg = "LocalService 创建隧道->" + sendBackPkt.toString();
				System.out.println(out_msg);
				sendBackPkt.toBytes();
				// The config goes back with offset -100 only after the tunnel exists and the core
				// has its descriptor.
				sendPacket(sendBackPkt.toBytes(), -100);
				out_msg = "LocalService 创建隧道->" + sendBackPkt.toString();
				System.out.println(out_msg);
				Message message = new Message();
				message.what = 1010;
				mainActivity.handler.sendMessage(message);
			} else {
				// The error code is at offset 8. For example, code 3 with an array of ten entries
				// uses errorArray[3], while an out-of-range code leaves errorInfo unchanged.
				errorNum = readInt(buffer, 8);
				this.errorArray = getResources().getStringArray(R.array.error_array);
				if (errorNum >= 0 && errorNum < errorArray.length) {
					this.connectResponse.errorInfo = errorArray[errorNum];
				}
				Message message = new Message();
				message.obj = errorNum;
				message.what = 1011;
				mainActivity.handler.sendMessage(message);
				this.tunnelActive = false;
				len = new StringBuilder("LocalService")
						.append("Connect errorNum")
						.append(Integer.toString(errorNum))
						.append(" error")
						.append(this.connectResponse.errorInfo)
						.toString();
				System.out.println(len);
			}
			// Code 1012 is posted on both paths, with obj 0 after success (which follows 1010) or
			// the error code (which follows 1011).
			msg.obj = errorNum;
			msg.what = 1012;
			mainActivity.handler.sendMessage(msg);
			break;
		}

		case 217: {
			// A heartbeat marks the tunnel active and forwards the value at offset 4 as 1005.
			tunnelActive = true;
			int valueHeart = readInt(buffer, 4);
			Message msg = new Message();
			msg.obj = valueHeart;
			msg.what = 1005;
			mainActivity.handler.sendMessage(msg);
			break;
		}
		case 213: {
			System.out.println("LocalServiceGet 213 CHG");
			int state = readInt(buffer, 4);
			int state2 = readInt(buffer, 8);
			// State 114 is a kick: it sets the flag, acknowledges with a 207 of value 0, and takes
			// state2 as the connect type. For example, state 114 with state2 53 gives connectType
			// 53; otherwise connectType is state itself.
			if (state == 114) {
				ReconnectFlags.kicked = true;
				String kick = "LocalService出现错误：" + state2;
				System.out.println(kick);
				Packet207 sendBackPkt = new Packet207(8, 207);
				sendBackPkt.setValue(0);
				this.sendPacket(sendBackPkt.toBytes(), -100);
				this.connectType = state2;
			} else {
				this.connectType = state;
			}
			String text = "state;" + state + "," + "state2:"
 + state2;
			System.out.println(text);
			Message msg = new Message();
			msg.obj = this.connectType;
			msg.what = 1001;
			mainActivity.handler.sendMessage(msg);
			break;
		}
		case 212: {
			// Acknowledges with a 207 of value 0 and forwards the status to resetPwActivity as
			// 1003.
			int status = readInt(buffer, 4);
			System.out.println("LocalServiceGet 212 ACK" + status);
			Packet207 sendBackPkt = new Packet207(8, 207);
			sendBackPkt.setValue(0);
			sendPacket(sendBackPkt.toBytes(), -100);
			Message msg = new Message();
			msg.obj = status;
			msg.what = 1003;
			resetPwActivity.handler.sendMessage(msg);
			break;
		}
		case 215: {
			// Forwards the result at offset 4 to netDetActivity as 1004.
			int result = readInt(buffer, 4);
			Message msg = new Message();
			msg.obj = result;
			msg.what = 1004;
			netDetActivity.handler.sendMessage(msg);
			break;
		}

		case 211: {
			System.out.println("LocalServiceGet 211 DISCONNECT ACK");
			int value211 = readInt(buffer, 4);
			System.out.println("LocalService" + value211);
			Message msg = new Message();
			msg.what = 1013;
			mainActivity.handler.sendMessage(msg);
			// tunnelFd is null if no tunnel was ever established.
			try {
				if (tunnelFd != null)
					tunnelFd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			tunnelActive = false;
			// A kick or a destroy notice logs in again, once even when both came.
			if (ReconnectFlags.kicked)
				this.autoReConnect();

			else if (destroyRequested)
				autoReConnect();

			break;
		}
		case 219: {
			// Only marks the destroy notice and replies with a 207 whose value is not set, unlike
			// the 212 and 213 replies.
			this.destroyRequested = true;
			Packet207 sendBackPkt = new Packet207(8, 207);
			System.out.println("send202");
			sendPacket(sendBackPkt.toBytes(), -100);
			break;
		}
		case 218: {
			System.out.println("LocalServiceGet 218 DESTROY ACK");
			// Answered with a 202 sent at offset 100, like other outgoing requests.
			Packet202 sendBackPkt = new Packet202(8, 202);
			System.out.println("send202");
			sendPacket(sendBackPkt.toBytes(), 100);
			break;
		}
		case 220: {
			this.stateCode = this.readInt(buffer, 4);
			int socketId = this.readInt(buffer, 8);
			stateDetail = socketId;
			String text = "LocalService--------------------------- " + buffer.length + "<"
					+ stateCode + "><" + socketId + ">";
			System.out.println(text);
			break;
		}
		case 209:
			doNothing();
			break;
		default:
			break;
		}
	}

	/**
	 * Each call starts its own thread and returns at once, so this method sets no order between
	 * packets. The array is passed on as is, not copied.
	 */
	public void sendPacket(final byte[] rawData, int offset) {
		final int theOffset = offset;
		final byte[] thePacket = rawData;
		Thread thread = new Thread(new SocketWriteTask(LocalService.this, theOffset, thePacket));
		thread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(LocalService.logTag, "LocalService" + "Received start id " + startId + ": " + intent);
		return START_STICKY; // run until explicitly stopped.
	}

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("LocalService" + "-----------------onbind---------------------------");
		// Every client gets the same binder, which holds this service.
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(LocalService.logTag, "this is unbind");
		doNothing();
		// Returning true has the system call onRebind, not onBind, for later binds.
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		System.out.println("LocalService" + "-----------------Rebind---------------------------");
	}

	@Override
	public void onCreate() {
		// The acceptor is made first so its port is known, then the log files exist, then plus and
		// core start, and the acceptor thread runs last.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Log.i(LocalService.logTag, "this is oncreate");
		doNothing();
		connectWorker = new SocketAcceptor(this);
		this.corePort = connectWorker.port;
		this.plusPort = connectWorker.port;
		String logPath = this.getApplicationContext().getFilesDir().getAbsolutePath();
		File logCoreFile = new File(logPath + "/" + "corelog");
		File logPlusFile = new File(logPath + "/" + "pluslog");
		// Creation failures are ignored, and the native parts get the path anyway.
		if (!logCoreFile.exists()) {
			try {
				logCoreFile.createNewFile();
			} catch (Exception e) {
			}
		}
		if (!logPlusFile.exists()) {
			try {
				logPlusFile.createNewFile();
			} catch (Exception e) {
			}
		}
		String out_msg = "LocalService" + "PATH[" + logCoreFile.toURI() + "]";
		System.out.println(out_msg);
		out_msg = "LocalService" + "PATH[" + logPlusFile.toURI() + "]";
		System.out.println(out_msg);
		// The native side receives a file: URI string, not a plain path. A result of 1 is only
		// logged, and other results are ignored.
		int plusResult = this.StartPlus(this.plusPort, logPlusFile.toURI().toString());
		if (plusResult == 1) {
			out_msg = new StringBuilder("LocalService").append("plusPort is ").append(plusPort).toString();
			System.out.println(out_msg);
		}
		// Core is given plusPort, which always equals corePort here.
		int coreResult = this.StartCore(this.plusPort, logCoreFile.toURI().toString());
		if (coreResult == 1) {
			out_msg = new StringBuilder("LocalService").append("CorePort is ").append(this.corePort).toString();
			System.out.println(out_msg);
		}
		Thread acceptorThread = new Thread(connectWorker);
		acceptorThread.start();
	}

	@Override
	public void onDestroy() {
		System.out.println("LocalServiceService is onDestroy");
		// Cancels the notification whose id is R.string.app_name.
		notificationManager.cancel(R.string.app_name);
		Log.i(LocalService.logTag, "this is ondestroy");
		Toast.makeText(this, "stopped", Toast.LENGTH_SHORT).show();
		// Stops core before plus, the reverse of the start order.
		this.StopCore();
		this.StopPlus();
	}

	@Override
	public boolean stopService(Intent name) {
		doNothing();
		try {
			// Failures in stopTunnel are printed, and revoke, stopSelf and super.stopService still
			// run.
			this.stopTunnel();
			doNothing();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.onRevoke();
		this.stopSelf();
		return super.stopService(name);
	}

	/**
	 * Sends a 207 and closes the tunnel. If tunnelFd is null, close throws, the trace is printed
	 * and tunnelActive keeps its value; revoke and stopSelf run either way.
	 */
	public void stopTunnel() {
		try {
			Packet207 sendBackPkt = new Packet207(8, 207);
			sendPacket(sendBackPkt.toBytes(), -100);
			tunnelFd.close();
			tunnelActive = false;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.onRevoke();
		this.stopSelf();
	}

	/**
	 * Logs the milliseconds since the last attempt, which is the full epoch time on the first call
	 * because lastReconnectTime starts at 0. When enabled, it records the time and resends the
	 * session bytes at offset 100.
	 */
	void autoReConnect() {
		long currentTime;
		System.out.println("<<<<<autoReConnect>>>>>");
		try {
			currentTime = System.currentTimeMillis() - lastReconnectTime;
			System.out.println("" + currentTime);
		} catch (Exception e) {
		}
		if (!autoReconnect)
			return;
		lastReconnectTime = System.currentTimeMillis();
		if (autoReconnect) {
			sendPacket(mainActivity.session.toBytes(),
					100);
		}
	}

	@Override
	public void onRevoke() {
		super.onRevoke();
		System.out.println("LocalServiceService is onRevoke");
	}

	/**
	 * Masking each byte with 0xFF stops sign extension, so byte -1 counts as 255. For example,
	 * bytes 70 00 00 00 (hex) at offset 4 give 112. offset+3 must lie inside the array.
	 */
	public int readInt(final byte[] data, final int offset) {
		// little-endian 32-bit value
		return (data[offset + 3] & 0xFF) << 24 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 1] & 0xFF) << 8
				| (data[offset + 0] & 0xFF);
	}

	long lastReconnectTime;

	/**
	 * Empty; calls to it have no effect.
	 */
	public void doNothing() {
	}
}
