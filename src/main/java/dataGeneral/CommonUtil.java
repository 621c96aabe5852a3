/*
 * Loads default values into the shared Data output channels and fills the Common name and type
 * arrays. initDefault unpacks the packed table Mac_hy.hy_Output1_data into each output channel
 * through FillDefaultOutputData, then calls ManageUtil for that channel, then copies each
 * channel's EQ bands into default_ouput and bypass_ouput. The copy must come last because it reads
 * the receive_ouput values that the unpacking just wrote. The name setters read string resources
 * through the given Context, and FillChannelType copies speaker types from Data.receive_sys.
 */
package dataGeneral;

import DataStructure.Data;

import android.content.Context;

import com.cyvotra.hy.R;

import comon.Common;
import comon.ScalpInfo;

import mac.Mac_hy;

/**
 *  默认输出数据、通道名称和音源名称的初始化
 */
public class CommonUtil {
	/**
	 * For each channel, the crossover and mix calls run only after that channel's data has been
	 * unpacked.
	 */
	public static void initDefault(){
		Data.receive_sys.MainvolMuteFlg = 1;
		Data.receive_sys.main_vol = 33;
		for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
			// Every channel unpacks the same table, so all outputs start with the same settings.
			CommonUtil.FillDefaultOutputData(3, i, Mac_hy.hy_Output1_data);		//hy
			ManageUtil.SetCrossover(i);
			ManageUtil.SetOutputMixVol(i);
		}

		//default 和 bypass 参数同步output接收前的参数
		for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
			// There are 31 bands per channel, the same count FillDefaultOutputData unpacks and the
			// second size of Common.GainBuf.
			for(int j=0;j<31;j++){
				// Copying field by field gives default and bypass their own numbers, so later
				// edits to receive_ouput leave them unchanged.
				Data.default_ouput[i].EQ[j].freq = Data.receive_ouput[i].EQ[j].freq;
				Data.default_ouput[i].EQ[j].level = Data.receive_ouput[i].EQ[j].level;
				Data.default_ouput[i].EQ[j].bw = Data.receive_ouput[i].EQ[j].bw;
				Data.default_ouput[i].EQ[j].shf_db = Data.receive_ouput[i].EQ[j].shf_db;
				Data.default_ouput[i].EQ[j].type = Data.receive_ouput[i].EQ[j].type;
				Data.bypass_ouput[i].EQ[j].freq = Data.receive_ouput[i].EQ[j].freq;
				Data.bypass_ouput[i].EQ[j].level = Data.receive_ouput[i].EQ[j].level;
				Data.bypass_ouput[i].EQ[j].bw = Data.receive_ouput[i].EQ[j].bw;
				Data.bypass_ouput[i].EQ[j].shf_db = Data.receive_ouput[i].EQ[j].shf_db;
				Data.bypass_ouput[i].EQ[j].type = Data.receive_ouput[i].EQ[j].type;
			}
		}
	}

	/**
	 * Index i gets the name "CH" plus i+1, so index 0 becomes "CH1".
	 */
	public static void setOutputName1(Context context){
		for(int i=0;i<ScalpInfo.OUT_CH_MAX_USE;i++){
			Common.outputName[i] =  "CH"+(i+1);
		}
	}

	public static void setMixerName1(Context context){
		// Only slots 0 to 11 are set, and any slots past them keep their old value.
		Common.mixerName[0] =  context.getResources().getString(R.string.IN1);
		Common.mixerName[1] =  context.getResources().getString(R.string.IN2);
		Common.mixerName[2] =  context.getResources().getString(R.string.IN3);
		Common.mixerName[3] =  context.getResources().getString(R.string.IN4);
		Common.mixerName[4] =  context.getResources().getString(R.string.IN9);
		Common.mixerName[5] =  context.getResources().getString(R.string.IN10);
		Common.mixerName[6] =  context.getResources().getString(R.string.bluetooh1);
		Common.mixerName[7] =  context.getResources().getString(R.string.bluetooh2);
		Common.mixerName[8] =  context.getResources().getString(R.string.optical1);
		Common.mixerName[9] =  context.getResources().getString(R.string.optical2);
		Common.mixerName[10] =  context.getResources().getString(R.string.player1);
		Common.mixerName[11] =  context.getResources().getString(R.string.player2);

	}
	public static void setInputSourceValTitle(Context context){
		// The index order matches Common.currentInputSource: 0 is hi-level, 1 aux, 2 bluetooth and
		// 3 digital.
		Common.inputSourceValTitle[0] =  context.getResources().getString(R.string.hi_level);
		Common.inputSourceValTitle[1] =  context.getResources().getString(R.string.aux);
		Common.inputSourceValTitle[2] =  context.getResources().getString(R.string.bluetooth);
		Common.inputSourceValTitle[3] =  context.getResources().getString(R.string.digit);
		Common.inputSourceValTitle[4] =  context.getResources().getString(R.string.player);
	}


	public static void FillChannelType(){
		// Only the eight listed fields are copied, and any later ChannelType slots are left
		// unchanged.
		Common.ChannelType[0] = Data.receive_sys.out1_spk_type;
		Common.ChannelType[1] = Data.receive_sys.out2_spk_type;
		Common.ChannelType[2] = Data.receive_sys.out3_spk_type;
		Common.ChannelType[3] = Data.receive_sys.out4_spk_type;
		Common.ChannelType[4] = Data.receive_sys.out5_spk_type;
		Common.ChannelType[5] = Data.receive_sys.out6_spk_type;
		Common.ChannelType[6] = Data.receive_sys.out7_spk_type;
		Common.ChannelType[7] = Data.receive_sys.out8_spk_type;
	}
	/**
	 * Only mode 3 is handled, and any other mode leaves the channel unchanged. Each 16-bit value
	 * is stored as a low entry followed by a high entry; for example, 32 then 3 gives 32 + 3*256 =
	 * 800. The unpacking reads 31*8 = 248 band entries, 16 channel entries, 20 input volumes and 4
	 * all-pass entries, so data must have at least 288 entries.
	 */
	public static void FillDefaultOutputData(int mMode,int index,int[] data)
	{
		if(mMode == 3){
			//--------------------------------------------
			int k = 0;
			for (int i = 0; i < 31; i++) {
				// Java evaluates the expression from left to right, so the first k++ reads the low
				// entry and the second reads the high one.
				Data.receive_ouput[index].EQ[i].freq = data[k++] + data[k++] * 256;	//0,1
				Data.receive_ouput[index].EQ[i].level = data[k++] + data[k++] * 256;	//2,3
				Data.receive_ouput[index].EQ[i].bw = data[k++] + data[k++] * 256;	//4,5
				Data.receive_ouput[index].EQ[i].shf_db = data[k++];	//6
				Data.receive_ouput[index].EQ[i].type = data[k++];	//7
			}
			
			// After the band loop, k is 248.
			Data.receive_ouput[index].mute = data[k++];
			Data.receive_ouput[index].polar = data[k++];
			Data.receive_ouput[index].gain = data[k++] + data[k++] * 256;
			Data.receive_ouput[index].delay = data[k++] + data[k++] * 256;
			Data.receive_ouput[index].reduce_threshold = data[k++] + data[k++] * 256;
			Data.receive_ouput[index].h_freq = data[k++] + data[k++] * 256;
			Data.receive_ouput[index].h_filter = data[k++];
			Data.receive_ouput[index].h_level = data[k++];
			Data.receive_ouput[index].l_freq = data[k++] + data[k++] * 256;
			Data.receive_ouput[index].l_filter = data[k++];
			Data.receive_ouput[index].l_level = data[k++];
			
			// k is 264 here, and the twenty input volumes take one entry each.
			Data.receive_ouput[index].IN1_Vol = data[k++];
			Data.receive_ouput[index].IN2_Vol = data[k++];
			Data.receive_ouput[index].IN3_Vol = data[k++];
			Data.receive_ouput[index].IN4_Vol = data[k++];
			Data.receive_ouput[index].IN5_Vol = data[k++];
			Data.receive_ouput[index].IN6_Vol = data[k++];
			Data.receive_ouput[index].IN7_Vol = data[k++];
			Data.receive_ouput[index].IN8_Vol = data[k++];
			Data.receive_ouput[index].IN9_Vol = data[k++];
			Data.receive_ouput[index].IN10_Vol = data[k++];
			Data.receive_ouput[index].IN11_Vol = data[k++];
			Data.receive_ouput[index].IN12_Vol = data[k++];
			Data.receive_ouput[index].IN13_Vol = data[k++];
			Data.receive_ouput[index].IN14_Vol = data[k++];
			Data.receive_ouput[index].IN15_Vol = data[k++];

			Data.receive_ouput[index].IN16_Vol = data[k++];
			Data.receive_ouput[index].IN17_Vol = data[k++];
			Data.receive_ouput[index].IN18_Vol = data[k++];
			Data.receive_ouput[index].IN19_Vol = data[k++];
			Data.receive_ouput[index].IN20_Vol = data[k++];

			
			
			// k is 284 here, and the last read leaves it at 288.
			Data.receive_ouput[index].All_Pass_Type = data[k++];
			Data.receive_ouput[index].All_Pass_Q = data[k++];
			Data.receive_ouput[index].All_Pass_Hz = data[k++] + data[k++] * 256;
		}
	}
}
