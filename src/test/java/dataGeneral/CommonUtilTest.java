/*
 * Checks that initDefault gives every received channel the same defaults, keeps separate default
 * and bypass copies, and queues two frames per channel.
 */
package dataGeneral;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import DataStructure.Data;

import bt.SendDataCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
	@Test
	public void initDefaultFillsEveryChannelAndSendsItsCrossoverAndMixer() {
		SendDataCommon.sendList.clear();
		CommonUtil.initDefault();
		for (Data.OutputData out : Data.receive_ouput) {
			assertEquals(20, out.EQ[0].freq);
			assertEquals(1000, out.EQ[17].freq);
			assertEquals(20000, out.EQ[30].freq);
			assertEquals(600, out.EQ[30].level);
			assertEquals(600, out.gain);
			assertEquals(20000, out.l_freq);
			assertEquals(100, out.IN2_Vol);
		}
		assertEquals(1000, Data.default_ouput[7].EQ[17].freq);
		assertEquals(600, Data.bypass_ouput[7].EQ[17].level);
		Data.receive_ouput[7].EQ[17].level = 650;
		assertEquals(600, Data.default_ouput[7].EQ[17].level);

		// Eight channels, with a crossover frame and a mixer frame each.
		assertEquals(16, SendDataCommon.sendList.size());
		// Channel 0's crossover: h_freq 20 goes out as 20, 0, and l_freq 20000 = 0x4E20 goes out
		// as 0x20, 0x4E, low byte first.
		assertArrayEquals(DataProcess.Frame(DataProcess.WRITE, 3, 0, ManageUtil.CROSSOVER, 20, 0, 0, 0, 0x20, 0x4E, 0, 0),
				SendDataCommon.sendList.get(0));
		assertEquals(20 + 16, SendDataCommon.sendList.get(15).length);
	}
}
