package bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import comon.Common;

import dataGeneral.ReceiveData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * 蓝牙串口连接: connects to the paired DSP, hands every byte it sends to ReceiveData on the main
 * thread, and sends SendDataCommon.sendList one frame at a time.
 */
public class BluetoothLink {
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** 等待应答的时间, after which the head frame goes out again */
	public static final long REPLY_TIMEOUT_MS = 300;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile BluetoothSocket socket;
	private volatile boolean running;

	public void start() {
		running = true;
		new Thread(this::receive, "bt-receive").start();
	}

	public void stop() {
		running = false;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void receive() {
		try {
			for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
				if (device.getName() != null && device.getName().startsWith(Common.DSP_NAME)) {
					socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				}
			}
			if (socket == null) {
				return;
			}
			socket.connect();
			new Thread(this::send, "bt-send").start();
			InputStream in = socket.getInputStream();
			byte[] buf = new byte[1024];
			int n;
			while (running && (n = in.read(buf)) > 0) {
				final byte[] bytes = Arrays.copyOf(buf, n);
				mainHandler.post(() -> {
					for (byte b : bytes) {
						ReceiveData.ReceiveDataProcess(b & 0xFF);
					}
				});
			}
		} catch (IOException | SecurityException e) {
			e.printStackTrace();
		}
		running = false;
	}

	/** The head of sendList goes out, and is dropped once a reply sets RcvFlg; else it goes out again. */
	private void send() {
		try {
			OutputStream out = socket.getOutputStream();
			while (running) {
				byte[] head = null;
				synchronized (SendDataCommon.sendList) {
					if (!SendDataCommon.sendList.isEmpty()) {
						head = SendDataCommon.sendList.get(0);
					}
				}
				if (head == null) {
					Thread.sleep(20);
					continue;
				}
				SendDataCommon.RcvFlg = 0;
				SendDataCommon.again_send = false;
				out.write(head);
				out.flush();
				long until = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
				while (running && SendDataCommon.RcvFlg == 0 && !SendDataCommon.again_send
						&& System.currentTimeMillis() < until) {
					Thread.sleep(5);
				}
				if (SendDataCommon.RcvFlg == 1) {
					SendDataCommon.sendList.remove(head);
				}
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}
}
