package de.melvinex.android.mycamino.utilities;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import de.melvinex.android.mycamino.R;

import java.io.File;

/**
 * Downloads the offline map files through the system DownloadManager and reports on the pending
 * downloads.
 */
public class DownloadUtilities {

	/** Base address of the map files; the system property mycamino.maps.url replaces it. */
	private static final String DEFAULT_MAPS_URL = "http://download.mapsforge.org/maps/europe/";

	private static final int ACTIVE = DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
			| DownloadManager.STATUS_PAUSED;

	/**
	 * Queues both map files (France and Spain) into the download directory, replacing the old
	 * files. A file whose download is still pending is not queued again.
	 */
	public static void updateOfflineMapFiles(Context context) {
		String base = System.getProperty("mycamino.maps.url", DEFAULT_MAPS_URL);
		if (!base.endsWith("/")) {
			base = base + "/";
		}
		File directory = Environment.getExternalStoragePublicDirectory(context.getString(R.string.caminopilgrim_downloaddir));
		directory.mkdirs();
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		for (int filenameId : new int[] {R.string.francefilename, R.string.spainfilename}) {
			String filename = context.getString(filenameId);
			File file = new File(directory, filename);
			if (isDownloading(context, file.getPath())) {
				continue;
			}
			// DownloadManager does not overwrite: it would store the new file under another name.
			file.delete();
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(base + filename));
			request.setTitle(filename);
			request.setDescription(context.getString(R.string.pref_updateMap_summary));
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setDestinationUri(Uri.fromFile(file));
			manager.enqueue(request);
		}
	}

	/** Whether a pending, running or paused download writes to path. */
	public static boolean isDownloading(Context context, String path) {
		return getDownloadId(context, path) != -1;
	}

	/** The id of the pending, running or paused download that writes to path, or -1 for none. */
	public static long getDownloadId(Context context, String path) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = manager.query(new DownloadManager.Query().setFilterByStatus(ACTIVE));
		if (cursor == null) {
			return -1;
		}
		try {
			while (cursor.moveToNext()) {
				String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				if (localUri != null && path.equals(Uri.parse(localUri).getPath())) {
					return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
				}
			}
		} finally {
			cursor.close();
		}
		return -1;
	}

	/**
	 * Shows the state of download id as a toast (title, state and percentage) and returns its
	 * DownloadManager status, or -1 when the id is unknown.
	 */
	public static int queryDownloadStatus(Context context, long id) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
		if (cursor == null) {
			return -1;
		}
		try {
			if (!cursor.moveToFirst()) {
				return -1;
			}
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
			String state;
			switch (status) {
			case DownloadManager.STATUS_PENDING: state = "download pending"; break;
			case DownloadManager.STATUS_RUNNING: state = "downloading"; break;
			case DownloadManager.STATUS_PAUSED: state = "download paused"; break;
			case DownloadManager.STATUS_SUCCESSFUL: state = "downloaded"; break;
			default: state = "download failed"; break;
			}
			String percent = total > 0 ? ", " + (done * 100 / total) + "%" : "";
			Toast.makeText(context, title + ": " + state + percent, Toast.LENGTH_LONG).show();
			return status;
		} finally {
			cursor.close();
		}
	}
}
