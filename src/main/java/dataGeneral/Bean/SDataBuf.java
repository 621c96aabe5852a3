package dataGeneral.Bean;

/**
 * 最后收到的一帧的帧头: frame type, device, user, data type, channel, data id, two flags and the
 * data length, then the checksum and end byte.
 */
public class SDataBuf {
	/** 帧起始标志, the byte after the three 0xA2 sync bytes */
	public static final int FrameStar = 0xA5;

	public static int FrameType;
	public static int DeviceID;
	public static int UserID;
	public static int DataType;
	public static int ChannelID;
	public static int DataID;
	public static int PCFadeInFadeOutFlg;
	public static int PcCustom;
	public static int DataLen;
	public static int CheckSum;
	public static int FrameEnd;
}
