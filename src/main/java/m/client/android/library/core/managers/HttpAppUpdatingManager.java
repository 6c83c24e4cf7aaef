package m.client.android.library.core.managers;

/**
 * The callback of the app's resource update.
 */
public class HttpAppUpdatingManager {

	public interface HttpUpdateCallBack {
		void onFail(String message, Exception e);

		void onSuccess(String result, String info);

		void onSuccess();

		void onProgress(int totalSize, int readSize, int remainingSize, int percentage);
	}
}
