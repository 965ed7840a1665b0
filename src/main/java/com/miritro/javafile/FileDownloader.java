/*
 * Copies a raw audio resource into a timestamp-named .mp3 file at the external storage root,
 * showing a modal progress dialog while a background thread streams the bytes. startDownload
 * builds the dialog on the calling thread first. The worker then updates it through runOnUiThread,
 * using the shared fields pb, cur_val, dialog, downloadedSize and totalSize. On success the dialog
 * is dismissed and a SettingDialog is opened for the new file's path; on any exception showError
 * dismisses it and shows a toast.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenridor.bh_s.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {
	Dialog dialog;
	TextView cur_val;
	int downloadedSize = 0;
	int totalSize = 0;
	ProgressBar pb;
	Activity c;
	int dwnload_file_id;
	String downloadedFileName, localStoreFilePath;

	public FileDownloader(Activity c, int file_id) {
		this.c = c;
		this.dwnload_file_id = file_id;

	}

	public void startDownload() {

		// Must run before the thread starts: the worker's UI callbacks use dialog, pb and cur_val,
		// which are only assigned here.
		showProgress(dwnload_file_id);

		Thread thread = new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		});
		thread.start();
	}

	@SuppressWarnings({ "deprecation", "resource" })
	void downloadFile() {

		try {
			File sdCardRoot = Environment.getExternalStorageDirectory();

			// elapsedRealtime gives milliseconds since boot, so successive copies get distinct
			// names such as tone123456.mp3.
			downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";

			File file = new File(sdCardRoot, downloadedFileName);
			localStoreFilePath = file.getAbsolutePath();

			FileOutputStream fileOutput = new FileOutputStream(file);

			InputStream inputStream = c.getResources().openRawResource(dwnload_file_id);

			AssetFileDescriptor sampleFD = c.getResources().openRawResourceFd(dwnload_file_id);

			totalSize = (int) sampleFD.getLength();
			sampleFD.close();
			c.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream, which ends the loop; each pass copies up to 1024
			// bytes.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

				c.runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						// This callback reads the shared counters when it runs, so it may show a
						// later count than the one just written. Example: 51200 of 204800 bytes
						// gives 25.0 percent and the text Downloaded 50KB / 200KB (25%); the KB
						// values are integer-divided.
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize / 1024 + "KB / "
								+ totalSize / 1024 + "KB (" + (int) per + "%)");

					}
				});

			}

			fileOutput.close();
			inputStream.close();
			c.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					SettingDialog settingDialog = new SettingDialog(c, localStoreFilePath);
					settingDialog.showDialog();

				}
			});

		} catch (final Exception e) {
			// Any failure, including a storage or resource error, ends up here with this message;
			// showError also closes the progress dialog.
			showError("Error : Please check your internet connection " + e);
		}
	}

	void showError(final String err) {
		c.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(c, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * The file_id argument is not read here.
	 */
	void showProgress(final int file_id) {
		dialog = new Dialog(c);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);

		TextView text = dialog.findViewById(R.id.tv1);
		text.setText("Downloading... ");
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();
		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(c.getResources().getDrawable(R.drawable.green_progress));

	}
}
