/*
 * Shows the group chats for one user type, read from the Intent extra "userType", in a
 * pull-to-refresh list. The first row opens group creation and every other row opens a group chat.
 * Resume, a swipe, and the four EventBus tags for renamed, new, left and destroyed groups all call
 * refreshFromServer, which asks ParseManager for group info and posts message 0 or 1 to the
 * handler. On 0 the handler rebuilds grouplist from EMHelper's map and installs a new adapter; on
 * 1 it shows a failure toast. EventBus registration and the static instance field are set in
 * onCreate and undone in onDestroy.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.EMValueCallBack;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.ParseManager;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 群聊
 */
@ContentView(R.layout.activity_groups)
public class GroupsActivity extends BaseActivity {
    public static final String TAG = "GroupsActivity";

    /**
     * The activity itself, kept for the ParseManager.getInstance calls made from inside anonymous
     * callbacks.
     */
    private Context mContext = this;

    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    private ImageView mIvRight;
    @ViewInject(R.id.swipe_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.list)
    private ListView groupListView;

    /**
     * Backing list given to every GroupAdapter built here; initData clears and refills this same
     * object rather than replacing it.
     */
    protected List<IMGroup> grouplist;
    private GroupAdapter groupAdapter;
    private View progressBar;
    /**
     * Points to the live activity from onCreate until onDestroy, and is null otherwise.
     */
    public static GroupsActivity instance;

    /**
     * Value of the "userType" extra. "1" selects the doctor title, the doctor flag of the adapter
     * and NewGroupActivity; any other value selects the patient variants. It is also the key
     * passed to EMHelper.getGroupList.
     */
    private String userType;

    /**
     * Each of these four handlers ignores its string payload and only triggers a server refresh;
     * the tag alone decides which one fires, and only while the activity is registered.
     */
    @Subscriber(tag = "tag_event_group_name")
    private void editGroupName(String s) {
        refreshFromServer();
    }

    @Subscriber(tag = "event_ease_new_group")
    private void onEaseNewGroup(String s) {
        refreshFromServer();
    }

    @Subscriber(tag = "event_ease_removed_from_group")
    private void onEaseRemovedFromGroup(String s) {
        refreshFromServer();
    }

    @Subscriber(tag = "event_ease_group_destroyed")
    private void onEaseGroupDestroyed(String s) {
        refreshFromServer();
    }
    /**
     * Sets the header text and makes the back arrow visible; tapping the arrow closes the
     * activity.
     */
    private void initTitle(String title){
        mTvContent.setText(title);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; the @Subscriber methods receive nothing before
        // this call.
        EventBus.getDefault().register(this);
        userType = getIntent().getStringExtra("userType");
        instance = this;
        // The extra must be present, because equals is called directly on it here and again in the
        // click and refresh paths.
        if (userType.equals("1")) {
            initTitle("医生群");
        } else {
            initTitle("患者群");
        }
        // The list starts empty and is first filled after the refresh started by onResume
        // succeeds.
        grouplist = new ArrayList<>();
        groupAdapter = new GroupAdapter(this, 1, grouplist, userType.equals("1"));
        groupListView.setAdapter(groupAdapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // The spinner started by a swipe is stopped by the handler, whichever message the refresh
        // posts.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshFromServer();
            }
        });

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the create-group entry, so every data row is offset by one: list
                // position 3 shows groupAdapter.getItem(2). Both branches start their activity
                // with request code 0 and pass userType on.
                if (position == 0) {
                    if (userType.equals("1")) {
                        Intent intent = new Intent(GroupsActivity.this,
                                NewGroupActivity.class);
                        intent.putExtra("userType", userType);
                        startActivityForResult(intent, 0);
                    } else {
                        Intent intent = new Intent(GroupsActivity.this,
                                NewPatientGroupActivity.class);
                        intent.putExtra("userType", userType);
                        startActivityForResult(intent, 0);
                    }

                } else {
                    // The chat opens at once only if the group is already in the local database;
                    // otherwise the members are fetched first and the chat opens only when that
                    // call reports true. Errors from that call show a failure toast.
                    IMGroup group = GreenDaoManager.getInstance().getNewSession().getIMGroupDao().queryBuilder()
                            .where(IMGroupDao.Properties.GroupID.eq(groupAdapter.getItem(position - 1).getGroupID())).build().unique();
                    if (group != null) {
                        // ChatActivity receives the group ID under the "userId" key, marked as a
                        // group chat by chatType.
                        Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                        intent.putExtra("userId", groupAdapter.getItem(position - 1).getGroupID());

                        startActivity(intent);
                    } else {
                        ParseManager.getInstance(mContext).getGroupMembers(groupAdapter.getItem(position - 1).getGroupID(), new EMValueCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                                    intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                                    intent.putExtra("userId", groupAdapter.getItem(position - 1).getGroupID());

                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                // Routing the error through the handler also stops any refresh
                                // spinner and shows the same toast as a failed refresh.
                                handler.sendEmptyMessage(1);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Clears grouplist before copying, so repeated refreshes don't stack duplicate rows; row order
     * follows the iteration order of the map's values.
     */
    private void initData() {

        Map<String, IMGroup> groupList = EMHelper.getInstance().getGroupList(userType);
        if (grouplist != null) {
            grouplist.clear();
        }
        for (IMGroup l : groupList.values()) {
            grouplist.add(l);
        }
    }

    private void refreshFromServer() {
        // The Boolean result is not checked: any onSuccess, even false, posts 0 and redraws from
        // local data, and only onError posts 1.
        ParseManager.getInstance(mContext).getGroupInfos(new EMValueCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(int i, String s) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs each time the activity returns to the foreground, including after a create-group
        // screen closes.
        refreshFromServer();
        super.onResume();
    }

    private void refresh() {
        // 重新获取数据
        initData();
        // A new adapter over the refilled list is set on the ListView rather than notifying the
        // previous one.
        groupAdapter = new GroupAdapter(this, 1, grouplist, userType.equals("1"));
        groupListView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();

    }

    /**
     * 刷新ui
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Called before the switch, so the spinner stops for 0, 1 and any other message code.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 0:
                    refresh();
                    break;
                case 1:
                    Toast.makeText(GroupsActivity.this, R.string.Failed_to_get_group_chat_information, Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference and unregistering stops the destroyed activity from
        // receiving further group events.
        instance = null;
        EventBus.getDefault().unregister(this);
    }
}
