/*
 * Shows an image message in a chat row: the layout is picked by the message direction, the image
 * view is looked up from it, and each bind loads the picture through Glide, then runs the text
 * row's shared send-state and read-ack handling.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;

/**
 * Image message: the local file when there is one, otherwise the remote url.
 */
public class EaseChatRowImage extends EaseChatRowText {
    private ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_picture : R.layout.ease_row_sent_picture, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void onSetUpView() {
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        // TextUtils.isEmpty treats null and "" alike, so a body with either kind of local path
        // falls back to its remote url.
        String path = !TextUtils.isEmpty(body.getLocalUrl()) ? body.getLocalUrl() : body.getRemoteUrl();
        // The default image replaces the picture when Glide fails to load the chosen path.
        Glide.with(context).load(path).error(R.mipmap.icon_default_image).into(imageView);
        handleTextMessage();
    }
}
