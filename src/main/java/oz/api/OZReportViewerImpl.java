/*
 * Sets up and drives a report viewer whose document work runs in native methods, with this class
 * supplying the Android side. internalInit must run first: it nests a weighted LinearLayout in the
 * given container and uses it as _parentView. It then relaxes the main thread's StrictMode policy,
 * fills OZStorage's static display, path and language fields, copies the XML assets when the app's
 * install time has changed, and finally calls initInstance. The Document_* methods create one
 * OZRViewerCmdImpl on first use, hand it to nativeDocument and forward to it. onActivityResult
 * turns picker, camera and file results into byte arrays for native callbacks or into comment
 * images. dispose tears the view tree down once, and GetMemoryStreamByExport collects exported
 * streams in m_exportMap.
 */
package oz.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore.Images;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.client.shape.ui.ICSignPadWnd;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.util.LinkedHashtable;
import oz.util.OZDirectByteBufferInputStream;
import oz.util.OZLocationManager;

/**
 * Per-instance state is the view, listener, command object and export map, while display metrics,
 * paths and language go into OZStorage statics shared by every instance, so each internalInit
 * overwrites them for all viewers.
 */
public class OZReportViewerImpl extends OZReportViewer
{
	/**
	 * 부모뷰.
	 */
	private ViewGroup _parentView = null;

	/**
	 * 뷰어 명령에 대한 이벤트 핸들러.
	 */
	private OZReportCommandListener m_listener = null;
	
	
	/**
	 * dispose 여부.
	 */
	private boolean _disposed = false;

	/**
	 * 문서 명령 객체.
	 */
	OZRViewerCmdImpl m_viewerCmd = null;

	/**
	 * 메모리로 내보낸 스트림 목록.
	 */
	LinkedHashtable m_exportMap;

	/**
	 * @param parent
	 */
	protected void internalInit(ViewGroup parent)
	{		
		// The context is kept in a static on MainFrameView, so it is shared by every instance and
		// replaced by each later internalInit call.
		MainFrameView.s_context = parent.getContext();
		
		// root fills the container; ll gets height 0 with weight 1.0 inside the vertical root, so
		// it takes all the vertical space, and ll rather than root becomes _parentView.
		LinearLayout root = new LinearLayout(parent.getContext());
		LinearLayout ll = new LinearLayout(parent.getContext());

		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(ll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		
		parent.addView(root, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		// dispose later walks two parents up from this view (ll, then root, then the container
		// passed in here) to clear the container, which relies on this nesting.
		_parentView = ll;

		// Order matters: storage and tempResourceCopy read _parentView's context, so _parentView
		// is assigned first, and initInstance runs only after OZStorage is filled and the
		// resources are copied.
		mainThreadPolicy();
		
		storage();
		
		tempResourceCopy();
		
		initInstance();
	}	

    /**
     * 메인 스레드에서 디스크, 네트워크 사용을 허용한다.
     */
    private void mainThreadPolicy()
    {
        // Builds a StrictMode.ThreadPolicy entirely by reflection that permits disk reads, disk
        // writes and network, and installs it for the calling thread; a failure at any step is
        // swallowed, and the thread's previous policy then stays in place.
        try
        {
			Class<?> strict_clz = Class.forName("android.os.StrictMode", true, Thread.currentThread()
					.getContextClassLoader());
			Class<?> policy_clz = Class.forName("android.os.StrictMode$ThreadPolicy", true, Thread.currentThread()
					.getContextClassLoader());
			
			Class<?> policyBuilder_clz = Class.forName("android.os.StrictMode$ThreadPolicy$Builder",
					true, Thread.currentThread().getContextClassLoader());
			
			java.lang.reflect.Method mSetThreadPolicy = strict_clz.getMethod("setThreadPolicy", new Class[]
			{
				policy_clz
			});
			
			Object tempBuilder = policyBuilder_clz.getConstructor().newInstance();
			
			java.lang.reflect.Method m1 = policyBuilder_clz.getMethod("permitDiskReads");
			// Each builder method returns the builder, so the result is reassigned before the next
			// permit method is looked up and invoked on it.
			tempBuilder = m1.invoke(tempBuilder);
			
			m1 = policyBuilder_clz.getMethod("permitDiskWrites");
			tempBuilder = m1.invoke(tempBuilder);
			
			m1 = policyBuilder_clz.getMethod("permitNetwork");
			tempBuilder = m1.invoke(tempBuilder);
			
			m1 = policyBuilder_clz.getMethod("build");
			Object mPolicy = m1.invoke(tempBuilder);
			
			// setThreadPolicy is static, so reflection ignores the receiver argument passed here.
			mSetThreadPolicy.invoke(strict_clz, mPolicy);
        }
        catch (Throwable e) 
        {
		}
        
        if (android.os.Build.VERSION.SDK_INT >= 24) // Android 7.0
		{
        	try
        	{
        		java.lang.reflect.Method disableDeathOnFileUriExposureFunc = StrictMode.class.getMethod(
        			"disableDeathOnFileUriExposure");
        		
            	disableDeathOnFileUriExposureFunc.invoke(null);
        	}
        	catch (Exception e) 
        	{
				e.printStackTrace();
			}
		}
    }	

	/**
	 * @param Path
	 * @return
	 */
	@SuppressWarnings("unused")
	private String makeAddPDFParam(String Path)
	{
		String strSrcPath = Path;
		
		// Builds newline-separated key=value text. With no '/' only the local repository type is
		// set; otherwise the text before the last '/' becomes root_path and the text after it
		// becomes reportname, e.g. "/sdcard/a/b.ozd" gives root_path=/sdcard/a and
		// reportname=b.ozd.
		String param = "repository_agent.type=local";
        int n = Path.lastIndexOf("/");
    	if (n > -1)
    	{
    		String root = Path.substring(0, n);
    		param = "repository_agent.type=local\nrepository_agent.local.root_path=" + root;
    		strSrcPath = Path.substring(n + 1, Path.length());
    		param += ("\nconnection.reportname=" + strSrcPath);
    	}
    	
    	return param;
	}

	/**
	 * uri 의 내용을 지정한 경로의 파일로 복사한다.
	 * @param uri
	 * @param destPath
	 */
	@SuppressWarnings("unused")
	private void copyFileParcel(Uri uri, String destPath)
	{
		// Opens uri read-only through the content resolver of _parentView's context and copies it
		// into destPath in 1 KB chunks; a null uri writes nothing, and open or I/O errors are only
		// printed.
		File file = new File(destPath);
		if (uri != null)
		{
			try
			{
				ParcelFileDescriptor parcelFileDescriptor = _parentView.getContext().getContentResolver().openFileDescriptor(uri, "r");
				InputStream is = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
				OutputStream os = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int length;
				while ((length = is.read(buf)) > 0)
					os.write(buf, 0, length);
				os.close();
				is.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * java <-> native 사용 데이터 구조체 설정.
	 */
	private void storage()
	{
		// 버전 설정
		OZStorage.nativeSetAndroidApi(Build.VERSION.SDK_INT);
		
        // Metrics come from the window manager's default display at creation time and are not
        // refreshed anywhere in this class, so width and height are pixel sizes as they were when
        // the viewer was built.
        WindowManager wm = (WindowManager) _parentView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

		OZStorage.m_dpi = metrics.densityDpi;
		OZStorage.m_xdpi = metrics.xdpi;
		OZStorage.m_ydpi= metrics.ydpi;
		OZStorage.m_width = metrics.widthPixels;
		OZStorage.m_height = metrics.heightPixels;
		OZStorage.m_scaledDensity = metrics.scaledDensity;
		// The screen size fields receive the same pixel values as m_width and m_height here.
		OZStorage.m_screenWidth = metrics.widthPixels;
		OZStorage.m_screenHeight = metrics.heightPixels;
		// The sign-pad button strip is measured once here from the button drawables; see
		// getSignPadIconMargin for how the Point is derived.
		OZStorage.m_SignPadiconMargin = getSignPadIconMargin(_parentView.getContext());
		OZStorage.tmpCacheDir = getCacheTmpDir();
		OZStorage.Language = getDefaultLanguage();
		// The value is language and country joined by '_', e.g. "en_US"; SetLangAndCountry can
		// overwrite it later.
		OZStorage.m_strLan = getDefaultLanguage() + "_" + getDefaultCountry();
		// The paddings are computed only while padding_5 is still 0, so the first instance sets
		// them and later instances keep them. They are multiples of getDensityDPI truncated to
		// int: with a density of 2.0, padding_3 is 6, padding_5 is 10, padding_10 is 20 and
		// padding_20 is 40.
		if(OZStorage.padding_5 == 0) {
			OZStorage.padding_1 = OZStorage.getDensityDPI();
			OZStorage.padding_3 = (int)(3 * OZStorage.padding_1);
			OZStorage.padding_5 = (int)(5 * OZStorage.padding_1);
			OZStorage.padding_10 = (int)(10 * OZStorage.padding_1);
			OZStorage.padding_20 = (int)(20 * OZStorage.padding_1);
		}
		
		Log.d("OZViewer", "dpi========" + metrics.densityDpi + 
				  "   displayWidth=" + metrics.widthPixels + 
				  ",  displayHeight=" + metrics.heightPixels + 
				  ", scaledDensity=" + metrics.scaledDensity);
		
		tmpCacheDeleteFiles();
	}

    /**
     * 앱이 새로 설치되었으면 asset 의 xml 자원을 임시 폴더로 복사한다.
     */
    @SuppressWarnings("deprecation")
	private void tempResourceCopy()
    {
        // Copies every entry of the asset folder resource/xml into "OZReport Viewer/res" under the
        // external files directory, but only when the version stored in resourcever.txt differs
        // from the APK file's last-modified time, which serves as the install time.
        InputStream is = null;
        FileOutputStream fOut = null;
        
        try
		{
        	String resourceDirPath = getCacheTmpDir() + "/OZReport Viewer/res";
			File resourceDir = new File(resourceDirPath);
			// mkdirs returns false when the directory already exists, so a logged false on later
			// starts does not by itself mean creation failed.
			boolean ret = resourceDir.mkdirs();
			Log.d("OZViewer", "make Resource Dir is " + ret);
			
			File versionFile = new File(resourceDirPath + "/resourcever.txt");
			Properties versionProp = new Properties();
			boolean bFileExist = versionFile.exists();
			
			try 
			{
				PackageManager packageManager = _parentView.getContext().getPackageManager();
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(_parentView.getContext().getPackageName(), 0);
				String filePath = applicationInfo.sourceDir;
				
				long installTime = new File(filePath).lastModified();
				// With no version file, the install time is written as the version and copying
				// always follows.
				if (bFileExist == false)
				{
					Log.d("OZViewer", "App Install time==" + installTime);
					versionProp.setProperty("version", "" + installTime);
					// 파일이 없으면 버전을 새로 기록하고
					// 복사진행한다.
					OutputStream fout = new FileOutputStream(versionFile);
					versionProp.store(fout, "OZReport Viewer Resource Version");
					fout.close();
				}
				else
				{
					InputStream fin = new FileInputStream(versionFile);
					versionProp.load(fin);
					fin.close();
					
					String strval = versionProp.getProperty("version", "-1");
					// Versions are compared as strings. A missing key yields "-1", which never
					// matches because File.lastModified returns 0 or a positive time, so the copy
					// proceeds and the version is rewritten.
					if (strval.equals("" + installTime))
						return;	// 파일이 이미 있고, 글로벌 자원 버전이 같으면 더 이상 복사 할 필요가 없습니다. 
					
					// 글로벌 자원 버전 변경
					versionProp.setProperty("version", "" + installTime);
					
					// 글로벌 자원 버전 새 버전을 다시 쓴다 
					OutputStream fout = new FileOutputStream(versionFile);
					versionProp.store(fout, "OZReport Viewer Resource Version");
					fout.close();				
				}
			} 
			catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
			}

			String[] list = _parentView.getContext().getResources().getAssets().list("resource/xml");
			if (list != null)
			{
				for (int i = 0; i < list.length; i++)
				{
					// Files are saved under lowercased names while the assets are opened with
					// their original case, so readers of the res folder must use lowercase names.
					File copyFile = new File(resourceDirPath + "/" + list[i].toLowerCase());
					is = null;
					fOut = null;
		            // Each asset has its own try, so a failure on one is logged and the loop moves
		            // on. An IOException thrown by close in the finally escapes to the outer catch
		            // and ends the loop.
		            try 
		            {
		                is = _parentView.getContext().getResources().getAssets().open("resource/xml/" + list[i]);
		                fOut = new FileOutputStream(copyFile);
		                transfer(is, fOut);
		                Log.d("OZViewer", "file [" + list[i] + "] copy ok");
		            }
		            catch (Exception e)
		            {
		                Log.e("OZViewer", "file copy error", e);
		            }		
		            finally
		            {
		                if (is != null)
		                    is.close();
		                if (fOut != null)
		                    fOut.close();
		            }
				}
			}
		}
		catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
            Log.e("OZViewer", "file not founded.", ex);
		}
		catch (IOException e)
		{
			e.printStackTrace();
            Log.e("OZViewer", "file not founded.", e);
		}
	}
	
	private void tmpCacheDeleteFiles()
	{
	}

    /**
     * {@link InputStream}에서 {@link OutputStream}으로 데이터를 2KB 단위로 전송해주는 메소드.
     * 
     * @param is
     * @param os
     * @throws IOException
     */
    private void transfer(InputStream is, OutputStream os) throws IOException
    {
        // Copies in 2048-byte chunks until read returns -1; a read of 0 bytes just loops again.
        // Neither stream is flushed or closed here, so callers own both.
        final byte[] buf = new byte[0x800];
        int length;
        while ((length = is.read(buf)) != -1)
            os.write(buf, 0, length);
    }

    /**
     * 사인패드의 버튼 영역 크기를 계산해주는 메소드.
     * @param context
     * @return
     */
    private Point getSignPadIconMargin(Context context)
    {
		// Measures the sign pad's button strip by building throwaway Buttons. Each uses the custom
		// drawable when OZStorage.getCustomID finds it, and otherwise an asset image chosen
		// through OZStorage.getImagePath; if opening that asset fails, the button keeps its own
		// background.
		Button cancelBtn = new Button(context);
		cancelBtn.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		if(OZStorage.getCustomID("R.drawable.OZSignPadInitButton") != -1)	// 설정되었으면 그 설정된 아이콘을 보여준다.
		{
			cancelBtn.setBackgroundResource(OZStorage.getCustomID("R.drawable.OZSignPadInitButton"));
		}
		else				// 기본것
		{
			 try 
			 {
				 cancelBtn.setBackgroundDrawable(OZStorage.getDrawable(context.getResources().getAssets().open(OZStorage.getImagePath("resource/default_btn_init@2x.png"))));
			}
			catch (IOException e) {}
		}			

		Button okBtn = new Button(context);
		okBtn.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		if(OZStorage.getCustomID("R.drawable.OZSignPadConfirmButton") != -1)	// 설정되었으면 그 설정된 아이콘을 보여준다.
		{
			okBtn.setBackgroundResource(OZStorage.getCustomID("R.drawable.OZSignPadConfirmButton"));
		}
		else				// 기본것
		{
			  try 
			  {
				  okBtn.setBackgroundDrawable(OZStorage.getDrawable(context.getResources().getAssets().open(OZStorage.getImagePath("resource/default_btn_confirm@2x.png"))));
			 }
			 catch (IOException e) {}
		}		
		
		// Height is the taller intrinsic background height, or 40 when that is not positive, plus
		// 20; width is both intrinsic widths plus 10. Example: backgrounds of 60x48 and 70x50 give
		// Point(140, 70).
		int iconHeight;
		iconHeight = Math.max(okBtn.getBackground().getIntrinsicHeight(), cancelBtn.getBackground().getIntrinsicHeight());
		if(iconHeight <= 0)
			iconHeight = 40;
		iconHeight += (10 + 10);
		
		int iconWidth;
	 	iconWidth = okBtn.getBackground().getIntrinsicWidth() + cancelBtn.getBackground().getIntrinsicWidth() + (5 + 5);
	 	
	 	return new Point(iconWidth, iconHeight);
    }
    
	/**
	 * Runs dispose from the finalizer; the _disposed flag makes this do nothing when dispose was
	 * already called.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		dispose();
	}

	/**
	 * Dispatches on requestCode. 13001, 13005 and 13203 read a content URI; 13003, 13004 and 13202
	 * read OZ_TMP_IMAGE from the app's external Pictures folder; 13201 reads a file through a
	 * parcel descriptor; 13101 and 13102 delete leftover temp files. Results reach native code
	 * through SetImagePickerImage or AddAttachment, or become a Bitmap opened by the
	 * MainFrameView's comment manager.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		File tmpFile = null;
		byte[] imageByte = null;
		boolean isSuccessGetImage = false;
		boolean isPng = false;
		String strSrcPath = null;
		int angle = 0;
		
		Uri selectedImage = null;
		InputStream imageStream = null;
		switch (requestCode)
		{
			case 13001: // 갤러리에서 가져온 이미지
			case 13005: // 코멘트에 넣을 이미지
			case 13203: // 첨부문서
			{
				// When the result is not RESULT_OK nothing is read, so isSuccessGetImage stays
				// false and the picker and attachment branches below report an error.
				if (resultCode == Activity.RESULT_OK)
				{
					try
					{
						// A null Intent throws here and is caught below as a failed read.
						selectedImage = data.getData();
						
						if (selectedImage == null)
						{
							isSuccessGetImage = false;
						}
						else
						{
							// The cursor supplies a path or display name, an orientation and a
							// MIME type; a column the provider lacks has index -1 and is skipped.
							Cursor cursor = activity.getContentResolver().query(selectedImage, null, null, null, null);
							if (cursor != null && cursor.moveToFirst())
							{
								// Images.Media.DATA, a file path, is preferred; providers without
								// it fall back to DISPLAY_NAME, so strSrcPath may be a bare file
								// name.
								int nameIndex = cursor.getColumnIndex(Images.Media.DATA);
								if (nameIndex == -1)
									nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
								
								// 이미지의 회전값을 읽는다.
								int orientationIndex = cursor.getColumnIndex(Images.Media.ORIENTATION);
								
								if (nameIndex > -1)
									strSrcPath = cursor.getString(nameIndex);

								angle = ((orientationIndex > -1) ? cursor.getInt(orientationIndex) : 0);

								int typeIndex = cursor.getColumnIndex(Images.Media.MIME_TYPE);
								// isPng is true only when the provider reports image/png, ignoring
								// case; the comment-image branch copies it into
								// MainFrameView.m_isPng.
								isPng = (typeIndex > -1 && cursor.getString(typeIndex).equalsIgnoreCase("image/png"));
							}
							
							// With no usable column, the path part of the URI itself is used
							// instead.
							if (strSrcPath == null)
								strSrcPath = selectedImage.getPath();
							
							if (cursor != null)
								cursor.close();

							// The whole stream is buffered in memory through transfer, so
							// imageByte holds the entire file.
							imageStream = activity.getContentResolver().openInputStream(selectedImage);

							if (imageStream != null)
							{
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								transfer(imageStream, bos);
								imageByte = bos.toByteArray();
								imageStream.close();
								isSuccessGetImage = true;
							}
						}
					}
					catch (Throwable ex)
					{
						ex.printStackTrace();
						isSuccessGetImage = false;
					}
					finally
					{
						if (imageStream != null)
						{
							try
							{
								imageStream.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				
				// In the picker case a failure reaches SetImagePickerImage as error=true with no
				// data, and the static isStartGallay flag is cleared in both outcomes.
				if (requestCode == 13001) // 이미지 샘플 
				{
					if (isSuccessGetImage == true) // 이미지 샘플이 선택된 경우
						SetImagePickerImage(false, imageByte, imageByte.length, strSrcPath, angle);
					else // 이미지 샘플을 선택하지 않은 경우
						SetImagePickerImage(true, null, 0, null, 0);
					
					ICImagePickerWnd.isStartGallay = false;
					return;
				}
				else if (requestCode == 13203) // 첨부문서
				{
					if (isSuccessGetImage == true)
					{
						String strExt = "";
						// The extension comes from the resolver's MIME type; MimeTypeMap returns
						// null for an unknown or null type, and that null is passed on as ext.
						String type = activity.getContentResolver().getType(data.getData());
						MimeTypeMap mimemap = MimeTypeMap.getSingleton();
						strExt = mimemap.getExtensionFromMimeType(type);
						AddAttachment(false, imageByte, imageByte.length, strSrcPath, strExt);
					}
					else
						AddAttachment(true, null, 0, null, null);
						
					return;
				}
				
				// Only requestCode 13005 reaches this point. If reading failed, imageByte is null,
				// imageByte.length throws, and the catch absorbs it, so no image is opened.
				try // 어노테이션(주석) 이미지
				{
					Bitmap bmp = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
					if (bmp != null)
					{
						// The rotation uses the provider's ORIENTATION degrees. createBitmap with
						// filtering produces a new bitmap, so the unrotated one is recycled.
						if (angle != 0)	// 회전되어야 할 이미지는 회전 처리
						{
							Matrix matrix = new Matrix();
							matrix.setRotate(angle);
							Bitmap rotatedBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
							bmp.recycle();
							bmp = rotatedBmp;								
						}
						
						// The image opens only when the activity's view with ID_MAINFRAME is a
						// MainFrameView; otherwise the decoded bitmap is simply dropped.
						View view = activity.findViewById(MainFrameView.ID_MAINFRAME);
						
						if (view != null)
						{
							if (view instanceof MainFrameView)
							{
								((MainFrameView) view).m_isPng = isPng;
								((MainFrameView) view).getOverlayLayout().getCommentManager().openImage(bmp);
							}
						}
					}
				}
				catch (Exception ee)
				{
					ee.printStackTrace();
				}
				break;
			}

			case 13003: // 카메라로 이미지가 얻어졌을 경우
			case 13004: // 코멘트에 넣을 카메라 이미지
			case 13202: // 첨부문서
			{
				if (resultCode == Activity.RESULT_OK)
				{
					FileInputStream imageInFile = null;
					try
					{
						// The camera is expected to have written OZ_TMP_IMAGE in the app's
						// external Pictures folder; if that file is absent, nothing is read and
						// the result counts as failed.
						File pictureDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
						tmpFile = new File(pictureDir, "OZ_TMP_IMAGE");

						if (tmpFile.exists())
						{
							strSrcPath = tmpFile.toString();

							// 이미지의 회전값을 읽는다.
							ExifInterface exif = null;
							try
							{
								exif = new ExifInterface(strSrcPath);
								// EXIF orientation maps to clockwise degrees: ROTATE_90 gives 90,
								// ROTATE_180 gives 180 and ROTATE_270 gives 270. The -65535
								// default and every other value, flips included, leave angle at 0.
								int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -65535);
								
								if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
									angle = 180;
								else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
									angle = 90;
								else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
									angle = 270;
							}
							catch (IOException e)
							{
								e.printStackTrace();
								angle = 0;
							}
							
							imageInFile = new FileInputStream(tmpFile);
							// The buffer is sized from available(), which for a FileInputStream on
							// a local file reports the bytes remaining.
							int size = imageInFile.available();
							imageByte = new byte[size];
							imageInFile.read(imageByte, 0, size);
							imageInFile.close();
							// The temp file is deleted after reading, so each capture has to write
							// it again.
							tmpFile.delete();
							isSuccessGetImage = true;
						}
					}
					catch (Throwable e)
					{
						e.printStackTrace();
						isSuccessGetImage = false;
					}
					finally
					{
						if (imageInFile != null)
						{
							try
							{
								imageInFile.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				
				// This mirrors the gallery picker branch: success hands over the bytes with the
				// EXIF angle, failure sends error=true, and isStartGallay is cleared in both
				// outcomes.
				if (requestCode == 13003) //  OZPhotoRec 로 호출한 경우
				{
					if (isSuccessGetImage == true) 
						// 회전값 반영된 이미지로 처리
						SetImagePickerImage(false, imageByte, imageByte.length, strSrcPath, angle);
					else
						SetImagePickerImage(true, null, 0, null, 0);
					
					ICImagePickerWnd.isStartGallay = false;
					return;
				}
				else if (requestCode == 13202) // 첨부문서
				{
					// Camera attachments always get the extension "jpg", whatever format the file
					// holds.
					if (isSuccessGetImage == true)
						AddAttachment(false, imageByte, imageByte.length, strSrcPath, "jpg");
					else
						AddAttachment(true, null, 0, null, null);
						
					return;						
				}
				
				// Only requestCode 13004 reaches here; unlike the gallery path,
				// MainFrameView.m_isPng is left unchanged.
				try // 어노테이션(주석) 이미지
				{
					Bitmap bmp = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
					if (bmp != null)
					{
						if (angle != 0)	// 회전되어야 할 이미지는 회전 처리
						{
							Matrix matrix = new Matrix();
							matrix.setRotate(angle);
							Bitmap rotatedBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
							bmp.recycle();
							bmp = rotatedBmp;
						}
						
						View view = activity.findViewById(MainFrameView.ID_MAINFRAME);
						
						if (view != null)
						{
							if (view instanceof MainFrameView)
								((MainFrameView) view).getOverlayLayout().getCommentManager().openImage(bmp);
						}							
					}
				}
				catch (Exception ee)
				{ 
					ee.printStackTrace();
				}
				break;
			}
		
			case 13201: // 첨부 파일
			{
				if (resultCode == Activity.RESULT_OK)
				{
					imageStream = null;
					// strSrcPath is taken from the URI, but AddAttachment below receives null as
					// the path in this case.
					Uri pdfPath = data.getData();
					strSrcPath = (pdfPath != null) ? pdfPath.getPath() : null;
					
					try 
					{
						if (pdfPath != null)
						{
							// The descriptor is opened through _parentView's context, not the
							// activity's resolver.
							ParcelFileDescriptor parcelFileDescriptor = _parentView.getContext().getContentResolver().openFileDescriptor(pdfPath, "r");
							imageStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
						}
						
						if (imageStream != null)
						{
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							transfer(imageStream, bos);
							imageByte = bos.toByteArray();
							imageStream.close();
							isSuccessGetImage = true;
						}
					} 
					catch (Throwable e) 
					{
						e.printStackTrace();
					}										

					// A null URI also counts as a failure here, because imageStream then stays
					// null.
					if (isSuccessGetImage == true)
					{
						String strExt = "";
						String type = activity.getContentResolver().getType(pdfPath);
						MimeTypeMap mimemap = MimeTypeMap.getSingleton();
						strExt = mimemap.getExtensionFromMimeType(type);
						AddAttachment(false, imageByte, imageByte.length, null, strExt);
					}
					else
						AddAttachment(true, null, 0, null, null);
				}
				break;
			}
			
			// Runs for any resultCode and deletes the recording file in tmpCacheDir if it exists.
			case 13101:
			{ 
				// 음성 녹음 임시 파일을 삭제한다
				File f = new File(OZStorage.tmpCacheDir + "/" + "OZVoiceRecorder_history.m4a");
				if (f.exists())
					f.delete();
				break;
			}
			// Runs for any resultCode and deletes the PDF file in tmpCacheDir if it exists.
			case 13102: 
			{ 
				// 전달하고 남겨둔 PDF를 삭제하는 부분
				File f = new File(OZStorage.tmpCacheDir + "/" + "OZAttachment_history.pdf");
				if (f.exists())
					f.delete();
				
				break;
			}
		}
	}

	// 여기 native 부분
	@Override protected native void initInstance();
	/**
	 * nativeDocument receives the command object that the Document_* wrappers below create on
	 * first use and then call.
	 */
	public native void nativeDocument(OZRViewerCmdImpl command);
	protected native void nativeOnDispose();
	protected native void nativeSetListener();
	protected native void nativeSetCustomUICheckListener(OZReportCustomUICheckListener ui);
	/**
	 * Both callbacks receive error true with null data and length 0 when nothing was read;
	 * otherwise imageLen equals imageBytes.length.
	 */
	private native void AddAttachment(boolean scanError, byte[] imageBytes, int imageLen, String path, String ext);
	private native void DismissAttachmentDialog();
	public native void SetImagePickerImage(boolean error, byte[] imageBytes, int imageLen, String path, int angle);
	public native void SetUserOption(String key, String value);
	/**
	 * The one-argument CreateReportEx overload below calls this form with "\n" as data.
	 */
	@Override public native void CreateReportEx(String documentName, String data);
	@Override public native void NewReport(String documentName, String data);
	@Override public native void Script(String script);
	@Override public native int ScriptEx(String script, String resolution, String optionFlag);
	@Override public native String GetInformation(String infoName);
	@Override public native void ReBind(int documentIndex, String binding, String data, String szFormat, boolean isRefreshName);

	/**
	 * 
	 * @param strUrl
	 * @param size
	 */
	public void enumExportedStream(String strUrl, int size)
	{
		// Allocates a direct buffer of exactly size bytes, lets native code fill it, and stores a
		// stream over it in m_exportMap under strUrl. m_exportMap is only created in
		// GetMemoryStreamByExport, so this must run while that map exists.
		ByteBuffer bb = ByteBuffer.allocateDirect(size);
		copyExportedDirectBuffer(strUrl, bb, size);
		m_exportMap.put(strUrl, new OZDirectByteBufferInputStream(bb, 0, size));
	}

	protected native void copyExportedDirectBuffer(String strUrl, ByteBuffer bb, int size);
	// end

	@Override
	public void setHelpURL(String url)
	{
		// Stored in an OZStorage static, so the URL applies to every viewer instance.
		OZStorage.m_helpURL = url;
	}

	public void SetLangAndCountry(String strLan)
	{
		// Replaces the language_country value that storage() derived from the default locale.
		OZStorage.m_strLan = strLan;
	}

	public void setCustomUICheckListener(OZReportCustomUICheckListener listener)
	{
		nativeSetCustomUICheckListener(listener);
	}
	
	/**
	 * dispose.
	 */
	@Override
	public void dispose()
	{
		// The flag makes the teardown run only once, whether it comes from a direct call or from
		// finalize.
		if (_disposed == true)
			return;
		
		_disposed = true;
		Log.d("OZViewer", "Call Dispose");

		//GPS Listener 종료
		if (OZLocationManager.getInstance(null) != null)
			OZLocationManager.getInstance(null).reset();

		// Goes up from _parentView through root to the container given to internalInit and removes
		// all of that container's children; removeAllViewsInLayout does not request a new layout
		// pass.
		if (_parentView.getParent() != null)
		{
			if (_parentView.getParent().getParent() != null)
			{
				Log.d("OZViewer", "Remove from parent");
				
				((ViewGroup) _parentView.getParent().getParent()).removeAllViewsInLayout();
			}
		}
		
		// The Java listener is cleared first, and nativeSetListener is called only after the field
		// is null.
		setListener(null);
		nativeSetListener();
		
		// Picker and sign-pad windows are closed and the keyboard hidden before the "closeall"
		// script and nativeOnDispose run; unbindReferences then clears the remaining views.
		unbindImagePickerAndSignPadReferences(_parentView);
		// 소멸로 들어가기 전에 리소스 등의 모든 것을 메모리에서 소멸시키는 코드
		Script("closeall");
		nativeOnDispose();
		
		unbindReferences(_parentView);
			
		// Clears a JVM-wide system property, which affects any code in the process that reads it.
		System.clearProperty("OZ_HTTP_REQUEST_TIMEOUT");
		
		{
			// Up to API 23 only: forces a GC and finalization, then one second later clears the
			// static image-picker bitmap reference through a Handler bound to the calling thread's
			// Looper.
			if (android.os.Build.VERSION.SDK_INT <= 23)
			{
				System.gc();
				System.runFinalization();
	
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							if (OZStorage.m_imgPickerbm != null)
							{
								OZStorage.m_imgPickerbm = null;
							}							
						}
						catch (Throwable t)
						{
							
						}
					}
				}, 1000);
			}
		}
	}

	/**
	 * 
	 * @param streamNm
	 * @param bin
	 * @param bRemove
	 */
	@Override
	public native void preLoadRepositoryAddBinary(String streamNm, InputStream bin, boolean bRemove);

	/**
	 * 
	 * @param key
	 * @param value
	 */
	@Override
	public native void preLoadRepositoryAddItem(String key, String value);
	@Override
	public native boolean preLoadRepositoryDownload();
	@Override
	public native String preLoadRepositoryGetLastError();

	/**
	 * 
	 * @param key
	 * @param value
	 */
	@Override
	public native void preLoadRepositoryInitParam(String key, String value);
	@Override
	public native byte[] preLoadRepositoryResponse(byte[] data);
	@Override
	public native byte[] preLoadRepositoryStart();

	/**
	 * 뷰와 그 하위 뷰들의 참조를 해제한다.
	 * @param root
	 */
	public void unbindReferences(View root) 
	{
		// Cleans root and then its whole subtree; any exception that escapes stops the walk
		// without being reported.
		if (root != null)
		{
			try 
			{
				unbindViewReferences(root);
	
				if (root instanceof ViewGroup)
					unbindViewGroupReferences((ViewGroup) root);
			}
			catch (Exception e) 
			{
			}
		}
	}
	
    /**
     * Each setter sits in its own try, so one failure does not skip the rest; OZPageView and
     * MainFrameView first drop their own content through removeAllObject.
     */
    private void unbindViewReferences(View view)
    {
    	try
    	{
    		if (view instanceof OZPageView)
    			((OZPageView)view).removeAllObject();
    	}
    	catch (Exception ex)
    	{
    		
    	}

    	try
    	{
    		if (view instanceof MainFrameView)
    			((MainFrameView)view).removeAllObject();
		}
		catch(Exception ex)
		{
			
		}
    	
    	try
    	{
    		view.setOnClickListener(null);
		}
		catch(Exception ex)
		{
			
		}
    	
    	try
    	{
    		view.setOnCreateContextMenuListener(null);
		}
		catch(Exception ex)
		{
			
		}
    	
    	try
    	{
    		view.setOnFocusChangeListener(null);
		}
		catch(Exception ex)
		{
			
		}
    	
    	try
    	{
    		view.setOnKeyListener(null);
		}
		catch(Exception ex)
		{
			
		}
    	
    	try
    	{
    		view.setOnLongClickListener(null);
		}
		catch(Exception ex)
		{
			
		}
    	
    	try
    	{
    		view.setOnClickListener(null);
		}
		catch(Exception ex)
		{
			
		}
    	
    	try
    	{
    		view.setTouchDelegate(null);
		}
		catch(Exception ex)
		{
			
		}
    	
        // Unbind the view's drawable.
        Drawable drawable = view.getBackground();
        // Detaching the background's callback stops the drawable from holding the view through its
        // callback.
        if (drawable != null)
        {
	        try
	        {
	            drawable.setCallback(null);
			}
			catch(Exception ex)
			{
				
			}
        }        
        // If an image view remove the drawable thereof.
        if (view instanceof ImageView)
        {
        	ImageView imageView = (ImageView) view;
            // For an ImageView the content drawable is detached and, if it is a BitmapDrawable,
            // its bitmap is recycled before removal. This block and the WebView branch sit outside
            // any try, so an exception here ends the walk at unbindReferences' catch.
            if ((drawable = imageView.getDrawable()) != null)
                drawable.setCallback(null);
            // 비트맵 해제
            if (drawable instanceof BitmapDrawable)
            {
            	((BitmapDrawable)drawable).getBitmap().recycle();
            }
        	imageView.setImageDrawable(null);
        }
        else if (view instanceof WebView)
        {
        	// After destroy the WebView cannot be used again.
        	WebView wb = (WebView)view;
        	wb.destroyDrawingCache();
        	wb.destroy();
        }
        
    	try
    	{
    		view.setBackgroundDrawable(null);
		}
		catch(Exception ex)
		{
			
		}
    	
    	try
    	{
    		view.setAnimation(null);
		}
		catch(Exception ex)
		{
			
		}
    	
    	try
    	{
    		view.setContentDescription(null);
		}
		catch(Exception ex)
		{
			
		}
    	
    	try
    	{
    		view.setTag(null);
		}
		catch(Exception ex)
		{
			
		}
    }    
    
    /**
     * This method as removeAllViews(), as an added precaution clears the view's views''' references.
     * @param viewGroup
     */
    private void unbindViewGroupReferences(ViewGroup viewGroup)
    {
    	// Depth-first: each child is cleaned, then its subtree, and a group's children are removed
    	// only after all of them are cleaned. The count is read once, which stays valid because
    	// the loop removes nothing.
    	int nl = viewGroup.getChildCount();
        for (int i = 0; i < nl; i++)
        {
        	View ch = viewGroup.getChildAt(i);
        	unbindViewReferences(ch);
            if (ch instanceof ViewGroup) 
            	unbindViewGroupReferences((ViewGroup) ch);
        }
        
    	try
    	{
    		viewGroup.removeAllViews();
		}
		catch(Exception ex)
		{
			
		}
    }
    
    /**
     * 뷰 이미지 관련 오브젝트를 해제한다. 
     * @param viewGroup
     */
    private void unbindImagePickerAndSignPadReferences(ViewGroup viewGroup)
    {
    	// Hides the soft keyboard using the decor view's window token; the context is cast to
    	// Activity, so the viewer must be created with an Activity context.
    	InputMethodManager imm = (InputMethodManager)_parentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(((Activity)_parentView.getContext()).getWindow().getDecorView().getWindowToken(), 0);
    	
    	int nl = viewGroup.getChildCount();
        for (int i = 0; i < nl; i++)
        {
        	View ch = viewGroup.getChildAt(i);
        	// Picker windows are closed and emptied and sign pads are closed, and neither is
        	// searched further; any other ViewGroup is searched recursively.
        	if (ch instanceof ICImagePickerWnd)
        	{
        		((ICImagePickerWnd)ch).closeWindow(true);
        		((ICImagePickerWnd)ch).removeAllObject();
        		continue;
        	}
        	else if (ch instanceof ICSignPadWnd)
        	{
        		((ICSignPadWnd)ch).closeWindow();
        		continue;
        	}
            else if (ch instanceof ViewGroup)
            {
            	unbindImagePickerAndSignPadReferences((ViewGroup) ch);
            }
        }
    }
    
	@Override
	public OZReportCommandListener getListener()
	{
		return m_listener;
	}

	@Override
	public void setListener(OZReportCommandListener listener)
	{
		this.m_listener = listener;
	}

	/**
	 * 썸머 타임 적용 여부를 알려준다.
	 * @return
	 */
	public int getDaylight()
	{
		// Returns 1 when the default time zone observes daylight saving at all, not whether it is
		// in effect now, and 0 otherwise.
		Calendar calendar = Calendar.getInstance();
		TimeZone timezone = calendar.getTimeZone();
		return (timezone.useDaylightTime() == true) ? 1 : 0;
	}

	public int getTimezone()
	{
		// The raw offset is in milliseconds and excludes daylight saving, e.g. 32400000 for UTC+9.
		return Calendar.getInstance().getTimeZone().getRawOffset(); // Timezone 확인
	}
	
	/**
	 * 디바이스의 해상도 정보를 알려준다.
	 * @return
	 */
	public float getScreenDPI()
	{
		return OZStorage.getScreenDPI();
	}

	/**
	 * 디바이스의 해상도 정보 중 실제 dpi 값을 알려준다.
	 * @return
	 */
	public float getDensityDPI()
	{
		return OZStorage.getDensityDPI();
	}

	/**
	 * 기본 언어를 알려준다
	 * @return
	 */
	public String getDefaultLanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 기본 국가명을 알려준다
	 * @return
	 */
	public String getDefaultCountry()
	{
		return Locale.getDefault().getCountry();
	}

	public String getCacheTmpDir()
	{
		String res;
		// Both OZStorage.tmpCacheDir and the resource copy use this external files path;
		// getExternalFilesDir returns null when shared storage is unavailable, and toString then
		// throws.
		res = _parentView.getContext().getExternalFilesDir(null).toString();
		Log.d("OZViewer", "temp folder = " + res);
		return res;
	}
	
	/**
	 * @return : 파일캐쉬 폴더 
	 */
	public String getCacheTmpDirUrlCache()
	{
		String res;			
		// Unlike getCacheTmpDir, this is the app's internal cache directory.
		res = _parentView.getContext().getCacheDir().getAbsolutePath();
		Log.d("OZViewer", "temp url cache folder = " + res);
		return res;
	}		

	/**
	 * ANDROID_ID 의 해시값을 식별자로 돌려준다.
	 * @return
	 */
	protected String getClientDeviceInfoHash()
	{ 
		// Returns the decimal form of the ID's String.hashCode, a 32-bit value that may be
		// negative; an ID of "abc" would give "96354".
		String id = Settings.Secure.getString(_parentView.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		return Integer.toString(id.hashCode());
	}

	public ViewGroup getParentView()
	{
		return _parentView;
	}

	/**
	 * 패키지명을 돌려준다
	 * @return
	 */
	public String getPackageName()
	{
		return _parentView.getContext().getPackageName();
	}
	
	/**
	 * 기본 라이브러리 설치 폴더를 알려준다.
	 * @return
	 */
	public String getNativeLibraryFolder()
	{
		String nativePath = "";
		
		// Returns an empty string when called before internalInit has set _parentView.
		if(_parentView != null) {				
			ApplicationInfo ai;
			ai = _parentView.getContext().getApplicationInfo();
			
			nativePath = ai.nativeLibraryDir;
			}
		return nativePath;
	}

	@Override
	public void ReBind(int index, String binding, String data, String szFormat)
	{
		// The shorter ReBind overloads fill szFormat with "\n" and isRefreshName with true where
		// missing, then call the native five-argument form.
		ReBind(index, binding, data, szFormat, true);
	}

	@Override
	public void ReBind(int index, String binding, String data, boolean isRefreshName)
	{
		ReBind(index, binding, data, "\n", isRefreshName);	// 라인 구분자는 기존 방식으로 하기 위해 \n 을 디폴트로 설정
	}
	
	@Override
	public void ReBind(int index, String binding, String data)
	{
		ReBind(index, binding, data, "\n", true);	// 라인 구분자는 기존 방식으로 하기 위해 \n 을 디폴트로 설정
	}
	
	@Override
	public void CreateReport(String documentName)
	{
		// CreateReport goes through CreateReportEx(documentName), which calls the native
		// two-argument form with "\n" as data.
		CreateReportEx(documentName);
	}

	@Override
	public void CreateReportEx(String documentName)
	{
		CreateReportEx(documentName, "\n");
	}
		
	@Override
	public OZRViewerCmd Document()
	{
		// Creates one OZRViewerCmdImpl on first use and binds it with nativeDocument; every
		// Document_* method repeats this check, so whichever runs first does the binding and later
		// calls reuse that object. dispose does not reset it.
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd;
	}
	
	/**
	 * <pre>
	 * 데이터박스의 이름을 사용하고 해당 인덱스로 .이 찍혀 있는 객체를 찾아 그러한 값이 하나의 문서에서 여러개 있는 경우에 이를 처리한다.
	 * Document_GetGlobal w/Index 를 사용한 예제
	 * Var Out1 = Document_GetGlobal("C5.기업고객.고객번호",0);//oz10실버
	 * Var Out2 = Document_GetGlobal("C5.기업고객.고객번호",1);//oz10실버
	 * 결과값은 아래와 같다.
	 * Out1은 "oz10 실버"가 나오고 Out2는 "oz20 실버"가 나온다.
	 * </pre>
	 * @param String strName
	 * @param int nTarget
	 * @return
	 */
	@Override
	public Object Document_GetGlobal(String strName, int nTarget)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		// nTarget picks which of several same-named objects in the document is read, counting from
		// 0.
		return m_viewerCmd.GetGlobal(strName , nTarget);
	}
	
	/**
	 * 전역변수에 값을 저장하는 함수 예) OZReportViewer.Document_SetGlobal("a", "OZREPORT")
	 * @param String strName
	 * @param Object obj
	 * @return
	 */
	@Override
	public boolean Document_SetGlobal(String strName, Object obj)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.SetGlobal(strName, obj);
	}
	
	/**
	 * <pre>
	 * 데이터박스의 이름을 사용하고 해당 인덱스로 .이 찍혀 있는 객체를 찾아 그러한 값이 하나의 문서에서 여러개 있는 경우에 이를 처리한다.
	 * Document_SetGlobal w/Index 를 사용한 예제
	 * " Var Out1 = Document_SetGlobal("C5.기업고객.고객번호","oz10플레티넘","0" );//oz10플레티넘
	 *  Var Out2 = Document_SetGlobal("C5.기업고객.고객번호","oz20플레티넘","1" );//oz20플레티넘
	 * 결과값은 아래와 같다.
	 * 첫번째 고객번호는 oz10플레티넘이,두번째 고객번호는 oz20플레티넘이 된다.
	 * </pre>
	 * @param String strName
	 * @param Object obj
	 * @param int nTarget
	 * @return
	 */
	@Override
	public boolean Document_SetGlobal(String strName, Object obj, int nTarget)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.SetGlobal(strName, obj , nTarget);
	}

	// Document commands
	@Override
	public boolean Document_PingOZServer(String server)
	{
		// Ping calls return whatever OZRViewerCmdImpl reports; the timeout overload passes
		// socket_timeout through unchanged.
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.PingOZServer(server);
	}

	@Override
	public boolean Document_PingOZServer(String url ,int socket_timeout)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.PingOZServer(url ,socket_timeout);
	}

	@Override
	public Object Document_GetGlobal(String strName)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.GetGlobal(strName);
	}

	@Override
	public float Document_GetPaperHeight()
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.GetPaperHeight();
	}

	@Override
	public float Document_GetPaperWidth()
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.GetPaperWidth();
	}

	@Override
	public String Document_GetTitle()
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.GetTitle();
	}

	@Override
	public boolean Document_SetChartStyle(String chartStyle)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.SetChartStyle(chartStyle);
	}

	@Override
	public String Document_TriggerExternalEvent()
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		// Each TriggerExternalEvent overload forwards its arguments unchanged and returns the
		// command object's string result.
		return m_viewerCmd.TriggerExternalEvent();
	}

	@Override
	public String Document_TriggerExternalEvent(String eventName)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEvent(eventName);
	}

	@Override
	public String Document_TriggerExternalEvent(String eventName, String arg)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEvent(eventName, arg);
	}

	@Override
	public String Document_TriggerExternalEvent(String eventName, String arg1, String arg2)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEvent(eventName, arg1, arg2);
	}

	@Override
	public String Document_TriggerExternalEvent(String eventName, String arg1, String arg2, String arg3)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEvent(eventName, arg1, arg2, arg3);
	}

	@Override
	public String Document_TriggerExternalEventByDocIndex(int docIndex)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEventByDocIndex(docIndex);
	}

	@Override
	public String Document_TriggerExternalEventByDocIndex(int docIndex, String eventName)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEventByDocIndex(docIndex, eventName);
	}

	@Override
	public String Document_TriggerExternalEventByDocIndex(int docIndex, String eventName, String arg)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEventByDocIndex(docIndex, eventName, arg);
	}

	@Override
	public String Document_TriggerExternalEventByDocIndex(int docIndex, String eventName, String arg1, String arg2)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEventByDocIndex(docIndex, eventName, arg1, arg2);
	}

	@Override
	public String Document_TriggerExternalEventByDocIndex(int docIndex, String eventName, String arg1, String arg2,
			String arg3)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerExternalEventByDocIndex(docIndex, eventName, arg1, arg2, arg3);
	}

	@Override
	public String Document_TriggerLocationUpdated(String strLatitude, String strLongitude)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		// Latitude and longitude are passed through as strings, without parsing or range checks
		// here.
		return m_viewerCmd.TriggerLocationUpdated(strLatitude, strLongitude);
	}

	@Override
	public String Document_TriggerLocationUpdatedByDocIndex(int docIndex, String strLatitude, String strLongitude)
	{
		if (m_viewerCmd == null)
		{
			m_viewerCmd = new OZRViewerCmdImpl();
			nativeDocument(m_viewerCmd);
		}
		return m_viewerCmd.TriggerLocationUpdatedByDocIndex(docIndex, strLatitude, strLongitude);
	}
	// end

	protected native void ExportStream(String strLanguage, String strUrl, String strScriptName);
	
	@Override
	public Hashtable GetMemoryStreamByExport(String strLanguage, String strUrl)
	{
		// Each call discards the previous map, and clear() also empties the Hashtable returned by
		// the previous call, since it is the same object.
		if (m_exportMap != null)
		{
			m_exportMap.clear();
			m_exportMap = null;
		}
		
		m_exportMap = new LinkedHashtable();
		// Runs the native export with script name "save"; streams stored by enumExportedStream
		// during or after this call land in the map returned here until the next call replaces it.
		ExportStream(strLanguage, strUrl, "save");
		
		return m_exportMap;
	}
	
}
