/*
 * Shows a patient report as a PDF. getData fetches the file info for the "report_id" extra,
 * downloadPdf reuses a cached copy or downloads one into the cache directory, and loadPdf renders
 * it. The multi-state view goes from loading to content, or to error on any failed step; its retry
 * button runs getData again, which repeats the whole chain.
 */
package com.solriza.sdey.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.ReportDetail;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.xutils.MyProgressCallBack;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.weight.MultiStateView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_report_detail)
public class ReportDetailActivity extends BaseActivity {

    @ViewInject(R.id.multi_state_view)
    private MultiStateView multiStateView;

    @ViewInject(R.id.mTvContent)
    private TextView tvTitle;

    @ViewInject(R.id.pdfView)
    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText("患者报告");
        multiStateView.setOnErrorRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // 加载中
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // The id is read from the intent each time, so a retry asks for the same report.
        String reportId = getIntent().getExtras().getString("report_id");
        Observable<ReportDetail> reportDetailObservable = RequestManager.instance().getServiceHZ().getReportFileInfo(reportId);
        RequestManager.instance().async(reportDetailObservable, new Observer<ReportDetail>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ReportDetail reportDetail) {
                CLogger.e(TAG, "success, result = " + reportDetail);
                // A download starts only when the reply is successful, has data and has a
                // non-empty URL; anything else shows the error state.
                if (reportDetail.success() && reportDetail.getData() != null && !TextUtils.isEmpty(reportDetail.getData().getDownloadUrl())) {
                    downloadPdf(reportDetail.getData().getDownloadUrl());
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
                // The server message is stored whenever it is non-empty, even on success, so the
                // error view can show it if a later step fails.
                if (!TextUtils.isEmpty(reportDetail.getMessage())) {
                    multiStateView.setErrorMessage(reportDetail.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                CLogger.e(e);
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void downloadPdf(String url) {
        // The cache name is the URL's last segment, taken with its leading slash. For example,
        // ".../a/r1.pdf" gives "<cache>/PDF//r1.pdf", which File resolves as PDF/r1.pdf. Different
        // URLs ending in the same name therefore share one cached file.
        String filePath = context.getCacheDir() + "/PDF/" + url.substring(url.lastIndexOf("/"));
        File cacheFile = new File(filePath);
        //如果存在则直接打开
        if(cacheFile.exists()){
            loadPdf(filePath);
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            return;
        }
        XUtil.DownLoadFile(url, filePath, new MyProgressCallBack<File>() {
            @Override
            public void onSuccess(File result) {
                Log.e(TAG, "下载成功，result = " + result.getAbsolutePath());
                // The content state is set before rendering; if the PDF later fails to render, its
                // error listener switches back to the error state and sets the "PDF Error"
                // message.
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                loadPdf(filePath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "下载失败，error = " + ex.getMessage());
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void loadPdf(String filePath) {
        // The file opens at page 0 with vertical swiping and double-tap zoom, with annotation
        // rendering off and no password.
        pdfView.fromFile(new File(filePath))
                .enableSwipe(true) // allows changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        multiStateView.setErrorMessage("PDF Error");
                    }
                })
                .enableAnnotationRendering(false) // do not render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .load();
    }

    @Event(R.id.mIvBack)
    private void onBackPressed(View view) {
        finish();
    }

}
