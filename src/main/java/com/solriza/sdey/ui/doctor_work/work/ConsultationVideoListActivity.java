/*
 * Lists recorded consultation videos passed in through the "videoList" extra and opens
 * ConsultationVideoPlayActivity for the tapped one, passing its file URL as "url". onCreate must
 * call initRecyclerView first because clickRecyclerView and setNewData both use the adapter it
 * creates. Before display, entries with a null or empty file URL are removed.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.ConsultationVideoBean;
import com.solriza.sdey.tools.SnackBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_consultation_video_list)
public class ConsultationVideoListActivity extends BaseActivity {

    private ConslutationVideoPlayAdapter adapter;
    @ViewInject(R.id.videoView)
    public VideoView video;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    private List<ConsultationVideoBean.ConsultationVideoINfoBean> videoList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();
        // The list from the extra replaces the empty initial list; the click handler reads this
        // field later, so it sees the filtered list.
        videoList = (List<ConsultationVideoBean.ConsultationVideoINfoBean>) getIntent().getSerializableExtra("videoList");
        clickRecyclerView();
        mTvContent.setText("视频回放");
        // The i-- re-checks the slot that the next element shifts into after a removal. For
        // example, with URLs [a, "", b], at i=1 "" is removed, i drops to 0 and then returns to 1,
        // so b is checked next.
        for(int i = 0; i < videoList.size();i++){
            if(TextUtils.isEmpty(videoList.get(i).getFileUrl()) || videoList.get(i).getFileUrl() == null){
                videoList.remove(i);
                i--;
            }
        }
        adapter.setNewData(videoList);
    }

    /**
     * Bound to three view ids, but only mIvBack does anything; the others fall through the switch.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.mIvBack,R.id.mIvFinish,R.id.mTvSaveSd})
    private void btnCLick(View view){
        switch (view.getId()){
            case R.id.mIvBack:
                finish();
                break;
        }
    }
    private void initRecyclerView(){
        adapter = new ConslutationVideoPlayAdapter(this, R.layout.activity_video_play_item, new ArrayList<>());
        LinearLayoutManager manger = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is disabled so the list does not scroll separately inside the scrolling
        // parent layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manger);
        recyclerView.setAdapter(adapter);
    }

    private void clickRecyclerView(){
        // i indexes videoList, the filtered list given to the adapter.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            // An entry with an empty URL shows a "still processing" snackbar instead of opening
            // the player.
            if(TextUtils.isEmpty(videoList.get(i).getFileUrl())){
                SnackBarUtils.getInstance().showShortSnackBar(getBaseContext(),"视频正在处理中，请稍后");
                return;
            }
            Intent intent = new Intent(this,ConsultationVideoPlayActivity.class);
            intent.putExtra("url",videoList.get(i).getFileUrl());
            startActivity(intent);
        });
    }
}
