/*
 * Shows a list dialog of options from the setting_dialog string array for a copied tone file and
 * acts on the chosen row. The options are: set it as the default ringtone, alarm or notification
 * sound, start a contact picker, or share it. The file path is kept in a static field written by
 * the constructor, so showDialog and the actions use whatever path was last given to any instance.
 * useToneAs registers the file in MediaStore before setting it as a system default.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenridor.bh_s.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {
	private Dialog dialog;
	public static String filePath;
	private Activity act;
	/**
	 * The contact picker's result is delivered to the Activity's onActivityResult with this
	 * request code, not to this class.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
	private String[] optionArray;

	public SettingDialog(Activity activity, String path) {
		this.act = activity;
		filePath = path;
		dialog = new Dialog(activity);
		dialog.setTitle("Save As a");
	}

	public void showDialog() {

		dialog.setContentView(R.layout.layout_listview);
		ListView lv = dialog.findViewById(R.id.main_grid_view);
		optionArray = act.getResources().getStringArray(R.array.setting_dialog);
		lv.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, optionArray));
		lv.setOnItemClickListener(this);
		lv.setBackgroundColor(Color.parseColor("#ffffff"));
		dialog.show();

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Row positions map to uses in order: 0 ringtone, 1 alarm, 2 notification, 3 contact
		// picker, 4 share. The flag order is isRing, isNotification, isAlarm, so row 1 sets the
		// third flag. Any other position only dismisses the dialog.
		switch (position) {
		case 0:
			useToneAs(true, false, false);

			break;

		case 1:
			useToneAs(false, false, true);

			break;
		case 2:
			useToneAs(false, true, false);

			break;
		case 3:

			contactRingtone();

			break;

		case 4:

			shareRingtone();

			break;

		}
		dialog.dismiss();
	}

	public void shareRingtone() {
		File file = new File(filePath);
		Uri uri = Uri.fromFile(file);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		act.startActivity(Intent.createChooser(share, "Share Via"));
	}

	public void contactRingtone() {

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);
	}

	public void useToneAs(boolean isRing, boolean isNotification, boolean isAlarm) {
		File ringtone = new File(filePath);

		// Only the first true flag, in the order ringtone, notification, alarm, is applied; with
		// all three false the entry is still inserted and Set is shown.
		if (ringtone.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringtone.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, ringtone.length());
			values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
			// All three type flags are marked true whatever use was chosen, so the one entry is
			// usable in every sound category.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// Insert it into the database
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtone.getAbsolutePath());
			ContentResolver resolver = act.getContentResolver();
			Uri newUri = resolver.insert(uri, values);

			// A failed setting, for example a missing permission, shows an error instead of "Set".
			try {
				if (isRing) {
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
					Log.i("ring_path", "" + ringtone.getAbsolutePath());
				} else if (isNotification) {
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION, newUri);
					Log.i("notification_path", "" + ringtone.getAbsolutePath());
				} else if (isAlarm) {
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_ALARM, newUri);
					Log.i("alarm_path", "" + ringtone.getAbsolutePath());
				}

			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
				return;
			}

			Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
		} else {
			// Reached when no file exists at filePath, for example if the copy was removed after
			// the dialog opened.
			Log.i("file path", "" + ringtone.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}
	}
}
