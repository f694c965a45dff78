/*
 * Adapter for a list of ContactInfo rows, each with a name, a phone number and up, down and trash
 * buttons that edit the backing list in place. Every edit calls notifyDataSetChanged to redraw and
 * sets m_isChangeItem, which the owner reads through getisChangeItem to learn that the order or
 * contents changed. setItem adds contacts but rejects a phone number that is already present.
 */
package com.zenrarex.skt.widget.UI.Config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrarex.skt.widget.ContactInfo;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkMan;

import java.util.ArrayList;

/*컨텍트(주소록) 리스트 아답터*/

public class Listitem_Widget_Contact extends BaseAdapter {
	private Context m_Context = null;
	private ArrayList<ContactInfo> m_Item;
	/**
	 * Only the row buttons and setisChangeItem change it; the constructor starts it at false.
	 */
	private Boolean m_isChangeItem;
	
	/*생성자*/
	public Listitem_Widget_Contact(Context context, ArrayList<ContactInfo> Item) {
		// A non-empty list is kept as given, so edits here also change the caller's list; an empty
		// one is replaced by a new list the caller never sees. Item must not be null.
		if( !Item.isEmpty() ){
			m_Item = Item;
		}
		else{
			m_Item = new ArrayList<ContactInfo>();
		}
		m_Context = context;
		m_isChangeItem = false;
	}

	@Override
	public int getCount() {
		return (m_Item != null) ? m_Item.size() : 0;
	}

	@Override
	public ContactInfo getItem(int position) {
		return m_Item.get(position);
	}
	
	/*아이템 변경 여부 설정*/
	public void setisChangeItem(Boolean is){
		m_isChangeItem = is;
	}
	
	/*아이템 변경 여부 확인*/
	public Boolean getisChangeItem(){
		return m_isChangeItem;
	}
	
	/*같은 전화번호가 이미 있으면 false, 없으면 추가 후 true */
	public Boolean setItem(ContactInfo item){
		// This is a linear scan comparing phone numbers with equals; names are not compared, so
		// two entries may share a name but not a number.
		for(int i =0; i<this.m_Item.size(); i++){
			if(m_Item.get(i).GetPhoneNum().equals(item.GetPhoneNum())){
				return false;
			}
		}
		this.m_Item.add(item);
		return true;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder v;
		
		// Rows are recycled: a new view gets a ViewHolder stored in its tag, and a reused view
		// gets it back from the tag.
		if (view == null) {
			view = LayoutInflater.from(m_Context).inflate(R.layout.listitem_widget_config_contact, null);
			v = new ViewHolder(view);
			view.setTag(v);
		} else {
			v = (ViewHolder) view.getTag();
		}

		// Listeners are set again on every bind with this position captured, so a recycled row's
		// buttons always act on the row now shown.
		final ContactInfo Data = getItem(position);
		String strName = Data.GetName();
		String strPhoneNum = Data.GetPhoneNum();
		
		v.GetNameView().setText(strName);
		v.GetPhoneNumView().setText(strPhoneNum);
		
		/* 쓰레기통 클릭 이벤트*/
		v.GetTrashView().setOnClickListener(new View.OnClickListener() { 	//삭제버튼 클릭시 해당 아이템의 Data를 ListItem에서 삭제 + ListView갱신
			@Override
			public void onClick(View v) {
				// Removing an item shifts the later ones up; the redraw rebinds the visible rows,
				// so their captured positions match again.
				m_Item.remove(position);
				notifyDataSetChanged();
				m_isChangeItem = true;
			}
		});
		
		/* 업(위) 클릭 이벤트*/
		v.GetUpView().setOnClickListener(new View.OnClickListener() {		//클릭시 아이템을 바로 위 아이템과 교환한다.
			@Override
			public void onClick(View v) {
				
				//이름,번호,파일명
				if(position != 0){
					// The swap copies name, number and file name between the two entries instead
					// of swapping the objects, so each index keeps its ContactInfo instance.
					// Example: A at 2 and B at 1 become B at 2 and A at 1. At position 0 the tap
					// does nothing.
					ContactInfo tempData = new ContactInfo(	1, 
																		m_Item.get(position).GetName(),
																		m_Item.get(position).GetPhoneNum(),	
																		m_Item.get(position).GetFileName()	);

					m_Item.get(position).SetName(	m_Item.get(position-1).GetName()	);
					m_Item.get(position).SetPhoneNum(	m_Item.get(position-1).GetPhoneNum()	);
					m_Item.get(position).SetFileName(	m_Item.get(position-1).GetFileName()	);
					
					//이름,번호,파일명
					m_Item.get(position-1).SetName(	tempData.GetName()	);
					m_Item.get(position-1).SetPhoneNum(	tempData.GetPhoneNum()	);
					m_Item.get(position-1).SetFileName(	tempData.GetFileName()	);
					
					notifyDataSetChanged();
					m_isChangeItem = true;
				}
			}
		});
		
		/* 다운(아래) 클릭 이벤트*/
		v.GetDownView().setOnClickListener(new View.OnClickListener() {		//클릭시 아이템의 순서를 뒤로 민다.
			@Override
			public void onClick(View v) {
				// The last row cannot move down and shows a toast, while the top row's up button
				// stays silent.
				if(position == m_Item.size()-1){
					xkMan.ShowToast("아래로 이동할수 없습니다.");
				}
				else{
                    ContactInfo tempData = new ContactInfo(	1, 
                    														m_Item.get(position).GetName(),
                    														m_Item.get(position).GetPhoneNum(),	
                    														m_Item.get(position).GetFileName()	);
                    
					//이름,번호,파일명
					m_Item.get(position).SetName(	m_Item.get(position+1).GetName()	);
					m_Item.get(position).SetPhoneNum(	m_Item.get(position+1).GetPhoneNum()	);
					m_Item.get(position).SetFileName(	m_Item.get(position+1).GetFileName()	);
					
					//이름,번호,파일명
					m_Item.get(position+1).SetName(	tempData.GetName()	);
					m_Item.get(position+1).SetPhoneNum(	tempData.GetPhoneNum()	);
					m_Item.get(position+1).SetFileName(	tempData.GetFileName()	);
					
					notifyDataSetChanged();
					m_isChangeItem = true;
				}
			}
		});
		
		return view;
	}
	/*ViewHolder 아이템 뷰 보관 */
	private class ViewHolder {
		/**
		 * Each getter runs findViewById once, on first use, and caches the view for later binds.
		 */
		private View m_BaseView = null;
		
		private TextView m_tvName = null;				//이름
		private TextView m_tvPhoneNum = null;		//전화번호
		
		private ImageButton m_btnUp = null;		//위버튼
		private ImageButton m_btnDown = null;	//아래버튼
		private ImageButton m_btnTrash = null;	//삭제버튼

		public ViewHolder(View _BaseView) {
			m_BaseView = _BaseView;
		}

		public TextView GetNameView() {
			if (m_tvName == null)
				m_tvName = (TextView) m_BaseView.findViewById(R.id.tv_name);

			return m_tvName;
		}
		
		public TextView GetPhoneNumView() {
			if (m_tvPhoneNum == null)
				m_tvPhoneNum = (TextView) m_BaseView.findViewById(R.id.tv_phonnum);

			return m_tvPhoneNum;
		}

		public ImageButton GetUpView(){
			if(m_btnUp == null)
				m_btnUp = (ImageButton) m_BaseView.findViewById(R.id.btn_up);
			
			return m_btnUp;
		}
		
		public ImageButton GetDownView(){
			if(m_btnDown == null)
				m_btnDown = (ImageButton) m_BaseView.findViewById(R.id.btn_down);
			
			return m_btnDown;
		}
		
		public ImageButton GetTrashView(){
			if(m_btnTrash == null)
				m_btnTrash = (ImageButton) m_BaseView.findViewById(R.id.btn_trash);
			
			return m_btnTrash;
		}
	}
}
