package comon;

public class Common  {
	public static final String App_versions = "V1.0.0";//应用版本
	public static final String Copyright = "Copyright©"+" 2025 DSP"+".ALL Rights Reserved";
	public static String About_Bt_version = "";
	public static String CurrentName = "";	//用于显示音乐列表界面从播放音乐列表界面要跳转的音箱的名字 110
	public static String DSP_NAME = "DSP";
	public static String DSP_NAME2 = "PRO";
	public static String DSP_BLEAPP = "";
	public static String DeviceVerString = "DSP 6PRO";		//DSP版本号
	public static String MCUString = "CARZ-DSP-31EQ-V";
	public static int Max_MAIN_VOL = 66;
	public static int MAX_UI_GROUP = 6;
	public static String allID = "0";
	public static String MusicAllID = "MusicDSP6PROID";
	public static int main_vol_temp = 1;
	public static int mute_vol_temp = 1;
	public static int name_count = 0;
	public static boolean need_synchronous;	//是否需要根据选择的音箱对应的版本发三段同步到主从音箱
	public static int need_synchronous_type;
	public static boolean synchronousSign = false;
	
	/**
	 * Level 600 marks the zero point (EQ_LEVEL_ZERO), and EQ_LEVEL_MIN lies 200 below it.
	 */
	public static final int EQ_LEVEL_MIN = 400;
	public static final int EQ_LEVEL_ZERO = 600;
	public static final int EQ_Gain_MAX = 400;
	public static final int EQ_BW_MAX = 291;
	public static final int MAX_OUT_EQ_BW = 241;
	public static final int MAX_MIXER_VAL = 100;
	/**
	 * Moving in Step_OutPut_Vol steps of 10, the range 0..600 covers 60 steps.
	 */
	public static final int MAX_OUT_VOL = 600;
	/** 实际每步变化的值-0.1db */
	public static final int Step_OutPut_Vol = 10;
	
    /**
     * These counters and flags work in pairs: the vol and mute counts with their click flags.
     */
    public static int main_vol_count;//用于防止快速点击按键
    public static boolean main_mute_click;
    public static int main_mute_count;
    public static boolean main_vol_click;

    //程序发接收指令尾部标志
    public static int EndFlag = 238;//0xEE;
    
    public static int[] remeberDelay = new int[ScalpInfo.OUT_CH_MAX_USE];

	/** //左右增益的数据保存 */
	public static int [][] GainBuf = new int[ScalpInfo.OUT_CH_MAX_USE][31];

	//是否按主声道方式链接
	public static boolean bool_OutChLink = false;	
	
	// output channel link count
	public static int ChannelLinkCnt = 0;
	/**
	 * This array has a fixed 16 by 12 size and does not follow ScalpInfo.
	 */
	static public int[][] ChannelLinkBuf = new int[16][12];	

    //Channel Name
    public static String[] outputName = new String[ScalpInfo.OUT_CH_MAX_USE];
    /**
     * CommonUtil.setMixerName1 writes indexes 0 to 11, so OUT_MIXER_USE must be at least 12.
     */
    public static String[] mixerName = new String[ScalpInfo.OUT_MIXER_USE];
    /**
     * There are five slots, one per title that CommonUtil.setInputSourceValTitle writes.
     */
    public static String[] inputSourceValTitle = new String[5];
    /**
     * CommonUtil.FillChannelType writes indexes 0 to 7, so OUT_CH_MAX_USE must be at least 8.
     */
    public static int[] ChannelType = new int[ScalpInfo.OUT_CH_MAX_USE];


    public static boolean Encrypt = false;

    /** 最后一路延时的最大值 */
    public static int DelayMAX = 960;
    /**
     * This holds the same value as MAX_OUT_VOL, but unlike it, it can be changed at runtime.
     */
    public static int MAX_OutPut_VOL = 600;
    public static boolean LTR = false;
    public static String folder_name_temp = "";
    public static String file_name_temp = "";
    public static int CurrentListID = 1;
    public static int IutputChannel = 0; //默认IuputChannel=0 Stereo
    public static int OutputChannel = 0; //默认OuputChannel=0 单路
    public static int currentInputVolume = 0;
    public static int currentInputSource = 5; //默认循环模式，播放器模式 0 hi-level, 1 aux , 2 bluetooth , 3 digital , 4 USB
    public static int inputsource_temp = 1;
    public static boolean reset_click = false;
    /**
     * Starts at 0, so before any assignment, only a list entry with id 0 is highlighted.
     */
    public static int CurrentID   = 0;    //当前播放音乐id
    public static int reset_count = 0;
    public static int OutputLinkGroup = 16;
    public static int[] ChannelNumList  = new int[28];
    public static int[] ChannelNum  = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};  //给控件实际下标对应的亷道ID作为下标
    /**
     * Works in parallel with typeChildArray: the entry at the same index gives that type's channel
     * IDs. For example, typeArray[0] = 4 pairs with {1,2}.
     */
    public static int[] typeArray = {4,5,6,10,11,12,15,18,21,24,4,10}; //所有的扬声器ID
    public static int[] ChannelArray = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};//按照扬声器类型来给channel排序 按照扬声器的值来排序，防止引起数组越界 0 不是有效值
    /**
     * There are twelve entries, the same count as typeArray, and their lengths vary from 1 to 5.
     */
    public static int[][] typeChildArray = {{1,2},{2,3},{1,2,3,4,5},{7,8},{8,9},{7,8,9,10,11},{13,14},{16,17},{19,20},{22,23},{5},{11}};//扬声器对应的channelID数组
    public static int SubPolarMax = 360;
    public static int UserGroup = 0;    //固定模式下载组值

    //File struct
    public static int folderNameLength=128; //文件名最大长度
    public static int enterMode=0;          //Music Mode 进入模式,0:Normal 1:LongClick Delete
    public static int currentPlayScollY=0;

    //固定模式加密数组
    public static int[] Encrypt_Pwd = new int[4];  //加密数组
    public static int LongClickMax = 100;    //长按触发间隔100ms
    public static int Gain= 33;
    /**
     * High_Freq and Low_Freq are distinct bits, so OR-ing them gives 3, which selects both.
     */
    public static int High_Freq = 0x0001;    //HP_High
    public static int Low_Freq = 0x0002;    //HP_Low
    public static int EQ_Num=0;
    public static int EQ_Type = 0;	//EQ  0:Main  1:OUT  2:FMO  3:SUB  4:RearSub

    public static int BTN_TYPE=100;

    /** 本地文件存的ID */
	public static int saveLocalAllID = 0;

}
