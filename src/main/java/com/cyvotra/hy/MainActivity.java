/*
 * Shows the DSP player's music list and keeps it current. onCreate gives ReceiveData this context,
 * fills the name tables and defaults through CommonUtil, binds ReceiveData.file_infos to the list,
 * registers freshen, and starts the link once Bluetooth may be used. Received bytes reach
 * ReceiveData on the main thread. A notify 6 broadcast makes freshen rebuild the rows, and a tap
 * on a row queues a play request for that file's id.
 */
package com.cyvotra.hy;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.fileInfoAdapter;

import bt.BluetoothLink;

import comon.bean.music_info;

import dataGeneral.CommonUtil;
import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

/**
 * 主界面: the music list of the DSP's player, kept up to date over the Bluetooth link.
 */
public class MainActivity extends Activity {
	private final BluetoothLink link = new BluetoothLink();
	private fileInfoAdapter adapter;

	/** notify 6: the music list or the playing file changed */
	private final BroadcastReceiver freshen = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("notify", -1) == 6) {
				// The list object given to the adapter is refilled rather than replaced: folders
				// in order, each folder's files in order, so Rock(a, b) and Jazz(c) give a, b, c.
				ReceiveData.file_infos.clear();
				for (music_info folder : ReceiveData.list) {
					ReceiveData.file_infos.addAll(folder.file_info_name);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ReceiveData.setContext(this);
		CommonUtil.setOutputName1(this);
		CommonUtil.setMixerName1(this);
		CommonUtil.setInputSourceValTitle(this);
		CommonUtil.initDefault();

		RecyclerView recyclerView = findViewById(R.id.rv_music);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new fileInfoAdapter(this, ReceiveData.file_infos);
		adapter.setOnItemClickListener((v, id, pos) -> DataProcess.PlayMusic(id));
		recyclerView.setAdapter(adapter);
		registerReceiver(freshen, new IntentFilter("freshen_BroadcastReceiver"), Context.RECEIVER_NOT_EXPORTED);

		// Below API 31 there is no runtime BLUETOOTH_CONNECT permission, so the link starts at
		// once.
		if (Build.VERSION.SDK_INT < 31
				|| checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
			link.start();
		} else {
			requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only one permission is asked for; an empty result, as on a cancelled request, or a
		// denial leaves the link stopped.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			link.start();
		}
	}

	@Override
	protected void onDestroy() {
		link.stop();
		unregisterReceiver(freshen);
		super.onDestroy();
	}
}
