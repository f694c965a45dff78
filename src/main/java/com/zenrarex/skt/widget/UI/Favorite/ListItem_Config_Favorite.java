/*
 * Feeds an expandable list where group i is the heading Parent.get(i) and its rows are the phone
 * numbers in Child.get(i), so both lists must have the same length and order. Each row shows a
 * formatted number and a checkbox. Tapping a row either makes that number the only favorite in its
 * group or clears it if it already was. The change is written to the in-memory flags, to xkDBMan
 * and to each product's xkProductInfo preferences, and then the list is redrawn. The lists are
 * held by reference, so flag changes are also seen through the caller's lists.
 */
package com.zenrarex.skt.widget.UI.Favorite;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkProductInfo;

import java.util.ArrayList;

/**
 * 즐겨찾기 설정 어댑터 클래스<br>
 * 즐겨찾기 설정 목록을 생성해주는 Adapter 클래스<br>
 */
public class ListItem_Config_Favorite extends BaseExpandableListAdapter {
    private ArrayList<FavoriteTitleData> Parent;
    /**
     * The outer index is the group position and matches Parent; each inner list holds that group's
     * numbers.
     */
    public ArrayList<ArrayList<FavoritePhoneNumData>> Child;
    private Context m_context;
    /**
     * Holds the most recently bound heading holder; each heading view keeps its own holder in its
     * tag.
     */
    private ParentView m_ParentView;
    /**
     * Holds the most recently bound row holder; the click listener below does not read it, but
     * uses the captured Data and positions.
     */
    private ChildView m_ChildView;

    /**
     * 어댑터 생성자<br>
     * 생성시에 정보를 전달받기 위한 부분<br>
     *
     * @param context Context 사용될 화면 정보
     * @param Parent  ArrayList Group정보 내용
     * @param Child   ArrayList Child정보 내용
     */
    public ListItem_Config_Favorite(Context context, ArrayList<FavoriteTitleData> Parent, ArrayList<ArrayList<FavoritePhoneNumData>> Child) {
        m_context = context;
        this.Parent = Parent;
        this.Child = Child;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return Child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the row's position within its group, so ids repeat across groups.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Final so the click listener below acts on this row's data object even after the view is
        // recycled for another row.
        final FavoritePhoneNumData Data = (FavoritePhoneNumData) getChild(groupPosition, childPosition);
        // A new view is inflated only when there is none to recycle; the holder stored in the tag
        // saves repeated lookups on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(m_context).inflate(R.layout.listitem_favorite_phonenum_select, null);
            m_ChildView = new ChildView(convertView);
            convertView.setTag(m_ChildView);
        } else m_ChildView = (ChildView) convertView.getTag();
        String strPhoneNum = Data.GetPhoneNum();
        // Formatting is for display only; the raw number from Data is what gets stored when the
        // row becomes the favorite.
        strPhoneNum = PhoneNumberUtils.formatNumber(strPhoneNum);
        boolean IsFavorite = Data.IsFavorite();
        m_ChildView.GetPhoneNumView().setText(strPhoneNum);
        // Set on every bind because a recycled view still shows the previous row's check state.
        m_ChildView.GetCheckView().setChecked(IsFavorite);
        // The whole row layout is the tap target, and the listener is replaced on each bind so it
        // refers to this row's positions.
        m_ChildView.GetLayoutView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strProduct = Child.get(groupPosition).get(childPosition).GetProduct();
                // Example: a group has numbers A, B and C, with B as favorite. Tapping C clears A,
                // B and C in memory, sets each product's database value to null and its preference
                // to an empty string. Then C alone is marked, and its number is stored, so only C
                // ends up checked.
                if (!Data.IsFavorite()) {
                    for (int i = 0; i < Child.get(groupPosition).size(); i++) {
                        Child.get(groupPosition).get(i).SetFavorite(false);
                        String strAllProduct = Child.get(groupPosition).get(i).GetProduct();
                        // Clearing writes null to the database but an empty string to the
                        // preferences, so the two stores use different empty values.
                        xkDBMan.UpdateFavoritePhoneNum(strAllProduct, null);
                        xkProductInfo Info = new xkProductInfo();
                        Info.SetPreferenceSub(m_context, strAllProduct);
                        Info.SetFavoritePhoneNum("");
                    }
                    // This must come after the loop, because the loop also clears the tapped
                    // entry.
                    Child.get(groupPosition).get(childPosition).SetFavorite(true);
                    String strPhoneNum = Data.GetPhoneNum();
                    xkDBMan.UpdateFavoritePhoneNum(strProduct, strPhoneNum);
                    xkProductInfo Info = new xkProductInfo();
                    Info.SetPreferenceSub(m_context, strProduct);
                    Info.SetFavoritePhoneNum(strPhoneNum);
                } else {
                    // Tapping the current favorite clears only that entry, which leaves the group
                    // with no favorite.
                    Child.get(groupPosition).get(childPosition).SetFavorite(false);
                    xkDBMan.UpdateFavoritePhoneNum(strProduct, null);
                    xkProductInfo Info = new xkProductInfo();
                    Info.SetPreferenceSub(m_context, strProduct);
                    Info.SetFavoritePhoneNum("");
                }
                // Rebinds the visible rows so every checkbox matches the updated flags.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return Child.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return Parent.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return Parent.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is its position, matching getChildId's use of positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FavoriteTitleData Data = (FavoriteTitleData) getGroup(groupPosition);
        // The heading view is recycled in the same way as the rows: inflate once and keep the
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(m_context).inflate(R.layout.listtitle_favorite, null);
            m_ParentView = new ParentView(convertView);
            convertView.setTag(m_ParentView);
        } else m_ParentView = (ParentView) convertView.getTag();
        String strName = Data.GetName();
        String strEmail = Data.GetEmail();
        m_ParentView.GetNameView().setText(strName);
        m_ParentView.GetEmailView().setText(strEmail);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Looks up the heading's two text views on first use and caches them for later binds of the
     * same view.
     */
    private class ParentView {
        private final View base;
        private TextView m_tvName;
        private TextView m_tvEmail;

        public ParentView(View base) {
            this.base = base;
        }

        public TextView GetNameView() {
            if (m_tvName == null)
                m_tvName = (TextView) base.findViewById(R.id.tv_name);
            return m_tvName;
        }

        public TextView GetEmailView() {
            if (m_tvEmail == null)
                m_tvEmail = (TextView) base.findViewById(R.id.tv_email);
            return m_tvEmail;
        }
    }

    /**
     * Looks up the row's number text, checkbox and clickable layout on first use and caches them.
     */
    private class ChildView {
        private View base;
        private TextView tvPhoneNum;
        private CheckBox cbFavorite;
        private LinearLayout layout;

        public ChildView(View base) {
            this.base = base;
        }

        public TextView GetPhoneNumView() {
            if (tvPhoneNum == null)
                tvPhoneNum = (TextView) base.findViewById(R.id.tv_phonenum);
            return tvPhoneNum;
        }

        public CheckBox GetCheckView() {
            if (cbFavorite == null)
                cbFavorite = (CheckBox) base.findViewById(R.id.cb_favorite);
            return cbFavorite;
        }

        public LinearLayout GetLayoutView() {
            if (layout == null)
                layout = (LinearLayout) base.findViewById(R.id.layout_favorite_item);
            return layout;
        }
    }
}
