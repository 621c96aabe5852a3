/*
 * Feeds frames built by DataProcess.Frame byte by byte into ReceiveDataProcess, as the link does.
 * It checks the static state that parsing writes, the notify values broadcast to
 * freshen_BroadcastReceiver, and the requests queued. setUp resets the queue and reply flags
 * because they are static and carry over between tests.
 */
package dataGeneral;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import DataStructure.Data;

import bt.SendDataCommon;

import comon.Common;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.fileUtils;

/** Frames from the DSP fed byte by byte into ReceiveData.ReceiveDataProcess. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveDataTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Broadcasts and shared preferences then go through the application, where Robolectric's
		// shadow can read them.
		ReceiveData.setContext(app);
		SendDataCommon.sendList.clear();
		SendDataCommon.RcvFlg = 0;
		SendDataCommon.again_send = false;
	}

	private static void feed(byte[] frame) {
		for (byte b : frame) {
			ReceiveData.ReceiveDataProcess(b & 0xFF);
		}
	}

	private static void feed(int frameType, int dataType, int channelID, int... data) {
		feed(DataProcess.Frame(frameType, dataType, channelID, 0, data));
	}

	/**
	 * Notify values in the order they were broadcast.
	 */
	private List<Integer> notifies() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "freshen_BroadcastReceiver".equals(i.getAction()))
				.map(i -> i.getIntExtra("notify", -1)).collect(Collectors.toList());
	}

	private static boolean queued(byte[] frame) {
		return SendDataCommon.sendList.stream().anyMatch(f -> Arrays.equals(f, frame));
	}

	/** A name as the DSP sends it: length in bytes, then UTF-16 low byte first. */
	private static List<Integer> name(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_16LE);
		List<Integer> out = new ArrayList<>(List.of(bytes.length));
		for (byte b : bytes) {
			out.add(b & 0xFF);
		}
		return out;
	}

	/** Music list entry id of all, answered by the DSP (5/131). */
	private static void entry(int id, int all, String folder, String file) {
		// The total count goes in data byte 6 and the id in byte 8, one byte each here, before the
		// folder and file names.
		List<Integer> data = new ArrayList<>(List.of(0, 0, 0, 0, 0, 0, all, 0, id, 0, 0, 1, 1));
		data.addAll(name(folder));
		data.addAll(name(file));
		feed(102, 5, 131, data.stream().mapToInt(Integer::intValue).toArray());
	}

	@Test
	public void framesSyncAckAndAskForResend() {
		// A broken sync run comes first; the full frame after it must still be read.
		feed(new byte[]{(byte) 0xA2, (byte) 0xA2, 0x11});
		feed(100, 3, 0);
		assertEquals(1, SendDataCommon.RcvFlg);

		// Type 101 asks for a resend and clears the acknowledgement.
		feed(101, 3, 0);
		assertTrue(SendDataCommon.again_send);
		assertEquals(0, SendDataCommon.RcvFlg);

		// only two sync bytes: the frame is not read
		SendDataCommon.again_send = false;
		// Dropping byte 0 leaves only two 0xA2 before FrameStar.
		feed(Arrays.copyOfRange(DataProcess.Frame(100, 3, 0, 0), 1, 16));
		assertEquals(0, SendDataCommon.RcvFlg);

		byte[] badSum = DataProcess.Frame(100, 3, 0, 0);
		// With no data, byte 14 is the checksum and byte 15 the end byte.
		badSum[14]++;
		feed(badSum);
		assertTrue(SendDataCommon.again_send);
		assertEquals(0, SendDataCommon.RcvFlg);

		SendDataCommon.again_send = false;
		byte[] badEnd = DataProcess.Frame(100, 3, 0, 0);
		badEnd[15] = 0x55;
		feed(badEnd);
		assertTrue(SendDataCommon.again_send);
		assertEquals(0, SendDataCommon.RcvFlg);

		// longer than the buffer: dropped, and the next frame is read again
		SendDataCommon.again_send = false;
		// 512 data bytes cannot fit in DataBuf together with the head, so the frame is dropped
		// with a resend request and parsing starts over.
		feed(DataProcess.Frame(100, 3, 0, 0, new int[Data.DataBuf.length]));
		assertTrue(SendDataCommon.again_send);
		feed(100, 3, 0);
		assertEquals(1, SendDataCommon.RcvFlg);
	}

	@Test
	public void outputFrameFillsTheChannel() {
		// Data byte i holds i % 200, so each assert names the byte a field is read from.
		int[] data = IntStream.range(0, 288).map(i -> i % 200).toArray();
		feed(102, 3, 7, data);
		Data.OutputData out = Data.receive_ouput[7];
		assertEquals(0 + 1 * 256, out.EQ[0].freq);
		assertEquals(2 + 3 * 256, out.EQ[0].level);
		// The 31 bands fill bytes 0 to 247, so mute follows at byte 248.
		assertEquals(247 % 200, out.EQ[30].type);
		assertEquals(248 % 200, out.mute);
		// h_freq is bytes 256 and 257, low byte first: 56 + 57 * 256.
		assertEquals(256 % 200 + 257 % 200 * 256, out.h_freq);
		assertEquals(283 % 200, out.IN20_Vol);
		assertEquals(286 % 200 + 287 % 200 * 256, out.All_Pass_Hz);
		// A data frame counts as a reply too.
		assertEquals(1, SendDataCommon.RcvFlg);
	}

	@Test
	public void statusUpdatesSourceVolumeMuteAndAsksForNameAndList() {
		Common.CurrentListID = 1;
		Common.CurrentID = 0;
		Common.name_count = 0;
		// As the asserts read it, byte 0 is the source, byte 1 the volume and byte 6 the list
		// size.
		int[] status = {5, 40, 0, 0, 3, 0, 7, 0, 0, 0, 0, 0, 1, 0, 1};
		feed(102, 4, 3, status);
		assertEquals(5, Data.receive_sys.input_source);
		assertEquals(40, Data.receive_sys.main_vol);
		assertEquals(0, Data.receive_sys.MainvolMuteFlg);
		assertEquals(7, Data.receive_player.all_ID);
		// One status frame gives notifies 4, 5, 5 and 6, in that order.
		assertEquals(List.of(4, 5, 5, 6), notifies());
		// CurrentListID 1 is within all_ID 7, so entry 1 is requested.
		assertTrue(queued(DataProcess.Frame(DataProcess.READ, 5, 131, 0, 1, 0)));

		// the name of the playing file is asked for on every fourth status
		for (int i = 0; i < 3; i++) {
			feed(102, 4, 3, status);
		}
		assertEquals(3, Common.CurrentID);
		assertTrue(queued(DataProcess.Frame(DataProcess.READ, 5, 133, 0)));

		// while the volume is being clicked, the DSP's volume is taken on the fifth status only
		Common.main_vol_click = true;
		status[1] = 50;
		for (int i = 0; i < 4; i++) {
			feed(102, 4, 3, status);
			assertEquals(40, Data.receive_sys.main_vol);
		}
		feed(102, 4, 3, status);
		assertEquals(50, Data.receive_sys.main_vol);
		assertFalse(Common.main_vol_click);
	}

	@Test
	public void systemSettings() {
		// main_vol comes from 0x2C, 0x01, low byte first: 0x012C = 300.
		feed(102, 4, 144, 2, 1, 0x2C, 0x01, 9, 1, 3, 0);
		assertEquals(2, Data.receive_sys.input_source);
		assertEquals(300, Data.receive_sys.main_vol);
		assertEquals(3, Data.receive_sys.SYS_CH_modle);

		feed(102, 4, 145, 4, 5, 6, 10, 11, 12, 15, 18, 21, 24, 0, 0, 0, 0, 0, 0);
		// Only the first 8 of the 16 values are kept, one per output channel.
		assertArrayEquals(new int[]{4, 5, 6, 10, 11, 12, 15, 18}, Common.ChannelType);

		feed(102, 4, 146, 10, 11, 12, 13, 14, 15, 0, 0);
		assertEquals(14, Data.receive_sys.PlayerVol);

		feed(102, 4, 150, 1, 2, 3, 4, 5, 6, 7, 8);
		assertEquals(8, Data.receive_sys.SEffect);

		feed(102, 4, 151, 1, 2, 3, 4, 0x34, 0x12, 0, 0);
		// Bytes 4 and 5 give 0x1234; a nonzero value sets Encrypt and zero clears it.
		assertEquals(0x1234, Data.receive_sys.Pawss);
		assertTrue(Common.Encrypt);
		feed(102, 4, 151, 1, 2, 3, 4, 0, 0, 0, 0);
		assertFalse(Common.Encrypt);

		int[] group = new int[16];
		for (int i = 0; i < 4; i++) {
			group[i] = "Club".charAt(i);
		}
		// One character per byte; the name fills UserGroup[0]'s 16 chars.
		feed(102, 4, 134, group);
		assertEquals("Club", new String(Data.receive_sys.UserGroup[0], 0, 4));
	}

	@Test
	public void deviceVersionIsChecked() {
		int[] version = "CARZ-DSP-31EQ-V12".chars().toArray();
		feed(102, 4, 136, version);
		// Of the 17 characters, 16 are kept and the last becomes a NUL.
		assertEquals("CARZ-DSP-31EQ-V1\0", Common.DeviceVerString);
		assertTrue(SendDataCommon.DeviceCorrect);
		assertTrue(Common.need_synchronous);
		assertEquals(List.of(0), notifies());

		feed(102, 4, 136, "OTHER-DSP-V1.0000".chars().toArray());
		assertFalse(SendDataCommon.DeviceCorrect);
		// A mismatched version broadcasts nothing, so the list still holds one notify 0.
		assertEquals(List.of(0), notifies());
	}

	@Test
	public void playerVersionAndSongName() {
		feed(102, 5, 48, 1, 2, 3);
		// The three bytes are joined with dots.
		assertEquals("1.2.3", Common.About_Bt_version);

		feed(102, 5, 133, name("晴天 A.mp3").stream().mapToInt(Integer::intValue).toArray());
		assertEquals("晴天 A.mp3", Common.CurrentName);
		assertEquals("晴天", ReceiveData.decode("\\u6674\\u5929"));
	}

	@Test
	public void musicListDownload() throws Exception {
		Common.CurrentListID = 1;
		File log = new File(fileUtils.APP_LOG, fileUtils.fileName);
		entry(1, 3, "Rock", "a.mp3");
		// Each accepted entry moves CurrentListID on and queues the request for the next entry.
		assertEquals(2, Common.CurrentListID);
		assertTrue(queued(DataProcess.Frame(DataProcess.READ, 5, 131, 0, 2, 0)));
		entry(2, 3, "Rock", "b.mp3");
		entry(3, 3, "Jazz", "c.mp3");

		// Entries with the same folder name share one music_info: Rock holds a and b, and Jazz
		// holds c.
		assertEquals(2, ReceiveData.list.size());
		assertEquals("Rock", ReceiveData.list.get(0).music_name);
		assertEquals("b.mp3", ReceiveData.list.get(0).file_info_name.get(1).file_name);
		assertEquals(3, ReceiveData.list.get(1).file_info_name.get(0).current_music_Id);
		// One notify 6 per entry.
		assertEquals(List.of(6, 6, 6), notifies());
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// The list is written to the log as JSON.
		assertTrue(text.contains("\"music_name\":\"Rock\""));
		assertTrue(text.contains("{\"file_name\":\"c.mp3\",\"current_music_Id\":3}"));
		// The total of 3 from the entries is saved in shared preferences under Common.allID.
		assertEquals(3, app.getSharedPreferences(Common.MusicAllID, Context.MODE_PRIVATE).getInt(Common.allID, 0));

		// past the end the send queue is cleared
		DataProcess.ReadCurrentMusic();
		// Id 4 is past the 3 entries, so every queued frame, the song name request included, is
		// cleared.
		Common.CurrentListID = 4;
		entry(4, 3, "Jazz", "d.mp3");
		assertTrue(SendDataCommon.sendList.isEmpty());

		// an empty folder name asks for the entry again
		entry(2, 3, "", "b.mp3");
		assertTrue(queued(DataProcess.Frame(DataProcess.READ, 5, 131, 0, 2, 0)));

		// while resetting, the current entry is asked for, and the frame is not taken
		SendDataCommon.sendList.clear();
		// Four entries while reset_click is set leave the list as it was and clear the flag; Send
		// drops the repeated requests, leaving one.
		Common.reset_click = true;
		Common.CurrentListID = 1;
		for (int i = 0; i < 4; i++) {
			entry(1, 3, "Pop", "e.mp3");
		}
		assertFalse(Common.reset_click);
		assertEquals(2, ReceiveData.list.size());
		assertEquals(1, SendDataCommon.sendList.size());
	}

	@Test
	public void requestsAreFramesTheDspReads() {
		// The same request is sent twice and Send keeps one frame. 0x0102 goes out as 2, 1, and
		// the checksum is the XOR of every byte after 0xA5, where the zeros drop out.
		DataProcess.ReadListInfo(0x0102);
		DataProcess.ReadListInfo(0x0102);
		byte[] expected = {(byte) 0xA2, (byte) 0xA2, (byte) 0xA2, (byte) 0xA5, 103, 0, 0, 5, (byte) 131, 0, 0, 0, 2, 0,
				2, 1, (byte) (103 ^ 5 ^ 131 ^ 2 ^ 2 ^ 1), (byte) 0xEE};
		assertEquals(1, SendDataCommon.sendList.size());
		assertArrayEquals(expected, SendDataCommon.sendList.get(0));
	}
}
