/*
 * Builds the chat input area from one layout: the primary menu above, and a grid of extend items
 * whose list is shared with the grid's adapter. Send and typing events from the primary menu are
 * passed on to the ChatInputMenuListener when one is set. The more button opens and closes the
 * grid's container, and tapping the text box closes it. The grid shows and clicks nothing until
 * registerExtendMenuItem fills the list.
 */
package com.solriza.sdey.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.model.ChatMenuItemViewPagerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom input of the chat screen: the primary menu (text box, send, more) over the extend menu,
 * a grid of the chat's function items that the "more" button opens and closes.
 */
public class EaseChatInputMenu extends LinearLayout {
    private EaseChatPrimaryMenu primaryMenu;
    private GridView extendMenu;
    private View extendMenuContainer;
    /**
     * Backs both the grid adapter and the click handler, so the position a click reports indexes
     * the same list the adapter drew from.
     */
    private final List<ChatMenuItemViewPagerModel> extendItems = new ArrayList<>();
    private final ExtendMenuAdapter extendMenuAdapter = new ExtendMenuAdapter();
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        primaryMenu = (EaseChatPrimaryMenu) findViewById(R.id.primary_menu);
        extendMenuContainer = findViewById(R.id.extend_menu_container);
        extendMenu = (GridView) findViewById(R.id.extend_menu);
        extendMenu.setAdapter(extendMenuAdapter);
        // Items without a listener do nothing when clicked; an item's listener receives the item's
        // own id, not its grid position.
        extendMenu.setOnItemClickListener((parent, view, position, id) -> {
            ChatMenuItemViewPagerModel item = extendItems.get(position);
            if (item.getListener() != null) {
                item.getListener().onClick(item.getItemId(), view);
            }
        });

        // Send and typing events are dropped while no ChatInputMenuListener is set, because each
        // is null-checked at call time; a listener set later still gets the events that follow.
        primaryMenu.setPrimaryMenuListener(new EaseChatPrimaryMenu.PrimaryMenuListener() {
            @Override
            public void onSendBtnClicked(String content) {
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }

            @Override
            public void onToggleExtendClicked() {
                toggleMore();
            }

            @Override
            public void onEditTextClicked() {
                hideExtendMenuContainer();
            }

            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTyping(s, start, before, count);
                }
            }
        });
    }

    /**
     * Replaces the extend menu's items.
     */
    public void registerExtendMenuItem(List<ChatMenuItemViewPagerModel> items) {
        // A null list leaves the grid empty; the adapter must be notified after the swap or the
        // grid keeps drawing the old count.
        extendItems.clear();
        if (items != null) {
            extendItems.addAll(items);
        }
        extendMenuAdapter.notifyDataSetChanged();
    }

    public List<ChatMenuItemViewPagerModel> getExtendMenuItems() {
        return extendItems;
    }

    protected void toggleMore() {
        // Opening hides the soft keyboard first so it does not cover the grid; any state other
        // than GONE, including INVISIBLE, counts as open and is closed.
        if (extendMenuContainer.getVisibility() == View.GONE) {
            hideKeyboard();
            extendMenuContainer.setVisibility(View.VISIBLE);
        } else {
            extendMenuContainer.setVisibility(View.GONE);
        }
    }

    public void hideExtendMenuContainer() {
        extendMenuContainer.setVisibility(View.GONE);
    }

    /**
     * Closes the extend menu if it is open.
     *
     * @return true when it was open, so a back press is consumed
     */
    public boolean onBackPressed() {
        if (extendMenuContainer.getVisibility() == View.VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is closed through the text box's window token because the keyboard
            // serves that field; a null manager just skips the hide.
            imm.hideSoftInputFromWindow(primaryMenu.getEditText().getWindowToken(), 0);
        }
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onTyping(CharSequence s, int start, int before, int count);
    }

    private class ExtendMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return extendItems.size();
        }

        @Override
        public ChatMenuItemViewPagerModel getItem(int position) {
            return extendItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getItemId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is and only its icon and name are rebound, so every
            // field a row shows must be set below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_chat_menu_item, parent, false);
            }
            ChatMenuItemViewPagerModel item = getItem(position);
            ((ImageView) convertView.findViewById(R.id.image)).setImageResource(item.getIconRes());
            ((TextView) convertView.findViewById(R.id.text)).setText(item.getName());
            return convertView;
        }
    }
}
