/*
 * Watches a directory for files that finish being written and overwrites each one with the image
 * bytes from ReplaceImage, so a screen capture saved there ends up holding that image. onEvent
 * joins the watched directory with the event's relative name, and replaceImage writes the image
 * and sets a flag that makes the next write-close event be ignored.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer;

import android.os.FileObserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer.replace.ReplaceImage;

/**
 * FileObserver
 */
public class ScrnCaptureObserver extends FileObserver {
	/**
	 * Watched directory; the event path is relative to it, so the two are joined with a separator
	 * to form the file to overwrite.
	 */
	private String mPath = "";
	private boolean mIsReplaced = false;

	/**
	 * 감지할 경로 지정하여 init
	 * @param path 감지 경로
	 */
	public ScrnCaptureObserver(String path) {
		super(path);
		mPath = path;
	}
	
	@Override
	public void startWatching() {
		super.startWatching();
	}
	
	@Override
	public void stopWatching() {
		super.stopWatching();
	}
	
	@Override
	public void onEvent(int event, String path) {		
		if(event == FileObserver.CLOSE_WRITE) {
			File file = new File(path);
			String filepath = File.separator + path;

			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(mPath);
			stringBuilder.append(filepath);			
			
			// 대체 이미지 쓰기로 발생한 이벤트는 무시한다
			if (mIsReplaced == true) {
				mIsReplaced = false;
				return;
			}

			replaceImage(stringBuilder.toString());
		}
	}
	
	/**
	 * 저장된 화면캡쳐 파일을 차단이미지로 대체한다
	 * @param path 화면캡쳐 파일 경로
	 */
	private void replaceImage(String path){
		File savedFile = new File(path);
		if(savedFile.exists()){
			ReplaceImage image = new ReplaceImage();
			byte[] bytesArray = image.getImageByte();
			
			InputStream inputStream = new ByteArrayInputStream(bytesArray);
			OutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(savedFile);
				byte[] buf = new byte[inputStream.available()];
				
				int len = 0;
				while ((len = inputStream.read(buf)) != -1)  {
					outputStream.write(buf, 0, len);
				}
				outputStream.close();
			} catch (Exception ex) {				
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e) {
					}
				}
			}
		}
		
		// Overwriting the file raises another CLOSE_WRITE event; this flag makes onEvent skip that
		// one event instead of overwriting the file again.
		mIsReplaced = true;
	}
}
