/*
 * Turns the revision and component history held by a HistoryNavigationManager into list rows, and
 * handles taps on those rows. update rebuilds mItems from the manager according to the current
 * mode: revision modes get one row per revision, and comparison modes get page section rows each
 * followed by component rows. getView wraps each Item's view in a FrameLayout tagged with that
 * Item so onClick can recover it later. CustomSimpleOnGestureListener shows pressed states and
 * turns single taps into onClick calls, and clicks not consumed by the external listener either
 * change the manager's selection or open a detail dialog or an external viewer. Call update,
 * directly or through notifyDataSetChanged, after changing the mode or the manager, because
 * getCount reads only mItems.
 */
package oz.viewer.ui.history.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.history.HistoryNavigationCompData;
import oz.viewer.ui.history.HistoryNavigationData;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;

public class Adapter extends BaseAdapter implements View.OnClickListener
{
	/**
	 * The two revision modes list revisions, and the two comparison modes list components of the
	 * selected revision; simple mode keeps only one component per unique z-order.
	 */
	private static final int MODE_REVISION_TABLET = 0;
	private static final int MODE_REVISION_PHONE = 1;
	private static final int MODE_COMP_SIMPLE = 2;
	private static final int MODE_COMP_DETAIL = 3;
	
	private HistoryNavigationManager mManager;
	private int mMode;

	/**
	 * One gesture listener is shared by every row, so only one touched view is tracked at a time.
	 */
	CustomSimpleOnGestureListener mTouchListener;
	
	public Adapter(HistoryNavigationManager manager)
	{
		mManager = manager;
		
		// Stays empty until update runs, so a new adapter reports a count of zero.
		mItems = new ArrayList();
		mTouchListener = new CustomSimpleOnGestureListener(this);
		
		setRevisionTabletMode();
	}
	
	private OnClickListener mListener;
	public void setOnClickListener(OnClickListener listener) { mListener = listener; }
	
	private boolean isMode(int mode)
	{
		return mMode == mode;
	}
	public boolean isRevisionTabletMode() { return isMode(MODE_REVISION_TABLET); }
	public boolean isRevisionPhoneMode() { return isMode(MODE_REVISION_PHONE); }
	public boolean isCompSimpleMode() { return isMode(MODE_COMP_SIMPLE); }
	public boolean isCompDetailMode() { return isMode(MODE_COMP_DETAIL); }
	public void setRevisionTabletMode() { mMode = MODE_REVISION_TABLET; }
	public void setRevisionPhoneMode() { mMode = MODE_REVISION_PHONE; }
	public void setCompSimpleMode() { mMode = MODE_COMP_SIMPLE; }
	public void setCompDetailMode() { mMode = MODE_COMP_DETAIL; }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled convertView already holds the FrameLayout built for an item of the same view
		// type, so createView runs only for fresh rows while updateView runs every time.
		Item item = (Item)getItem(position);
		if(convertView == null)
		{
			FrameLayout layout = new FrameLayout(parent.getContext());
			View view = item.createView(parent.getContext());
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.addView(view, layoutParams);
			
			convertView = layout;
		}
		
		// Looks up the item's main child by id 10000 inside the wrapper; onClick later reads the
		// parent's tag to get back the Item set below.
		View mainView = convertView.findViewById(10000);
		item.updateView(parent.getContext(), mainView);
		convertView.setTag(item);
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		// Rebuilding mItems before notifying means the ListView reads the new count and rows in
		// the same pass.
		update();
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated()
	{
		update();
		super.notifyDataSetInvalidated();
	}
	
	@Override
	public boolean areAllItemsEnabled() { return true; }
	
	@Override
	public boolean isEnabled(int position) { return true; }
	
	@Override
	public int getViewTypeCount() { return 3; }
	
	@Override
	public boolean isEmpty()
	{
		if(mManager == null) return true;
		// Asks the manager rather than mItems, so it returns false when either revisions or
		// components exist, even before update has filled the rows; a null manager counts as
		// empty.
		return  mManager.getRevisionSize() != 0 || mManager.getItemSize() != 0 ? false : true;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Android requires this to fall in 0..getViewTypeCount()-1, so every Item type must be 0,
		// 1 or 2.
		return ((Item)mItems.get(position)).type;
	}
	
	/**
	 * Holds Item objects in display order; it is cleared and refilled on each update.
	 */
	private ArrayList mItems;
	
	public int getCount() { return mItems.size(); }
	public Object getItem(int position) { return mItems.get(position); }
	public long getItemId(int position) { return position; }

	public void update()
	{
		mItems.clear();
		
		if(mMode == MODE_REVISION_TABLET || mMode == MODE_REVISION_PHONE)
		{
			for(int i=0; i<mManager.getRevisionSize(); i++)
			{
				RevisionItem revisionItem = new RevisionItem(this, mManager, mManager.getRevision(i));
				mItems.add(revisionItem);
			}
		}
		else
		{
			// A negative index means no revision is selected, and comparison modes then show no
			// rows at all.
			int selectedIndex = mManager.getSelectedRevision();
			if(selectedIndex >= 0)
			{
				boolean contract = (mMode == MODE_COMP_SIMPLE);
				
				ArrayList tmps = mManager.getItems();
				
				// Keeps components whose version is at or below the selected revision's version;
				// for revision version 3 and components at versions 1, 3 and 4, only the first two
				// are kept.
				ArrayList mItemsTmp1 = new ArrayList();
				int revisionVersion = mManager.getRevision(mManager.getSelectedRevision()).getRevisionVersion();
				for (int i=0; i<tmps.size(); i++) 
				{
					HistoryNavigationCompData tmp = (HistoryNavigationCompData)tmps.get(i);
					if (tmp.version <= revisionVersion) mItemsTmp1.add(tmp);
				}
				
				ArrayList items = null;
				
				if (contract) 
				{
					items = new ArrayList();
					SparseIntArray uniqueZOrders = mManager.getItemUniqueZOrders(mItemsTmp1);
					// Takes the first component found for each unique z-order, so later versions
					// of the same component are hidden in simple mode.
					for (int i=0; i<uniqueZOrders.size(); i++) items.add(HistoryNavigationManager.findItemsByUniqueZOrder(mItemsTmp1, uniqueZOrders.keyAt(i)).get(0));
				} 
				else 
					items = mItemsTmp1;
				
				// SparseIntArray keeps its keys sorted ascending, so pages and, within each page,
				// z-order groups come out in increasing order.
				SparseIntArray pages = mManager.getItemPages(items);
				for(int i=0; i<pages.size(); i++)
				{
					int page = pages.keyAt(i);					
					CompPageSectionItem sectionItem = new CompPageSectionItem(this, mManager, page);
					mItems.add(sectionItem);
					
					ArrayList pageItems = mManager.findItemsByPage(items, page);
					
					SparseIntArray posOrders = mManager.getItemUniqueZOrders(pageItems);					

					for (int j=0; j<posOrders.size(); j++) 
					{
						int posOrder = posOrders.keyAt(j);
						ArrayList array = mManager.findItemsByUniqueZOrder(pageItems, posOrder);
						// Each CompItem gets every filtered component sharing one z-order on this
						// page, so in detail mode one row can carry several versions.
						CompItem compItem = new CompItem(this, mManager, array);
						mItems.add(compItem);
					}					
				}
			}
		}
	}
	
	// touch event
	@Override
	public void onClick(View view)
	{		
		// The external listener gets the first chance; returning true skips all built-in handling
		// below.
		boolean consumed = mListener != null ? mListener.onClick(mManager.getListView(), mManager, this, view) : false;
		if(!consumed)
		{
			switch (view.getId()) 
			{
			case 10000:
				if(view.getParent() != null && ((View)view.getParent()).getTag() != null)
				{
					Item item = (Item)((View)view.getParent()).getTag();
					if(item instanceof RevisionItem)
					{
						HistoryNavigationData data = (HistoryNavigationData)item.obj;
						
						// Phone mode reselects even the current revision so the list is refreshed
						// again; otherwise a click on the already selected revision does nothing.
						// Clearing the selected item makes the new revision start with no
						// component highlighted.
						if (isRevisionPhoneMode() || mManager.getSelectedRevision() < 0 || !data.equals(mManager.getRevision(mManager.getSelectedRevision())))
						{
							mManager.setSelectedRevision(data);
							mManager.setSelectedItem(-1);
							
							mManager.updateListView();
						}
					}
				}
				break;
			case 10011:
			case 10012:
			case 10013:
			case 10014:
				// The clicked button carries its component in its tag, and small devices get a
				// full-screen dialog instead of a floating one.
				onBtnClick(view, (HistoryNavigationCompData)view.getTag(), OZStorage.isSmallDevice(view.getContext()));
				break;
				
			case 10001:
			case 11002:
				if(view.getTag() != null)
				{
					if(view.getTag() instanceof HistoryNavigationCompData)
					{
						HistoryNavigationCompData data = (HistoryNavigationCompData) view.getTag();
						
						if(mManager.getSelectedItem() < 0 || !data.equals(mManager.getItem(mManager.getSelectedItem())))
						{
							mManager.setSelectedItem(data);
							
							// Refreshes through the overload taking 1 instead of the plain
							// updateListView used for revision selection.
							mManager.updateListView(1);
						}
					}
				}
				break;
				
			default:
				break;
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// dialog
	private Dialog mShowDialog;
	
	private void onBtnClick(View view, HistoryNavigationCompData item, boolean isPhoneMode)
	{
		// Builds a white vertical layout with a gray header that holds the centred component name
		// and a borderless close button pinned to the left.
		if(item == null) return;
		
		LinearLayout layout2 = new LinearLayout(view.getContext());					
		layout2.setBackgroundColor(Color.WHITE);
		layout2.setOrientation(LinearLayout.VERTICAL);
		layout2.setPadding(0, 0, 0, 0);
		
		int padding = OZStorage.DpToPx(view.getContext(), 10, true);
		
		{
			FrameLayout layout3 = new FrameLayout(view.getContext());
			layout3.setBackgroundColor(HistoryNavigationUtil.COLOR_LT_LT_GRAY);
			layout3.setPadding(padding, padding, padding, padding);
		
			TextView textView = new TextView(view.getContext());
			textView.setSingleLine();
			textView.setTextColor(HistoryNavigationUtil.COLOR_DK_DK_GRAY);
			textView.setText(item.name);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			textView.setTypeface(null, Typeface.BOLD);
			textView.setGravity(Gravity.CENTER);
			
			Button closeButton = new Button(view.getContext());
			closeButton.setText(OZAndroidResource.getResource("close.label"));
			closeButton.setTextColor(HistoryNavigationUtil.COLOR_SKY_BLUE);
			closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, OZStorage.isViewerLanguageEquals(Locale.ENGLISH) ? 16 : 18);
			closeButton.setTypeface(null, Typeface.BOLD);
			closeButton.setBackgroundDrawable(null);
			closeButton.setPadding(0, 0, 0, 0);
			closeButton.setMinWidth(0);
			
			layout3.addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
			layout3.addView(closeButton, new FrameLayout.LayoutParams(OZStorage.DpToPx(view.getContext(), 65, true), OZStorage.DpToPx(view.getContext(), 40, true), Gravity.LEFT | Gravity.CENTER_VERTICAL));
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout2.addView(layout3, layoutParams);

			int width = OZStorage.DpToPx(view.getContext(), 500, true);
			int height = OZStorage.DpToPx(view.getContext(), 500, false);
			
			ImageView imageView = null;
			
			boolean showed = false;
			// Only these component types carry a data payload; any other type gets a dialog with
			// the header alone.
			if(item.compType == 'R' || item.compType == ':' || item.compType == '9' || item.compType == 'Y')
			{
				Bitmap bitmap = null;						
				byte[] data = null;
				boolean isGzip = false;
				// set when the image bytes come from the native sign renderer instead of base64 data
				boolean isSignImage = false;
				
				if(item.compType == '9')
				{
					// Sign values with these two prefixes are rendered by the native frame view at
					// the target size, and the prefix chooses the last argument, 0 or 1.
					if(item.value.startsWith("data:image/ozvp;"))
					{
						isSignImage = true;
						data = mManager.getMainFrameView().nativeGetSignImage(item.value, width, height, item.id, item.getPage(), item.name, 0);
					}
					else if(item.value.startsWith("data:image/ozpt;"))
					{
						isSignImage = true;
						data = mManager.getMainFrameView().nativeGetSignImage(item.value, width, height, item.id, item.getPage(), item.name, 1);
					}
				}
				else if(item.value.startsWith("data:application/x-gzip-compressed;base64,"))
				{
					isGzip = true;
				}
				
				String contentType = null;
				
				if(!isSignImage)
				{
					// Parses a data URI: "data:" is five characters and ";base64," is eight. For
					// "data:audio/mp4;base64,AAAA", b is 14, the content type is "audio/mp4" and
					// "AAAA" is decoded. A marker at index 0 or missing is rejected.
					int b = item.value.indexOf(";base64,");
					if(b > 0)
					{
						contentType = item.value.substring(5, b);
						data = Base64.decode(item.value.substring(b + 8), Base64.NO_WRAP);
						showed = true;
					}
					else
					{
						// invalid data
						Log.e("OZViewer", "### item.value invalid data !!");
					}
				}
				else
				{
					// A sign image still opens the dialog even if the native call returned null;
					// the dialog then has no image.
					showed = true;
				}
				
				if(data != null)
				{
					if(isGzip)
					{
						// decompress returns null on failure or empty output, so data can become
						// null here.
						data = Adapter.decompress(data);
					}
					
					// Audio is written to a fixed cache file, replacing any earlier one, and
					// handed to another app with the parsed content type under request code 13101.
					// A failed write is ignored and the intent is still sent. No dialog is shown.
					if(item.compType == ':')
					{
						String filePath = OZStorage.tmpCacheDir + "/" + "OZVoiceRecorder_history.m4a";
						File file = new File(filePath);
						
						if(file.exists() == true) file.delete();
						
						try 
						{ 
							FileOutputStream fos;
							fos = new FileOutputStream(file);
							try
							{
								fos.write(data);
							}
							finally
							{
								fos.close();
							}
						} 
						catch(Exception e) 
						{
						}
						
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), contentType);
						((Activity)view.getContext()).startActivityForResult(intent, 13101);
						showed = false;
					}
					else
					{
						boolean isPDF = false;
						// A 'Y' payload counts as a PDF only if it is longer than the five-byte
						// signature and starts with it; everything else goes to bitmap decoding.
						if(item.compType == 'Y' && data != null && data.length > MAGIC_NUMBER_PDF.length)
						{
							isPDF = true;
							
							for(int i=0; i<MAGIC_NUMBER_PDF.length; i++)
							{
								if(MAGIC_NUMBER_PDF[i] != data[i])
								{
									isPDF = false;
									break;
								}
							}
						}
						
						if(isPDF == false)
						{
							try
							{
								// decodeByteArray returns null for undecodable bytes, and the
								// ImageView is then added with no image.
								bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
							} 
							catch (Exception e) 
							{
							}
							
							imageView = new ImageView(view.getContext());
							if(bitmap != null) imageView.setImageBitmap(bitmap);
							imageView.setScaleType(ScaleType.FIT_CENTER);
						}
						else
						{
							// PDFs follow the same fixed-file-and-intent path as audio, using
							// request code 13102 and no dialog.
							String filePath = OZStorage.tmpCacheDir + "/" + "OZAttachment_history.pdf";
							File file = new File(filePath);
							
							if(file.exists() == true) file.delete();
							
							try 
							{ 
								FileOutputStream fos;
								fos = new FileOutputStream(file);
								try
								{
									fos.write(data);
								}
								finally
								{
									fos.close();
								}
							} 
							catch(Exception e) 
							{
							}
							
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/pdf");
							((Activity)view.getContext()).startActivityForResult(intent, 13102);
							showed = false;
						}
					}
				}
			}
			else
			{
				showed = true;
			}
			
			// Closes any earlier detail dialog first, even when an external app is launched
			// instead, so mShowDialog tracks at most one dialog.
			dismissDialog();
			
			if(showed)
			{
				{
					if(imageView != null)
					{
						FrameLayout layout4 = new FrameLayout(view.getContext());
						// The image frame uses half the header padding, so 10dp becomes 5dp.
						padding = padding / 2;
						layout4.setPadding(padding, padding, padding, padding);
						layout4.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
						
						if(isPhoneMode)
						{
							// Phone mode lets the image fill the full-screen dialog; tablet mode
							// sizes it from the 500dp width and height computed above.
							layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						}
						else
						{
							layoutParams = new LinearLayout.LayoutParams(width, height);
						}
						layout2.addView(layout4, layoutParams);
					}
				}
				
				Dialog dialog = null;
				
				if(isPhoneMode)
				{
					// Fullscreen style
					dialog = new Dialog(view.getContext(), android.R.style.Theme_NoTitleBar); 
				}
				else
				{
					// dialog style
					dialog = new Dialog(view.getContext(), android.R.style.Theme_Dialog); 
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				}
				// The close button finds its dialog through its tag. setCancelable(false) stops
				// the back key from closing it, so only this button or dismiss() does.
				closeButton.setTag(dialog);
				closeButton.setOnClickListener(new CloseClickListener(this));
				dialog.setContentView(layout2);
				dialog.setCancelable(false);
				dialog.show();
				
				mShowDialog = dialog;
			}
		}
	}
	
	/**
	 * Clears the reference even when the dialog is no longer showing, so it is not dismissed
	 * twice.
	 */
	private void dismissDialog()
	{
		if(mShowDialog != null) 
		{
			if(mShowDialog.isShowing()) mShowDialog.dismiss();
			mShowDialog = null;
		}
	}
	
	/**
	 * Lets the owner close an open detail dialog, for example when the list goes away.
	 */
	public void dismiss()
	{
		dismissDialog();
	}
	
	/**
	 * Dismisses the dialog stored in the clicked view's tag and clears the adapter's reference, so
	 * a later dismissDialog finds nothing left to close.
	 */
	class CloseClickListener implements View.OnClickListener
	{
		final Adapter mAdapter;
		
		public CloseClickListener(Adapter adapter)
		{
			mAdapter = adapter;
		}
		
		@Override
		public void onClick(View v) 
		{
			if(v.getTag() != null && v.getTag() instanceof Dialog)
			{
				Dialog dialog = (Dialog) v.getTag();
				if(dialog.isShowing()) dialog.dismiss();
				
				mAdapter.mShowDialog = null;
			}
		}
	}
	
	/**
	 * Compared byte by byte against the start of a 'Y' payload in onBtnClick.
	 */
	private static final byte[] MAGIC_NUMBER_PDF = { 0x25, 0x50, 0x44, 0x46, 0x2D }; // '%PDF-'
	
	/**
	 * Inflates gzip data in 32-byte chunks. It returns null for null input, for empty output, and
	 * for any exception during reading, because output is set only after the loop finishes; all
	 * three streams are closed either way.
	 */
	private static byte[] decompress(byte[] data) 
	{
		byte[] output = null;
		
		if(data != null)
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPInputStream gzipInputStream = null;
			
			try
			{
				gzipInputStream = new GZIPInputStream(bais, 32);
				int len;
				byte[] buffer = new byte[32];
				while ((len = gzipInputStream.read(buffer)) != -1) 
				{
					baos.write(buffer, 0, len);
				}
				
				if(baos.size() > 0) output = baos.toByteArray();
			}
			catch(Exception e)
			{
			}
			finally
			{
				try 
				{
					if(gzipInputStream != null) gzipInputStream.close();
				} 
				catch (IOException e) 
				{
				}
				
				try
				{
					bais.close();
				}
				catch(IOException e)
				{
				}
				
				try
				{
					baos.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		
		return output;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// touch
	class CustomSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
	{
		/**
		 * mView is the view whose touch sequence is being tracked, and mNotUp is true from a
		 * single-finger down until up, cancel or interruption.
		 */
		final Adapter mAdapter;
		View mView;
		boolean mNotUp;
		
		private GestureDetector mGestureDetector = new GestureDetector(this);
	
		public CustomSimpleOnGestureListener(Adapter adapter)
		{
			mAdapter = adapter;
			// With long press disabled, holding a row does not turn into a long-press gesture.
			mGestureDetector.setIsLongpressEnabled(false);
		}
		
		final void setPress(boolean pressed)
		{
			// Row views with id 10000 press only themselves. Component views also press a related
			// view: for 10001, the parent of child 11010 in the same parent; for 11002, the view
			// stored in the grandparent's tag, but only when its tag is the same component object
			// as mView's.
			switch (mView.getId()) 
			{
			case 10000:
				mView.setPressed(pressed);
				break;
				
			case 10001:
			case 11002:
				View view = mView.getId() == 10001 ? (View)mView.getParent() : (View)mView.getParent().getParent();
				if(mView.getId() != 10001)
				{
					View tag = (View) view.getTag();
					if(tag.getTag() != mView.getTag()) tag = null;
					view = tag;
				}
				else
				{
					View targetView = view.findViewById(11010);
					view = targetView != null ? (View) targetView.getParent() : null;
				}
				mView.setPressed(pressed);
				if(view != null) view.setPressed(pressed);
				break;
				
			default:
				break;
			}
		}
			
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			return false;
		}
		
		@Override
		public boolean onDoubleTapEvent(MotionEvent e)
		{
			return false;
		}
		
		@Override
		public boolean onDown(MotionEvent e)
		{
			// Returns false for multi-finger downs, so no tap follows from them.
			if(e.getPointerCount() == 1)
			{
				mNotUp = true;
				
				final View view = mView;
				// show the pressed state only if the touch is still on the same view after a short delay
				mView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if(mNotUp && mView == view) setPress(true);
					}
				}, 80);
				
				return true;
			}
			
			return false;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e)
		{
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent e)
		{
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return false;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			// mNotUp is false once the touch was interrupted by another view or a second finger,
			// so the tap is dropped.
			if(mNotUp)
			{
				mAdapter.onClick(mView);
				return true;
			}
			
			return false;
		}
		
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			boolean changedView = false;
			if(mView == null)
			{
				mView = view;
				changedView = false;
			}
			else
			{
				// A different view or an extra finger during an active press interrupts it and
				// clears the pressed state, but mView stays on the first view. Events for the new
				// view are then ignored and return false until the tracked view gets up or cancel.
				if(mView != view || mNotUp && event.getPointerCount() > 1)
				{
					changedView = true;
				}
			}
			
			if(changedView)
			{
				if(mNotUp && mView != null)
				{
					mNotUp = false;
					if(mView.isPressed()) setPress(false);
				}
			}

			boolean consumed = false;
			if(mView == view)
			{
				consumed = mGestureDetector.onTouchEvent(event);

				int action = event.getAction();
				
				// Up or cancel ends the sequence and frees mView, so the next touch on any view is
				// tracked.
				if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				{
					if(mNotUp)
					{
						mNotUp = false;
						if(mView.isPressed()) setPress(false);
					}
					
					mView = null;
				}
			}
			
			return consumed;
		}
	}
}
