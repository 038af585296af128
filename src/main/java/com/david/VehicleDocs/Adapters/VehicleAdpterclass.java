/*
 * Feeds a list view from a list of ContentValues rows, showing one numbered text line per row
 * built from its "vehicle_no" value. A row view is inflated only when no recycled view is passed
 * in. Its TextView is kept in a holder stored as the view's tag, so a reused row only has its text
 * replaced.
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

public class VehicleAdpterclass extends BaseAdapter{
	Context con;
	ArrayList<ContentValues> ei;
	LayoutInflater mInflater;

	public VehicleAdpterclass(Context con,ArrayList<ContentValues> ei){
		this.con=con;
		mInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ei=ei;
	}
	@Override
	public int getCount() {
		return ei.size();
	}

	@Override
	public Object getItem(int position) {
		return ei.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id names a place in the list, not a stored record.
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		viewholder holder;
		if (convertView == null) {
			 holder = new viewholder();
			convertView = mInflater.inflate(R.layout.last_record_rows, null);
			holder.txtTitle = convertView.findViewById(R.id.lastrecordname);
			convertView.setTag(holder);
		} else {
			holder = (viewholder)convertView.getTag();
		}
		// Index 2 shows as "3. Vehicle No: " followed by the number, and a row without that key
		// shows "null" after the label.
		holder.txtTitle.setText((index+1)+". "+"Vehicle No: "+ei.get(index).getAsString("vehicle_no"));
		return convertView;
	}
	
	class viewholder {
		TextView txtTitle;
	}

}
