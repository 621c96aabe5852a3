package com.cyvotra.hy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bt.BluetoothLink;

import dsp.DspStandIn;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * The README's run command: the app as its users start it, under Robolectric, with the DSP
 * stand-in paired as "DSP 6PRO". Prints the rows the screen shows ("&gt;" marks the playing file)
 * and saves a screenshot.
 * mvn -q test -Dtest=RunApp [-Ddevice=FILE] [-Dtap=ROW] [-Dshot=PNG]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	static DspStandIn dsp;

	/** Pairs a Bluetooth device named "DSP 6PRO" and grants the app Bluetooth; returns its socket. */
	static ShadowBluetoothSocket pair() throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName("DSP 6PRO");
		shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
		return shadowOf(device.createRfcommSocketToServiceRecord(BluetoothLink.SPP_UUID));
	}

	/** Pairs the stand-in, answering from deviceFile, and starts MainActivity. */
	static ActivityController<MainActivity> start(Path deviceFile) throws IOException {
		ShadowBluetoothSocket socket = pair();
		dsp = new DspStandIn(deviceFile, socket.getOutputStreamSink(), socket.getInputStreamFeeder());
		dsp.start();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static void stop(ActivityController<MainActivity> app) throws Exception {
		app.pause().stop().destroy();
		dsp.close();
		dsp.join(2000);
	}

	/** Runs the main looper until done holds or ms pass. */
	static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
		long until = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < until) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** The rows on the screen, "&gt; " before the one with the playing marker. */
	static List<String> rows(Activity activity) {
		RecyclerView list = activity.findViewById(R.id.rv_music);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			boolean playing = row.findViewById(R.id.id_sandong).getVisibility() == View.VISIBLE;
			rows.add((playing ? "> " : "  ") + ((TextView) row.findViewById(R.id.tv_name)).getText());
		}
		return rows;
	}

	/** True once the screen shows every file of the stand-in, with row number row (from 1) marked. */
	static boolean shows(Activity activity, int row) {
		List<String> rows = rows(activity);
		return rows.size() == dsp.fileCount() && rows.get(row - 1).startsWith(">");
	}

	static void tap(Activity activity, int row) {
		RecyclerView list = activity.findViewById(R.id.rv_music);
		((LinearLayout) list.findViewHolderForAdapterPosition(row - 1).itemView).getChildAt(0).performClick();
	}

	@Test
	public void run() throws Exception {
		ActivityController<MainActivity> app = start(Paths.get(System.getProperty("device", "stubs/example-device.txt")));
		Activity activity = app.get();
		waitFor(() -> shows(activity, dsp.playing()), 20000);
		rows(activity).forEach(System.out::println);
		if (System.getProperty("tap") != null) {
			int row = Integer.parseInt(System.getProperty("tap"));
			tap(activity, row);
			waitFor(() -> shows(activity, row), 20000);
			System.out.println("after tapping row " + row + ":");
			rows(activity).forEach(System.out::println);
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		String shot = System.getProperty("shot", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + shot);
		stop(app);
	}
}
