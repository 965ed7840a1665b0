/*
 * Supplies the fixed catalogue of twenty tones to the launching Activity; each entry pairs a raw
 * resource id with a display title. The constructor shows a loading dialog at once, and
 * doInBackground builds the list and publishes the entries one at a time. The framework delivers
 * each entry on the UI thread to the Activity, which must implement ResultLoadListner.
 * onPostExecute closes the dialog after the last entry.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenridor.bh_s.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {

	/**
	 * Title n is paired with R.raw.ringtone_n in getRingtoneDetails; the numbering of titles and
	 * resources must stay in step.
	 */
	private static final String RINGTONE_TITLE_1 = "Bus Horn 1";
	private static final String RINGTONE_TITLE_2 = "Bus Horn 2";
	private static final String RINGTONE_TITLE_3 = "Bus Horn 3";
	private static final String RINGTONE_TITLE_4 = "Bus Horn 4";
	private static final String RINGTONE_TITLE_5 = "Bus Horn 5";
	private static final String RINGTONE_TITLE_6 = "Bus Horn 6";
	private static final String RINGTONE_TITLE_7 = "Bus Horn 7";
	private static final String RINGTONE_TITLE_8 = "Bus Horn 8";
	private static final String RINGTONE_TITLE_9 = "Bus Horn 9";
	private static final String RINGTONE_TITLE_10 = "Bus Horn 10";
	private static final String RINGTONE_TITLE_11 = "Bus Horn 11";
	private static final String RINGTONE_TITLE_12 = "Bus Horn 12";
	private static final String RINGTONE_TITLE_13 = "Bus Horn 13";
	private static final String RINGTONE_TITLE_14 = "Bus Horn 14";
	private static final String RINGTONE_TITLE_15 = "Bus Horn 15";
	private static final String RINGTONE_TITLE_16 = "Bus Horn 16";
	private static final String RINGTONE_TITLE_17 = "Bus Horn 17";
	private static final String RINGTONE_TITLE_18 = "Bus Horn 18";
	private static final String RINGTONE_TITLE_19 = "Bus Horn 19";
	private static final String RINGTONE_TITLE_20 = "Bus Horn 20";

	/**
	 * The same Activity passed to the constructor, cast to its listener type.
	 */
	private ResultLoadListner resultLoadListner;
	private ProgressDialog dialog;

	/**
	 * Must be called on a thread with a Looper, normally the UI thread, since it builds and shows
	 * a ProgressDialog; the dialog appears at construction, before execute is called. Passing an
	 * Activity that does not implement ResultLoadListner throws ClassCastException here.
	 */
	public LoadRingtonThread(Activity activity) {
		resultLoadListner = (ResultLoadListner) activity;
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {
		// The list only holds ids and titles, so no resource is opened on this thread.
		List<RingtoneDetails> details = getRingtoneDetails();
		int length = details.size();
		for (int i = 0; i < length; i++) {
			// One item per publishProgress call, so the listener gets twenty separate calls in
			// list order, each with a one-element array.
			publishProgress(details.get(i));
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// Runs on the UI thread; values holds the single entry published in the matching
		// doInBackground step.
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		// The check skips dismiss when the dialog is no longer showing, for example after the user
		// cancelled it with back.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}

	/**
	 * Builds a new list on every call, with titles 1 to 20 in order; this is also the order in
	 * which entries are published.
	 */
	public List<RingtoneDetails> getRingtoneDetails() {

		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();

		// Each block follows the same steps: create the entry, set its resource id, set its title,
		// then add it.
		RingtoneDetails ringtone_1 = new RingtoneDetails();
		ringtone_1.setRingtoneid(R.raw.ringtone_1);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		details.add(ringtone_1);

		RingtoneDetails ringtone_2 = new RingtoneDetails();
		ringtone_2.setRingtoneid(R.raw.ringtone_2);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		details.add(ringtone_2);

		RingtoneDetails ringtone_3 = new RingtoneDetails();
		ringtone_3.setRingtoneid(R.raw.ringtone_3);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		details.add(ringtone_3);

		RingtoneDetails ringtone_4 = new RingtoneDetails();
		ringtone_4.setRingtoneid(R.raw.ringtone_4);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		details.add(ringtone_4);

		RingtoneDetails ringtone_5 = new RingtoneDetails();
		ringtone_5.setRingtoneid(R.raw.ringtone_5);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		details.add(ringtone_5);

		RingtoneDetails ringtone_6 = new RingtoneDetails();
		ringtone_6.setRingtoneid(R.raw.ringtone_6);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		details.add(ringtone_6);

		RingtoneDetails ringtone_7 = new RingtoneDetails();
		ringtone_7.setRingtoneid(R.raw.ringtone_7);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		details.add(ringtone_7);

		RingtoneDetails ringtone_8 = new RingtoneDetails();
		ringtone_8.setRingtoneid(R.raw.ringtone_8);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		details.add(ringtone_8);

		RingtoneDetails ringtone_9 = new RingtoneDetails();
		ringtone_9.setRingtoneid(R.raw.ringtone_9);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		details.add(ringtone_9);

		RingtoneDetails ringtone_10 = new RingtoneDetails();
		ringtone_10.setRingtoneid(R.raw.ringtone_10);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		details.add(ringtone_10);

		RingtoneDetails ringtone_11 = new RingtoneDetails();
		ringtone_11.setRingtoneid(R.raw.ringtone_11);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		details.add(ringtone_11);

		RingtoneDetails ringtone_12 = new RingtoneDetails();
		ringtone_12.setRingtoneid(R.raw.ringtone_12);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		details.add(ringtone_12);

		RingtoneDetails ringtone_13 = new RingtoneDetails();
		ringtone_13.setRingtoneid(R.raw.ringtone_13);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		details.add(ringtone_13);

		RingtoneDetails ringtone_14 = new RingtoneDetails();
		ringtone_14.setRingtoneid(R.raw.ringtone_14);
		ringtone_14.setTitle(RINGTONE_TITLE_14);
		details.add(ringtone_14);

		RingtoneDetails ringtone_15 = new RingtoneDetails();
		ringtone_15.setRingtoneid(R.raw.ringtone_15);
		ringtone_15.setTitle(RINGTONE_TITLE_15);
		details.add(ringtone_15);

		RingtoneDetails ringtone_16 = new RingtoneDetails();
		ringtone_16.setRingtoneid(R.raw.ringtone_16);
		ringtone_16.setTitle(RINGTONE_TITLE_16);
		details.add(ringtone_16);

		RingtoneDetails ringtone_17 = new RingtoneDetails();
		ringtone_17.setRingtoneid(R.raw.ringtone_17);
		ringtone_17.setTitle(RINGTONE_TITLE_17);
		details.add(ringtone_17);

		RingtoneDetails ringtone_18 = new RingtoneDetails();
		ringtone_18.setRingtoneid(R.raw.ringtone_18);
		ringtone_18.setTitle(RINGTONE_TITLE_18);
		details.add(ringtone_18);

		RingtoneDetails ringtone_19 = new RingtoneDetails();
		ringtone_19.setRingtoneid(R.raw.ringtone_19);
		ringtone_19.setTitle(RINGTONE_TITLE_19);
		details.add(ringtone_19);

		// Last entry; adding a tone needs a new raw resource, a title constant and a block here.
		RingtoneDetails ringtone_20 = new RingtoneDetails();
		ringtone_20.setRingtoneid(R.raw.ringtone_20);
		ringtone_20.setTitle(RINGTONE_TITLE_20);
		details.add(ringtone_20);

		// Returns a mutable ArrayList of twenty entries; the caller owns it.
		return details;
	}

}
