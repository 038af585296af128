/*
 * Feeds a list view from a list of ContentValues rows, showing one numbered text line per row
 * built from its "insurance_name" value. A row view is inflated only when no recycled view is
 * passed in. Its TextView is kept in a holder stored as the view's tag, so a reused row only has
 * its text replaced.
 */
package com.david.VehicleDocs.Adapters;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.david.VehicleDocs.R;

import java.util.ArrayList;

public class InsuranceAdpaterClass extends BaseAdapter{
	Context con;
	ArrayList<ContentValues> ei;
	LayoutInflater mInflater;

	public InsuranceAdpaterClass(Context con,ArrayList<ContentValues> ei){
		this.con=con;
		mInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ei=ei;
	}
	@Override
	public int getCount() {
		// The list is kept by reference, not copied, so the count follows any later changes made
		// to that same list.
		return ei.size();
	}

	@Override
	public Object getItem(int position) {
		return ei.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		viewholder holder;
		if (convertView == null) {
			 holder = new viewholder();
			convertView = mInflater.inflate(R.layout.last_record_rows, null);
			holder.txtTitle = convertView.findViewById(R.id.lastrecordname);
			convertView.setTag(holder);
		} else {
			holder = (viewholder)convertView.getTag();
		}
		// Position 0 shows as "1. Insurance: " followed by the name, and a row without that key
		// shows "null" after the label.
		holder.txtTitle.setText((postion+1)+". "+"Insurance: "+ei.get(postion).getAsString("insurance_name"));
		return convertView;
	}
	
	class viewholder {
		TextView txtTitle;
	}

}
