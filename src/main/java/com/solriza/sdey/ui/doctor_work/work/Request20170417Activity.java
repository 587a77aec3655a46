/*
 * A form for filling in and sending a consultation request, in one of several modes chosen by the
 * "request_status" extra: "0", "1", "2" or "3". It can prefill the form from a previous request's
 * JSON, and it can fill patient fields from a patient picker. It collects responding departments
 * through picker activities and shows them in the MListAdapter list. Server responses arrive as
 * EventBus callbacks keyed by tag strings. On submit the fields are checked, and the attached
 * images are compressed and uploaded one by one. Once every upload has answered, update() builds
 * the request JSON and posts it, and resultJSON opens the new request's detail screen.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.minzou.quickpickerview.builder.TimePickerBuilder;
import com.minzou.quickpickerview.listener.OnTimeSelectListener;
import com.minzou.quickpickerview.view.TimePickerView;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.MineDeptListGsonBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.entity.PatientInfosBean;
import com.solriza.sdey.entity.PurposListGsonBean;
import com.solriza.sdey.entity.RequestDetailGsonBean20170420;
import com.solriza.sdey.entity.RequestDoctorListGsonBean;
import com.solriza.sdey.entity.SelectHistoryDeptBean;
import com.solriza.sdey.entity.StringDataBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.Base64;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.doctor_work.share.ImagePickerAdapter;
import com.solriza.sdey.weight.CommonDialogTwoBtn;
import com.solriza.sdey.weight.MListView;
import com.solriza.sdey.weight.imagepicker.ImagePicker;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;
import com.solriza.sdey.weight.imagepicker.ui.ImageGridActivity;
import com.solriza.sdey.weight.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 普通会诊，专家会诊 申请页面
 */
@ContentView(R.layout.activity_request20170417)
public class Request20170417Activity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * The position the image adapter reports when its add tile is tapped; onItemClick opens the
     * picker for this value and a preview for any real index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * The request codes pair with the RESULT_CODE_* values that the pickers return.
     * HOSPITAL_REQUEST_CODE, DEPARTMENT_REQUEST_CODE and DOCTOR_REQUEST_CODE are also the values
     * setWhichclickable compares against STATUS_LEVEL.
     */
    public static final int HOSPITAL_REQUEST_CODE = 2001;//选择医院
    public static final int RESULT_CODE_DEPARTMENT = 201;//选择科室
    public static final int DEPARTMENT_REQUEST_CODE = 2002;//选择科室
    public static final int RESULT_CODE_DOCTOR = 202;//选择医生
    public static final int DOCTOR_REQUEST_CODE = 2003;//选择医生
    public static final int PATIENT_SELECT_CONSULTATION = 2004;//选择患者请求码
    public static final int DEPT_SELECT_CONSULTATION = 2005;//历史科室请求码

    private ImagePickerAdapter adapter;
    /**
     * Holds every image picked so far and backs the adapter grid. resultJSONUpload compares its
     * size with imgList to know when all uploads have answered.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private int maxImgCount = 9;               //允许选择图片最大数
    /**
     * Decides whether the image grid shows an add tile and whether the preview may delete images.
     * It must be set before initWidget builds the adapter.
     */
    private boolean isAddBtn;               //添加图片按钮
    private LoginUser user;
    /**
     * The responding departments, kept index-aligned with deptIdList: every add and remove touches
     * both lists at the same position.
     */
    private List<RequestDoctorListGsonBean> mList;
    private String title;
    private MListAdapter mListAdapter;
    /**
     * Holds the "request_type" extra. It is static, so it belongs to the class rather than to one
     * screen, and it changes only when that extra is present.
     */
    private static int STATUS_LEVEL = -1;
    private String ComeTime;
    private String Purpose;
    private String DeptId;
    private String PatientAge;
    private String remark;
    /**
     * The consultation mode string from the intent. Many branches compare it with "0" to "3", and
     * "3" is the reply mode that shows the remark field and the hospital row.
     */
    private String requestStatus;
    /**
     * The ID of the applicant's own department. It is set from the GetMyDepts response or from the
     * action sheet, and submit sends it as DeptId.
     */
    private String myDeptId = "";//我的科室的id

    private String applyRdid;    // 申请人医生ID
    private String PatientName;  // 患者姓名
    private String PatientSex;   // 患者性别
    private String Ward;         //患者病区
    private String BedNo;        // 患者床号
    private String Diagnosis;    // 患者诊断
    private CommonDialogTwoBtn dialog;
    /**
     * Server-side names of the uploaded images, appended in the order the upload responses arrive;
     * submit clears it before a new round.
     */
    private List<String> imgList;
    private Context mContext = Request20170417Activity.this;

    private PatientInfosBean.DataBean.RowsBean rowsBean;//选定的患者信息
    private SelectHistoryDeptBean.DataBean dataBean;//选定的历史科室信息
    private MineDeptListGsonBean mineDeptListGsonBean;
    /**
     * Records why requestMyDept was called, so getMyDept knows what to do with the response: "1"
     * autofills the first department, and any other value shows a picker.
     */
    private String myDeptType; //标记
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mEtName)
    private EditText mEtName;//姓名
    @ViewInject(R.id.mEtAge)
    private EditText mEtAge;//年龄
    @ViewInject(R.id.mEtNum)
    private EditText mEtNum;//床号
    @ViewInject(R.id.mEtArea)
    private EditText mEtArea;//病区
    @ViewInject(R.id.mEtIllness)
    private TextView mEtIllness;//简要病情
    @ViewInject(R.id.mEtDept)
    private EditText mEtDept;//患者科室
    @ViewInject(R.id.mSwitchSex)
    private SwitchButton mSwitchSex;//性别
    @ViewInject(R.id.mTvName)
    private TextView mTvName;//姓名hint
    @ViewInject(R.id.mTvAge)
    private TextView mTvAge;//年龄hint
    @ViewInject(R.id.mTvNum)
    private TextView mTvNum;//床号hint
    @ViewInject(R.id.mTvArea)
    private TextView mTvArea;//病区hint
    @ViewInject(R.id.mTvDept)
    private TextView mTvDept;//患者科室hint
    @ViewInject(R.id.mEtRemark)
    private EditText mEtRemark;//备注
    @ViewInject(R.id.mTvTime)
    private TextView mTvTime;//会诊时间
    @ViewInject(R.id.mTvTarget)
    private TextView mTvTarget;//会诊目的
    @ViewInject(R.id.mIvSelectDept)
    private ImageView mIvSelectDept;

    @ViewInject(R.id.mTvDeptName)
    private TextView mTvDeptName;

    @ViewInject(R.id.mLLRemark)
    private LinearLayout mLLRemark;  //备注布局
    @ViewInject(R.id.mDeptListView)
    private MListView mListView;
    @ViewInject(R.id.mLLMySelfDept)
    private LinearLayout mLLMySelfDept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets the @Subscriber methods below receive the tagged responses that
        // DataUtils posts; onDestroy unregisters to match.
        EventBus.getDefault().register(this);

        // These watchers are attached before fillData or a picker writes text, so the grey hint
        // labels hide as soon as any field is filled.
        setEdittext(mEtAge, mTvAge);
        setEdittext(mEtName, mTvName);
        setEdittext(mEtNum, mTvNum);
        setEdittext(mEtArea, mTvArea);
        setEdittext(mEtDept, mTvDept);
        user = GreenDaoManager.getInstance().getLoginUser();
        Intent intent = getIntent();
        title = getIntent().getStringExtra("title");
        if (intent.hasExtra("request_type")) {
            // The default of -1 matches none of the codes in setWhichclickable, so without the
            // extra the fields keep their layout state and isAddBtn stays false.
            STATUS_LEVEL = intent.getIntExtra("request_type", -1);
        }
        if (intent.hasExtra("request_status")) {//获取会诊类型
            // requestStatus is read before fillData runs because the department watcher in
            // setEdittext reads it as soon as mEtDept text is set.
            requestStatus = intent.getStringExtra("request_status");
        }
        //获取重新发起会诊的详情jsonstr
        if (intent.hasExtra("data")) {
            String jsonstr = intent.getStringExtra("data");
            CLogger.e("重新发起会诊：" + jsonstr);
            try {
                // A resubmitted request arrives as JSON in the "data" extra. Any parse or fill
                // error is only logged, and the form stays partly or wholly empty.
                RequestDetailGsonBean20170420 data = new Gson().fromJson(jsonstr, RequestDetailGsonBean20170420.class);
                fillData(data);
            } catch (Exception e) {
                CLogger.e(e);
            }
        }

        // 判断是否处于回复状态，隐藏备注。
        if (!requestStatus.equals("3")) {
            // The remark row stays visible only in reply mode "3", which is also the only mode
            // where submit requires a remark.
            mLLRemark.setVisibility(View.GONE); //隐藏备注
        }

        // This must run before initWidget, because the adapter is built with the isAddBtn value
        // chosen here.
        setWhichclickable(intent, STATUS_LEVEL);
        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.check_box_select);

        mTvContent.setText(title);

        //初始化控件
        initWidget();
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This fires on every change once the name reaches 10 characters, but it only
                // warns: nothing here truncates the text, so any cap must come from the layout.
                if (charSequence.length() >= 10) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "最多只能输入10个字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() >= 25) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "最多只能输入25个字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtIllness.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() >= 100) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "最多只能输入100个字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Users whose getIsCom() is "1" get no own-department row. Everyone else triggers
        // GetMyDepts with flag "1", so the first department fills in automatically.
        if ("1".equals(user.getIsCom())) {
            mLLMySelfDept.setVisibility(View.GONE);
        } else {
            requestMyDept("1");
        }
    }

    /**
     * Copies a previous request's values into the form. Sex "1" turns the switch on, and the
     * applying department label and the patient department field both get the patient department
     * name.
     */
    private void fillData(RequestDetailGsonBean20170420 data) {
        mEtName.setText(data.getData().getPatientName());
        mSwitchSex.setChecked("1".equals(data.getData().getPatientSex()));
        mEtAge.setText(data.getData().getPatientAge()+"");
        mEtDept.setText(data.getData().getPatientDeptName());
        mEtArea.setText(data.getData().getWard());
        // update appends "床" to the bed number when sending, so it is stripped here to avoid
        // doubling: "12床" becomes "12" in the field and "12床" again on submit.
        mEtNum.setText(data.getData().getBedNo().replace("床", ""));
        mEtIllness.setText(data.getData().getDiagnosis());
        mTvTarget.setText(data.getData().getPurpose());
        mTvTime.setText(data.getData().getComeTime());
        mTvDeptName.setText(data.getData().getPatientDeptName());
        mEtRemark.setText(data.getData().getMemo());
    }

    /**
     * 监听editText文字变化
     */
    private void setEdittext(final EditText et, final TextView tv) {
        // Links each input to its hint label, showing the label only while the input is empty, and
        // for mEtDept also mirrors the text into the applying department label.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty sequence, such as after a field is cleared, makes the hint label
                // visible again.
                if (TextUtils.isEmpty(charSequence)) {
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In reply mode the applying department follows whatever is typed or picked for
                // the patient department, so the two stay equal unless the user picks another one
                // later.
                if (et.getId() == R.id.mEtDept) { //如果是填写科室的EditText
                    if (requestStatus.equals("3")) {
                        mTvDeptName.setText(et.getText());//如果是回诊状态，申请科室也设置为一旁的显示文本
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any real index opens the preview with the full image list and tapped position. The
        // "from" extra tells the preview whether deletion is allowed, based on isAddBtn.
        if (position != IMAGE_ITEM_ADD) {
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra("selected_image_position", position);
            if (isAddBtn) {
                intent.putExtra("from", "del");
            } else {
                intent.putExtra("from", "no_del");
            }
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        } else {
            // The picker may add only the remaining slots: with 4 images already chosen and
            // maxImgCount 9, the limit becomes 5.
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image results are identified by their result codes first, and the request code is
        // checked inside. Picker results are identified by request code and then by result code or
        // a non-null intent.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // New picks are appended, while a preview result replaces the whole list, because
                // the preview returns the surviving images after deletions.
                selImageList.addAll(images);

                adapter.setImages(selImageList, isAddBtn);
            }
        } else if (resultCode == ImagePreviewDelActivity.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList, isAddBtn);
            }
        } else if (requestCode == HOSPITAL_REQUEST_CODE) {//回诊选择的医院科室
            // In reply mode the returned department keeps its own hospital fields. Its ID also
            // goes into deptIdList, so a later SelectHospitalActivity receives it in "deptList".
            if (data != null && resultCode == RESULT_CODE_DEPARTMENT) {
                RequestDoctorListGsonBean bean = (RequestDoctorListGsonBean) data.getSerializableExtra("department");
                mList.add(bean);
                deptIdList.add(bean.getDeptId());
                mListAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == DEPARTMENT_REQUEST_CODE) {//选择的本院科室
            if (data != null && resultCode == RESULT_CODE_DEPARTMENT) {
                RequestDoctorListGsonBean bean = (RequestDoctorListGsonBean) data.getSerializableExtra("department");
                // Own-hospital picks get the user's hospital ID and name, because update sends
                // each entry's HID and the list row shows its hospital name.
                bean.setHid(user.getHid());
                bean.setHospitalName(user.getHospital());
                mList.add(bean);
                deptIdList.add(bean.getDeptId());
                mListAdapter.notifyDataSetChanged();
            }
        } else if (data != null && requestCode == PATIENT_SELECT_CONSULTATION) {//返回选定的患者信息
            // The selected patient overwrites name, age, sex, ward, bed, diagnosis and department.
            // Sex maps to the switch by the literal "男", and any other value turns it off.
            rowsBean = (PatientInfosBean.DataBean.RowsBean) data.getSerializableExtra("select_patient");
            mEtName.setText(rowsBean.getName());
            mEtAge.setText(String.valueOf(rowsBean.getAge()));
            if ("男".equals(rowsBean.getSexMeaning())) {
                mSwitchSex.setChecked(true);
            } else {
                mSwitchSex.setChecked(false);
            }
            mEtArea.setText(rowsBean.getCureInpatientAreaName());
            mEtNum.setText(rowsBean.getBedNum());
            mEtIllness.setText(rowsBean.getDiagnosis());
            mEtDept.setText(rowsBean.getCureDeptName());
        } else if (data != null && requestCode == DEPT_SELECT_CONSULTATION) {//返回被选择的历史科室信息
            dataBean = (SelectHistoryDeptBean.DataBean) data.getSerializableExtra("select_dept");
            // A history department only changes the patient department field; in reply mode the
            // watcher then copies it to the applying department label.
            mEtDept.setText(dataBean.getDeptName());
        }
    }

    /**
     * 初始化控件和注册监听事件
     */
    private void initWidget() {
        // The lists are created here rather than at declaration, so onActivityResult and submit
        // expect onCreate to have run this first.
        selImageList = new ArrayList<>();
        imgList = new ArrayList<>();
        mList = new ArrayList<>();

        // The adapter shares selImageList and gets maxImgCount as its cap. The parent then passes
        // the same list back through setImages after each change.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount, isAddBtn);
        adapter.setOnItemClickListener(this);
        // The images show three per row in the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        mListAdapter = new MListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.mIvSelectDept, R.id.mTvSelectPatient, R.id.mTvSelectDept, R.id.mTvDept, R.id.mTvDoctorName,
            R.id.mIvBack, R.id.mIvRight, R.id.mTvTarget, R.id.mTvDeptName, R.id.mTvTime})
    private void btnClick(View v) { //点击事件
        // One handler serves every clickable view listed in the @Event annotation. The xUtils
        // injection dispatches here by view ID.
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mIvRight://提交
                Utils.hideInputMethod(mContext, mIvRight);
                submit();
                break;
            case R.id.mTvTarget: //会诊目的
                HashMap<String, Object> params = new HashMap<>();
                // This only sends the request; the purpose sheet opens later in getMyPurpose when
                // the "TAG_GET_PURPOSE" response arrives.
                DataUtils.requestData(mContext, "get",
                        "https://consult.example/doc/toservice.ashx?from=doc&api=Consultation/GetPurpose", params,
                        "TAG_GET_PURPOSE");
                break;
            case R.id.mTvSelectPatient://选择患者按钮
                // isMDT false tells the patient picker this is not an MDT request; the chosen
                // patient returns through PATIENT_SELECT_CONSULTATION.
                Intent intent = new Intent(mContext, SelectPatientActivity.class);
                intent.putExtra("isMDT", false);
                startActivityForResult(intent, PATIENT_SELECT_CONSULTATION);
                break;
            case R.id.mTvSelectDept://选择历史科室按钮
                startActivityForResult(new Intent(mContext, SelectHistoryDeptActivity.class), DEPT_SELECT_CONSULTATION);
                break;
            case R.id.mIvSelectDept:
                // The department picker depends on the mode. Reply mode starts at hospital choice,
                // expert mode "2" uses the expert department screen, and other modes use the plain
                // department screen. Each picker receives the IDs already added.
                if (requestStatus.equals("3")) {//回诊状态
                    Intent intent2 = new Intent(mContext, SelectHospitalActivity.class);
                    intent2.putExtra("request_status", requestStatus);
                    //把已添加的deptIdList传过去
                    intent2.putStringArrayListExtra("deptList", deptIdList);
                    startActivityForResult(intent2, HOSPITAL_REQUEST_CODE);
                } else if (requestStatus.equals("2")) {//专家会诊
                    //先跳到选择本院科室
                    Intent intent2 = new Intent(mContext, SelectDeptSpecialActivity.class);
                    //把已添加的deptIdList传过去
                    intent2.putExtra("deptIdList", deptIdList);
                    intent2.putExtra("hid", user.getHid());
                    intent2.putExtra("request_status", requestStatus);
                    startActivityForResult(intent2, DEPARTMENT_REQUEST_CODE);
                } else {
                    Intent intent3 = new Intent(mContext, SelectDeptActivity.class);//选择本院科室
                    intent3.putExtra("request_status", requestStatus);
                    intent3.putExtra("deptList", deptIdList);
                    intent3.putExtra("hid", user.getHid()); //这次是先跳转到本院的科室选择界面
                    intent3.putExtra("request_status", requestStatus);
                    startActivityForResult(intent3, DEPARTMENT_REQUEST_CODE);//返回到这里
                }
                break;
            case R.id.mTvDeptName:
                // If my-departments have not been loaded yet, this fetches them with flag "2", so
                // the sheet opens when the response arrives instead of now.
                if (mineDeptListGsonBean == null) {
                    requestMyDept("2");
                    return;
                }
                // The sheet only appears when the stored response carries the success code; any
                // other error code makes the tap do nothing.
                if (mineDeptListGsonBean.getErrorcode().equals("00000000")) {
                    final String[] stringTarget = new String[mineDeptListGsonBean.getData().size()];
                    for (int i = 0; i < mineDeptListGsonBean.getData().size(); i++) {
                        stringTarget[i] = mineDeptListGsonBean.getData().get(i).getDeptName();
                    }
                    final ActionSheetDialog targetDialog = new ActionSheetDialog(mContext, stringTarget, null);
                    targetDialog.isTitleShow(false).show();
                    targetDialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mTvDeptName.setText(stringTarget[position]);
                            // The chosen label and its ID are taken from the same index, which
                            // keeps myDeptId in step with the visible department name.
                            myDeptId = mineDeptListGsonBean.getData().get(position).getDeptID();
                            targetDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.mTvTime://会诊时间
                final Calendar mCalendar = Calendar.getInstance();
                //根据会诊类型不一样，申请的时间也不同
                switch (requestStatus) {
                    // requestTime is the minimum lead in milliseconds: 20 × 60 × 1000 = 1,200,000
                    // for "0", 7,200,000 for "1" and "2", and 0 for "3". Any other status keeps
                    // the previous value.
                    case "0"://急会诊提前20分钟
                        requestTime = 20 * 60 * 1000;
                        break;
                    case "1":
                    case "2"://普通和专家会诊提前2小时
                        requestTime = 2 * 60 * 60 * 1000;
                        break;
                    case "3": //回复当天就可以申请
                        requestTime = 0;
                        break;
                }
                // 到下一个整10分钟的毫秒数
                long RequestTime10 = (10 - (System.currentTimeMillis() / 1000 / 60) % 10) * 60 * 1000;

                // The picker starts at now plus the lead plus the gap to the next ten-minute mark.
                // At 10:37:45 with mode "1", the gap is (10 − 7) × 60000 = 180000 ms, giving about
                // 12:40:45. At an exact :40 the gap is a full 10 minutes, not 0.
                mCalendar.setTimeInMillis(System.currentTimeMillis() + requestTime + RequestTime10);

                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // set(year, month, day) keeps the current time of day, so the earliest selectable
                // moment is today at the current clock time.
                startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE)); //设置起始时间为当前时间
                // Calendar months start at zero, so 11 is December and the range ends on 31
                // December 2100.
                endDate.set(2100, 11, 31);
                //回诊时不显示"时"和"分"
                boolean mFlag = !requestStatus.equalsIgnoreCase("3");
                // In reply mode mFlag is false, so the hour and minute columns are hidden and only
                // a date is picked. Seconds are never shown.
                pvTime = new TimePickerBuilder(Request20170417Activity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat sdf;
                        // A pick at or before now plus the lead is rejected for every mode except
                        // reply, and the time text stays unchanged. Because the check uses >=, a
                        // time exactly at the limit also fails.
                        if (System.currentTimeMillis() + requestTime >= date.getTime() && !requestStatus.equals("3")) {//如果申请时间小于当前时间+对应时间
                            showNotice();
                            return;
                        } else {
                            if (!requestStatus.equals("3")) {//不是回复会诊的情况
                                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                            } else {
                                sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            }
                            // Normal modes store minute precision, such as "2024-05-06 14:30", and
                            // reply mode stores only the date. That text is sent unchanged as
                            // ComeTime.
                            mTvTime.setText(sdf.format(date));
                        }
                    }
                })
                        .setType(new boolean[]{true, true, true, mFlag, mFlag, false})
                        .setInterval(new int[]{1, 10, 1})
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setDate(mCalendar)
                        .setTitleSize(20)
                        .setTitleText("拟请时间")
                        .setOutSideCancelable(true)
                        .isCyclic(false)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(Color.BLACK)
                        .setCancelColor(Color.BLACK)
                        .setRangDate(startDate, endDate)
                        .setTimeSelectChangeListener(date -> {
                            // While the wheels scroll, an early selection jumps back to the
                            // earliest allowed slot, computed the same way as the initial value
                            // with the RequestTime10 captured when the picker opened.
                            if (System.currentTimeMillis() + requestTime >= date.getTime() && !requestStatus.equals("3")) {
                                //早于可申请时间时，重设为最早可选时间并提示
                                mCalendar.setTimeInMillis(System.currentTimeMillis() + requestTime + RequestTime10);
                                pvTime.setDate(mCalendar); //重设时间
                                showNotice();
                            }
                        }).build();
                // A new picker is built on every tap and stored in pvTime, so the change listener
                // above always resets the picker that is currently shown.
                pvTime.show();
                break;
        }
    }

    /**
     * 会诊时间提醒
     */
    private void showNotice() {
        // The wording follows the mode: "0" names the 20-minute lead and "1" or "2" the two-hour
        // lead, which match the requestTime values set before the picker opens.
        switch (requestStatus) {
            case "0":
                SnackBarUtils.getInstance().showLongSnackBar(mContext, title + "需提前20分钟申请");
                break;
            case "1":
            case "2":
                SnackBarUtils.getInstance().showLongSnackBar(mContext, title + "需提前2小时申请");
                break;
            case "3":
                SnackBarUtils.getInstance().showLongSnackBar(mContext, title + "需提前24小时申请");
                break;
        }
    }

    /**
     * myDeptType is set before the request goes out, and getMyDept reads it when the response
     * arrives. Overlapping calls therefore share one flag, and the last one wins.
     */
    private void requestMyDept(String flag) {
        myDeptType = flag;
        Map<String, Object> params = new HashMap<>();
        params.put("rdid", user.getRdid());
        DataUtils.requestData(mContext, "get",
                "https://consult.example/doc/toservice.ashx?from=doc&api=Consultation/GetMyDepts", params,
                "TAG_GET_MY_DEPTS");
    }

    /**
     * Handles the GetMyDepts response. A null string means the request failed and only shows a
     * message; otherwise the JSON is kept in mineDeptListGsonBean for later taps on the department
     * label.
     */
    @Subscriber(tag = "TAG_GET_MY_DEPTS") //得到所有我的科室
    private void getMyDept(String resultJsonStr) { //得到我的科室
        if (resultJsonStr != null) {
            LogUtils.json(resultJsonStr);
            mineDeptListGsonBean = new Gson().fromJson(resultJsonStr, MineDeptListGsonBean.class);
            if (mineDeptListGsonBean.getErrorcode().equals("00000000")) {
                final String[] stringTarget = new String[mineDeptListGsonBean.getData().size()];
                for (int i = 0; i < mineDeptListGsonBean.getData().size(); i++)
                    stringTarget[i] = mineDeptListGsonBean.getData().get(i).getDeptName();
                // Flag "1" picks index 0 for the applying label, the patient department field and
                // myDeptId. This assumes the success response lists at least one department.
                if (myDeptType.equals("1")) {
                    mTvDeptName.setText(stringTarget[0]);
                    mEtDept.setText(stringTarget[0]);
                    myDeptId = mineDeptListGsonBean.getData().get(0).getDeptID();
                } else {
                    ActionSheetDialog targetDialog = new ActionSheetDialog(mContext, stringTarget, null);
                    targetDialog.isTitleShow(false).show();
                    targetDialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mTvDeptName.setText(stringTarget[position]);
                            myDeptId = mineDeptListGsonBean.getData().get(position).getDeptID();
                            targetDialog.dismiss();
                        }
                    });
                }
            }
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "获取信息失败");
        }
    }

    /**
     * Fills the purpose sheet from the GetPurpose response, showing each entry's meaning. A
     * non-success code and a null response give different messages.
     */
    @Subscriber(tag = "TAG_GET_PURPOSE")//获取会诊目的
    private void getMyPurpose(String resultJsonStr) {
        if (resultJsonStr != null) {
            LogUtils.json(resultJsonStr);
            PurposListGsonBean bean = new Gson().fromJson(resultJsonStr, PurposListGsonBean.class);
            if (bean.getErrorcode().equals("00000000")) {
                final String[] stringTarget = new String[bean.getData().size()];
                for (int i = 0; i < bean.getData().size(); i++)
                    stringTarget[i] = bean.getData().get(i).getMeaning();
                final ActionSheetDialog targetDialog = new ActionSheetDialog(mContext, stringTarget, null);
                targetDialog.isTitleShow(false).show();
                targetDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mTvTarget.setText(stringTarget[position]);
                        targetDialog.dismiss();
                    }
                });
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "数据为空");
            }
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "获取信息失败");
        }
    }

    /**
     * 提交申请
     * 先提交图片再提交申请
     */
    private void submit() {
        // The submit icon is disabled while fields are read and checked. Every early return
        // re-enables it, and so does the end of the method once the confirmation dialog is shown.
        mIvRight.setClickable(false);
        applyRdid = user.getRdid(); // 申请人ID
        PatientName = mEtName.getText().toString().trim();
        PatientAge = mEtAge.getText().toString().trim();
        applyDeptName = mTvDeptName.getText().toString().trim();
        patientDeptName = mEtDept.getText().toString().trim();
        Ward = mEtArea.getText().toString().trim();
        BedNo = mEtNum.getText().toString().trim();
        Diagnosis = mEtIllness.getText().toString().trim();
        Purpose = mTvTarget.getText().toString().trim();
        ComeTime = mTvTime.getText().toString().trim();
        // A null myDeptId is sent as an empty string; it starts as "" and is replaced only by a
        // my-departments response or selection.
        DeptId = myDeptId == null ? "" : myDeptId;
        remark = mEtRemark.getText().toString().trim();
        // Switch on sends "1" and off sends "2", the same encoding fillData reads back, where only
        // "1" turns the switch on.
        if (mSwitchSex.isChecked()) {
            PatientSex = "1";
        } else {
            PatientSex = "2";
        }
        // The checks run in form order and only the first failure is shown. Ward and, outside
        // reply mode, remark may be empty.
        if ("".equals(PatientName)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "请输入姓名");
            mIvRight.setClickable(true);
            return;
        }
        if ("".equals(PatientAge)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "请输入年龄");
            mIvRight.setClickable(true);
            return;
        }
        if ("".equals(patientDeptName)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "请输入患者科室");
            mIvRight.setClickable(true);
            return;
        }
        if ("".equals(BedNo)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "请输入床号");
            mIvRight.setClickable(true);
            return;
        }
        if ("".equals(Diagnosis)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "请输入简要病情");
            mIvRight.setClickable(true);
            return;
        }
        if ("".equals(Purpose)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "请选择会诊目的");
            mIvRight.setClickable(true);
            return;
        }
        if ("".equals(ComeTime)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "请选择拟请时间");
            mIvRight.setClickable(true);
            return;
        }
        // At least one responding department must be in mList before the request can be sent.
        if (mList.size() == 0) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "请选择会诊医生");
            mIvRight.setClickable(true);
            return;
        }
        if (requestStatus.equals("3") && "".equals(remark)) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "请输入备注");
            mIvRight.setClickable(true);
            return;
        }
        // Nothing is sent until the user confirms. After confirmation a progress dialog stays up
        // until the final response or the first failure calls dismissDialog.
        dialog = Utils.getTwoBtnToastDialog("确定要提交会诊申请吗?", mContext, new DialogBtnListener() {
            @Override
            public void btnCancel() {
                dialog.dismiss();
            }

            @Override
            public void btnSubmit() {
                dialog.dismiss();
                showDialog(mContext);
                // With images present, each one is compressed and uploaded separately, and the
                // final update waits for resultJSONUpload to count as many names as there are
                // images. Without images, update runs at once with an empty picture list.
                if ((selImageList != null) && (selImageList.size() > 0)) {
                    imgList.clear();
                    for (ImageItem imageItem : selImageList) {
                        // ignoreBy(100) is Luban's size threshold in kilobytes; smaller images are
                        // not compressed. Compressed copies go into the folder from getPath.
                        Luban.with(Request20170417Activity.this)
                                .load(imageItem.path)
                                .ignoreBy(100)
                                .setTargetDir(getPath())
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(int index, File file) {
                                        LogUtils.i("File_Size===" + file.getName());
                                        // Each compressed file is uploaded as soon as it is ready,
                                        // so upload responses, and therefore the order of imgList,
                                        // follow completion order rather than pick order.
                                        uploadFile(file);
                                    }

                                    @Override
                                    public void onError(int index, Throwable e) {
                                        // A compression failure closes the progress dialog and
                                        // shows a message. Uploads already started for other
                                        // images still continue.
                                        dismissDialog();
                                        SnackBarUtils.getInstance().showShortSnackBar(mContext, "上传失败");
                                    }
                                }).launch();
                    }
                } else {
                    update("", requestStatus, applyRdid, PatientName, PatientSex, PatientAge, Ward, BedNo, Diagnosis, Purpose, ComeTime, DeptId, applyDeptName, patientDeptName, remark);
                }
            }
        }, false, "");
        dialog.show();
        mIvRight.setClickable(true);
    }

    /**
     * Builds the app's image folder under external storage. mkdirs is called every time and its
     * result is ignored, and the string always ends with "/".
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/com.solriza.sdey/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * 上传图片
     */
    private void uploadFile(File file) {
        Map<String, Object> params = new HashMap<>();
        // The whole file is read into memory and sent as one Base64 string, together with the
        // client number from the logged-in user.
        params.put("UploadType", 3);
        params.put("Files", Base64.encode(Utils.getBytesFromFile(file)));
        params.put("Cid", user.getCid()); // 客户端编号
        DataUtils.requestData(mContext, "post", "https://consult.example/doc/toservice.ashx?from=doc&api=User/UploadImg",
                params, "tag_UPLOAD_IMG");
    }

    /**
     * Runs once per image upload. Each success adds one server name, and any failure closes the
     * progress dialog without sending the request.
     */
    @Subscriber(tag = "tag_UPLOAD_IMG")//图片上传成功事件回调
    private void resultJSONUpload(String resultJsonStr) {
        if (resultJsonStr != null) {
            LogUtils.json(resultJsonStr);
            StringDataBean bean = new Gson().fromJson(resultJsonStr, StringDataBean.class);
            if (bean.getErrorcode().equals("00000000")) {
                imgList.add(bean.getData());
                // The request is sent only when the number of names equals the number of selected
                // images.
                if (imgList.size() == selImageList.size()) {
                    String images = "";
                    // The names are joined with ";" and no trailing separator: responses a, b, c
                    // give "a;b;c", and a single image gives its name alone.
                    for (int i = 0; i < imgList.size(); i++) {
                        if (i == imgList.size() - 1) {
                            images = images + imgList.get(i);
                        } else {
                            images = images + imgList.get(i) + ";";
                        }
                    }
                    update(images, requestStatus, applyRdid, PatientName, PatientSex, PatientAge, Ward, BedNo, Diagnosis, Purpose, ComeTime, DeptId, applyDeptName, patientDeptName, remark);
                }
            } else {
                dismissDialog();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "上传失败");
            }
        } else {
            dismissDialog();
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "上传失败");
        }
    }

    /**
     * The IDs of the chosen departments, index-aligned with mList. The picker screens receive this
     * list so they can tell which departments are already added.
     */
    private ArrayList<String> deptIdList = new ArrayList<String>();

    /**
     * 提交会诊申请
     */
    private void update(String images, String consultationType, String applyRdid, String patientName,
                        String patientSex, String patientAge, String ward, String bedNo, String diagnosis,
                        String purpose, String comeTime, String deptId, String applyDeptName,
                        String patientDeptName, String remark) {
        // Each mList entry becomes one RespondentList object. The rest of the fields come from the
        // values that submit captured, passed in as parameters.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            //首先构造出RespondentList的数据
            for (RequestDoctorListGsonBean bean : mList) {
                JSONObject respondentListJson = new JSONObject();
                respondentListJson.put("HID", bean.getHid());
                respondentListJson.put("DeptID", bean.getDeptId());
                // An entry with a specialist ID is sent with an empty on-duty ID, and one without
                // a specialist ID is sent with its on-duty ID and an empty specialist ID, so
                // exactly one of the two is filled.
                if (bean.getSpecialRDID().equals("")) {  // 判断是否是专家
                    respondentListJson.put("OnDutyRDID", bean.getOnDutyRDID());
                    respondentListJson.put("SpecialRDID", "");
                } else {
                    respondentListJson.put("OnDutyRDID", "");
                    respondentListJson.put("SpecialRDID", bean.getSpecialRDID());
                }
                respondentListJson.put("DeptName", bean.getDeptName());
                jsonArray.put(respondentListJson);
            }

            jsonObject.put("RespondentList", jsonArray);
            // HID is the logged-in user's hospital, while each respondent carries its own HID,
            // which differs from it for other hospitals in reply mode.
            jsonObject.put("HID", user.getHid());        // 本院ID
            jsonObject.put("ApplyRDID", applyRdid);      // 申请人ID
            jsonObject.put("ConsultationType", consultationType);  // 会诊类型
            jsonObject.put("PatientName", patientName);            // 患者姓名
            jsonObject.put("PatientSex", patientSex);              // 患者性别
            jsonObject.put("ApplyDeptName", applyDeptName);        // 申请科室
            jsonObject.put("PatientDeptName", patientDeptName);    // 患者科室
            jsonObject.put("PatientAge", patientAge);              // 患者年龄
            jsonObject.put("Ward", ward);                          // 患者病区
            // The bed suffix is added here, matching the strip in fillData.
            jsonObject.put("BedNo", bedNo + "床");                  // 患者床号
            jsonObject.put("Diagnosis", diagnosis);                // 患者诊断
            jsonObject.put("Purpose", purpose);                    // 会诊目的
            jsonObject.put("PicList", images);                     // 图片
            jsonObject.put("ComeTime", comeTime);                  // 会诊时间
            jsonObject.put("DeptId", deptId);                      // 我的科室ID
            jsonObject.put("Memo", remark);                        //备注
        } catch (Exception e) {
            CLogger.e(e);
            dismissDialog();
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "提交失败");
            return;
    }
        Map<String, Object> params = new HashMap<String, Object>();
        // The whole JSON object sits under an empty key, and "post_json" is the mode string
        // DataUtils receives. The response comes back under "tag_APPLY_CONSULTATION".
        params.put("", jsonObject);
        CLogger.e(jsonObject.toString());
        DataUtils.requestData(mContext, "post_json",
                "https://consult.example/doc/toservice.ashx?from=doc&api=Consultation/ApplyConsultation", params,
                "tag_APPLY_CONSULTATION"); // 申请会诊
    }

    /**
     * Lead time in milliseconds set by the time click. It is kept as a field because the picker
     * callbacks read it after btnClick returns.
     */
    private int requestTime = 0;
    private TimePickerView pvTime;
    private String patientDeptName;
    private String applyDeptName;

    /**
     * The last step of a submission. The progress dialog is closed first whatever the outcome, and
     * a null response closes it without any message.
     */
    @Subscriber(tag = "tag_APPLY_CONSULTATION")
    private void resultJSON(String resultJsonStr) {
        dismissDialog();
        CLogger.e("result = " + resultJsonStr);
        if (resultJsonStr != null) {
            NoDataGsonBean bean = new Gson().fromJson(resultJsonStr, NoDataGsonBean.class);
            if (bean.getErrorcode().equals("00000000")) {
                Toast.makeText(mContext, "申请成功", Toast.LENGTH_SHORT).show();
                // Listeners on "EVENT_BUS_REFRESH_REQUEST_LIST_TAG" are told to reload their lists
                // before this screen closes.
                EventBus.getDefault().post("发送成功", "EVENT_BUS_REFRESH_REQUEST_LIST_TAG");

                try {
                    JSONObject jsonObject = new JSONObject(resultJsonStr);
                    // The new consultation ID is read from the "data" field of the same response;
                    // optString returns an empty string if that field is missing.
                    String id = jsonObject.optString("data");
                    Intent intent = new Intent(this, RequestDetailFromMeActivity.class);

                    intent.putExtra("itemId", "");
                    int status_level = -1;
                    // The mode maps to a detail title: "0", "1" and "2" get their titles, while
                    // "3" leaves status_level at -1 and adds no "title" extra.
                    switch (requestStatus) {// 会诊状态
                        case "0":
                            status_level = 0;
                            break;
                        case "1":
                            status_level = 1;
                            break;
                        case "2":
                            status_level = 2;
                    }
                    switch (status_level) { // 传递会诊标题
                        case 0: // 急会诊
                            intent.putExtra("title", "急会诊");
                            break;
                        case 1: // 普通会诊
                            intent.putExtra("title", "普通会诊");
                            break;
                        case 2: // 专家会诊
                            intent.putExtra("title", "专家会诊");
                    }
                    intent.putExtra("consultationId", id);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The form finishes after a success even if building the detail intent failed, so
                // a success never leaves the form open.
                finish();
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
            }
        }
    }

    /**
     * The status_level value here is STATUS_LEVEL, compared with the request-code constants. The
     * hospital value makes the form editable with an add tile, and the department and doctor
     * values lock patient fields, time and purpose and hide the department selector.
     */
    private void setWhichclickable(Intent intent, int status_level) {
        switch (status_level) {
            // Editable mode turns on isAddBtn, so the image grid shows its add tile and the
            // preview allows deleting.
            case HOSPITAL_REQUEST_CODE:
                isAddBtn = true;
                mEtName.setFocusable(true);
                mSwitchSex.setClickable(true);
                mEtAge.setFocusable(true);
                mEtArea.setFocusable(true);
                mEtNum.setFocusable(true);
                mEtIllness.setFocusable(true);
                mTvTarget.setClickable(true);
                mTvTime.setClickable(true);
                mIvSelectDept.setVisibility(View.VISIBLE);

                break;
            // Read-only mode: setFocusable(false) stops typing in the fields and
            // setClickable(false) disables the purpose and time labels, so only the shown values
            // can be submitted.
            case DEPARTMENT_REQUEST_CODE:
                isAddBtn = false;
                mEtName.setFocusable(false); //患者姓名
                mSwitchSex.setClickable(false); //性别
                mEtAge.setFocusable(false); //年龄
                mEtArea.setFocusable(false); //病区
                mEtNum.setFocusable(false); //床号
                mEtIllness.setFocusable(false); //简要病情
                mTvTarget.setClickable(false); //会诊目的
                mTvTime.setClickable(false); //会诊时间
                mIvSelectDept.setVisibility(View.INVISIBLE); //点击选择科室按钮
                break;
            case DOCTOR_REQUEST_CODE:
                isAddBtn = false;
                mEtName.setFocusable(false);
                mSwitchSex.setClickable(false);
                mEtAge.setFocusable(false);
                mEtArea.setFocusable(false);
                mEtNum.setFocusable(false);
                mEtIllness.setFocusable(false);
                mTvTarget.setClickable(false);
                mTvTime.setClickable(false);
                mIvSelectDept.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows mList as rows of hospital, department and doctor, with a dial action and a remove
     * button. It reads mList, deptIdList and requestStatus from the activity directly.
     */
    class MListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                // Views are recycled through the ViewHolder, and xUtils injects the @ViewInject
                // fields from the row layout once per new view.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_request_dept_listview, null);
                holder = new ViewHolder();
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The dial action is set up only when the department has a phone number and the mode
            // is not expert "2"; otherwise the row is made unclickable and the phone icon hidden.
            if (!mList.get(position).getDeptTel().equals("") && !requestStatus.equals("2")) {
                if (!requestStatus.equals("2")) {

                    holder.mLLTel.setClickable(true);
                    holder.mIvTel.setVisibility(View.VISIBLE);
                    holder.mLLTel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // The number is read from mList at click time, so it uses the entry at
                            // that position when the tap happens.
                            Uri data = Uri.parse("tel:" + mList.get(position).getDeptTel());
                            intent.setData(data);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                holder.mLLTel.setClickable(false);
                holder.mIvTel.setVisibility(View.INVISIBLE);
            }
            // The hospital line appears only in reply mode, the only mode whose entries come from
            // other hospitals.
            if (requestStatus.equals("3")) {
                holder.mLLHospital.setVisibility(View.VISIBLE);
            } else {
                holder.mLLHospital.setVisibility(View.GONE);
            }
            holder.mTvHospitalName.setText(mList.get(position).getHospitalName());
            holder.mTvDeptName.setText(mList.get(position).getDeptName());
            // A specialist name takes priority; the on-duty doctor's name is shown only when the
            // specialist name is empty.
            if (mList.get(position).getSpecialName().equals("")) {
                holder.mTvDoctorName.setText(mList.get(position).getOnDutyName());
            } else {
                holder.mTvDoctorName.setText(mList.get(position).getSpecialName());
            }
            holder.mTvStatus.setVisibility(View.INVISIBLE);
            holder.mIvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same index is removed from both lists to keep them aligned. Removing
                    // refreshes the list, so later rows are rebound with their new positions.
                    mList.remove(position);
                    deptIdList.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.mLLHospital)
            public RelativeLayout mLLHospital;

            @ViewInject(R.id.mLLTel)
            public RelativeLayout mLLTel;

            @ViewInject(R.id.mIvTel)
            public ImageView mIvTel;

            @ViewInject(R.id.mTvHospitalName)
            public TextView mTvHospitalName;

            @ViewInject(R.id.mTvDeptName)
            public TextView mTvDeptName;

            @ViewInject(R.id.mTvDoctorName)
            public TextView mTvDoctorName;

            @ViewInject(R.id.mTvStatus)
            public TextView mTvStatus;

            @ViewInject(R.id.mIvRemove)
            public ImageView mIvRemove;

        }
    }
}
