/*
 * Binds each consultation video's name and start time into a row of a BaseQuickAdapter list. The
 * start time is turned from a millisecond timestamp string into readable date text.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.ConsultationVideoBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConslutationVideoPlayAdapter extends BaseQuickAdapter<ConsultationVideoBean.ConsultationVideoINfoBean, BaseViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    public ConslutationVideoPlayAdapter(Context context, int layoutResId, List<ConsultationVideoBean.ConsultationVideoINfoBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultationVideoBean.ConsultationVideoINfoBean item) {
        ((TextView) helper.getView(R.id.video_name)).setText(item.getVideoName());
        ((TextView) helper.getView(R.id.video_date)).setText(stampToDate(item.getStartTime()));


    }


    /**
     * Parses s as milliseconds since the epoch and formats the result in the device's default time
     * zone. For example, "0" gives "1970-01-01 00:00:00" when that zone is UTC. A null or
     * non-numeric s throws NumberFormatException instead of returning.
     */
    public String stampToDate(String s){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

}
