/*
 * Backs a flat list of one account's phone numbers, showing each number formatted beside a
 * checkbox. Tapping a checkbox applies the same single-favorite rule as the expandable settings
 * list: it either makes that number the only favorite in the list or clears it. The change is
 * written to the flags, to xkDBMan and to each product's xkProductInfo preferences, and then the
 * list is redrawn. The list is held by reference, so the owning screen sees the updated flags
 * through getItem.
 */
package com.zenrarex.skt.widget.UI.Favorite;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkProductInfo;

import java.util.ArrayList;

public class ListItem_Favorite extends BaseAdapter {
    private Context m_context;
    private FavoriteView m_FavoriteView;
    private ArrayList<FavoritePhoneNumData> m_Item;

    public ListItem_Favorite(Context context, ArrayList<FavoritePhoneNumData> Item) {
        m_context = context;
        m_Item = Item;
    }

    @Override
    public int getCount() {
        return m_Item.size();
    }

    @Override
    public FavoritePhoneNumData getItem(int nIndex) {
        // Returns the typed element, so callers read the number without casting.
        return m_Item.get(nIndex);
    }

    @Override
    public long getItemId(int nIndex) {
        return nIndex;
    }

    @Override
    public View getView(final int nPosition, View convertView, ViewGroup Parent) {
        // Final so the click listener can reach this row's data object.
        final FavoritePhoneNumData Data = getItem(nPosition);
        // A new view is inflated only when there is nothing to recycle; the holder kept in the tag
        // saves repeated lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(m_context).inflate(R.layout.listitem_favorite_phonenum_select, null);
            m_FavoriteView = new FavoriteView(convertView);
            convertView.setTag(m_FavoriteView);
        } else
            m_FavoriteView = (FavoriteView) convertView.getTag();
        String strPhoneNum = Data.GetPhoneNum();
        // Formatting is for display only; the stored favorite uses the raw number.
        strPhoneNum = PhoneNumberUtils.formatNumber(strPhoneNum);
        boolean IsFavorite = Data.IsFavorite();
        m_FavoriteView.GetPhoneNumView().setText(strPhoneNum);
        // Reset on every bind, because a recycled view keeps the check state of the row it showed
        // before.
        m_FavoriteView.GetCheckView().setChecked(IsFavorite);
        // Only the checkbox gets this listener; taps elsewhere on the row go to the ListView's own
        // item click listener.
        m_FavoriteView.GetCheckView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strProduct = m_Item.get(nPosition).GetProduct();
                // Example: numbers A and B, with none marked. Tapping B clears both in memory,
                // sets their database values to null and their preferences to an empty string.
                // Then B alone is marked and its number is stored.
                if (!m_Item.get(nPosition).IsFavorite()) {
                    for (int i = 0; i < m_Item.size(); i++) {
                        m_Item.get(i).SetFavorite(false);
                        xkProductInfo Info = new xkProductInfo();
                        Info.SetPreferenceSub(m_context, m_Item.get(i).GetProduct());
                        xkDBMan.UpdateFavoritePhoneNum(m_Item.get(i).GetProduct(), null);
                        Info.SetFavoritePhoneNum("");
                    }
                    // This must come after the loop, because the loop also cleared this entry.
                    m_Item.get(nPosition).SetFavorite(true);
                    String strPhoneNum = m_Item.get(nPosition).GetPhoneNum();
                    xkDBMan.UpdateFavoritePhoneNum(strProduct, strPhoneNum);
                    xkProductInfo Info = new xkProductInfo();
                    Info.SetPreferenceSub(m_context, strProduct);
                    Info.SetFavoritePhoneNum(strPhoneNum);
                } else {
                    // Tapping the checked favorite only clears it, so the list is left with no
                    // favorite.
                    m_Item.get(nPosition).SetFavorite(false);
                    xkDBMan.UpdateFavoritePhoneNum(strProduct, null);
                    xkProductInfo Info = new xkProductInfo();
                    Info.SetPreferenceSub(m_context, strProduct);
                    Info.SetFavoritePhoneNum("");
                }
                // Redraws the rows so every checkbox reflects the new flags.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class FavoriteView {
        private View base;
        private TextView tvPhoneNum;
        private CheckBox cbFavorite;

        public FavoriteView(View base) {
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
    }
}
