/*
 * Manages the overlay panel that shows a document tree or page thumbnails, wrapping one ATableView
 * that it creates hidden and attaches full-size to a container found by id. It records which of
 * three modes is active and keeps separate auto-hide flags for tree and thumbnail use, so the
 * inherited auto-hide behaviour follows the current mode. Tree titles are collected one document
 * at a time with setTreeData and then handed over in one batch by setTreeMode. Most other methods
 * forward straight to the view or its thumbnail task manager.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import oz.main.OZPageView;

public class ATableManager extends AutoHideAbleOZOverlayView
{
  public static final int THUMBNAILMODE = 2;
  
  public static final int TREEMODE = 1;
  
  public static final int NOTHINGMODE = 3;
  /**
   * Starts as NOTHINGMODE; only setNothingMode, setTreeMode and setThumbnailMode(true) change it.
   */
  private int mMode = NOTHINGMODE;
  
  private boolean mIsAutoHideTree;
  private boolean mIsAutoHideThumbnail;
  /**
   * When true, a finished auto-hide animation also closes the table, unless the hide was
   * cancelled.
   */
  private boolean mIsCloseTreeAtAutoHide;
  
  ATableView mView = null;

  /**
   * Holds tree titles by document index until setTreeMode passes them to the view; null between
   * batches.
   */
  private String mTreeData[];
  
  public ATableManager(OverlayLayout parent)
  {
    super(parent, 10);
    mView = new ATableView(getContext());
    mView.setManager(this);
    mView.setVisibility(View.INVISIBLE);
  }
  
  private void setMode(int mode)
  {
    mMode = mode;
  }


  @Override
  protected void addToOverlayView(OverlayLayout parent, View view)
  {
    // The parent and view arguments are not used: mView is always added, filling the panel. The
    // container must be a FrameLayout, or the cast throws ClassCastException, and a null lookup
    // makes addView throw NullPointerException.
    FrameLayout panel = (FrameLayout) getParent().findLayout(22000);
    panel.addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
  }
  
  @Override
  protected View getView()
  {
    return mView;
  }

  /**
   * 썸네일 정보를 설정합니다.
   */
  public void setThumbnailInfo(int docIndex, boolean isShowDisplayName, String displayName, int pageCount, boolean hasCloseBtn)
  {
    ATableView.AThumbnailInfo info = new ATableView.AThumbnailInfo();
    
    info.docIndex = docIndex;
    info.isShowDisplayName = isShowDisplayName;
    info.displayName = displayName;
    info.pageCount = pageCount;
    info.hasCloseBtn = hasCloseBtn;
    
    mView.setThumbnailInfo(info);
  }
  
  public boolean IsTableVisible()
  {
  	return mView.getTableViewVisble();
  }
  
  public void clearThumbnail()
  {
  	// Refreshes thumbnails before resetting thumbnail state.
  	mView.updateThumbnail();
    mView.initThumbnail();
  }
  
  public ATableView.ThumbnailView createThumbnailView(int pageIndex)
  {
    return mView.getThumbnailTaskManager().createThumbnailView(pageIndex);
  }
  public ATableView.ThumbnailView getThumbnailView(int pageIndex)
  {
    return mView.getThumbnailTaskManager().getThumbnailView(pageIndex);
  }
  
  public boolean isTreeMode()
  {
  	return getMode() == TREEMODE;
  }

  public void selectThumbnailPage(int pageIndex)
  {
    // The selection runs 200 ms later on the view's message queue, not at once.
    mView.postDelayed(new Runnable() {
      @Override
      public void run()
      {
        mView.setThumbnailSelect();
      }
    }, 200);
  }

	public void updateThumbnail()
	{
		mView.updateThumbnail();
	}
	
	public void updateThumbnail(int pageIndex)
	{
		mView.updateThumbnail(pageIndex);
	}
	
	public void updateThumbnailBitmap()
	{
		mView.updateThumbnail();
	}

  public ATableView.ThumbnailView createOrGetThumbnailView(int pageIndex)
  {
    // Reuses an existing thumbnail view for the page and creates one only when none is found.
    ATableView.ThumbnailView tv = getThumbnailView(pageIndex);
    if(tv == null)
    {
      tv = createThumbnailView(pageIndex);
    }
    return tv;
  }
	
  @Override
  public boolean isAutoHideEnable()
  {
    // The thumbnail flag applies only in THUMBNAILMODE; TREEMODE and NOTHINGMODE both use the tree
    // flag. For example, with the thumbnail flag true and the tree flag false, this returns false
    // while nothing is shown.
    return (this.getMode() == THUMBNAILMODE) ? mIsAutoHideThumbnail : mIsAutoHideTree;
  }

  public void setAutoHideTree(boolean v)
  {
    mIsAutoHideTree = v;
  }
  public void setCloseTreeAtAutoHide(boolean v)
  {
    mIsCloseTreeAtAutoHide = v;
  }
  public void setAutoHideThumbnail(boolean v)
  {
    mIsAutoHideThumbnail = v;
  }
  
  @Override
  public void setAutoHideEnable(boolean v)
  {
    // Sets both per-mode flags to the same value, so any difference set earlier is lost.
    setAutoHideTree(v);
    setAutoHideThumbnail(v);
  }

  /**
   * 트리모드를 설정합니다 (Empty Tree)
   */
  public void setNothingMode()
  {
    mView.setEmptyMode();
    setMode(NOTHINGMODE);
  }
  
  /**
   * 트리 데이터를 설정합니다.
   * @param docDisplayName 문서 이름
   * @param docIndex 
   * @param docCount Tree 문서 총 갯수
   */
  public void setTreeData(String docDisplayName, int docIndex, int docCount)
  {
    // A new array is made only when the count changes, which drops titles stored under the old
    // count. For example, three calls with docCount 3 and indexes 0, 1 and 2 fill one array, but a
    // later call with docCount 4 starts an empty one. docIndex must be in 0 to docCount minus 1,
    // or the store throws ArrayIndexOutOfBoundsException.
    if(mTreeData == null || mTreeData.length != docCount)
    {
      mTreeData = new String[docCount];
    }
    mTreeData[docIndex] = docDisplayName;
  }
  
  /**
   * 트리모드를 설정합니다 (트리 데이터 입력시에만 사용)
   */
  public void setTreeMode()
  {
    // Passes whatever has been collected, which is null if setTreeData was never called. Clearing
    // the field afterwards makes the next batch start from a fresh array.
    mView.setTreeMode(mTreeData);
    mTreeData = null;
    setMode(TREEMODE);
  }
  
  public void waitThumbnail()
  {
  	mView.getThumbnailTaskManager().waitTask();
  }
  
  public boolean isThumbnailMode()
  {
  	return this.getMode() == THUMBNAILMODE;
  }
  
  public int getMode()
  {
  	return mMode;
  }
  
  public boolean isNothingMode()
  {
    // True for any mode that is neither tree nor thumbnail, including NOTHINGMODE.
    return !this.isTreeMode() && !this.isThumbnailMode();
  }

  public void setThumbnailMode(boolean isForPDF)
  {
    mView.setThumbnailMode(isForPDF);
    // The view is switched in either case, but the recorded mode changes only when isForPDF is
    // true; otherwise the previous mode stays.
    if (isForPDF)
    {
    	setMode(ATableManager.THUMBNAILMODE);
    }
    
  }
  
  public void setTreeTitle(String title)
  {
    mView.setHeaderTitle(title);
  }
  
	  /**
	 * 썸네일 섹션 제목의 폰트 속성을 변경합니다.
	 * @param path 폰트 경로
	 * @param style 폰트 스타일
	 * @param size 폰트 크기
	 * @param color 폰트 색상
	 */
	public void setThumbnailSectionInfo(String path, int style, int size, int color)
	{
	    // Every call starts from a new typeface holder, so settings from earlier calls are not
	    // kept.
	    mView.setThumbnailTypeface(new ATableView.AThumbnailSubjectTypeface());
	    Typeface tf = null; 
	    if(path != null && !path.isEmpty())
	    {
	      String marker = "res://";
	      if (path.startsWith(marker))
	      {
	        String rawPath = "res/" + path.substring(marker.length());
	        tf = OZPageView.getTypeface(rawPath, Typeface.BOLD);
	      }
	      else
	      {
	        try {
	          // Any exception while loading from the file leaves tf null, so the holder's font
	          // stays unchanged.
	          tf = Typeface.createFromFile(path);
	        }catch(Exception e){}
	      }
	      
	      if (tf != null)
	        mView.getThumbnailTypeface().setFont(tf);
	    }
	    // Style 0 is Typeface.NORMAL and leaves the font as loaded; any other style derives a
	    // styled copy from the current font.
	    if (style != 0)
	    {
	      mView.getThumbnailTypeface().setFont(Typeface.create(mView.getThumbnailTypeface().getFont(), style));
	    }
	    
	    mView.getThumbnailTypeface().setColor(color);
	    // The size is given in sp and converted to pixels with the display metrics, so it scales
	    // with the user's font-size setting.
	    mView.getThumbnailTypeface().setSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float)size, getContext().getResources().getDisplayMetrics()));
	
	}
	
  public void closeTable()
  {
    mView.closeTable();
  }
  
  public void openTable()
  {
    mView.openTable();
  }
  
  /** 트리의 가로 길이를 설정합니다. */
  public void setTableWidth(int tableWidth)
  {
    mView.setRealWidth(tableWidth);
  }
  
  @Override
  public void show()
  {
    super.show();
    // Updates the toggle button after the base class has shown the overlay.
    mView.updateToggleButton();
  }
  
  @Override
  protected void OnHideAnimationEnd()
  {
    super.OnHideAnimationEnd();
    
    // The close happens only after the hide animation ends, and not when the auto-hide was
    // cancelled.
    if(mView != null && mIsCloseTreeAtAutoHide && !isAutoHideCancel())
    	mView.closeTable();
  }
  
  @Override
  public void hide()
  {
    super.hide();
    mView.clearToggleTouch();
  }
}
