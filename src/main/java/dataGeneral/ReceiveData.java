/*
 * Turns a byte stream, fed in one byte at a time, into frames held in the shared Data.DataBuf,
 * checks each frame's end marker and XOR checksum, and sends valid frames to ProcessRcvData.
 * ProcessRcvData updates static device state (Data.receive_ouput, receive_sys, receive_player and
 * Common flags) and signals the UI through "freshen_BroadcastReceiver" broadcasts. Parser progress
 * and request/reply handshaking live in SendDataCommon statics (Baotou_Pass, BaotouCnt, DataCnt,
 * again_send, RcvFlg). Player list-info replies build folder and file entries in music/list,
 * request the next entry, and write finished folders as Gson JSON. setContext must run before any
 * frame that broadcasts or writes preferences arrives.
 */
package dataGeneral;

import DataStructure.Data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import bt.SendDataCommon;

import com.google.gson.Gson;

import comon.Common;
import comon.ScalpInfo;
import comon.bean.file_info;
import comon.bean.music_info;

import dataGeneral.Bean.SDataBuf;

import java.util.ArrayList;
import java.util.List;

import util.fileUtils;

/**
 * Every member is static, so there is one parser and one set of received state for the whole
 * process, shared with Data, SendDataCommon and Common.
 */
public class ReceiveData {

    /**
     * Folder entry currently being filled from list-info replies; null until the first folder
     * change is seen, then replaced after the previous entry is written by writeSD.
     */
    public static music_info music;
    /**
     * Each music_info created for a new folder is appended here; nothing in this class removes
     * entries.
     */
    public static List<music_info> list = new ArrayList<>();
    public static List<file_info> file_infos = new ArrayList<>();
    /**
     * Used directly for sendBroadcast and getSharedPreferences, so it must be set through
     * setContext before frames that notify the UI are processed.
     */
    private static Context mContext;
    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Decodes one output channel's parameter block, starting at buffer offset 10, into
     * Data.receive_ouput[OutputID]; only channelID 3 is decoded, and any other value leaves the
     * output unchanged. The only caller here passes the literal 3 and uses the frame's ChannelID
     * as OutputID.
     */
    public static void FillOutputData(int channelID, int OutputID, int DataBuf[]) {

        int k = 0;

        // An out-of-range output index drops the whole frame silently instead of throwing
        // ArrayIndexOutOfBoundsException.
        if (OutputID < 0 || OutputID >= Data.receive_ouput.length) {
            return;
        }

        if(channelID == 3) {

            // Offsets 0-9 hold the frame header (type, IDs, flags and the two DataLen bytes), so
            // the payload begins at 10.
            k = 10;
            // Each of the 31 bands takes 8 bytes (three 16-bit values plus two single bytes), so
            // the loop covers offsets 10-257 and leaves k at 258.
            for (int i = 0; i < 31; i++) {
                // Java evaluates operands left to right, so the first k++ reads the low byte and
                // the second reads the high byte; bytes 16 and 39 give 16 + 39*256 = 10000.
                Data.receive_ouput[OutputID].EQ[i].freq = DataBuf[k++] + DataBuf[k++] * 256;
                Data.receive_ouput[OutputID].EQ[i].level = DataBuf[k++] + DataBuf[k++] * 256;
                Data.receive_ouput[OutputID].EQ[i].bw = DataBuf[k++] + DataBuf[k++] * 256;
                Data.receive_ouput[OutputID].EQ[i].shf_db = DataBuf[k++];
                Data.receive_ouput[OutputID].EQ[i].type = DataBuf[k++];
            }

            // Per-channel fields follow the EQ table from offset 258: mute 258, polar 259, then
            // gain 260-261, delay 262-263 and so on.
            Data.receive_ouput[OutputID].mute = DataBuf[k++];
            Data.receive_ouput[OutputID].polar = DataBuf[k++];
            Data.receive_ouput[OutputID].gain = DataBuf[k++] + DataBuf[k++] * 256;
            Data.receive_ouput[OutputID].delay = DataBuf[k++] + DataBuf[k++] * 256;
            Data.receive_ouput[OutputID].reduce_threshold = DataBuf[k++] + DataBuf[k++] * 256;
            Data.receive_ouput[OutputID].h_freq = DataBuf[k++] + DataBuf[k++] * 256;
            Data.receive_ouput[OutputID].h_filter = DataBuf[k++];
            Data.receive_ouput[OutputID].h_level = DataBuf[k++];
            Data.receive_ouput[OutputID].l_freq = DataBuf[k++] + DataBuf[k++] * 256;
            Data.receive_ouput[OutputID].l_filter = DataBuf[k++];
            Data.receive_ouput[OutputID].l_level = DataBuf[k++];
            // Twenty single-byte input mix levels occupy offsets 274-293, one per input in order.
            Data.receive_ouput[OutputID].IN1_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN2_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN3_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN4_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN5_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN6_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN7_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN8_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN9_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN10_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN11_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN12_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN13_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN14_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN15_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN16_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN17_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN18_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN19_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].IN20_Vol = DataBuf[k++];
            Data.receive_ouput[OutputID].All_Pass_Type = DataBuf[k++];
            Data.receive_ouput[OutputID].All_Pass_Q = DataBuf[k++];
            // The last field reads offsets 296-297, so this block reads 288 payload bytes after
            // the 10-byte header.
            Data.receive_ouput[OutputID].All_Pass_Hz = DataBuf[k++] + DataBuf[k++] * 256;
        }
    }



    /**
     * Byte-at-a-time frame assembler. Until synced it looks for exactly three consecutive 162
     * bytes followed by SDataBuf.FrameStar. Four 162s followed by FrameStar do not sync, because
     * the count is then 4, which resets it. Once synced it stores bytes from DataBuf[0] until the
     * length from bytes 8-9 says the frame is complete.
     */
    public static void ReceiveDataProcess( int Byte ) {

        if (!SendDataCommon.Baotou_Pass ) {
            if (Byte == 162) {
                // Any byte that is neither 162 nor a FrameStar at the right moment resets the
                // count, so the three 162 bytes must be contiguous.
                SendDataCommon.BaotouCnt++;
            } else if (Byte == SDataBuf.FrameStar && SendDataCommon.BaotouCnt == 3) {
                SendDataCommon.Baotou_Pass = true;
            } else {
                SendDataCommon.BaotouCnt = 0;
            }
            // The header marker bytes are not stored; the first byte after FrameStar lands in
            // DataBuf[0].
            SendDataCommon.DataCnt = 0;
        } else {
            SendDataCommon.BaotouCnt = 0;
            // A frame longer than DataBuf abandons sync and sets again_send, so the sender repeats
            // the request instead of the buffer overflowing.
            if (SendDataCommon.DataCnt >= Data.DataBuf.length) {
                SendDataCommon.Baotou_Pass = false;
                SendDataCommon.DataCnt = 0;
                SendDataCommon.again_send = true;
                return;
            }
            Data.DataBuf[SendDataCommon.DataCnt] = Byte;
            SendDataCommon.DataCnt++;

            // A frame is complete after DataLen + 12 stored bytes (16 minus the 4 marker bytes
            // that were not stored). For example, DataLen 8 completes at 20 bytes, with the
            // checksum at index 18 and the end marker at index 19.
            if (SendDataCommon.DataCnt >= (Data.DataBuf[8] + Data.DataBuf[9]*256+16-4) ) {
                SDataBuf.FrameType = Data.DataBuf[0];
                SDataBuf.DeviceID = Data.DataBuf[1];
                SDataBuf.UserID = Data.DataBuf[2];
                SDataBuf.DataType = Data.DataBuf[3];
                SDataBuf.ChannelID = Data.DataBuf[4];
                SDataBuf.DataID = Data.DataBuf[5];
                SDataBuf.PCFadeInFadeOutFlg = Data.DataBuf[6];
                SDataBuf.PcCustom = Data.DataBuf[7];
                SDataBuf.DataLen = Data.DataBuf[8]  + Data.DataBuf[9]*256;
                // The checksum sits at DataLen+10 and the end marker at DataLen+11, directly after
                // the payload.
                SDataBuf.CheckSum = Data.DataBuf[SDataBuf.DataLen+16-6];
                SDataBuf.FrameEnd = Data.DataBuf[SDataBuf.DataLen+16-5];
                // Sync is dropped before validation, so the next byte starts a fresh header search
                // whether or not this frame passes.
                SendDataCommon.Baotou_Pass = false;


                int checksum = 0;

                // XOR checksum over everything before the checksum byte
                for(int i=0; i<SDataBuf.DataLen+16-6; i++ ) {
                    // The XOR covers indices 0 to DataLen+9; for example, 102 XOR 3 gives 101,
                    // which must equal the stored checksum exactly.
                    checksum = checksum ^ Data.DataBuf[i];
                }

                // Only a frame with both the expected end marker and a matching checksum is
                // processed; a bad frame sets again_send and leaves RcvFlg as it was.
                if (  (SDataBuf.FrameEnd==ScalpInfo.FrameEnd) && (checksum==SDataBuf.CheckSum) ) {
                    ProcessRcvData();
                } else {
                    SendDataCommon.again_send = true;
                }

            }
        }
    }

    /**
     * Dispatches the validated frame in SDataBuf/DataBuf. Type 102 carries data, selected by
     * DataType and ChannelID, and sets RcvFlg to 1 afterwards. Type 100 only sets RcvFlg to 1.
     * Type 101 requests a resend and clears RcvFlg. Any other type changes nothing.
     */
    public static void ProcessRcvData() {

        if (SDataBuf.FrameType == 102) {
            switch (SDataBuf.DataType) {
                case 3://输出通道参数
                    // The literal 3 selects FillOutputData's decoding branch; the frame's
                    // ChannelID picks which output is filled.
                    FillOutputData(3, SDataBuf.ChannelID, Data.DataBuf);
                    break;

                case 4:
                    switch (SDataBuf.ChannelID) {
                        case 3:

                            // Input source is applied and broadcast (notify 4) only when it
                            // differs from the cached value. Received and outgoing copies are kept
                            // equal.
                            if(Common.inputsource_temp != Data.DataBuf[10] ) {
                                Common.inputsource_temp = Data.DataBuf[10];
                                Data.receive_sys.input_source = Common.inputsource_temp;
                                Data.send_sys.input_source = Common.inputsource_temp;

                                //通知用户更新界面
                                Intent i_a = new Intent(); // 创建Intent
                                i_a.setAction("freshen_BroadcastReceiver"); // 设置Intent的Action属性
                                i_a.putExtra("notify", 4);
                                mContext.sendBroadcast(i_a); // 发送广播

                            }

                            // While the user is adjusting volume, incoming values are ignored
                            // until the fifth status frame. On that frame the click flag clears
                            // and the device value is applied if it differs. Counts 1-4 apply
                            // nothing.
                            if (Common.main_vol_click) {//正在点击
                                Common.main_vol_count++;
                                if (Common.main_vol_count >= 5) {//调节停止
                                    Common.main_vol_count = 0;
                                    Common.main_vol_click = false;
                                    if( Common.main_vol_temp != (Data.DataBuf[11] + Data.DataBuf[12] * 256)) {
                                        Common.main_vol_temp = (Data.DataBuf[11] + Data.DataBuf[12] * 256);
                                        Data.receive_sys.main_vol = Common.main_vol_temp;
                                        Data.send_sys.main_vol = Common.main_vol_temp;
                                        //通知用户更新界面
                                        Intent i_a = new Intent(); // 创建Intent
                                        i_a.setAction("freshen_BroadcastReceiver"); // 设置Intent的Action属性
                                        i_a.putExtra("notify", 5);
                                        mContext.sendBroadcast(i_a); // 发送广播
                                    }
                                }
                            } else {//不点击正常处理
                                // With no adjustment in progress, a changed 16-bit volume from
                                // bytes 11-12 is applied to both copies and the UI is told with
                                // notify 5.
                                if ( Common.main_vol_temp != (Data.DataBuf[11] + Data.DataBuf[12] * 256)) {
                                    Common.main_vol_temp = (Data.DataBuf[11] + Data.DataBuf[12] * 256);
                                    Data.receive_sys.main_vol = Common.main_vol_temp;
                                    Data.send_sys.main_vol = Common.main_vol_temp;
                                    //通知用户更新界面
                                    Intent i_a = new Intent(); // 创建Intent
                                    i_a.setAction("freshen_BroadcastReceiver"); // 设置Intent的Action属性
                                    i_a.putExtra("notify", 5);
                                    mContext.sendBroadcast(i_a); // 发送广播
                                }
                            }

                            // Mute uses the same five-frame hold-off as volume and the same notify
                            // code 5, with the flag read from byte 13.
                            if (Common.main_mute_click) { //正在点击
                                Common.main_mute_count++;
                                if (Common.main_mute_count >= 5) {//调节停止
                                    Common.main_mute_count = 0;
                                    Common.main_mute_click = false;

                                    //正常取值
                                    if(Common.mute_vol_temp != Data.DataBuf[13]) {
                                        Common.mute_vol_temp = Data.DataBuf[13];
                                        Data.receive_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                        Data.send_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                        //通知用户更新界面
                                        Intent i_a = new Intent(); // 创建Intent
                                        i_a.setAction("freshen_BroadcastReceiver"); // 设置Intent的Action属性
                                        i_a.putExtra("notify", 5);
                                        mContext.sendBroadcast(i_a); // 发送广播
                                    }
                                }
                            } else {//不点击正常处理
                                   if(Common.mute_vol_temp != Data.DataBuf[13]) {
                                       Common.mute_vol_temp = Data.DataBuf[13];
                                       Data.receive_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                       Data.send_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                       //通知用户更新界面
                                       Intent i_a = new Intent(); // 创建Intent
                                       i_a.setAction("freshen_BroadcastReceiver"); // 设置Intent的Action属性
                                       i_a.putExtra("notify", 5);
                                       mContext.sendBroadcast(i_a); // 发送广播
                                   }
                            }

                            // Player status occupies bytes 14-24: 16-bit current ID, count and
                            // durations, then online flag, play mode and play state.
                            Data.receive_player.current_ID = Data.DataBuf[14]+ Data.DataBuf[15] * 256;
                            Data.receive_player.all_ID =  Data.DataBuf[16]+  Data.DataBuf[17] * 256;
                            Data.receive_player.current_duration =  Data.DataBuf[18]+  Data.DataBuf[19] * 256;
                            Data.receive_player.total_duration =  Data.DataBuf[20]+ Data.DataBuf[21] * 256;
                            Data.receive_player.device_online =  Data.DataBuf[22];
                            Data.receive_player.play_mode =  Data.DataBuf[23];
                            Data.receive_player.play_state =  Data.DataBuf[24] ;

                            //请求当前播放的歌曲名
                            Common.name_count++;
                            // name_count rate-limits song-name requests to every fourth status
                            // frame (counts 1,2,3,4, firing at 4). The request is sent only when
                            // the track ID changed, the device reports online (1) and the active
                            // source equals Common.currentInputSource. The counter is shared with
                            // the list-info path in case 131.
                            if(Common.name_count > 3) {
                                Common.name_count = 0;
                                if (Common.CurrentID != Data.receive_player.current_ID
                                        && Data.receive_player.device_online == 1&&
                                        Data.receive_sys.input_source == Common.currentInputSource) {
                                    Common.CurrentID = Data.receive_player.current_ID;
                                    DataProcess.ReadCurrentMusic();
                                }
                            }

                            // ReadList is called and notify 6 broadcast on every status frame,
                            // whether or not anything changed.
                            DataProcess.ReadList();
                            Intent i_a = new Intent(); // 创建Intent
                            i_a.setAction("freshen_BroadcastReceiver"); // 设置Intent的Action属性
                            i_a.putExtra("notify", 6);
                            mContext.sendBroadcast(i_a); // 发送广播

                            break;

                        case 144://系统全局
                            // Unlike the status frame, this block updates only receive_sys, leaves
                            // send_sys untouched and sends no broadcast.
                            Data.receive_sys.input_source = Data.DataBuf[10];
                            Data.receive_sys.SourceDefine = Data.DataBuf[11];
                            Data.receive_sys.main_vol = Data.DataBuf[12] + Data.DataBuf[13] * 256;
                            Data.receive_sys.noisegate_t = Data.DataBuf[14];
                            Data.receive_sys.MainvolMuteFlg = Data.DataBuf[15];
                            Data.receive_sys.SYS_CH_modle = Data.DataBuf[16];
                            Data.receive_sys.none1 = Data.DataBuf[17];
                            break;

                        case 145://设备输出类型
                            Data.receive_sys.out1_spk_type = Data.DataBuf[10];
                            Data.receive_sys.out2_spk_type = Data.DataBuf[11];
                            Data.receive_sys.out3_spk_type = Data.DataBuf[12];
                            Data.receive_sys.out4_spk_type = Data.DataBuf[13];
                            Data.receive_sys.out5_spk_type = Data.DataBuf[14];
                            Data.receive_sys.out6_spk_type = Data.DataBuf[15];
                            Data.receive_sys.out7_spk_type = Data.DataBuf[16];
                            Data.receive_sys.out8_spk_type = Data.DataBuf[17];
                            Data.receive_sys.out9_spk_type = Data.DataBuf[18];
                            Data.receive_sys.out10_spk_type = Data.DataBuf[19];
                            Data.receive_sys.out11_spk_type = Data.DataBuf[20];
                            Data.receive_sys.out12_spk_type = Data.DataBuf[21];
                            Data.receive_sys.none2 = Data.DataBuf[22];
                            Data.receive_sys.none3 = Data.DataBuf[23];
                            Data.receive_sys.none4 = Data.DataBuf[24];
                            Data.receive_sys.none5 = Data.DataBuf[25];
                            // Called only after all twelve speaker types and the four spare bytes
                            // are stored, so it sees the complete set from this frame.
                            CommonUtil.FillChannelType();
                            break;

                        case 146://各输入源音量
                            Data.receive_sys.HighLevelVol = Data.DataBuf[10];
                            Data.receive_sys.LowlevelVol = Data.DataBuf[11];
                            Data.receive_sys.BluetoothVol = Data.DataBuf[12];
                            Data.receive_sys.DigitVol = Data.DataBuf[13];
                            Data.receive_sys.PlayerVol = Data.DataBuf[14];
                            Data.receive_sys.UsbAudioVol = Data.DataBuf[15];
                            Data.receive_sys.none7 = Data.DataBuf[16];
                            Data.receive_sys.none8 = Data.DataBuf[17];
                            break;

                        case 150:
                            Data.receive_sys.Plawbackmoder = Data.DataBuf[10];
                            Data.receive_sys.Shutdowndelay = Data.DataBuf[11];
                            Data.receive_sys.Waitmode = Data.DataBuf[12];
                            Data.receive_sys.Noise = Data.DataBuf[13];
                            Data.receive_sys.language = Data.DataBuf[14];
                            Data.receive_sys.Reverse = Data.DataBuf[15];
                            Data.receive_sys.CEffect = Data.DataBuf[16];
                            Data.receive_sys.SEffect = Data.DataBuf[17];
                            break;

                        case 151:
                            Data.receive_sys.Autosource = Data.DataBuf[10];
                            Data.receive_sys.attenuation = Data.DataBuf[11];
                            Data.receive_sys.BootSource = Data.DataBuf[12];
                            Data.receive_sys.SourBit = Data.DataBuf[13];
                            // Four bytes, 14-17, form a little-endian 32-bit value; bytes 1,0,0,0
                            // give 1. A high byte of 128 or more wraps to a negative int, which is
                            // still nonzero and so still counts as encrypted.
                            Data.receive_sys.Pawss = Data.DataBuf[14] + Data.DataBuf[15] * 256
                                    + Data.DataBuf[16] * 256 * 256 + Data.DataBuf[17] * 256 * 256 * 256;
                            //设置了口令则为加密状态
                            if (Data.receive_sys.Pawss != 0) {
                                Common.Encrypt = true;
                            } else {
                                Common.Encrypt = false;
                            }
                            break;

                        case 134://用户组名称
                            // Header byte 2 selects the user-group row; an out-of-range index
                            // skips the frame rather than throwing.
                            if (SDataBuf.UserID < 0 || SDataBuf.UserID >= Data.receive_sys.UserGroup.length) {
                                break;
                            }
                            // Up to 16 bytes from offsets 10-25 are widened one-to-one into chars,
                            // with no multi-byte decoding, and stop early if the row is shorter.
                            for (int group = 0; group < 16 && group < Data.receive_sys.UserGroup[SDataBuf.UserID].length; group++) {
                                Data.receive_sys.UserGroup[SDataBuf.UserID][group] = (char)Data.DataBuf[group+10];
                            }
                            break;

                        case 136://设备版本号
                            // Sixteen version bytes from offsets 10-25 fill the first 16 slots.
                            // The resulting String has length 17 and ends in a NUL char, which
                            // does not affect contains.
                            char version[] = new char[17];
                            version[16] = '\0';
                            for(int i=0; i<16; i++ ) {
                                version[i] = (char)Data.DataBuf[i+10];
                            }

                            Common.DeviceVerString = String.valueOf(version);
                            System.out.println("BUG zhge de zhi we>>>>>>" + Common.DeviceVerString);

                            //判断是否包含相应的字段
                            if (!Common.DeviceVerString.contains(Common.MCUString)){
                                SendDataCommon.DeviceCorrect = false;
                                return;
                            }
                            SendDataCommon.DeviceCorrect = true;
                            // A matching device sets need_synchronous and sends notify 0.
                            Common.need_synchronous = true;

                            //通知用户更新界面
                            Intent i1 = new Intent(); // 创建Intent
                            i1.setAction("freshen_BroadcastReceiver"); // 设置Intent的Action属性
                            i1.putExtra("notify", 0);
                            mContext.sendBroadcast(i1); // 发送广播
                            break;

                        default:
                            break;
                    }
                    break;

                case 5://播放器
                    switch (SDataBuf.ChannelID) {
                        case 48://蓝牙版本号
                            // Three bytes are printed as decimal and joined with dots, so 1, 2, 3
                            // gives "1.2.3".
                            Common.About_Bt_version = String.valueOf(Data.DataBuf[10]) + "."
                                    + String.valueOf(Data.DataBuf[11]) + "." + String.valueOf(Data.DataBuf[12]);
                            break;

                        case 133://当前播放的歌曲名
                            // Byte 10 is the name's byte count and the name starts at byte 11; the
                            // count is clamped to the buffer size and to the bytes left in DataBuf
                            // before copying.
                            Data.receive_player.current_song_name_length = boundedLength(Data.DataBuf[10], Data.receive_player.current_song_buf, 11);
                            for (int counter = 0; counter <  Data.receive_player.current_song_name_length; counter++) {
                                Data.receive_player.current_song_buf[counter] = Data.DataBuf[counter + 11];
                            }
                            Data.receive_player.current_song_name = getName(Data.receive_player.current_song_name_length, Data.receive_player.current_song_buf);
                            if(Common.CurrentName != Data.receive_player.current_song_name) {
                                Common.CurrentName = Data.receive_player.current_song_name;
                            }
                            break;

                        case 131://接收当前播放器参数
                            // During a reset, frame contents are ignored and CurrentListID is
                            // re-requested on each reply; the flag clears after the fourth such
                            // reply (count greater than 3).
                            if(Common.reset_click) {//正在重置
                                Common.reset_count++;//开始计数延时刷新，等待发送
                                //请求歌单
                                DataProcess.ReadListInfo(Common.CurrentListID);
                                if(Common.reset_count > 3) {
                                    Common.reset_click = false;
                                    Common.reset_count = 0;
                                }
                            } else {

                                // List-info layout: 10-11 elapsed, 12-13 total, 14-15 file ID,
                                // 16-17 entry count, 18-19 list ID, 21 play state and 22 online
                                // flag; byte 20 is not read.
                                Data.receive_player.current_duration = Data.DataBuf[10] + Data.DataBuf[11] * 256;
                                Data.receive_player.total_duration = Data.DataBuf[12] + Data.DataBuf[13] * 256;
                                Data.receive_player.fileId = Data.DataBuf[14] + Data.DataBuf[15] * 256;
                                Data.receive_player.all_ID = Data.DataBuf[16] + Data.DataBuf[17] * 256;
                                Data.receive_player.current_list_ID = Data.DataBuf[18] + Data.DataBuf[19] * 256;
                                Common.CurrentListID = Data.receive_player.current_list_ID;
                                // busyFlag is forced to 0 here and not changed before the check
                                // below, so CurrentListID is always advanced in this branch.
                                Data.receive_player.device_busyFlag = 0;
                                Data.receive_player.play_state = Data.DataBuf[21];
                                Data.receive_player.device_online = Data.DataBuf[22];
                                // Byte 23 holds the folder-name length with the name from byte 24;
                                // the document length byte follows straight after it. For example,
                                // a 4-byte folder name occupies 24-27, the document length is at
                                // 28 and document bytes start at 29.
                                Data.receive_player.bt_foldername_length = boundedLength(Data.DataBuf[23], Data.receive_player.bt_foldername_buf, 25);
                                for (int j = 0; j < Data.receive_player.bt_foldername_length; j++) {
                                    Data.receive_player.bt_foldername_buf[j] = Data.DataBuf[24 + j];
                                }
                                Data.receive_player.bt_foldername = getName(Data.receive_player.bt_foldername_length, Data.receive_player.bt_foldername_buf);


                                Data.receive_player.bt_document_length = boundedLength(Data.DataBuf[24 + Data.receive_player.bt_foldername_length],
                                        Data.receive_player.bt_document_buf, 25 + Data.receive_player.bt_foldername_length);
                                for (int j = 0; j < Data.receive_player.bt_document_length; j++) {
                                    Data.receive_player.bt_document_buf[j] = Data.DataBuf[25 + j + Data.receive_player.bt_foldername_length];
                                }
                                Data.receive_player.bt_document = getName(Data.receive_player.bt_document_length, Data.receive_player.bt_document_buf);

                                // The raw byte 23, not the clamped length, decides. A zero folder
                                // length re-requests the same list ID instead of advancing.
                                if (Data.DataBuf[23] > 0) {
                                    if (Data.receive_player.device_online == 1) {
                                        /*** 对比更新 **/
                                        Common.name_count++;
                                        if (Common.name_count > 3) {
                                            Common.name_count = 0;
                                            if (Common.CurrentID != Data.receive_player.fileId) {
                                                Common.CurrentID = Data.receive_player.fileId;
                                                Data.receive_player.current_ID = Common.CurrentID;
                                                DataProcess.ReadCurrentMusic();
                                            }
                                        }
                                        // Entries are enumerated from CurrentListID up to all_ID
                                        // inclusive, with each reply triggering the request for
                                        // the next. Past the end, the pending sendList is cleared
                                        // instead.
                                        if (Common.CurrentListID <= Data.receive_player.all_ID) {
                                            //更新文件列表
                                            if (!Common.folder_name_temp.equals(Data.receive_player.bt_foldername)) {//文件夹不同
                                                Common.folder_name_temp = Data.receive_player.bt_foldername;
                                                // On a folder change the previous folder entry is
                                                // written first; on the very first folder there is
                                                // nothing to write.
                                                if (music != null) {//不是第一次
                                                    writeSD(music);
                                                }
                                                music = new music_info();
                                                music.music_name = Data.receive_player.bt_foldername;
                                                list.add(music);
                                            }

                                            // music is still null if the first folder name already
                                            // equals folder_name_temp, and file names are skipped
                                            // until a folder change creates an entry.
                                            if (music != null) {
                                                if (!(Common.file_name_temp.equals(Data.receive_player.bt_document))) {
                                                    Common.file_name_temp = Data.receive_player.bt_document;
                                                    file_info file_info = new file_info();
                                                    file_info.file_name = Data.receive_player.bt_document;
                                                    file_info.current_music_Id = Data.receive_player.current_list_ID;
                                                    music.file_info_name.add(file_info);
                                                    // When the last entry arrives (for example,
                                                    // CurrentListID 3 with all_ID 3), the folder is
                                                    // written and all_ID is stored. The increment below
                                                    // then makes CurrentListID 4, so no further request
                                                    // is sent.
                                                    if (Common.CurrentListID == Data.receive_player.all_ID) {//写入SD
                                                        writeSD(music);

                                                        //如果刷新完毕则保存
                                                        Common.saveLocalAllID = Data.receive_player.all_ID;
                                                        // The count is stored under key Common.allID in the
                                                        // private preference file Common.MusicAllID; apply
                                                        // writes asynchronously.
                                                        SharedPreferences preferences = mContext.getSharedPreferences(Common.MusicAllID, Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = preferences.edit();
                                                        editor.putInt(Common.allID, Data.receive_player.all_ID);
                                                        editor.apply();
                                                    }
                                                }
                                            }

                                            if (Data.receive_player.device_busyFlag == 0) {
                                                Common.CurrentListID++;
                                            }

                                            // The next request is sent only while entries remain,
                                            // so the enumeration stops on its own after the last
                                            // reply.
                                            if (Common.CurrentListID <= Data.receive_player.all_ID) {
                                                DataProcess.ReadListInfo(Common.CurrentListID);
                                            }

                                            Intent i_freshen = new Intent(); // 创建Intent
                                            i_freshen.setAction("freshen_BroadcastReceiver"); // 设置Intent的Action属性
                                            i_freshen.putExtra("notify", 6);
                                            mContext.sendBroadcast(i_freshen); // 发送广播
                                        } else {
                                            SendDataCommon.sendList.clear();
                                        }
                                    }

                                } else {
                                    DataProcess.ReadListInfo(Common.CurrentListID);
                                }
                            }
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }

            // Any type-102 frame, including an unknown DataType, counts as a received reply.
            SendDataCommon.RcvFlg = 1;
        } else if (SDataBuf.FrameType == 100) {
            SendDataCommon.RcvFlg = 1;
        } else if (SDataBuf.FrameType == 101) {
            SendDataCommon.again_send = true;
            SendDataCommon.RcvFlg = 0;
        }
    }

    /**
     * Clamps a length byte to the range 0 to the smallest of len, dest.length and the bytes left
     * in DataBuf after offset. A negative len gives 0; len 40 with a 32-element dest and enough
     * buffer gives 32.
     */
    private static int boundedLength(int len, int[] dest, int offset) {
        return Math.max(0, Math.min(len, Math.min(dest.length, Data.DataBuf.length - offset)));
    }

    // Builds a "\\uXXXX" string from little-endian UTF-16 byte pairs and decodes it
    private static String getName(int len, int[] name) {
        String hex = "";
        // An odd trailing byte is dropped because len/2 truncates; each pair becomes one escape.
        for (int i = 0; i < len / 2; i++) {

            hex += "\\u";
            if (name[2 * i + 1] == 0) {
                hex += "00";
            }
            hex += intToHex(name[2 * i + 1]);

            hex += intToHex(name[2 * i]);
            if (name[2 * i] == 0) {
                hex += "00";
            }
        }
        return decode(hex);
    }

    /**
     * Builds hex digits by repeated division by 16, least significant digit first, then reverses
     * them. A single digit is padded, so 10 becomes "0A". Zero returns an empty string, which
     * getName pads itself.
     */
    private static String intToHex(int n) {
        StringBuffer s = new StringBuffer();
        String a;
        char[] b = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F'};
        while (n != 0) {
            s.append(b[n % 16]);
            n = n / 16;
        }
        a = s.reverse().toString();
        if (!a.equals("") && a.length() < 2) {
            a = "0" + a;
        }
        return a;
    }

    /**
     * Copies the input, replacing each backslash-u or backslash-U followed by four hex characters
     * with that single char and skipping the five consumed characters. Any other backslash is
     * copied literally; null input returns null.
     */
    public static String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
                        .charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(
                                unicodeStr.substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException e) {
                        // On bad hex digits only the backslash is copied; the following 'u' and
                        // digits are then copied one by one as ordinary characters.
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else {
                    retBuf.append(unicodeStr.charAt(i));
                }
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }

        return retBuf.toString();
    }


    /**
     * 将对象转换为json字符串，存储到sd卡文件中
     */
    public static void writeSD(music_info emp) {

        //写入到文件中
        Gson gson=new Gson();
        // Gson serializes the folder entry, including its file_info_name list, into a JSON string.
        String json=gson.toJson(emp);
        System.out.println("序列化："+json);
        // The JSON is wrapped between "-------" and ">>>>>>" markers and handed to fileUtils under
        // its APP_LOG location and fileName.
        fileUtils.writeString2File(fileUtils.APP_LOG,fileUtils.fileName, "-------" + json + ">>>>>>");
    }

}
