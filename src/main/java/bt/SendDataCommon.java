package bt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 收发状态: the state of the frame being received, and the frames waiting to go to the DSP.
 */
public class SendDataCommon {
	/** 帧头已通过: three 0xA2 and SDataBuf.FrameStar were received */
	public static boolean Baotou_Pass = false;
	public static int BaotouCnt = 0;
	public static int DataCnt = 0;
	/** 需要重发: the last frame was bad, or the DSP asked for it again */
	public static volatile boolean again_send = false;
	/** 1 once a reply came for the frame sent last */
	public static volatile int RcvFlg = 0;
	/** 设备版本正确 */
	public static boolean DeviceCorrect = false;
	/** 待发送的帧, the head first; BluetoothLink sends them one at a time. */
	public static final List<byte[]> sendList = Collections.synchronizedList(new ArrayList<byte[]>());
}
