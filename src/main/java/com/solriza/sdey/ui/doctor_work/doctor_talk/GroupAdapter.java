/*
 * Fills a group list whose first row is always a fixed "new group chat" entry, followed by one row
 * per group. getCount adds one for that entry, and getView shifts positions back by one to reach
 * the matching group. The two row kinds use separate layouts, declared through getItemViewType and
 * getViewTypeCount, so recycled views are not mixed. The isDoctorGroup flag picks one of two
 * avatar icons for every group row.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.greendao.entity.IMGroup;

import java.util.List;

/**
 * group adapter
 */
public class GroupAdapter extends ArrayAdapter<IMGroup> {

	private LayoutInflater inflater;
	private String newGroup;
	private boolean isDoctorGroup;

	public GroupAdapter(Context context, int textViewResourceId, List<IMGroup> objects, boolean isDoctorGroup) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		newGroup = context.getResources().getString(R.string.The_new_group_chat);
        this.isDoctorGroup = isDoctorGroup;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// View type 0 is only position 0. Its text comes from a string resource read once in the
		// constructor.
		if(getItemViewType(position) == 0){
		    if (view == null)
                view = inflater.inflate(R.layout.em_row_add_group, parent, false);
			((ImageView)view.findViewById(R.id.avatar)).setImageResource(R.mipmap.em_create_group);
			((TextView)view.findViewById(R.id.name)).setText(newGroup);
		} else {
            if (view == null)
                view = inflater.inflate(R.layout.em_row_group, parent, false);
			if (isDoctorGroup)
                ((ImageView)view.findViewById(R.id.avatar)).setImageResource(R.mipmap.icon_doctor_group);
			else
                ((ImageView)view.findViewById(R.id.avatar)).setImageResource(R.mipmap.icon_patient_group);

			((TextView)view.findViewById(R.id.name)).setText(getItem(position-1).getGroupName());
            // Both branches set the divider's visibility, because a recycled view may carry the
            // state from a different row.
            if (position == getCount()-1)
                view.findViewById(R.id.divider).setVisibility(View.GONE);
            else
                view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}


		return view;
	}

	@Override
	public int getCount() {
		return super.getCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if(position == 0){
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
