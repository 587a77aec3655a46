package com.solriza.sdey.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solriza.sdey.R;

/**
 * Title bar of the chat screens: a left slot (image plus an unread dot), a centre title that can be
 * swapped for the app logo, and two right slots. Both right slots start visible; the left image
 * starts as the back arrow.
 */
public class EaseTitleBar extends RelativeLayout {

    protected RelativeLayout leftLayout;
    protected ImageView leftImage;
    protected RelativeLayout rightLayout;
    protected ImageView rightImage;
    protected RelativeLayout rightLayout1;
    protected ImageView rightImage1;
    protected TextView titleView;
    protected ImageView imageLogo;
    /** Red dot over the left image, shown when there are unread invitations. */
    public ImageView ivUnreadDotLeft;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        ivUnreadDotLeft = (ImageView) findViewById(R.id.iv_unread_dot_left);
        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        rightImage = (ImageView) findViewById(R.id.right_image);
        rightLayout1 = (RelativeLayout) findViewById(R.id.right_layout1);
        rightImage1 = (ImageView) findViewById(R.id.right_image1);
        titleView = (TextView) findViewById(R.id.title);
        imageLogo = (ImageView) findViewById(R.id.image_logo);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the app logo in place of the title text.
     */
    public void showImageLogo() {
        imageLogo.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightLayout.setVisibility(View.VISIBLE);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public RelativeLayout getRightLayout() {
        return rightLayout;
    }

    public RelativeLayout getRightLayout1() {
        return rightLayout1;
    }
}
