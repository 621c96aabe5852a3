package dataGeneral;

import DataStructure.Data;

import bt.SendDataCommon;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.Bean.SDataBuf;

import java.util.Arrays;

/**
 * 发送给DSP的请求: each request is one frame added to SendDataCommon.sendList.
 */
public class DataProcess {
	/** 帧类型: 写参数, 读请求. The DSP answers 100 (ack), 101 (send again) or 102 (data). */
	public static final int WRITE = 102;
	public static final int READ = 103;

	/**
	 * Builds a frame as ReceiveData.ReceiveDataProcess reads one: three 0xA2, FrameStar, frame type,
	 * device, user, data type, channel id, data id, two flags, the data length low byte first, the
	 * data, the XOR of every byte after FrameStar, FrameEnd.
	 */
	public static byte[] Frame(int frameType, int dataType, int channelID, int dataID, int... data) {
		byte[] frame = new byte[data.length + 16];
		int[] head = {0xA2, 0xA2, 0xA2, SDataBuf.FrameStar, frameType, 0, 0, dataType, channelID, dataID, 0, 0,
				data.length & 0xFF, data.length >> 8};
		int k = 0;
		int check = 0;
		for (int b : head) {
			frame[k++] = (byte) b;
		}
		for (int b : data) {
			frame[k++] = (byte) b;
		}
		for (int i = 4; i < k; i++) {
			check ^= frame[i] & 0xFF;
		}
		frame[k++] = (byte) check;
		frame[k] = (byte) ScalpInfo.FrameEnd;
		return frame;
	}

	/** Queues a frame, unless the same one is still waiting. */
	public static void Send(int frameType, int dataType, int channelID, int dataID, int... data) {
		byte[] frame = Frame(frameType, dataType, channelID, dataID, data);
		synchronized (SendDataCommon.sendList) {
			for (byte[] waiting : SendDataCommon.sendList) {
				if (Arrays.equals(waiting, frame)) {
					return;
				}
			}
			SendDataCommon.sendList.add(frame);
		}
	}

	/** 请求当前播放的歌曲名 */
	public static void ReadCurrentMusic() {
		Send(READ, 5, 133, 0);
	}

	/** 请求歌单第id项 */
	public static void ReadListInfo(int id) {
		Send(READ, 5, 131, 0, id & 0xFF, id >> 8);
	}

	/** 请求歌单的下一项, while the list is not complete */
	public static void ReadList() {
		if (Common.CurrentListID <= Data.receive_player.all_ID) {
			ReadListInfo(Common.CurrentListID);
		}
	}

	/** 播放歌单第id项 */
	public static void PlayMusic(int id) {
		Send(WRITE, 5, 132, 0, id & 0xFF, id >> 8);
	}
}
