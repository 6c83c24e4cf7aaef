/*
 * Feeds a ListView with one row per string in a name list, optionally styling each row from a
 * status map keyed by row position. getView reuses or inflates a row, finds every layout, id and
 * drawable by name through findRes, sets the title, then picks the background and icon from two
 * boolean flags in that row's status entry. The list passed in is kept by reference, so addItem
 * and getItems act on the caller's own list.
 */
package co.kr.garnotra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.garnotra.DocMainActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Custom Adapter
 */
public class MenuAdapter extends BaseAdapter
{
    /**
     * Field
     */
    private LayoutInflater inf;

    private Context mCtx;

    // ozFormNameList
    private ArrayList<String> ozFormNameList;

    // ozForm 의 상태 정보를 담고있는 HashMap
    private HashMap<Integer, Object> ozFormStatusMap;


    /**
     * Starts with an empty name list and an empty status map that no method here fills, so every
     * row takes the cleared, no-status branch of getView.
     */
    public MenuAdapter(Context context)
    {
        this.mCtx = context;


        ozFormNameList = new ArrayList<>();
        ozFormStatusMap = new HashMap<>();
        inf = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MenuAdapter(Context context, ArrayList<String> ozFormNameList)
    {
        this.mCtx = context;
        this.ozFormNameList = ozFormNameList;
        ozFormStatusMap = new HashMap<>();
        inf = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both collections are stored as given; each status map value must be a HashMap whose two
     * status keys map to Boolean values, or getView fails on the cast or the unboxing.
     */
    public MenuAdapter(Context context, ArrayList<String> ozFormNameList, HashMap<Integer, Object> ozFormStatusMap)
    {
        this.mCtx = context;
        this.ozFormNameList = ozFormNameList;
        this.ozFormStatusMap = ozFormStatusMap;
        inf = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 리스트의 개수를 반환합니다.
    @Override
    public int getCount() {
        return ozFormNameList.size();
    }

    @Override
    public String getItem(int position) {
        return ozFormNameList.get(position);
    }

    public void addItem(String text)
    {
        ozFormNameList.add(text);
    }

    public ArrayList<String> getItems()
    {
        return ozFormNameList;
    }

    // ID 를 반환해주는데 사용되는 함수입니다.
    @Override
    public long getItemId(int position) {
        return 0;
    }

    // 실질적으로 ListView 에 보여지는 VIEW 를 현재 가지고 있는 position 의 데이터를 토대로 바꾸어 줍니다. Custom list item layout
    @Override
    public View getView(int position, View convertView, final ViewGroup parent)
    {
        View v = convertView;

        // A recycled row keeps the state of its previous position, which is why each branch below
        // sets or clears every styled view.
        if(v == null)
        {
            v = inf.inflate(findRes("item_menu_adapter", "layout"), null);
        }

        /**
         * 1. Check Title
         */
        String title = ozFormNameList.get(position);

        TextView txtTitle = (TextView) v.findViewById(findRes("tv_pdf_title", "id"));
        txtTitle.setText(title);


        /**
         * 2. Check Status
         */

        // status icon
        ImageView ivStatusIcon = (ImageView) v.findViewById(findRes("iv_status", "id"));

        // status bar
        View rlStatusBar = v.findViewById(findRes("layout_menu_item", "id"));
        // The styled bar is two levels above the view with id layout_menu_item, and that
        // grandparent must be a LinearLayout or the cast throws.
        LinearLayout statusBar = (LinearLayout) rlStatusBar.getParent().getParent();

        // Only the map's size is compared with position: with 3 entries, positions 0 to 2 look up
        // keys 0 to 2, and positions 3 and up take the else branch.
        if(position < ozFormStatusMap.size())
        {
            HashMap<String, Object> statusMap = (HashMap<String, Object>) ozFormStatusMap.get(position);
            boolean saveStatus = (boolean)statusMap.get("ozFormStatusMapKey_2000000011");
            boolean isModify = (boolean)statusMap.get("ozFormStatusMapKey_2000000012");

            // 수정 모드 여부에 따른 배경색 처리
            if(isModify)
            {
                statusBar.setBackgroundColor(Color.parseColor("#BBDEFB"));
            }
            else
            {
                statusBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // ozForm 저장 성공여부에 따른 아이콘 처리
            if(saveStatus)
            {
                ivStatusIcon.setBackgroundResource(findRes("report_status_01", "drawable"));
            }
            else
            {
                // With the save flag false, the icon still falls back to report_status_01 when the
                // shared static docType equals the second entry of DOC_TYPE_ARRAY; any other type
                // shows report_status_02.
                String loadDocType = DocMainActivity.docType;


                /**
                 * DOC_TYPE_ARRAY[1] 유형이 아닐 때만 report_status_02 아이콘 사용
                 */
                if(!loadDocType.equals(DocMainActivity.DOC_TYPE_ARRAY[1]))
                {
                    ivStatusIcon.setBackgroundResource(findRes("report_status_02", "drawable"));
                }
                else
                {
                    ivStatusIcon.setBackgroundResource(findRes("report_status_01", "drawable"));
                }


            }
        }
        else
        {
            // Resource 0 removes the background, clearing the color and icon left over from a
            // reused row.
            statusBar.setBackgroundResource(0);
            ivStatusIcon.setBackgroundResource(0);
        }

        // progress bar
        LinearLayout progressBarLayout = (LinearLayout) v.findViewById(findRes("layout_progress", "id"));

        // progress bar.visibility=GONE
        progressBarLayout.setVisibility(View.GONE);


        // iv_menu_dot.visibility=GONE
        ImageView ivMenuDot = (ImageView)v.findViewById(findRes("iv_menu_dot", "id"));
        // The progress layout and the dot icon are hidden on every bind, whatever the status.
        ivMenuDot.setVisibility(View.GONE);

        return v;
    }

    // 파라미터로 주어진 name 에 해당하는 리소스 값을 확인
    private int findRes(String name, String type)
    {
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package.
        int res = mCtx.getResources().getIdentifier(name, type, mCtx.getPackageName());
        return res;
    }
}
