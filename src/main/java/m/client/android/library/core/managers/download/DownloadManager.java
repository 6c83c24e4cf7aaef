package m.client.android.library.core.managers.download;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.utils.PLog;

/**
 * The framework's downloader, shaped like android.app.DownloadManager: enqueue() downloads the
 * request's URI to its destination file on a thread, query() answers the "status" and "reason"
 * columns (pending 1, running 2, successful 8, failed 16), and the end is announced with the
 * android.intent.action.DOWNLOAD_COMPLETE broadcast (extra "extra_download_id") to this package.
 */
public class DownloadManager {
	public static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
	public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	private static long nextId = 1;
	private static final HashMap<Long, int[]> states = new HashMap<Long, int[]>();
	private static final HashMap<Long, File> files = new HashMap<Long, File>();

	private final String packageName;

	public static class Request {
		final Uri uri;
		Uri destination;

		public Request(Uri uri) {
			this.uri = uri;
		}

		public Request setDestinationUri(Uri uri) {
			this.destination = uri;
			return this;
		}
	}

	public static class Query {
		long id = -1;

		public Query setFilterById(long id) {
			this.id = id;
			return this;
		}
	}

	public DownloadManager(ContentResolver resolver, String packageName) {
		this.packageName = packageName;
	}

	public long enqueue(final Request request) {
		final long id;
		synchronized (states) {
			id = nextId++;
			states.put(id, new int[] { STATUS_PENDING, 0 });
			files.put(id, new File(request.destination.getPath()));
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = STATUS_FAILED, reason = 0;
				setState(id, STATUS_RUNNING, 0);
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
					reason = conn.getResponseCode();
					if (reason / 100 == 2) {
						File out = files.get(id);
						if (out.getParentFile() != null) out.getParentFile().mkdirs();
						InputStream is = conn.getInputStream();
						try {
							OutputStream os = new FileOutputStream(out);
							try {
								byte[] buf = new byte[8192];
								int n;
								while ((n = is.read(buf)) != -1) os.write(buf, 0, n);
							} finally {
								os.close();
							}
						} finally {
							is.close();
						}
						status = STATUS_SUCCESSFUL;
						reason = 0;
					}
				} catch (Exception e) {
					PLog.printTrace(e);
				} finally {
					if (conn != null) conn.disconnect();
				}
				setState(id, status, reason);
				Context context = CommonLibHandler.getInstance().getApplicationContext();
				Intent done = new Intent(ACTION_DOWNLOAD_COMPLETE);
				done.setPackage(packageName);
				done.putExtra(EXTRA_DOWNLOAD_ID, id);
				context.sendBroadcast(done);
			}
		}).start();
		return id;
	}

	private static void setState(long id, int status, int reason) {
		synchronized (states) {
			states.put(id, new int[] { status, reason });
		}
	}

	public Cursor query(Query query) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "status", "reason", "local_uri" });
		synchronized (states) {
			int[] s = states.get(query.id);
			if (s != null) {
				cursor.addRow(new Object[] { query.id, s[0], s[1], Uri.fromFile(files.get(query.id)).toString() });
			}
		}
		return cursor;
	}

	public ParcelFileDescriptor openDownloadedFile(long id) throws FileNotFoundException {
		File f;
		synchronized (states) {
			int[] s = states.get(id);
			f = s != null && s[0] == STATUS_SUCCESSFUL ? files.get(id) : null;
		}
		if (f == null) throw new FileNotFoundException("download " + id + " is not complete");
		return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
	}
}
