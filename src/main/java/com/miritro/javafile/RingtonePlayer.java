package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one bundled raw tone and releases the player when it completes.
 */
public class RingtonePlayer {
	private int ringtoneid;
	private Activity a;

	public RingtonePlayer(int ringtoneid, Activity activity) {
		this.ringtoneid = ringtoneid;
		a = activity;
	}

	public void startPlaying() {
		// create also prepares the player, so start can follow at once.
		MediaPlayer mediaPlayer = MediaPlayer.create(a, ringtoneid);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Each click makes a new player; releasing here frees it once the tone ends.
				mp.release();
			}
		});
		mediaPlayer.start();
	}
}
