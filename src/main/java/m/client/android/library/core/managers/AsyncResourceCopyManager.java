package m.client.android.library.core.managers;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.view.AbstractActivity;

/**
 * Copies a directory of the assets (e.g. "res") to a directory on disk (relative to the root
 * directory, or absolute) with the given number of threads, reporting each file's progress.
 */
public class AsyncResourceCopyManager extends Thread {

	public interface ResourceCopyCallBack {
		void onFail(String message, Exception e);

		void onSuccess();

		void onProgress(String fileName, int totalSize, int readSize, int remainingSize, int percentage);
	}

	private final Context context;
	private final String sourceDir;
	private final String destDir;
	private final int threads;
	private final ResourceCopyCallBack callBack;

	public AsyncResourceCopyManager(AbstractActivity activity, String sourceDir, String destDir, int threads, ResourceCopyCallBack callBack) {
		this.context = activity.getApplicationContext();
		String src = sourceDir == null ? "" : sourceDir;
		if (src.startsWith("file:///android_asset")) src = src.substring("file:///android_asset".length());
		while (src.startsWith("/")) src = src.substring(1);
		this.sourceDir = src;
		String dst = destDir == null ? "" : destDir;
		this.destDir = dst.startsWith("/") ? dst : CommonLibHandler.getInstance().g_strRootDir + "/" + dst;
		this.threads = Math.max(1, threads);
		this.callBack = callBack;
	}

	private void listFiles(String assetPath, ArrayList<String> out) {
		String[] list = IOUtils.isDirectoryForAsset(context, assetPath);
		if (list == null) {
			out.add(assetPath);
			return;
		}
		for (String name : list) listFiles(assetPath + "/" + name, out);
	}

	@Override
	public void run() {
		final ArrayList<String> files = new ArrayList<String>();
		listFiles(sourceDir, files);
		final long total = IOUtils.getTotalFileSizeForAsset(context, sourceDir);
		final AtomicLong read = new AtomicLong();
		final Exception[] failure = new Exception[1];
		ExecutorService pool = Executors.newFixedThreadPool(threads);
		for (final String asset : files) {
			pool.execute(new Runnable() {
				@Override
				public void run() {
					byte[] data = IOUtils.getBytesFromAsset(context, asset);
					String target = destDir + asset.substring(sourceDir.length());
					if (data == null || !"OK".equals(IOUtils.write2File(target, data))) {
						synchronized (failure) {
							if (failure[0] == null) failure[0] = new Exception("copy failed: " + asset);
						}
						return;
					}
					long done = read.addAndGet(data.length);
					callBack.onProgress(new File(target).getName(), (int) total, (int) done, (int) (total - done), total == 0 ? 100 : (int) (done * 100 / total));
				}
			});
		}
		pool.shutdown();
		try {
			pool.awaitTermination(10, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			failure[0] = e;
		}
		if (failure[0] != null) callBack.onFail(failure[0].getMessage(), failure[0]);
		else callBack.onSuccess();
	}
}
