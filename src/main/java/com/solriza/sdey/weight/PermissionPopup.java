package com.solriza.sdey.weight;

import android.content.Context;
import android.widget.TextView;

import com.aliyun.player.aliyunplayerbase.util.ScreenUtils;
import com.lxj.xpopup.core.PositionPopupView;
import com.solriza.sdey.R;

/**
 * Popup that shows a permission title and explanation, stretched to the full screen width.
 */
public class PermissionPopup extends PositionPopupView {


    private String info;
    private String title;


    public PermissionPopup(Context context,String title,String info) {
        super(context);
        this.title=title;
        this.info=info;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // These local views shadow the fields, so the stored texts have to be read through this.
        TextView title = findViewById(R.id.permission_title);
        TextView info = findViewById(R.id.permission_info);
        title.setText(this.title);
        info.setText(this.info);

    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth(getContext());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.permission_notification_msg;
    }
}
