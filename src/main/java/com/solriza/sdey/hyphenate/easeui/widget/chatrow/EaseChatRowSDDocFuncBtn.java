/*
 * Renders a service card whose layout and behaviour are chosen by the card_show_type attribute,
 * which defaults to "1". onInflateView stores the type in a field, and onSetUpView and
 * onBubbleClick branch on that field, so both depend on inflation having run first. Type 6 is a
 * video card. Type 7 is a payment card with a highlighted amount. Types 2 and 5 share a layout.
 * Any other type uses a card with a title, summary, remark and optional images, all read from
 * message attributes. Taps open either a video player or a local H5 page built from a relative
 * path.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.utils.EaseSmileUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.doctor_work.work.ConsultationVideoPlayActivity;

public class EaseChatRowSDDocFuncBtn extends EaseChatRow {
    private TextView cardTitle;
    private TextView cardSummary;
    private TextView cardSkipRemark;
    private ImageView lImg;
    private ImageView rImg;
    private ImageView videoImg;
    /**
     * Re-read from the message in every onSetUpView call. The same URL feeds whichever image view
     * is shown.
     */
    private String card_img_url;
    private String skip_url_doc;
    private String skip_url_cs;
    private String skip_url_pat;
    /**
     * Set during inflation and reused by setup and click handling to pick the same branch. A
     * missing attribute counts as "1".
     */
    private String card_show_type;
    private LinearLayout sdCardMessageLl;
    private TextView sdPayText;
    public EaseChatRowSDDocFuncBtn(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // This value must be read before inflating, because it decides which layout, and therefore
        // which view ids, the row has.
        card_show_type = message.getStringAttribute("card_show_type","1");
        Log.i("jdy","card_show_type + "+card_show_type);
        // Types 6 and the default case split by direction. Type 7 uses one payment layout, and
        // types 5 and 2 share one layout, for both directions.
        if ("6".equals(card_show_type)){
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.ease_row_received_sd_doc_video_btn : R.layout.ease_row_sent_sd_doc_video_btn, this);
        }else if ("7".equals(card_show_type)){
            inflater.inflate(R.layout.ease_row_sd_doc_pay_func_btn,this);
        }else if ("5".equals(card_show_type) || "2".equals(card_show_type)){
            inflater.inflate(R.layout.ease_row_sd_doc_func_btn, this);
        }else {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.ease_row_received_sd_doc_func_btn : R.layout.ease_row_sent_sd_doc_func_btn, this);
        }

    }

    @Override
    protected void onFindViewById() {
        cardTitle = (TextView) findViewById(R.id.title_tv);
        cardSummary = (TextView) findViewById(R.id.summary_tv);
        cardSkipRemark = (TextView) findViewById(R.id.skip_remark_tv);
        lImg = (ImageView) findViewById(R.id.l_img);
        rImg = (ImageView) findViewById(R.id.r_img);
        videoImg = (ImageView) findViewById(R.id.video_img);
        sdCardMessageLl = (LinearLayout) findViewById(R.id.sd_card_message_ll);
        sdPayText = (TextView) findViewById(R.id.sd_pay_text);
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetUpView() {
        card_img_url = this.message.getStringAttribute("card_img_url","");
        // The video card only loads its cover image and send state. It returns early, so the title
        // and other card text are never bound.
        if ("6".equals(card_show_type)){
            loadImg(card_img_url,videoImg);
            handleTextMessage();
            return;
        }else if ("7".equals(card_show_type)){
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            String content = txtBody.getMessage();
            // The extracted number is coloured, starting at its first match. For "余额125元" with
            // "125" extracted, "125" is highlighted.
            if (EaseSmileUtils.isNumMethod(content)){
                String signBalanceStr = EaseSmileUtils.extractNumbers(content);
                int index = content.indexOf(signBalanceStr);
                // When the extracted digits cannot be found in the content, sdPayText is left as
                // the layout set it.
                if (index != -1){
                    Spannable wordtoSpan = new SpannableString(txtBody.getMessage());
                    wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_F07D3D)), index
                            , (index + signBalanceStr.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sdPayText.setText(wordtoSpan);
                }
            }else {
                sdPayText.setText(content);
            }
        }
        String card_title = this.message.getStringAttribute("card_title","");
        String card_summary = this.message.getStringAttribute("card_summary","");
        String card_skip_remark = this.message.getStringAttribute("card_skip_remark","");
        // Type 3 forces a left image only. Type 1 hides both images. Every other type keeps the
        // visibility set in its layout.
        if ("3".equals(card_show_type)) {
            lImg.setVisibility(View.VISIBLE);
            rImg.setVisibility(View.GONE);
        }

        if ("1".equals(card_show_type)) {
            lImg.setVisibility(View.GONE);
            rImg.setVisibility(View.GONE);
        }
        // An image is loaded only into an image view that exists in the inflated layout and is
        // visible, so a hidden slot fetches nothing.
        if (lImg != null && lImg.getVisibility() == View.VISIBLE) {
            loadImg(card_img_url,lImg);
        }
        // Type 5 skips the right image and all card text, leaving the layout's fixed content.
        if (!"5".equals(card_show_type)){
            if (rImg != null && rImg.getVisibility() == View.VISIBLE) {
                loadImg(card_img_url,rImg);
            }

            if (cardTitle != null){
                cardTitle.setText(card_title);
            }
            if (cardSummary != null){
                cardSummary.setText(card_summary);
            }
            if (cardSkipRemark != null){
                cardSkipRemark.setText(card_skip_remark);
            }
        }

        handleTextMessage();
    }

    @Override
    protected void onBubbleClick() {
        // Type 5 cards ignore taps. Type 6 opens the video player only when skip_url_pat is
        // non-empty.
        if ("5".equals(card_show_type)){
            return;
        }else if ("6".equals(card_show_type)){
            skip_url_pat = message.getStringAttribute("skip_url_pat","");
            if (TextUtils.isEmpty(skip_url_pat)){
                return;
            }
            Intent intent = new Intent(context, ConsultationVideoPlayActivity.class);
            intent.putExtra("sd_url",skip_url_pat);
            context.startActivity(intent);
            return;
        }
        // Every other type needs a non-empty skip_url_doc; an empty value makes the tap do
        // nothing.
        skip_url_doc = message.getStringAttribute("skip_url_doc","");
        if (TextUtils.isEmpty(skip_url_doc)){
            return;
        }
        // The attribute is appended verbatim to the bundled index.html path, so it must be a
        // fragment or query that the local page understands.
        String mStartUrl = "file:///android_asset/www_ihospital/index.html"+skip_url_doc;
        // The relative path is saved under CURRENT_PAGE before the H5 screen is started, so it is
        // stored by the time that screen runs.
        SPUtils.setSP("CURRENT_PAGE", skip_url_doc);
        Intent mIntent = new Intent(context, H5Activity.class);
        mIntent.putExtra("startUrl", mStartUrl);
        context.startActivity(mIntent);
    }


    private void showImgByUrl(String url, ImageView imageView) {
        Glide.with(context).load(url).error(R.mipmap.icon_default_image).into(imageView);
    }
    /**
     * Loads with both memory and disk caching turned off, so each bind fetches the current image
     * for the same URL. On failure, the default image is set as the view's background.
     */
    private void loadImg(String picUrl, ImageView imageView) {
        Glide.with(this).load(picUrl).diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)) //关闭缓存
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setBackground(getResources().getDrawable(R.mipmap.icon_default_image));
                        // Returning false leaves Glide's normal failure handling in place after
                        // the background is set.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }
    protected void handleTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            // CREATE and FAIL share one case, so an unsent and a failed message look the same.
            // Each view is null-checked, because not every inflated layout has to provide it.
            switch (message.status()) {
                case CREATE:
                case FAIL:
                    if (progressBar != null){
                        progressBar.setVisibility(View.GONE);
                    }
                    if (statusView != null){
                        statusView.setVisibility(View.VISIBLE);
                    }
                    break;
                case SUCCESS:
                    if (progressBar != null){
                        progressBar.setVisibility(View.GONE);
                    }
                    if (statusView != null){
                        statusView.setVisibility(View.GONE);
                    }
                    break;
                case INPROGRESS:
                    if (progressBar != null){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (statusView != null){
                        statusView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Receiving side: sends one read receipt for an unacked one-to-one message. A
            // HyphenateException is printed and otherwise ignored.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void dealAvatarClick() {

    }
}
