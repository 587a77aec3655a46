/*
 * Fills each row with the item's button name in treatment_text and a matching icon in
 * treatment_image. convert runs for every row bound, so recycled rows are reset before being
 * filled.
 */
package com.solriza.sdey.ui.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.PermissionByMcDocBtnListBean;

import java.util.List;

public class TreatmentAdapter extends BaseQuickAdapter<PermissionByMcDocBtnListBean, BaseViewHolder> {
    private Context context;

    /**
     * layoutResId must contain the views treatment_text and treatment_image, since convert looks
     * both up in every row.
     */
    public TreatmentAdapter(Context context, int layoutResId, List<PermissionByMcDocBtnListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionByMcDocBtnListBean item) {

        TextView tv = helper.getView(R.id.treatment_text);
        tv.setText(item.getBtnName());
        ImageView imageView = helper.getView(R.id.treatment_image);
        // Clearing the background first stops a recycled row from keeping the previous item's icon
        // when the new name matches no case.
        imageView.setBackgroundResource(0);

        if (item == null || item.getBtnName() == null) return;
        // The icon is picked by exact match on the button name. A name not listed here leaves the
        // image with no background. Renaming a button on the server side means updating
        // the matching case here.
        switch (item.getBtnName()) {
            case "我的出诊":
                imageView.setBackgroundResource(R.mipmap.treatment_visit);
                break;
            case "我的停诊":
                imageView.setBackgroundResource(R.mipmap.treatment_suspend);
                break;
            case "我的转诊":
                imageView.setBackgroundResource(R.mipmap.treatment_referral);
                break;
            case "继续教育":
                imageView.setBackgroundResource(R.mipmap.treatment_education);
                break;
            case "会诊管理":
                imageView.setBackgroundResource(R.mipmap.treatment_consultation_management);
                break;
            case "住院管理":
                imageView.setBackgroundResource(R.mipmap.treatment_hospitalization_management);
                break;
            case "远程会诊":
                imageView.setBackgroundResource(R.mipmap.far_consultation);
                break;
            case "医联体转诊":
                imageView.setBackgroundResource(R.mipmap.up_consultation);
                break;
            case "MDT会诊":
                imageView.setBackgroundResource(R.mipmap.treatment_mdt);
                break;
            case "医联体转院":
                imageView.setBackgroundResource(R.mipmap.change_apply);
                break;
        }
    }
}
