/*
 * Backs an ExpandableListView of departments, where each group is a department and its children
 * are that department's special diseases. Counts and items are read straight from the held list on
 * every call, and setData swaps the list and refreshes. Group and child ids are plain positions,
 * so hasStableIds reports false.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.entity.DeptListGsonBean;

import java.util.List;

/**
 * 选择科室的可展开列表：每个科室一组，组下是该科室的专病。
 * The adapter shows the list object it was last given (it keeps the reference, it does not copy),
 * so group and child positions index that same list in the caller.
 */
public class SelectDeptExpandableAdapter extends BaseExpandableListAdapter {
    private List<DeptListGsonBean.DataBean> mList;
    private LayoutInflater mInflater;

    public SelectDeptExpandableAdapter(List<DeptListGsonBean.DataBean> list, Context context) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Takes the new list by reference and refreshes. A null list shows no groups.
     */
    public void setData(List<DeptListGsonBean.DataBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list, whether from the constructor or setData, gives an empty view.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A department without a special-disease list counts as having no children.
        List<DeptListGsonBean.DataBean.SpecialDiseaseBean> children = mList.get(groupPosition).getSpecialDisease();
        return children == null ? 0 : children.size();
    }

    @Override
    public DeptListGsonBean.DataBean getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public DeptListGsonBean.DataBean.SpecialDiseaseBean getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getSpecialDisease().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the layout's parameters apply.
            // A recycled view is only relabelled.
            convertView = mInflater.inflate(R.layout.item_select_dept_expandable_group, parent, false);
        }
        TextView mTvDeptName = convertView.findViewById(R.id.mTvDeptName);
        ImageView mIvArrow = convertView.findViewById(R.id.mIvArrow);
        mTvDeptName.setText(getGroup(groupPosition).getDeptName());
        // 无专病的科室直接进入选择专家，箭头朝右；有专病的科室展开时箭头朝下
        mIvArrow.setRotation(getChildrenCount(groupPosition) > 0 && isExpanded ? 270 : 180);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_dept_expandable_child, parent, false);
        }
        TextView mTvName = convertView.findViewById(R.id.mTvName);
        // getChild reads the group's special-disease list directly. It is only reached for
        // positions below getChildrenCount, which is 0 when that list is null.
        mTvName.setText(getChild(groupPosition, childPosition).getSpecialDiseaseName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 专病可点击，点击后进入选择专家
        return true;
    }
}
