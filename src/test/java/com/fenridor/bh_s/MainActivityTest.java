/*
 * Robolectric tests that drive MainActivity through its own views: the loading list, the play
 * button, the setting copy with its progress dialog, and each option in the dialog that follows.
 * Background work is awaited with waitFor, which sleeps and then idles the main looper so that
 * results posted from worker threads are delivered. copyTone treats the newest dialog as the
 * copy's progress dialog and waits until a different dialog replaces it. Shadows record media
 * players, content resolver inserts and updates, started activities and toasts, and the tests find
 * the copied file through SettingDialog.filePath.
 */
package com.fenridor.bh_s;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.FileDownloader;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private ListView list;

	@Before
	public void launch() throws Exception {
		activity = Robolectric.setupActivity(MainActivity.class);
		list = (ListView) activity.findViewById(R.id.main_grid_view);
		// Only waits for the first row view to exist; tests that need all twenty rows wait
		// further.
		waitFor(() -> list.getChildCount() > 0);
	}

	/** Runs the main looper until the background threads' posts have made done true. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 500 rounds of about 10 ms each, so roughly five seconds. The assert below
		// then fails the test.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Tasks posted to the main looper run only when it is idled here.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Clicks the row's setting button and returns the options list once the copy is done. */
	private ListView copyTone(int row) throws InterruptedException {
		list.getChildAt(row).findViewById(R.id.btn_setting1).performClick();
		// Captured before the copy ends, so the options dialog shows up as a change of identity.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> ShadowDialog.getLatestDialog() != progress);
		// The options dialog reuses the id main_grid_view for its list.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
	}

	@Test
	public void startListsTheTwentyTones() throws Exception {
		// Right after launch the newest dialog is the loading ProgressDialog.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage());
		waitFor(() -> list.getCount() == 20 && !loading.isShowing());
		for (int i = 0; i < 20; i++) {
			RingtoneDetails details = (RingtoneDetails) list.getItemAtPosition(i);
			assertEquals("Bus Horn " + (i + 1), details.getTitle());
			// Resolved by reflection on R.raw, so row i must hold raw resource ringtone_(i+1). For
			// example, row 0 holds ringtone_1 with the title Bus Horn 1.
			assertEquals(R.raw.class.getField("ringtone_" + (i + 1)).getInt(null), details.getRingtoneid());
		}
		assertEquals("Bus Horn 1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void playButtonPlaysTheRowsTone() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every created player is collected. The media info gives a 1000 ms duration and no
		// preparation delay.
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		// Row 1 should play ringtone_2.
		list.getChildAt(1).findViewById(R.id.btn_play1).performClick();

		assertEquals(1, players.size());
		assertEquals(R.raw.ringtone_2, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// Two seconds passes the 1000 ms duration, so completion fires and the completion listener
		// releases the player, which puts it in END.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void settingButtonCopiesToneAndOffersOptions() throws Exception {
		list.getChildAt(2).findViewById(R.id.btn_setting1).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> ShadowDialog.getLatestDialog() != progress);

		File copy = new File(SettingDialog.filePath);
		assertTrue(copy.getName().matches("tone\\d+\\.mp3"));
		try (InputStream raw = activity.getResources().openRawResource(R.raw.ringtone_3)) {
			// The copy must match raw resource ringtone_3 (row 2) byte for byte.
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}
		String text = ((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString();
		assertTrue(text, text.endsWith("(100%)"));
		assertFalse(progress.isShowing());
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
		// Option positions used below: 0 to 2 set the default ringtone, alarm and notification
		// sound, 3 picks a contact, and 4 shares.
		assertEquals(5, options.getCount());
		assertEquals("Contact Ringtone", options.getItemAtPosition(3));
	}

	@Test
	public void optionsSetDefaultRingtoneAlarmAndNotification() throws Exception {
		String[] settings = { Settings.System.RINGTONE, Settings.System.ALARM_ALERT,
				Settings.System.NOTIFICATION_SOUND };
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// Each pass copies again, and insert statements pile up, so index position picks this
		// pass's insert.
		for (int position = 0; position < 3; position++) {
			ListView options = copyTone(0);
			options.performItemClick(null, position, position);

			assertEquals("Set", ShadowToast.getTextOfLatestToast());
			ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(position);
			assertEquals(SettingDialog.filePath, insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
			// The shadow resolver numbers its inserted rows from 1.
			Uri set = Uri.parse(Settings.System.getString(activity.getContentResolver(), settings[position]));
			// For example, pass 0 expects the ringtone setting to point at the insert URI with row
			// 1 appended.
			assertEquals(ContentUris.withAppendedId(insert.getUri(), position + 1).getPath(), set.getPath());
		}
	}

	@Test
	public void missingFileOrToneGivesErrors() throws Exception {
		// A path with no file gives an error toast and inserts nothing.
		new SettingDialog(activity, "/missing/tone.mp3").useToneAs(true, false, false);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

		// Resource id 0 names no raw tone. The download should end with an error toast and a
		// dismissed progress dialog.
		new FileDownloader(activity, 0).startDownload();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Error : "));
		assertFalse(progress.isShowing());
	}

	@Test
	public void contactOptionSetsPickedContactsRingtone() throws Exception {
		copyTone(0).performItemClick(null, 3, 3);
		ShadowActivity shadowActivity = shadowOf(activity);
		ShadowActivity.IntentForResult pick = shadowActivity.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.intent.getType());
		assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, pick.requestCode);

		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// A cancelled pick must leave contacts untouched.
		shadowActivity.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(resolver.getUpdateStatements().isEmpty());

		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		shadowActivity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals(1, resolver.getUpdateStatements().size());
		assertEquals(contact, resolver.getUpdateStatements().get(0).getUri());
		// The picked contact's CUSTOM_RINGTONE becomes the file URI of the copied tone.
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(), resolver.getUpdateStatements().get(0)
				.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	@Test
	public void shareOptionOffersTheCopiedFile() throws Exception {
		copyTone(0).performItemClick(null, 4, 4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("audio/*", share.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
