/*
 * Builds and submits an MDT consultation request: the doctor picks a patient, an MDT scheme, at
 * least four invited doctors, a time at least two hours ahead and optional images, then confirms.
 * Network calls go through DataUtils.requestData with a string tag, and the replies come back on
 * EventBus to the @Subscriber method with the same tag. That is why the activity registers on the
 * bus in onCreate and unregisters in onDestroy. On submit, the form text is copied into fields,
 * each image is compressed and uploaded one by one, and the final apply request is sent once every
 * upload has returned. A success reply opens the detail screen and closes this one.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.minzou.quickpickerview.builder.TimePickerBuilder;
import com.minzou.quickpickerview.view.TimePickerView;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.MineDeptListGsonBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.entity.PatientInfosBean;
import com.solriza.sdey.entity.PurposListGsonBean;
import com.solriza.sdey.entity.RequestDoctorMDTListGsonBean;
import com.solriza.sdey.entity.SelectHistoryDeptBean;
import com.solriza.sdey.entity.SelectMDTBean;
import com.solriza.sdey.entity.StringDataBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.Base64;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.doctor_work.share.ImagePickerAdapter;
import com.solriza.sdey.weight.CommonDialogOneBtn;
import com.solriza.sdey.weight.CommonDialogRequestConsultation;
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
 * Also acts as the image grid's click listener, so taps on thumbnails and on the add cell both
 * arrive in onItemClick.
 */
@ContentView(R.layout.activity_consultation_mdt_request)
public class ConsultationMDTRequestActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

  /**
   * Position value that onItemClick treats as the "add image" cell rather than an existing
   * thumbnail.
   */
  public static final int IMAGE_ITEM_ADD = -1;
  /**
   * Request codes below let onActivityResult tell apart the child screens started from here: image
   * grid, image preview, patient, department, MDT scheme and MDT department/doctor pickers.
   */
  public static final int REQUEST_CODE_SELECT = 100;
  public static final int REQUEST_CODE_PREVIEW = 101;
  public static final int PATIENT_SELECT_CONSULTATION = 0x2004;
  public static final int DEPT_SELECT_CONSULTATION = 0x2005;
  public static final int MDT_REQUEST_CODE = 0x2006;
  public static final int MDT_DEPT_REQUEST_CODE = 0x2007;
  public static final int MDT_DOC_REQUEST_CODE = 0x2008;

  @ViewInject(R.id.mIvBack)
  public ImageView mIvBack;
  @ViewInject(R.id.mIvRight)
  public ImageView mIvRight;
  @ViewInject(R.id.mTvContent)
  public TextView mTvContent;
  @ViewInject(R.id.mTvName)
  private TextView mTvName;
  @ViewInject(R.id.mSwitchSex)
  private SwitchButton mSwitchSex;

  @ViewInject(R.id.mEtAge)
  private EditText mEtAge;
  @ViewInject(R.id.mTvAge)
  private TextView mTvAge;
  @ViewInject(R.id.mTvDeptName)
  private TextView mTvDeptName;
  @ViewInject(R.id.mEtDept)
  private EditText mEtDept;
  @ViewInject(R.id.mTvDept)
  private TextView mTvDept;
  @ViewInject(R.id.mEtArea)
  private EditText mEtArea;
  @ViewInject(R.id.mTvArea)
  private TextView mTvArea;
  @ViewInject(R.id.mEtNum)
  private EditText mEtNum;
  @ViewInject(R.id.mTvNum)
  private TextView mTvNum;
  @ViewInject(R.id.mEtIllness)
  private TextView mEtIllness;
  @ViewInject(R.id.mTvTarget)
  private TextView mTvTarget;
  @ViewInject(R.id.mTvTime)
  private TextView mTvTime;
  @ViewInject(R.id.mEtRemark)
  private EditText mEtRemark;
  @ViewInject(R.id.mTvMDTName)
  private TextView mTvMDTName;
  @ViewInject(R.id.mIvSelectDept)
  private ImageView mIvSelectDept;

  /**
   * Activity used as the Context for dialogs, snackbars, intents and network requests.
   */
  private Context mContext = this;

  /**
   * These form values are filled by submit() and read again later by the upload callback, so the
   * async image upload path does not have to re-read the views.
   */
  private String PatientName;
  private String PatientSex;
  private String PatientAge;
  private String ComeTime;
  private String Diagnosis;
  private String Purpose;
  private String DeptId;
  private String BedNo;
  private String Ward;
  private String applyRdid;
  private String applyDeptName;
  private String patientDeptName;
  private String remark;
  private TimePickerView pvTime;


  //添加图片
  private ArrayList<ImageItem> selImageList;
  /**
   * Set to true in setWhichclickable() before initWidget() runs; it is passed to the image adapter
   * and decides whether preview opens in "del" or "no_del" mode.
   */
  private boolean isAddBtn;
  /**
   * Upper bound on attached images; the picker limit is the rest of this after the images already
   * chosen.
   */
  private int maxImgCount = 9;
  private ImagePickerAdapter adapter;
  private CommonDialogRequestConsultation dialog;
  /**
   * Collects one server value per uploaded image; once its size matches selImageList, the joined
   * list is sent with the application.
   */
  private List<String> imgList;
  private LoginUser user;
  /**
   * "1" means the department reply auto-fills the first department; any other value shows a picker
   * sheet instead.
   */
  private String myDeptType;
  /**
   * Last department reply, cached so a later tap on the department field can show the sheet
   * without a new request; null until the first reply arrives.
   */
  private MineDeptListGsonBean mineDeptListGsonBean;
  /**
   * Department id sent as DeptId; starts empty and is set from the department reply or the sheet
   * selection.
   */
  private String myDeptId = "";
  /**
   * Default time shown in the picker; the change listener also resets it when the user scrolls to
   * a time that is too early.
   */
  private Calendar selectedDate;

  //患者信息
  private PatientInfosBean.DataBean.RowsBean patientInfos;

  private CommonDialogOneBtn dialogOneBtn;
  /**
   * Invited doctors shown in the list; kept in the same order as docIDList so a removal by index
   * stays in step in both.
   */
  private List<RequestDoctorMDTListGsonBean> mRequestDoctorMDTList = new ArrayList<>();
  @ViewInject(R.id.recyclerView)
  private RecyclerView recyclerView;
  @ViewInject(R.id.mDeptListView)
  private MListView mListView;
  private MListAdapter mListAdapter;
  /**
   * Chosen MDT scheme; its MID is required before doctors can be picked and before submit.
   */
  private SelectMDTBean.DataBean.RowsBean mdtBean;

  /**
   * Ids of the invited doctors, passed to the department/doctor picker.
   */
  private ArrayList<String> docIDList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must be registered before requestMyDept() fires, or the department reply has no subscriber
    // to reach.
    EventBus.getDefault().register(this);
    //监听TVToEdiText
    setEdittext(mEtAge, mTvAge);
    setEdittext(mEtNum, mTvNum);
    setEdittext(mEtArea, mTvArea);
    setEdittext(mEtDept, mTvDept);
    // Needed by requestMyDept() and by every upload and apply request for ids.
    user = GreenDaoManager.getInstance().getLoginUser();
    // Runs before initWidget() because the adapter constructor reads isAddBtn.
    setWhichclickable();
    mIvBack.setVisibility(View.VISIBLE);
    mIvRight.setVisibility(View.VISIBLE);
    mIvRight.setImageResource(R.mipmap.check_box_select);
    mTvContent.setText("会诊申请");
    initWidget();
    //患者基本信息监听
    mEtArea.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only shows a warning once the text reaches 25 characters; this watcher does not cut the
        // text.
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
        // Same warning-only check for the illness field, at 100 characters.
        if (charSequence.length() >= 100) {
          SnackBarUtils.getInstance().showShortSnackBar(mContext, "最多只能输入100个字");
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    // Type "1" makes the reply fill both department fields with the first department returned.
    requestMyDept("1");
  }

  /**
   * Shows the companion TextView, used as a placeholder, only while the EditText is empty; e.g.
   * after a patient is picked and the age is filled in, the age placeholder hides.
   */
  private void setEdittext(final EditText ediText, final TextView TVToEdiText) {
    ediText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                    int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (TextUtils.isEmpty(charSequence)) {
          TVToEdiText.setVisibility(View.VISIBLE);
        } else {
          TVToEdiText.setVisibility(View.GONE);

        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Formats to minute precision, e.g. a date at 14:30 on a given day becomes "yyyy-MM-dd 14:30";
   * this string is what submit() sends as ComeTime.
   */
  public static String getTime(Date date) {//可根据需要自行截取数据显示
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    return format.format(date);
  }


  @Override
  public void onItemClick(View view, int position) {
    // Any real thumbnail opens preview with the adapter's current list; the add cell opens the
    // grid picker.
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
      // The grid may only add what is left under the cap, e.g. 9 - 4 already chosen = 5 more.
      ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
      Intent intent = new Intent(this, ImageGridActivity.class);
      startActivityForResult(intent, REQUEST_CODE_SELECT);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The two image branches are chosen by the picker result codes; the other branches do not
    // check resultCode and rely only on data being non-null and the request code.
    if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
      //添加图片返回
      if (data != null && requestCode == REQUEST_CODE_SELECT) {
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        // Appends, so repeated picks add up rather than replace.
        selImageList.addAll(images);
        adapter.setImages(selImageList, isAddBtn);
      }
    } else if (resultCode == ImagePreviewDelActivity.RESULT_CODE_BACK) {
      //预览图片返回
      if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
        // Replaces the whole list because images may have been deleted in preview.
        selImageList.clear();
        selImageList.addAll(images);
        adapter.setImages(selImageList, isAddBtn);
      }
    } else if (data != null && requestCode == PATIENT_SELECT_CONSULTATION) {
      // Kept in a field because update() later reads the medical record number and visit serial
      // from it.
      patientInfos = (PatientInfosBean.DataBean.RowsBean) data.getSerializableExtra("select_patient");
      mTvName.setText(patientInfos.getName());
      mEtAge.setText(String.valueOf(patientInfos.getAge()));
      // The switch is checked only for the "男" sex meaning; submit() maps checked to "1" and
      // unchecked to "2".
      if ("男".equals(patientInfos.getSexMeaning())) {
        mSwitchSex.setChecked(true);
      } else {
        mSwitchSex.setChecked(false);
      }
      mEtArea.setText(patientInfos.getCureInpatientAreaName());
      mEtNum.setText(patientInfos.getBedNum());
      mEtIllness.setText(patientInfos.getDiagnosis());
      mEtDept.setText(patientInfos.getCureDeptName());

    } else if (data != null && requestCode == DEPT_SELECT_CONSULTATION) {
      SelectHistoryDeptBean.DataBean deptBean = (SelectHistoryDeptBean.DataBean) data.getSerializableExtra("select_dept");
      mEtDept.setText(deptBean.getDeptName());
    } else if (data != null && requestCode == MDT_REQUEST_CODE) {
      // The previous scheme id is taken before the field is overwritten, so a different scheme can
      // be detected; for the first pick it is "".
      String lastId = mdtBean != null ? mdtBean.getMID() : "";
      mdtBean = (SelectMDTBean.DataBean.RowsBean) data.getSerializableExtra("select_mdt");
      if (mdtBean != null) {
        // Switching to another scheme drops all invited doctors, since they were chosen under the
        // old scheme; picking the same scheme keeps them.
        if (!mdtBean.getMID().equalsIgnoreCase(lastId)) {
          mRequestDoctorMDTList.clear();
          docIDList.clear();
          mListAdapter.notifyDataSetChanged();
        }
        mTvMDTName.setText(mdtBean.getSchemeName());
      }
    } else if (data != null && requestCode == MDT_DEPT_REQUEST_CODE) {
      RequestDoctorMDTListGsonBean docInfo = (RequestDoctorMDTListGsonBean) data.getSerializableExtra("mdt_dept_doc");
      // Both lists are appended together to keep the index match that removal in the adapter
      // depends on.
      docIDList.add(docInfo.getDocID());
      mRequestDoctorMDTList.add(docInfo);
      mListAdapter.notifyDataSetChanged();
    }
  }


  /**
   * 初始化控件
   */
  private void initWidget() {
    // Empty lists are created here, so they exist before any picker result or submit uses them.
    selImageList = new ArrayList<>();
    imgList = new ArrayList<>();
    adapter = new ImagePickerAdapter(this, selImageList, maxImgCount, isAddBtn);
    adapter.setOnItemClickListener(this);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    mListAdapter = new MListAdapter();
    mListView.setAdapter(mListAdapter);
  }

  //点击事件
  @Event(value = {R.id.mIvSelectDept, R.id.mTvName, R.id.mTvSelectPatient, R.id.mTvSelectDept, R.id.mTvDept, R.id.mTvDoctorName, R.id.mIvBack, R.id.mIvRight,
    R.id.mTvTarget, R.id.mTvDeptName, R.id.mTvTime, R.id.mTvMDTName})
  private void btnClick(View view) {
    switch (view.getId()) {
      case R.id.mIvRight:
        Utils.hideInputMethod(mContext, mIvRight);
        // The keyboard is hidden first so the snackbar and confirm dialog are not covered.
        submit();
        break;
      case R.id.mTvTime://点击时间栏，弹出时间选择器
        selectedDate = Calendar.getInstance();
        //距下一个整十分钟的时间差
        final long time = (10 - (System.currentTimeMillis() / 1000 / 60) % 10) * 60 * 1000;
        // Default is two hours plus that gap, e.g. at 10:23 the picker opens at about 12:30.
        selectedDate.setTimeInMillis(System.currentTimeMillis() + (60 * 1000 * 120) + time);
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months count from zero, so month 1 here is February.
        startDate.set(2000, 1, 1, 0, 0);
        endDate.set(2100, 1, 1, 0, 0);
        pvTime = new TimePickerBuilder(this, (date, v) -> {
                // Rejects any time not strictly more than two hours ahead, e.g. at 10:00 a pick of
                // 12:00 fails and 12:10 is accepted; the field keeps its old text on rejection.
                if (System.currentTimeMillis() >= date.getTime() - (60 * 1000 * 120L)) {
                  SnackBarUtils.getInstance().showLongSnackBar(mContext, "MDT需提前2小时申请");
                  return;
                }
                mTvTime.setText(getTime(date));
        }).setType(new boolean[]{true, true, true, true, true, false})//显示类型，依次为年月日时分秒
                .setInterval(new int[]{1, 10, 1})//时间间隔
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(selectedDate)//设置默认时间
                .setTitleSize(20)
                .setTitleText("拟请时间")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setRangDate(startDate, endDate)//设置时间范围
                .setTimeSelectChangeListener(date -> {
                  // While scrolling, a time inside the two-hour window snaps the wheels back to
                  // the computed default and shows the same warning.
                  if (System.currentTimeMillis() >= date.getTime() - (60 * 1000 * 120L)){
                    selectedDate.setTimeInMillis(System.currentTimeMillis() + (60 * 1000 * 120) + time);
                    pvTime.setDate(selectedDate);
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "MDT需提前2小时申请");
                  }
                }).build();
        pvTime.show();
        break;
      case R.id.mTvTarget://点击会诊目的，请求网络获取会诊目的列表
        Map<String, Object> maps = new HashMap<>();
        // The same consultation type value is sent in every request this screen makes.
        maps.put("consultationType", "4");
        DataUtils.requestData(mContext, "get",
                "https://test.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/GetPurpose", maps, "TAG_GET_PURPOSE");
        break;
      case R.id.mTvName:
      case R.id.mTvSelectPatient:
        Intent selectPatientIntent = new Intent(mContext, SelectPatientActivity.class);
        selectPatientIntent.putExtra("isMDT", true);
        startActivityForResult(selectPatientIntent, PATIENT_SELECT_CONSULTATION);
        break;
      case R.id.mTvSelectDept:
        Intent selectDeptIntent = new Intent(mContext, SelectHistoryDeptActivity.class);
        startActivityForResult(selectDeptIntent, DEPT_SELECT_CONSULTATION);
        break;
      case R.id.mIvBack:
        finish();
        break;
      case R.id.mTvDeptName:
      // With no cached reply yet, a fresh request with type "2" is made, and the sheet is shown
      // from getMyDept when the reply arrives.
      if (mineDeptListGsonBean == null) {
        requestMyDept("2");
        return;
      }
      // Only a reply with this error code builds the sheet; otherwise the tap does nothing.
      if (mineDeptListGsonBean.getErrorcode().equals("00000000")) {
        final String[] stringTarget = new String[mineDeptListGsonBean.getData().size()];
        for (int i = 0; i < mineDeptListGsonBean.getData().size(); i++) {
          stringTarget[i] = mineDeptListGsonBean.getData().get(i).getDeptName();
        }
        final ActionSheetDialog targetDialog = new ActionSheetDialog(mContext, stringTarget, null);
        targetDialog.isTitleShow(false).show();
        targetDialog.setOnOperItemClickL((parent, click, position, id) -> {
          mTvDeptName.setText(stringTarget[position]);
          myDeptId = mineDeptListGsonBean.getData().get(position).getDeptID();
          targetDialog.dismiss();
        });
      }
      break;
      case R.id.mTvMDTName:
        Intent intent = new Intent(mContext, SelectMDTActivity.class);
        startActivityForResult(intent, MDT_REQUEST_CODE);
      break;
      case R.id.mIvSelectDept:
        // The doctor picker needs a scheme id, so it is blocked until a scheme is chosen.
        if (mdtBean == null || TextUtils.isEmpty(mdtBean.getMID())) {
          SnackBarUtils.getInstance().showLongSnackBar(mContext, "请先选择MDT方案");
          return;
        }
        Intent deptIntent = new Intent(mContext, SelectMDTDeptActivity.class);
        deptIntent.putExtra("mid", mdtBean.getMID());
        // The current ids go along with the request, so the picker has the doctors already
        // invited.
        deptIntent.putExtra("docIDList", docIDList);
        startActivityForResult(deptIntent, MDT_DEPT_REQUEST_CODE);
      break;
    }
  }

  /**
   * Stores the mode before sending, because the reply handler reads myDeptType to decide what to
   * do.
   */
  private void requestMyDept(String type) {
    myDeptType = type;
    Map<String, Object> maps = new HashMap<>();
    maps.put("rdid", user.getRdid());
    maps.put("consultationType", "4");
    DataUtils.requestData(mContext, "get",
            "https://test.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/GetMyDepts", maps, "TAG_GET_MY_DEPTS");
  }

  /**
   * Receives the department list reply; a null result means the request failed.
   */
  @Subscriber(tag = "TAG_GET_MY_DEPTS")
  private void getMyDept(String result) {
    if (result != null) {
      LogUtils.json(result);
      Gson gson = new Gson();
      // Cached even when the error code does not match, so a later tap reads this reply rather
      // than requesting again.
      mineDeptListGsonBean = gson.fromJson(result, MineDeptListGsonBean.class);
      if (mineDeptListGsonBean.getErrorcode().equals("00000000")) {
        final String[] stringTarget = new String[mineDeptListGsonBean.getData().size()];
        for (int i = 0; i < mineDeptListGsonBean.getData().size(); i++) {
          stringTarget[i] = mineDeptListGsonBean.getData().get(i).getDeptName();
        }
        if (myDeptType.equals("1")) {
          // An empty list leaves both department fields and myDeptId unchanged.
          if (stringTarget.length > 0) {
            mTvDeptName.setText(stringTarget[0]);
            // The applying department is also copied into the patient department field as a
            // starting value; a later patient pick overwrites it.
            mEtDept.setText(stringTarget[0]);
            myDeptId = mineDeptListGsonBean.getData().get(0).getDeptID();
          }
        } else {
          final ActionSheetDialog targetDialog = new ActionSheetDialog(mContext, stringTarget, null);
          targetDialog.isTitleShow(false).show();
          targetDialog.setOnOperItemClickL((parent, click, position, id) -> {
            mTvDeptName.setText(stringTarget[position]);
            myDeptId = mineDeptListGsonBean.getData().get(position).getDeptID();
            targetDialog.dismiss();
          });
        }
      }
    } else {
      SnackBarUtils.getInstance().showShortSnackBar(mContext, "获取信息失败");
    }
  }


  /**
   * Reply to the purpose request; builds a sheet from each item's meaning and writes the chosen
   * one into the purpose field.
   */
  @Subscriber(tag = "TAG_GET_PURPOSE")
  private void getMyPurpose(String result) {
    if (result != null) {
      LogUtils.json(result);
      Gson gson = new Gson();
      PurposListGsonBean gsonBean = gson.fromJson(result, PurposListGsonBean.class);
      if (gsonBean.getErrorcode().equals("00000000")) {
        final String[] stringTarget = new String[gsonBean.getData().size()];
        for (int i = 0; i < gsonBean.getData().size(); i++) {
          stringTarget[i] = gsonBean.getData().get(i).getMeaning();
        }
        final ActionSheetDialog targetDialog = new ActionSheetDialog(mContext, stringTarget, null);
        targetDialog.isTitleShow(false).show();
        targetDialog.setOnOperItemClickL((parent, click, position, id) -> {
          mTvTarget.setText(stringTarget[position]);
          targetDialog.dismiss();
        });
      } else {
        SnackBarUtils.getInstance().showShortSnackBar(mContext, "数据为空");
      }
    } else {
      SnackBarUtils.getInstance().showShortSnackBar(mContext, "获取信息失败");
    }

  }

  /**
   * 提交
   */
  private void submit() {
    // Disabled against double taps; every early return below turns it back on, and so does the
    // final line after the dialog is shown.
    mIvRight.setClickable(false);
    applyRdid = user.getRdid();
    PatientName = mTvName.getText().toString().trim();
    PatientAge = mEtAge.getText().toString().trim();
    applyDeptName = mTvDeptName.getText().toString().trim();
    patientDeptName = mEtDept.getText().toString().trim();
    Ward = mEtArea.getText().toString().trim();
    BedNo = mEtNum.getText().toString().trim();
    Diagnosis = mEtIllness.getText().toString().trim();
    Purpose = mTvTarget.getText().toString().trim();
    ComeTime = mTvTime.getText().toString().trim();
    // Guards against a null id so an empty string is sent instead.
    DeptId = myDeptId == null ? "" : myDeptId;
    remark = mEtRemark.getText().toString().trim();
    if (mSwitchSex.isChecked()) {
      PatientSex = "1";
    } else {
      PatientSex = "2";
    }
    //姓名不能为空
    if ("".equals(PatientName)) {
      // Checks run in form order and stop at the first empty field, so only one message shows at a
      // time.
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
    if (mdtBean == null || TextUtils.isEmpty(mdtBean.getMID())) {
      SnackBarUtils.getInstance().showShortSnackBar(mContext, "请选择MDT方案");
      mIvRight.setClickable(true);
      return;
    }

    // At least four invited doctors are required; e.g. three in the list blocks the submit.
    if (mRequestDoctorMDTList.size() < 4) {
      SnackBarUtils.getInstance().showShortSnackBar(mContext, "邀请的会诊医生不能少于4人");
      mIvRight.setClickable(true);
      return;
    }

    // Joins names with commas and no trailing comma, e.g. A, B, C, D becomes "A,B,C,D" for the
    // confirm dialog.
    StringBuilder docList = new StringBuilder();
    for (int ii = 0; ii < mRequestDoctorMDTList.size(); ii ++) {
      docList.append(mRequestDoctorMDTList.get(ii).getDocName());
      if (ii != mRequestDoctorMDTList.size() - 1) {
        docList.append(",");
      }
    }

    dialog = new CommonDialogRequestConsultation(mContext, "确认邀请以下医生参加会诊吗?", docList.toString(), "确认", "取消", new DialogBtnListener() {

      @Override
      public void btnCancel() {
        super.btnCancel();
        dialog.dismiss();
      }

      @Override
      public void btnSubmit() {
        super.btnSubmit();
        dialog.dismiss();

        // The progress dialog stays up until the apply reply, or until an upload or compression
        // error calls dismissDialog().
        showDialog(mContext);
        if (selImageList != null && selImageList.size() > 0) {
          //如果有图片，上传图片
          imgList.clear();
          // Each image is compressed and uploaded on its own; the apply request waits in
          // resultJSONUpload until every upload has replied.
          for (final ImageItem imageItem : selImageList) {
            // Compressed files are written into the folder from getPath().
            Luban.with(ConsultationMDTRequestActivity.this).load(imageItem.path).ignoreBy(100).setTargetDir(getPath()).setCompressListener(new OnCompressListener() {
              @Override
              public void onStart() {

              }

              @Override
              public void onSuccess(int startPos, File file) {
                //压缩成功后调用，返回压缩后的图片文件
                LogUtils.i("File_Size===" + file.getName());
                uploadFile(file);
              }

              @Override
              public void onError(int startPos, Throwable e) {
                //当压缩过程出现问题时调用
                dismissDialog();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "上传失败");
              }
            }).launch();
          }
        } else {
          String picList = "";
          // Without images the apply request is sent at once with an empty picture list.
          update(picList, applyRdid, PatientName, PatientSex, PatientAge, Ward, BedNo, Diagnosis, Purpose, ComeTime, DeptId, applyDeptName, patientDeptName, remark);
        }

      }
    });
    dialog.show();
    mIvRight.setClickable(true);

  }

  private String getPath() {
    // Fixed folder under external storage; mkdirs() creates it if needed, and the path is returned
    // whether or not that call succeeded.
    String path = Environment.getExternalStorageDirectory() + "/com.solriza.sdey/image/";
    File file = new File(path);
    file.mkdirs();// 创建文件夹
    return path;
  }


  /**
   * 上传文件
   *
   * @param file 文件
   */
  private void uploadFile(File file) {
    // The file bytes are sent as a Base64 string under "Files", with upload type 3 and the user's
    // Cid.
    Map<String, Object> maps = new HashMap<>();
    maps.put("UploadType", 3);
    maps.put("Files", Base64.encode(Utils.getBytesFromFile(file)));
    maps.put("Cid", user.getCid());
    DataUtils.requestData(mContext, "post",
            "https://test.clinic.example/doc/toservice.ashx?from=doc&api=User/UploadImg", maps, "tag_UPLOAD_IMG");
  }

  /**
   * Handles each single image upload reply; a failed or null reply dismisses progress and shows a
   * failure message.
   */
  @Subscriber(tag = "tag_UPLOAD_IMG")
  private void resultJSONUpload(String result) {
    if (result != null) {
      LogUtils.json(result);
      Gson gson = new Gson();
      StringDataBean dataBean = gson.fromJson(result, StringDataBean.class);
      if (dataBean.getErrorcode().equals("00000000")) {
        //上传成功，获取图片列表
        imgList.add(dataBean.getData());
        // Sends only when the count of replies matches the number of selected images, e.g. 3
        // selected need 3 successes; the pictures are then joined with ";" as "a;b;c".
        if (imgList.size() == selImageList.size()) {
          String picList = "";
          for (int i = 0; i < imgList.size(); i++) {
            if (i == imgList.size() - 1) {
              picList += imgList.get(i);
            } else {
              picList += imgList.get(i) + ";";
            }
          }
          update(picList, applyRdid, PatientName, PatientSex, PatientAge, Ward, BedNo, Diagnosis, Purpose, ComeTime, DeptId, applyDeptName,
                  patientDeptName, remark);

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
   * 请求服务器申请
   *
   * @param picList 图片列表
   */
  private void update(String picList, String applyRdid, String PatientName, String PatientSex, String PatientAge,
                      String Ward, String BedNo, String Diagnosis, String Purpose, String ComeTime, String DeptId, String applyDeptName,
                      String patientDeptName, String remark) {
    // One RespondentList entry per invited doctor, carrying the doctor's department and id, with
    // OnDutyRDID left empty.
    JSONArray jsonQuery = new JSONArray();
    JSONObject objectParameterRoot = new JSONObject();
    try {
      for (RequestDoctorMDTListGsonBean doctor : mRequestDoctorMDTList) {
        JSONObject jsonQueryChild = new JSONObject();
        jsonQueryChild.put("HID", user.getHid());
        jsonQueryChild.put("DeptID", doctor.getDeptID());
        jsonQueryChild.put("OnDutyRDID", "");
        jsonQueryChild.put("SpecialRDID", doctor.getDocID());
        jsonQueryChild.put("DeptName", doctor.getDeptName());
        jsonQuery.put(jsonQueryChild);
      }
      objectParameterRoot.put("RespondentList", jsonQuery);
      objectParameterRoot.put("HID",user.getHid());
      objectParameterRoot.put("ApplyRDID", applyRdid);
      objectParameterRoot.put("ConsultationType", "4");
      objectParameterRoot.put("PatientName", PatientName);
      objectParameterRoot.put("PatientSex", PatientSex);
      // 申请科室名与患者所在科室区分
      objectParameterRoot.put("ApplyDeptName", applyDeptName);
      objectParameterRoot.put("PatientDeptName", patientDeptName);
      objectParameterRoot.put("PatientAge", PatientAge);
      objectParameterRoot.put("Ward", Ward);
      // A suffix is added to the bed number, e.g. "12" is sent as "12床".
      objectParameterRoot.put("BedNo", BedNo + "床");
      objectParameterRoot.put("Diagnosis", Diagnosis);
      objectParameterRoot.put("Purpose", Purpose);
      objectParameterRoot.put("PicList", picList);
      objectParameterRoot.put("ComeTime", ComeTime);
      objectParameterRoot.put("DeptId", DeptId);
      objectParameterRoot.put("Memo", remark);
      // Read from the patient chosen in onActivityResult.
      objectParameterRoot.put("MedRecordNum", patientInfos.getMedRecordNum());
      objectParameterRoot.put("VisitSn", patientInfos.getVisitSn());
      objectParameterRoot.put("MId", mdtBean.getMID());
    } catch (Exception e) {
    }

    Map<String, Object> maps = new HashMap<>();
    // The whole JSON root is put under a single empty key and sent in "post_json" mode.
    maps.put("", objectParameterRoot);
    DataUtils.requestData(mContext, "post_json",
            "https://test.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/ApplyConsultation", maps, "tag_APPLY_CONSULTATION");
  }

  @Subscriber(tag = "tag_APPLY_CONSULTATION")
  private void resultJSON(final String result) {
    // Progress is closed first, so it also closes when the reply is null.
    dismissDialog();
    Logger.i(result);
    if (result == null) {
      return;
    } else {
      Gson gson = new Gson();
      NoDataGsonBean sendBean = gson.fromJson(result, NoDataGsonBean.class);
      // On this code the screen moves to the detail at once and shows the server message as a
      // toast.
      if (sendBean.getErrorcode().equals("00000000")) {
        //申请发送成功
        toDetail(result);
        Toast.makeText(mContext, sendBean.getMessage(), Toast.LENGTH_SHORT).show();

      } else if (sendBean.getErrorcode().equals("21000001")) {
        dialogOneBtn = Utils.getOneBtnToastDialog(sendBean.getMessage(), mContext, new DialogBtnListener() {
          @Override
          public void btnSubmit() {
            super.btnSubmit();
            dialogOneBtn.dismiss();
            //跳转详情
            toDetail(result);
          }
        }, false, "");
        dialogOneBtn.show();
      } else {
        SnackBarUtils.getInstance().showShortSnackBar(mContext, sendBean.getMessage());
      }
    }
  }

  private void toDetail(String result) {
    // Other screens subscribed to this tag are told to refresh their request lists.
    EventBus.getDefault().post("发送成功", "EVENT_BUS_REFRESH_REQUEST_LIST_TAG");
    try {
      JSONObject jsonObject = new JSONObject(result);
      // The reply's "data" field is passed as the consultation id; optString gives "" if the field
      // is missing.
      String dataStr = jsonObject.optString("data");
      Intent intent = new Intent(this, ConsultationMDTDetailActivity.class);
      intent.putExtra("itemId", "");
      intent.putExtra("isForMe", "0");
      intent.putExtra("consultationId", dataStr);
      startActivity(intent);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Finishes even when the reply can't be parsed, so the form is closed after a successful apply
    // either way.
    finish();
  }


  //判断哪一个控件可点击
  private void setWhichclickable() {
    // Patient details come from the patient picker, so sex, age, ward, department and bed are not
    // editable; the name, illness, purpose and time fields stay interactive.
    isAddBtn = true;
    mTvName.setFocusable(true);
    mSwitchSex.setClickable(false);
    mEtAge.setFocusable(false);
    mEtArea.setFocusable(false);
    mEtDept.setFocusable(false);
    mEtNum.setFocusable(false);
    mEtIllness.setFocusable(true);
    mTvTarget.setClickable(true);
    mTvTime.setClickable(true);
    mIvSelectDept.setVisibility(View.VISIBLE);
  }

  /**
   * Lists the invited doctors from mRequestDoctorMDTList; its remove button deletes the same index
   * from both lists.
   */
  class MListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return mRequestDoctorMDTList.size();
    }

    @Override
    public Object getItem(int position) {
      return mRequestDoctorMDTList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;

      // Recycled rows reuse their stored holder; new rows are inflated and injected once, and the
      // holder is tagged on the view.
      if (convertView != null) {

        holder = (ViewHolder) convertView.getTag();

      } else {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_request_dept_listview, null);
        holder = new ViewHolder();

        x.view().inject(holder, convertView);
        convertView.setTag(holder);

      }
      // Hospital, phone and status parts of the shared row layout are hidden; this screen shows
      // only the department and doctor name.
      holder.mLLHospital.setVisibility(View.GONE);
      holder.mIvTel.setVisibility(View.INVISIBLE);
      holder
              .mTvDeptName.setText(mRequestDoctorMDTList.get(position).getDeptName());
      holder.mTvDoctorName.setText(mRequestDoctorMDTList.get(position).getDocName());
      holder.mTvStatus.setVisibility(View.INVISIBLE);
      // The captured position is this row's index at bind time; notifyDataSetChanged() rebinds
      // every row so later indices shift correctly.
      holder.mIvRemove.setOnClickListener(v -> {
        mRequestDoctorMDTList.remove(position);
        docIDList.remove(position);
        notifyDataSetChanged();
      });
      return convertView;
    }

    class ViewHolder {

      @ViewInject(R.id.mLLHospital)
      public RelativeLayout mLLHospital;
      @ViewInject(R.id.mTvDeptName)
      public TextView mTvDeptName;
      @ViewInject(R.id.mTvHospitalName)
      public TextView mTvHospitalName;
      @ViewInject(R.id.mTvDoctorName)
      public TextView mTvDoctorName;
      @ViewInject(R.id.mTvStatus)
      public TextView mTvStatus;
      @ViewInject(R.id.mIvTel)
      public ImageView mIvTel;
      @ViewInject(R.id.mLLTel)
      public RelativeLayout mLLTel;
      @ViewInject(R.id.mIvRemove)
      public ImageView mIvRemove;
    }
  }
}
