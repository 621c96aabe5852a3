/*
 * Drives MainActivity under Robolectric over a shadow Bluetooth socket. The first test starts it
 * through RunApp against the device file, waits for the full list with row 2 marked as playing,
 * and checks the text and colours. It then taps row 5 and waits for the marker to move there. The
 * second test leaves the socket unanswered, reads the link's frames straight off it and feeds one
 * acknowledgement, to check the send-and-resend loop.
 */
package com.cyvotra.hy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bt.SendDataCommon;

import comon.Common;

import dataGeneral.DataProcess;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothSocket;

/** MainActivity on the DSP stand-in, started as RunApp starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void showsTheDspsMusicListAndPlaysTheTappedFile() throws Exception {
		ActivityController<MainActivity> app = RunApp.start(Paths.get("stubs/example-device.txt"));
		MainActivity activity = app.get();
		try {
			assertEquals("Player R", Common.mixerName[11]);
			assertEquals("Player", Common.inputSourceValTitle[4]);
			// waitFor also runs the main looper, which is where received bytes are handled.
			assertTrue(RunApp.waitFor(() -> RunApp.shows(activity, 2), 20000));
			assertEquals(List.of("  Highway.mp3", "> Thunder.mp3", "  Night Drive.mp3", "  Blue Room.mp3",
					"  Take Five.mp3", "  晴天.mp3", "  稻香.mp3"), RunApp.rows(activity));
			RecyclerView list = activity.findViewById(R.id.rv_music);
			// The playing row's name is drawn in color_BA0200 and the others in white.
			assertEquals(activity.getColor(R.color.color_BA0200),
					((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getCurrentTextColor());
			assertEquals(activity.getColor(R.color.white),
					((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getCurrentTextColor());

			RunApp.tap(activity, 5);
			assertTrue(RunApp.waitFor(() -> RunApp.shows(activity, 5), 20000));
			assertEquals(1, RunApp.rows(activity).stream().filter(row -> row.startsWith(">")).count());
		} finally {
			RunApp.stop(app);
		}
	}

	private static byte[] readFrame(InputStream in) throws Exception {
		byte[] head = in.readNBytes(14);
		// The 14 head bytes end with the data length, low byte first; the rest is that many data
		// bytes plus the checksum and end byte, so an 8-byte crossover frame is 24 bytes in all.
		byte[] rest = in.readNBytes((head[12] & 0xFF) + (head[13] & 0xFF) * 256 + 2);
		byte[] frame = new byte[head.length + rest.length];
		System.arraycopy(head, 0, frame, 0, head.length);
		System.arraycopy(rest, 0, frame, head.length, rest.length);
		return frame;
	}

	@Test
	public void linkSendsOneFrameAtATimeUntilItIsAnswered() throws Exception {
		SendDataCommon.sendList.clear();
		ShadowBluetoothSocket socket = RunApp.pair();
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		InputStream sent = socket.getOutputStreamSink();
		try {
			byte[] head = readFrame(sent);
			// no reply: the same frame again, and nothing else
			assertArrayEquals(head, readFrame(sent));
			OutputStream reply = socket.getInputStreamFeeder();
			reply.write(DataProcess.Frame(100, 3, 0, 0));
			reply.flush();
			// Lets the main looper handle the posted reply for 200 ms; the result is ignored.
			RunApp.waitFor(() -> false, 200);
			// after the reply, the next frame (copies of the head sent before it may still wait)
			byte[] next = head;
			for (int i = 0; i < 20 && Arrays.equals(head, next); i++) {
				next = readFrame(sent);
			}
			// 36 is the 16 framing bytes plus 20 mixer volumes, which is the frame queued after
			// the first crossover frame.
			assertEquals(36, next.length);
		} finally {
			app.pause().stop().destroy();
			socket.getInputStreamFeeder().close();
		}
	}
}
