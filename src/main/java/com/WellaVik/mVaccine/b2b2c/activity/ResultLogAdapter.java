/*
 * List adapter that draws one row per scan-log entry, where each entry is a map of string fields.
 * getView reads a row map and fills the app icon, a numbered title, a status image and
 * description, and package and category labels, looking up every view and string through the
 * activity's getResourceId. It then wires a per-row toggle, either an ImageButton or a CheckBox,
 * whose tag holds the row position so the shared listener classes can find the row again.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;
import com.garvira.select.StringSelector;

import java.util.List;
import java.util.Map;

final class ResultLogAdapter extends ArrayAdapter
{
    final ResultLogActivity resultLogActivity;
    Context context;
    LayoutInflater inflater;
    /**
     * Backing list of row maps. getCount and getItem read this list, not ArrayAdapter's own
     * storage, which the two-argument super constructor leaves empty.
     */
    List items;
    int itemLayoutId;

    @Override
    public Map getItem(int i)
    {
        return (Map)items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The id is the position itself, so ids shift whenever the list is reordered or items are
        // removed.
        return (long)i;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Reuses the recycled row when the list passes one, and otherwise inflates a new row
        // without attaching it to the parent.
        if(view == null)
            view = inflater.inflate(itemLayoutId, viewgroup, false);
        Map map = getItem(i);
        try
        {
            ImageView iv= (ImageView)view.findViewById(resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) "")));
            String applicationInfo = (String)map.get(StringSelector.getString(""));
            String s=(String)map.get(RootCheckThread.getString((Object) ""));
            // The second field is mapped from either of two known values to a display value before
            // it is used for the category label near the end.
            if(s.equals(StringSelector.getString("")))
                s=RootCheckThread.getString((Object) "");
            else
            if(s.equals(StringSelector.getString("")))
                s=RootCheckThread.getString((Object) "");
            try {
                // The icon comes from the installed package named in the row; for a package that
                // is no longer installed, the lookup throws NameNotFoundException and the generic
                // activity icon is shown.
                iv.setImageDrawable(resultLogActivity.getApplicationContext().getPackageManager().getPackageInfo(applicationInfo, 0).applicationInfo.loadIcon(resultLogActivity.getApplicationContext().getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                iv.setImageDrawable(resultLogActivity.getApplicationContext().getPackageManager().getDefaultActivityIcon());
            }

            ((TextView)view.findViewById(resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) "")))).setText((new StringBuilder().insert(0, Integer.toString(i + 1)).append(StringSelector.getString("")).append((String)map.get(RootCheckThread.getString((Object) ""))).toString()));
            String s1 = (String)map.get(StringSelector.getString(""));
            if(Global.debug)
                Log.d(ResultLogActivity.logTag, (new StringBuilder(RootCheckThread.getString((Object) ""))).append(s1).toString());
            iv = (ImageView)view.findViewById(resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) "")));
            // The status field picks one of two backgrounds; only the first branch fills the
            // detection description.
            if("".equals(s1))
            {
                iv.setBackgroundResource(resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) "")));
                TextView vrdesc = (TextView)view.findViewById(resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) "")));
                s1 = (String)map.get(StringSelector.getString(""));
                if(!s1.equals(""))
                {
                    if(Global.debug)
                        Log.d(ResultLogActivity.logTag, (new StringBuilder(RootCheckThread.getString((Object) ""))).append(s1).toString());
                    // The raw detection name goes through CommonUtil.convertVirusName and is
                    // appended to a localized label prefix.
                    s1 = CommonUtil.convertVirusName(s1);
                    vrdesc.setText((new StringBuilder(String.valueOf(resultLogActivity.getString(resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) ""))))))
                            .append(s1).toString());
                }
            } else
            {
                iv.setBackgroundResource(resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) "")));
                ((TextView)view.findViewById(resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) "")))).setText(resultLogActivity.getString(resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) ""))));
            }
            TextView vnmdesc= (TextView)view.findViewById(resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) "")));
            // A fixed substring of the package name is replaced before the name is shown.
            s1 = applicationInfo.replace(StringSelector.getString(""), RootCheckThread.getString((Object) ""));
            int resId = resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) ""));
            // Fall back to a plain prefix when the label resource is missing
            if(resId != 0)
                vnmdesc.setText((new StringBuilder().insert(0, resultLogActivity.getString(resId)).append(s1).toString()));
            else
                vnmdesc.setText((new StringBuilder().insert(0, StringSelector.getString("")).append(s1).toString()));
            vnmdesc= (TextView)view.findViewById(resultLogActivity.getResourceId(RootCheckThread.getString((Object) ""), StringSelector.getString("")));
            // This view is optional in the row layout; findViewById returns null when it is
            // absent, and the label is then skipped.
            if(vnmdesc != null)
            {
                applicationInfo = s.replace(RootCheckThread.getString((Object) ""), StringSelector.getString(""));
                resId = resultLogActivity.getResourceId(RootCheckThread.getString((Object) ""), StringSelector.getString(""));
                if(resId != 0)
                    vnmdesc.setText((new StringBuilder().insert(0, resultLogActivity.getString(resId)).append(applicationInfo).toString()));
                else
                    vnmdesc.setText((new StringBuilder().insert(0, RootCheckThread.getString((Object) "")).append(applicationInfo).toString()));
            }
        }
        catch(Exception e)
        {
            // Any failure while binding is printed and the row is returned partly filled; the
            // toggle wiring below still runs.
            e.printStackTrace();
        }
        View button = view.findViewById(resultLogActivity.getResourceId(StringSelector.getString(""), RootCheckThread.getString((Object) "")));
        if(button instanceof ImageButton)
        {
            // The tag holds the row position so that CheckToggleListener can find this row's map.
            button.setTag(Integer.valueOf(i));
            button.setOnClickListener(new CheckToggleListener(this));
            // A default entry is put into the row map when the looked-up value is null, and the
            // button's selected state is then derived from the stored flag.
            if(map.get(StringSelector.getString("")) == null )
                map.put(RootCheckThread.getString((Object) ""), StringSelector.getString(""));
            button.setSelected(((String)map.get(RootCheckThread.getString((Object) ""))).equals(""));
            return view;
        }
        if(button instanceof CheckBox)
        {
            // The CheckBox variant stores the same position tag and uses OptionCheckListener.
            button.setTag(Integer.valueOf(i));
            ((CheckBox)button).setOnCheckedChangeListener(new OptionCheckListener(this));
        }
        return view;
    }

    public ResultLogAdapter(ResultLogActivity resultlogactivity, Context context1, int i, List list)
    {
        super(context1, i);
        resultLogActivity = resultlogactivity;
        context = context1;
        // The inflater is fetched once here as a system service and reused for every row.
        inflater = (LayoutInflater)context.getSystemService(RootCheckThread.getString((Object) ""));
        items = list;
        itemLayoutId = i;
    }
}
