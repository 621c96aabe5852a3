/*
 * Static state shared by the app and the DSP link: DataBuf holds the frame being read, receive_sys
 * and receive_player hold the device's system and player values, and the three OutputData arrays
 * hold per-channel settings. Received frames write into the receive_ fields, as the tests show for
 * data types 3 and 4, and ManageUtil reads receive_ouput[ch] to build the crossover and mixer
 * frames it queues.
 */
package DataStructure;

import comon.Common;
import comon.ScalpInfo;

/**
 * 数据结构: the frame being received and the DSP's system, output and player data.
 */
public class Data {
	/** 接收缓冲: one frame from the frame type byte to the end byte; an output frame takes 300. */
	public static int[] DataBuf = new int[512];

	public static SystemData receive_sys = new SystemData();
	public static SystemData send_sys = new SystemData();

	/**
	 * Each array comes from its own channels() call, so the three sets never share an OutputData;
	 * CommonUtilTest changes receive_ouput[7] and checks that default_ouput[7] is untouched.
	 */
	public static OutputData[] receive_ouput = OutputData.channels();
	public static OutputData[] default_ouput = OutputData.channels();
	public static OutputData[] bypass_ouput = OutputData.channels();

	public static PlayerData receive_player = new PlayerData();

	/** 系统数据 */
	public static class SystemData {
		public int input_source, SourceDefine, main_vol, noisegate_t, MainvolMuteFlg, SYS_CH_modle;
		public int out1_spk_type, out2_spk_type, out3_spk_type, out4_spk_type, out5_spk_type, out6_spk_type;
		public int out7_spk_type, out8_spk_type, out9_spk_type, out10_spk_type, out11_spk_type, out12_spk_type;
		public int HighLevelVol, LowlevelVol, BluetoothVol, DigitVol, PlayerVol, UsbAudioVol;
		public int Plawbackmoder, Shutdowndelay, Waitmode, Noise, language, Reverse, CEffect, SEffect;
		public int Autosource, attenuation, BootSource, SourBit, Pawss;
		public int none1, none2, none3, none4, none5, none7, none8;
		/** 用户组名称, 16 chars a group */
		public char[][] UserGroup = new char[Common.MAX_UI_GROUP][16];
	}

	/** 一个EQ段 */
	public static class EQData {
		/**
		 * In an output frame the 31 bands take data bytes 0 to 247, with freq and level each low
		 * byte first; for example EQ[0].freq is byte 0 plus byte 1 times 256.
		 */
		public int freq, level, bw, shf_db, type;
	}

	/** 一个输出通道 */
	public static class OutputData {
		public EQData[] EQ = new EQData[31];
		public int mute, polar, gain, delay, reduce_threshold;
		public int h_freq, h_filter, h_level, l_freq, l_filter, l_level;
		public int IN1_Vol, IN2_Vol, IN3_Vol, IN4_Vol, IN5_Vol, IN6_Vol, IN7_Vol, IN8_Vol, IN9_Vol, IN10_Vol;
		public int IN11_Vol, IN12_Vol, IN13_Vol, IN14_Vol, IN15_Vol, IN16_Vol, IN17_Vol, IN18_Vol, IN19_Vol, IN20_Vol;
		public int All_Pass_Type, All_Pass_Q, All_Pass_Hz;

		/**
		 * Fills all 31 bands, so no EQ entry is ever null.
		 */
		public OutputData() {
			for (int i = 0; i < EQ.length; i++) {
				EQ[i] = new EQData();
			}
		}

		/**
		 * Builds ScalpInfo.OUT_CH_MAX_USE, i.e. 8, channels.
		 */
		static OutputData[] channels() {
			OutputData[] out = new OutputData[ScalpInfo.OUT_CH_MAX_USE];
			for (int i = 0; i < out.length; i++) {
				out[i] = new OutputData();
			}
			return out;
		}
	}

	/** 播放器数据 */
	public static class PlayerData {
		public int current_ID, all_ID, current_duration, total_duration, device_online, play_mode, play_state;
		public int fileId, current_list_ID, device_busyFlag;
		public int current_song_name_length, bt_foldername_length, bt_document_length;
		public int[] current_song_buf = new int[Common.folderNameLength];
		public int[] bt_foldername_buf = new int[Common.folderNameLength];
		public int[] bt_document_buf = new int[Common.folderNameLength];
		public String current_song_name = "", bt_foldername = "", bt_document = "";
	}
}
