package dataGeneral;

import DataStructure.Data;

/**
 * 把输出通道的参数发给DSP (data type 3, channel id = output index).
 */
public class ManageUtil {
	/** data id of each part of an output channel */
	public static final int CROSSOVER = 32;
	public static final int MIXER = 33;

	/** 分频: high pass freq, filter, level, then low pass freq, filter, level */
	public static void SetCrossover(int ch) {
		Data.OutputData out = Data.receive_ouput[ch];
		DataProcess.Send(DataProcess.WRITE, 3, ch, CROSSOVER, out.h_freq & 0xFF, out.h_freq >> 8, out.h_filter, out.h_level,
				out.l_freq & 0xFF, out.l_freq >> 8, out.l_filter, out.l_level);
	}

	/** 混音音量 IN1 to IN20 */
	public static void SetOutputMixVol(int ch) {
		Data.OutputData out = Data.receive_ouput[ch];
		DataProcess.Send(DataProcess.WRITE, 3, ch, MIXER, out.IN1_Vol, out.IN2_Vol, out.IN3_Vol, out.IN4_Vol, out.IN5_Vol,
				out.IN6_Vol, out.IN7_Vol, out.IN8_Vol, out.IN9_Vol, out.IN10_Vol, out.IN11_Vol, out.IN12_Vol, out.IN13_Vol,
				out.IN14_Vol, out.IN15_Vol, out.IN16_Vol, out.IN17_Vol, out.IN18_Vol, out.IN19_Vol, out.IN20_Vol);
	}
}
