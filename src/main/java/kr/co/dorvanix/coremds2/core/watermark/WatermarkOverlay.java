/*
 * Puts a full-screen system overlay window holding a watermark view over the screen. show builds
 * the view once and gives it a translucent PNG background, read from the classpath beside this
 * class and picked by the display's rotation at that moment, or the text "Secret" if no image
 * loads. It then adds the view to the WindowManager, and hide removes it. overlayView and shown
 * track whether the window is up, so show and hide do nothing when the state already matches.
 */
package kr.co.dorvanix.coremds2.core.watermark;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.InputStream;

import kr.co.dorvanix.coremas.core.util.AppUtils;

public class WatermarkOverlay 
{
	/**
	 * Drawable alpha is on a 0-255 scale, so 77/255 is about 30% opacity.
	 */
	private final int alpha = 77;
	private Context context = null;
	private WindowManager windowManager = null;
	TextView overlayView = null;
	private boolean shown = false;
	
	private String landscapePath = "";
	private String portraitPath = "";
	  
	public WatermarkOverlay(Context context) 
	{
		this.context = context;		
		this.windowManager = (WindowManager)(context).getSystemService(Context.WINDOW_SERVICE);
		shown = false;
		landscapePath = buildResourcePath("watermark_l.png");
		portraitPath = buildResourcePath("watermark_p.png");
	}
	
	public void show()
	{
		// An existing view means the overlay is already showing, so a second call adds no second
		// window.
		if( null == overlayView )
		{
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				PixelFormat.TRANSLUCENT);
			
			WaterMarkView textView = new OverlayWaterMarkView(this, context);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(layoutParams);
			// The background is chosen only here, so a rotation after show takes effect only after
			// hide and show are called again.
			applyBackground(textView);
			overlayView = textView;
			windowManager.addView(overlayView, params);
			shown = true;
		}
	}
	
	public boolean isShown()
	{
		return shown;
	}
	
	public void hide()
	{
		if( null != overlayView  )
		{
			windowManager.removeView(overlayView);
			overlayView = null;
			shown = false;
		}
	}
	
	// 패키지 경로를 기준으로 클래스패스 리소스 경로를 만든다
	private String buildResourcePath(String imageName) 
	{
		// For this package the result is "/kr/co/dorvanix/coremds2/core/watermark/watermark_l.png";
		// the leading slash makes the classpath lookup absolute.
		String[] tokens = AppUtils.splitTokens(getClass().getPackage().getName(), ".");
		StringBuilder sb = new StringBuilder();
		sb.append("/");
		for( int i=0; i<tokens.length; i++ )
		{
			sb.append(tokens[i]).append("/");
		}
		sb.append(imageName);
		return sb.toString();
	}
	
	// 워터마크 이미지 치환
	@SuppressWarnings("deprecation")
	private void applyBackground(TextView view) 
	{
		Drawable waterMarkImageDrawable = null;
		String backgroundUrl = landscapePath;
		
		WindowManager windowManager = 
				(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int rotation = display.getRotation();
		
		// Rotation 0 or 180 uses the portrait image, while 90 or 270 keeps the landscape default.
		if( rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 )
		{
			backgroundUrl = portraitPath;
		}
		
		waterMarkImageDrawable = loadDrawable(backgroundUrl);
		
		if( null != waterMarkImageDrawable )
		{
			waterMarkImageDrawable.setAlpha(alpha);
			if( null != view )
			{
				view.setBackgroundDrawable(waterMarkImageDrawable);
			}
		}
		else
		{
			// With no image, the WaterMarkView draws this text diagonally instead.
			if( null != view )
			{
				view.setText("Secret");
			}
		}
	}
	
	private Drawable loadDrawable(String url) 
	{
		Drawable drawable = null;
		// A null or empty path, a missing resource or an image that cannot be decoded all yield
		// null, which leads to the text fallback.
		if( null != url && url.length() > 0 )
		{
			InputStream input = WatermarkOverlay.class.getResourceAsStream(url);
			if( null != input )
			{
				drawable = Drawable.createFromStream(input, "");
				try 
				{
					// A failure to close is ignored because the drawable has already been decoded.
					input.close();
				} 
				catch (Exception ignore) { }
			}
		}
		return drawable;
	}
}
