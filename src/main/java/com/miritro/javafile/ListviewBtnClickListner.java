package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.fenridor.bh_s.R;

/**
 * One listener serves both the play and the setting buttons of a list row and dispatches on the
 * clicked view's id.
 */
public class ListviewBtnClickListner implements View.OnClickListener {
	int _p;
	Activity a;
	int url;

	// ;;;;;;;;;;;;;;;;;;;;Constructer;;;;;;;;;;;;;;;;;;;;;;;
	public ListviewBtnClickListner(int mediaUrl, int position, Activity activity) {
		_p = position;
		a = activity;
		url = mediaUrl;
	}

	private RingtonePlayer player;

	@Override
	public void onClick(View v) {
		// Ids other than the two handled ones are ignored.
		switch (v.getId()) {
		case R.id.btn_play1:
			player = new RingtonePlayer(url, a);
			player.startPlaying();
			break;

		case R.id.btn_setting1:
			FileDownloader fileDownloader = new FileDownloader(a, url);
			fileDownloader.startDownload();
			break;
		}
	}

}
