package dsp;

import comon.ScalpInfo;

import dataGeneral.Bean.SDataBuf;
import dataGeneral.DataProcess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DSP, the car-audio device that the app controls over Bluetooth: not the device,
 * a plain replacement so that the app runs here. It sits on the other end of the app's socket,
 * reads what the app writes from fromApp and writes what the app reads to toApp, and answers from
 * a device file of lines "version TEXT", "source N", "volume N", "mute N", "playing ID",
 * "folder NAME", "file NAME" (see example-device.txt). Files are numbered from 1 in file order.
 */
public class DspStandIn extends Thread {
	/** Pace of the status frames (4/3). */
	public static final long STATUS_MS = 200;

	private final InputStream fromApp;
	private final OutputStream toApp;
	private final List<String[]> files = new ArrayList<>();
	private String version = "";
	private int source;
	private int volume;
	private int mute;
	private volatile int playing;
	private volatile boolean running = true;
	private int syncCount;
	private final List<Integer> frame = new ArrayList<>();
	private boolean inFrame;

	public DspStandIn(Path deviceFile, InputStream fromApp, OutputStream toApp) throws IOException {
		this.fromApp = fromApp;
		this.toApp = toApp;
		String folder = "";
		for (String line : Files.readAllLines(deviceFile, StandardCharsets.UTF_8)) {
			String[] kv = line.trim().split(" ", 2);
			String value = kv.length > 1 ? kv[1].trim() : "";
			switch (kv[0]) {
				case "version": version = value; break;
				case "source": source = Integer.parseInt(value); break;
				case "volume": volume = Integer.parseInt(value); break;
				case "mute": mute = Integer.parseInt(value); break;
				case "playing": playing = Integer.parseInt(value); break;
				case "folder": folder = value; break;
				case "file": files.add(new String[]{folder, value}); break;
				default: break;
			}
		}
	}

	public int playing() {
		return playing;
	}

	public int fileCount() {
		return files.size();
	}

	/** Stops, and closes the app's input so that its reader ends. */
	public void close() throws IOException {
		running = false;
		toApp.close();
	}

	@Override
	public void run() {
		try {
			int[] ver = new int[16];
			for (int i = 0; i < ver.length && i < version.length(); i++) {
				ver[i] = version.charAt(i);
			}
			send(102, 4, 136, ver);
			long next = 0;
			while (running) {
				if (System.currentTimeMillis() >= next) {
					send(102, 4, 3, source, volume & 0xFF, volume >> 8, mute, playing & 0xFF, playing >> 8,
							files.size() & 0xFF, files.size() >> 8, 0, 0, 0, 0, 1, 0, 1);
					next = System.currentTimeMillis() + STATUS_MS;
				}
				while (running && fromApp.available() > 0) {
					take(fromApp.read());
				}
				Thread.sleep(5);
			}
		} catch (IOException | InterruptedException e) {
			if (running) {
				e.printStackTrace();
			}
		}
	}

	private void send(int frameType, int dataType, int channelID, int... data) throws IOException {
		toApp.write(DataProcess.Frame(frameType, dataType, channelID, 0, data));
		toApp.flush();
	}

	/** Collects a frame after three 0xA2 and the start byte, the way the app does. */
	private void take(int b) throws IOException {
		if (inFrame) {
			frame.add(b);
			if (frame.size() >= 10 && frame.size() == frame.get(8) + frame.get(9) * 256 + 12) {
				inFrame = false;
				answer();
			}
		} else if (b == 0xA2) {
			syncCount++;
		} else {
			inFrame = b == SDataBuf.FrameStar && syncCount == 3;
			syncCount = 0;
			frame.clear();
		}
	}

	private void answer() throws IOException {
		int len = frame.size() - 12;
		int check = 0;
		for (int i = 0; i < len + 10; i++) {
			check ^= frame.get(i);
		}
		int dataType = frame.get(3);
		int channelID = frame.get(4);
		if (check != frame.get(len + 10) || frame.get(len + 11) != ScalpInfo.FrameEnd) {
			send(101, dataType, channelID);
			return;
		}
		int id = len >= 2 ? frame.get(10) + frame.get(11) * 256 : 0;
		if (dataType == 5 && channelID == 131 && id >= 1 && id <= files.size()) {
			String[] file = files.get(id - 1);
			List<Integer> data = new ArrayList<>(List.of(0, 0, 0, 0, playing & 0xFF, playing >> 8,
					files.size() & 0xFF, files.size() >> 8, id & 0xFF, id >> 8, 0, 1, 1));
			addName(data, file[0]);
			addName(data, file[1]);
			send(102, 5, 131, data.stream().mapToInt(Integer::intValue).toArray());
		} else if (dataType == 5 && channelID == 133 && playing >= 1 && playing <= files.size()) {
			List<Integer> data = new ArrayList<>();
			addName(data, files.get(playing - 1)[1]);
			send(102, 5, 133, data.stream().mapToInt(Integer::intValue).toArray());
		} else {
			if (dataType == 5 && channelID == 132) {
				playing = id;
			}
			send(100, dataType, channelID);
		}
	}

	/** A name as its length in bytes, then UTF-16 low byte first. */
	private static void addName(List<Integer> data, String name) {
		byte[] bytes = name.getBytes(StandardCharsets.UTF_16LE);
		data.add(bytes.length);
		for (byte b : bytes) {
			data.add(b & 0xFF);
		}
	}
}
