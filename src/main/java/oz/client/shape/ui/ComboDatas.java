/*
 * Keeps the ordered list of combo entries that the popup list shows, each with its text, its
 * current selected flag and a saved oldSelected flag. Every per-index method goes through getData,
 * so an out-of-range index quietly does nothing, or reads as null or false. ESC handling relies on
 * restoreSelected copying oldSelected back over selected. setEmpty raises the empty flag, which
 * only clear lowers. toSelectedString turns the selection into the index string that is reported
 * outward.
 */
package oz.client.shape.ui;

import java.util.ArrayList;
import java.util.Collection;

class ComboDatas {
	private ArrayList mDatas;
	/**
	 * Set by setEmpty and reset only by clear. While it is true, the owning window skips reporting
	 * the selection.
	 */
	private boolean mEmpty;
	
	final ICComboWnd wnd;

	public ComboDatas (ICComboWnd parent)
	{
		wnd = parent;
		mDatas = new ArrayList();
	}

	public void addData(String d)
	{
		if(d!=null){
			ComboData _d = new ComboData();
			_d.text = d;
			addData(_d);			
		}
	}
	/**
	 * Each element is cast to String, so a non-String element throws ClassCastException. Null
	 * elements are skipped by addData(String).
	 */
	public void addData(Collection d)
	{
		if( d != null )
			for( Object o : d )
			{
				addData((String)o);				
			}
	}
	public void addData(ComboData d)
	{
		if( d != null )
			mDatas.add(d);
	}

	public void clear()
	{
		mDatas.clear();
		mEmpty = false;
	}

	/**
	 * Only 0 to size()-1 is valid. For example, with 3 entries, idx 3 or -1 returns null rather
	 * than throwing.
	 */
	public ComboData getData( int idx )
	{
		if( idx > -1 && size() > idx )
			return (ComboData)mDatas.get(idx);
		
		return null;
	}

	public int getSelectedCount()
	{
		final int count = size();
		int selectedCount = 0;
		
		for( int i=0; i < count; i++)
		{
			ComboData data = getData(i);
			
			if( data != null && data.selected )
				++selectedCount;
		}
		
		return selectedCount;
	}

	public String getText(int idx)
	{
		ComboData data = getData(idx);
		
		if( data != null )
			return data.text;
		
		return null;
	}

	public boolean isChanged()
	{
		final int count = size();
		
		for( int i=0; i < count; i++)
		{
			ComboData data = getData(i);
			
			if( data != null && data.isChanged() )
				return true;
		}
		
		return false;
	}

	public boolean isEmpty()
	{
		return mEmpty;
	}

	public boolean isNotSelected()
	{
		final int count = size();
		
		for( int i=0; i < count; i++)
		{
			ComboData data = getData(i);
			
			if( data != null && data.selected )
				return false;
		}

		return true;
	}

	public boolean isSelected(int idx)
	{
		ComboData data = getData(idx);
		
		if( data != null )
			return data.selected;

		return false;
	}

	/**
	 * oldSelected is written here only by the three-argument setSelected, so the entries return to
	 * the selection set through that call.
	 */
	public void restoreSelected()
	{
		final int count = size();
		
		for( int i=0; i < count; i++)
		{
			ComboData data = getData(i);
			if( data != null )
				data.selected = data.oldSelected;
		}
	}

	/**
	 * Appends one blank-text entry so the list still shows a row.
	 */
	public void setEmpty()
	{
		mEmpty = true;
		addData("");
	}

	public void setNotSelected()
	{
		final int count = size();
		
		for( int i=0; i < count; i++)
		{
			ComboData data = getData(i);
			if( data != null )
				data.selected = false;
		}
	}

	public void setSelected(int idx, boolean selected)
	{
		ComboData data = getData(idx);
		if( data != null )
			data.selected = selected;
	}

	public void setSelected(int idx, boolean selected, boolean oldSelected)
	{
		ComboData data = getData(idx);
		if( data != null )
		{
			data.selected = selected;
			data.oldSelected = oldSelected;
		}
	}

	public int size(){
		return mDatas.size();
	}

	/**
	 * Builds comma-separated indexes of the selected entries in list order. For example, entries 0
	 * and 2 selected gives "0,2", and no selection gives "-1".
	 */
	public String toSelectedString() {
		StringBuilder sb = new StringBuilder();
		final int count = size();
		boolean comma = false;

		for( int i=0; i < count; i++ )
		{
			ComboData data = getData(i);
			
			if( data != null && data.selected )
			{	if( comma )
					sb.append(',');
				else 
					comma = true;
				
				sb.append(i);
			}
		}
		
		if( comma == false )
			sb.append(-1);
		return sb.toString();
	}

	public void toggleSelected(int idx)
	{
		ComboData data = getData(idx);
		if( data != null )
			data.selected = !data.selected;
	}
}
