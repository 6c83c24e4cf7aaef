package m.client.android.library.core.view;

public interface IRequestPermissionsListener {
	void permissionGranted();

	void permissionDenied();
}
