package comon;

/**
 * 设备规格: 输出通道数、混音输入数和帧尾标志
 */
public class ScalpInfo {
	/** 输出通道数 (FillChannelType writes channels 0 to 7) */
	public static final int OUT_CH_MAX_USE = 8;
	/** 混音输入名称数 (setMixerName1 writes 0 to 11) */
	public static final int OUT_MIXER_USE = 12;
	/** 帧尾标志 0xEE, the same as Common.EndFlag */
	public static final int FrameEnd = 0xEE;
}
