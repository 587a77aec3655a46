/*
 * Lets the user search doctors by name and open a result's profile. searchDate sends the search
 * text through DataUtils with the tag "tag_search_doctor_friend". resultJson, subscribed on
 * EventBus under the same tag, parses the response into SearchResultBean rows. beanList is the
 * single list shared by the adapter and the item click handler, so results are rebuilt in place
 * and clicks read the same positions the rows show. The OA token is fixed once in onCreate and
 * sent with every search.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.SearchDoctorInfoBean;
import com.solriza.sdey.entity.SearchResultBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.ListBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加联系人界面
 */
@ContentView(R.layout.activity_add_contact)
public class AddContactActivity extends BaseActivity {
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    private ImageView mIvRight;
    @ViewInject(R.id.mEtUserName)
    private EditText mEtUserName;
    @ViewInject(R.id.mIvClear)
    private ImageView mIvClear;
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mLRecyclerView;

    /**
     * The activity itself, used as the Context inside the anonymous listeners and the adapter.
     */
    private Context mContext = this;
    private LoginUser user;
    /**
     * resultJson clears and refills this same instance, and the click listener indexes it by row
     * position.
     */
    private List<SearchResultBean> beanList = new ArrayList<>();
    private SearchDoctorInfoBean doctorBean;
    private String oaToken;
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLoginUser must return a user whose is_oa is set, since equals is called on it here.
        user = GreenDaoManager.getInstance().getLoginUser();
        EventBus.getDefault().register(this);
        // Only an is_oa value of "1" sends the OA access token; any other value sends an empty
        // OAtoken.
        if (user.getIs_oa().equals("1")){
            oaToken = user.getOa_access_token();
        }else{
            oaToken = "";
        }
        // init runs after user and oaToken are set and after EventBus registration, so a search
        // cannot start before the result subscriber exists.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /***
     * 方法名称 init
     ***/
    private void init(){
        mTvContent.setText("搜索好友");
        mIvBack.setVisibility(View.VISIBLE);
        mDataAdapter = new DataAdapter(this);
        mDataAdapter.setDataList(beanList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off; results change only through a search.
        mLRecyclerView.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext,DoctorInfoNoQRActivity.class);
                // Null IDs are passed as empty strings, so none of these extras is null.
                intent.putExtra("rdid",beanList.get(position).getRdid()==null?"":beanList.get(position).getRdid());
                intent.putExtra("empid", beanList.get(position).getEmpid()==null?"":beanList.get(position).getEmpid());
                intent.putExtra("cid", beanList.get(position).getCid()==null?"":beanList.get(position).getCid());
                intent.putExtra("from","add_friend_invitee");
                startActivity(intent);
            }
        });
        mEtUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false still lets
                // the editor run its default handling for the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchDate();
                }
                return false;
            }
        });
        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text.
                if (s.length() > 0){
                    mIvClear.setVisibility(View.VISIBLE);
                }else{
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /***
     * 方法名称 resultJson
     * 返回搜索结果列表
     ***/
    @Subscriber(tag = "tag_search_doctor_friend")
    private void resultJson(String json){
        // The progress dialog opened in searchDate is dismissed first, so it closes for every
        // outcome, including a null response.
        dismissDialog();
        if (json!=null){
            CLogger.d(json);
            // The old rows are dropped before parsing, so an error response leaves the list empty
            // instead of showing the previous search.
            beanList.clear();
            mDataAdapter.setDataList(beanList);
            doctorBean = new Gson().fromJson(json, SearchDoctorInfoBean.class);
            // Only errorcode "00000000" is handled as success; any other code shows the response's
            // own message instead of rows.
            if (doctorBean.getErrorcode().equals("00000000")){
                for (int i = 0;i<doctorBean.getData().size();i++){
                    SearchResultBean bean = new SearchResultBean();
                    bean.setSex(doctorBean.getData().get(i).getSex());
                    bean.setName(doctorBean.getData().get(i).getUserName());
                    bean.setHospital(doctorBean.getData().get(i).getHospitalName());
                    bean.setImgPhoto(doctorBean.getData().get(i).getUserPortraitURL());
                    // Department and empid are cast to String, with null mapped to "", so the row
                    // text never shows "null" for the department.
                    bean.setDept(doctorBean.getData().get(i).getDepartmentName()==null ? "" : (String) doctorBean.getData().get(i).getDepartmentName());
                    bean.setRdid(doctorBean.getData().get(i).getDoctorRDID());
                    bean.setEmpid(doctorBean.getData().get(i).getEmpid()==null ? "" : (String) doctorBean.getData().get(i).getEmpid());
                    bean.setIsOA(doctorBean.getData().get(i).getIsOA());
                    bean.setCid(doctorBean.getData().get(i).getCID());
                    bean.setEmpid(doctorBean.getData().get(i).getEmpid()==null ? "" : (String) doctorBean.getData().get(i).getEmpid());
                    beanList.add(bean);
                }
                // The list is passed again after the loop, so the adapter receives it with the new
                // rows.
                mDataAdapter.setDataList(beanList);
            }else{
                SnackBarUtils.getInstance().showShortSnackBar(mContext,doctorBean.getMessage());
            }
        }else{
            // A null json is reported as a search failure without touching the current list.
            SnackBarUtils.getInstance().showShortSnackBar(mContext,"搜索失败");
        }
    }

    /***
     * 方法名称 searchDate
     * 搜索事件效果
     ***/
    private void searchDate(){
        // Input is trimmed, so whitespace-only text counts as empty and shows a message without
        // sending any request.
        String searchString = mEtUserName.getText().toString().trim();
        if (TextUtils.isEmpty(searchString)){
            SnackBarUtils.getInstance().showShortSnackBar(mContext,"搜索内容不能为空");
        }else{
            // The dialog shown here is closed in resultJson when the tagged result arrives.
            showDialog(mContext);
            Map<String,Object> map = new HashMap<>();
            map.put("hId",user.getHid());
            map.put("docName",searchString);
            map.put("OAtoken",oaToken);
            // The last argument is the tag resultJson subscribes to; the request sends hId,
            // docName and OAtoken as parameters using "get".
            DataUtils.requestData(mContext,"get","https://service.example/doc/toservice.ashx?from=doc&api=doctor/SearchDoctorAndOADetailInfos",map,"tag_search_doctor_friend");
        }
    }
    /***
     * 方法名称 btnClick
     * 点击事件效果
     ***/
    @Event(value = {R.id.mIvBack,R.id.mIvClear,R.id.mIvRight},type = View.OnClickListener.class)
    private void btnClick(View view){
        switch (view.getId()){
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mIvClear://清空输入框数据
                // Setting empty text also triggers afterTextChanged, which hides the clear icon.
                mEtUserName.setText("");
                break;
            case R.id.mIvRight:
                // Hides the soft keyboard, then runs the same search as the keyboard's search
                // action.
                Utils.hideInputMethod(mContext,mIvRight);
                searchDate();
                break;
            default:
                break;
        }
    }

    /***
     * 类名称 DataAdapter
     * 适配器
     ***/
    private class DataAdapter extends ListBaseAdapter<SearchResultBean> {
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_add_friend, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // xUtils fills the holder's @ViewInject fields from the inflated row, since the
            // ViewHolder constructor sets none of them.
            x.view().inject(holder,view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            String img_url = mDataList.get(position).getImgPhoto();
            String sex;
            // A missing sex falls back to "3", and that value picks the default photo used while
            // loading and on failure.
            if(mDataList.get(position).getSex()==null){
                sex = "3";
            }else{
                sex = mDataList.get(position).getSex();
            }
            //医生头像
            Glide // 加载图片所在的Activity或者Fragment
                    .with(mContext) // 图片地址
                    .load("https://service.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/"+img_url)
                    // 设置加载过程中的图片
                    .placeholder(Utils.getUserDefalutPhotoUrl("1", sex))
                    // 设置加载失败的图片
                    .error(Utils.getUserDefalutPhotoUrl("1", sex))
                    .into(holder.mImgPhoto);
            holder.mTvHospital.setText(mDataList.get(position).getHospital());
            // Name and department share one line, separated by two spaces; with an empty
            // department, only the name and the spaces show.
            holder.mTvName.setText(mDataList.get(position).getName()+"  "+mDataList.get(position).getDept());
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.mImgPhoto)
            private ImageView mImgPhoto;
            @ViewInject(R.id.mTvName)
            private TextView mTvName;
            @ViewInject(R.id.mTvHospital)
            private TextView mTvHospital;
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
