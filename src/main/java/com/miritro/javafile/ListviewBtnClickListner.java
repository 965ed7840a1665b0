/*
 * Handles clicks on one list row's buttons and holds that row's raw resource id: the play button
 * plays it through RingtonePlayer, and the settings button copies it through FileDownloader;
 * clicks on other views do nothing.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.fenridor.bh_s.R;

public class ListviewBtnClickListner implements View.OnClickListener {
	int position;
	Activity activity;
	int ringtoneid;

	// ;;;;;;;;;;;;;;;;;;;;Constructer;;;;;;;;;;;;;;;;;;;;;;;
	public ListviewBtnClickListner(int ringtoneid, int position, Activity activity) {
		this.position = position;
		this.activity = activity;
		this.ringtoneid = ringtoneid;
	}

	private RingtonePlayer player;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play1:
			// A new player is created on each play click, replacing the stored reference.
			player = new RingtonePlayer(ringtoneid, activity);
			player.startPlaying();
			break;

		case R.id.btn_setting1:
			FileDownloader fileDownloader = new FileDownloader(activity, ringtoneid);
			fileDownloader.startDownload();
			break;
		}
	}

}
