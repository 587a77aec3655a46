/*
 * Renders a chat message row whose look and tap action depend on the message's doc_func_btn_type
 * attribute. onInflateView picks a sent or received layout, with a separate pair for addSD2YCert.
 * onFindViewById binds the views, and onSetUpView fills them from doc_func_btn_* string
 * attributes, turns simple <span> colour markup into <font> tags for HtmlCompat, and sets the icon
 * and launchUrl for each type. onBubbleClick reads the messageType, certID and launchUrl that
 * onSetUpView leaves behind, so setup must run before a tap. Each branch that navigates saves a
 * hash route under CURRENT_PAGE through SPUtils, then opens H5Activity at the bundled index.html
 * plus that route.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.PharmacyPatientInfoBean;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.common.H5Activity;

import org.simple.eventbus.EventBus;

/**
 * 功能按钮
 */
public class EaseChatRowDocFuncBtn extends EaseChatRow {
    //标题
    private TextView mTvTitle;
    //内容上
    private TextView mTvContentTop;
    //内容下
    private TextView mTvContentBottom;
    /**
     * Left-hand icon, chosen per message type in onSetUpView or loaded from headUrl for NurseItem
     * rows.
     */
    private ImageView mIvCaseIcon;
    /**
     * Value of the doc_func_btn_type attribute. onInflateView uses it to pick the layout, and
     * onSetUpView and onBubbleClick use it to pick their branch; an absent attribute gives "" and
     * falls to the default cases.
     */
    private String messageType;
    private LinearLayout mLLContentDetail;
    private TextView mTvDetail;
    /**
     * Parsed from the dataJson attribute in the constructor; the prescriptionDetail branches read
     * its fields, so those messages need a dataJson that parses to an object.
     */
    private PharmacyPatientInfoBean pharmacyPatientInfoBean;
    /**
     * Certificate id from the message, used as one path segment of the schedule and addSD2YCert
     * routes.
     */
    private String certID;
    /**
     * Hash route set in onSetUpView; onBubbleClick reads it only for PhysicalExamination,
     * ApplicationTreatment and MedicalLoratory-style rows, and replaces it with a full asset URL
     * for addSD2YCert.
     */
    private String launchUrl;
    /**
     * Image URL that loadImg shows as the icon of NurseItem rows when nurseId is non-empty.
     */
    private String headUrl;
    private LinearLayout llCenter;
    private ImageView groupImg;//封面图
    private LinearLayout llGroupTitle;
    private TextView ivPublicCaseContent;//作者名
    private TextView ivPublicCaseTitle;
    private TextView pushTv;
    private View line;
    /**
     * Decides between the bundled nurse icon (empty) and loading headUrl (non-empty) for NurseItem
     * rows.
     */
    private String nurseId;


    /**
     * Deserialises the dataJson attribute with Gson; a missing attribute defaults to an empty
     * string rather than null.
     */
    public EaseChatRowDocFuncBtn(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        Gson gson = new Gson();
        String dataJson = message.getStringAttribute("dataJson", "");
        pharmacyPatientInfoBean = gson.fromJson(dataJson, PharmacyPatientInfoBean.class);
    }

    /**
     * Reads the type here, not only in onSetUpView, because the layout choice depends on it:
     * addSD2YCert gets its own sent and received layouts, and every other type shares one pair.
     */
    @Override
    protected void onInflateView() {
        messageType = message.getStringAttribute("doc_func_btn_type", "");
        if ("addSD2YCert".equals(messageType)) {

            // The direction of the message picks the received or the sent variant, so bubble side
            // and status views come from the layout.
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.ease_row_received_sd2y_doc_func_btn : R.layout.ease_row_sent_sd2y_doc_func_btn, this);

        } else {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.ease_row_received_doc_func_btn : R.layout.ease_row_sent_doc_func_btn, this);
        }
    }

    /**
     * findViewById returns null for ids the inflated layout lacks, which is why onSetUpView
     * null-checks several of these views before use.
     */
    @Override
    protected void onFindViewById() {
        mTvContentTop = (TextView) findViewById(R.id.tv_case_content_top);
        mTvContentBottom = (TextView) findViewById(R.id.tv_case_content_bottom);
        mTvTitle = (TextView) findViewById(R.id.tv_case_title);
        mIvCaseIcon = (ImageView) findViewById(R.id.iv_case_icon);
        mTvDetail = findViewById(R.id.mTvDetail);
        mLLContentDetail = findViewById(R.id.mLLContentDetail);

        llCenter = findViewById(R.id.ll_center);
        groupImg = findViewById(R.id.group_img);

        llGroupTitle = findViewById(R.id.ll_group_content);
        ivPublicCaseContent = findViewById(R.id.iv_public_case_content);
        ivPublicCaseTitle = findViewById(R.id.iv_public_case_title);
        line = findViewById(R.id.line);
        pushTv = findViewById(R.id.push_tv);
    }

    /**
     * Fills the row from message attributes that default to an empty string, resets shared view
     * state, then applies the type-specific switch and finally the send/ack handling.
     */
    @Override
    public void onSetUpView() {

        String title = message.getStringAttribute("doc_func_btn_title", "");
        String contentTop = message.getStringAttribute("doc_func_btn_content_top", "");
        String contentBottom = message.getStringAttribute("doc_func_btn_content_bottom", "");
        String contentDetail = message.getStringAttribute("doc_func_btn_content_detail", "");
        messageType = message.getStringAttribute("doc_func_btn_type", "");
        certID = message.getStringAttribute("doc_func_btn_content_cert_id", "");
        headUrl = message.getStringAttribute("doc_func_btn_content_url", "");
        // Reads the nurse id from the doc_func_btn_content_id attribute; only the NurseItem branch
        // uses it.
        nurseId = message.getStringAttribute("doc_func_btn_content_id", "");
        //处理标题内容
        if (title.indexOf("<span") > 0) {
            // The rewrite runs only when "<span" occurs after the first character. It keeps the
            // text before the span, wraps the span's text in a <font> tag, and appends everything
            // from "</span>" on. Black is the colour when the title has no "#".
            String color = "#000000";
            String content;
            if (title.indexOf("#") > 0) {
                // The colour is the "#" plus the six characters after it. For example, "Fee <span
                // style=\"color:#FF0000\">20</span> due" gives color "#FF0000" and content "20",
                // so title becomes "Fee <font color=\"#FF0000\">20</font></span> due".
                color = title.substring(title.indexOf("#"), title.indexOf("#") + 7);
                content = title.substring(title.indexOf("\">") + 2, title.indexOf("</span"));
            } else {
                content = title.substring(title.indexOf("<span>"), title.indexOf("</span"));
            }
            title = title.substring(0, title.indexOf("<span")) + "<font color=\"" + color + "\">" + content + "</font>" + title.substring(title.indexOf("</span>"));
        }

        if (mTvTitle != null) {
            // FROM_HTML_MODE_LEGACY turns the <font color> produced above into coloured text.
            mTvTitle.setText(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        if (mTvContentTop != null) {
            mTvContentTop.setText(HtmlCompat.fromHtml(contentTop, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        if (mTvContentBottom != null) {
            mTvContentBottom.setText(HtmlCompat.fromHtml(contentBottom, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // An empty bottom line is hidden so it takes no space in the bubble.
            if (TextUtils.isEmpty(contentBottom)) {
                mTvContentBottom.setVisibility(GONE);
            } else {
                mTvContentBottom.setVisibility(VISIBLE);
            }
        }
        // The detail panel is shown only for non-empty detail text, which goes through the same
        // span-to-font rewrite as the title.
        if (!TextUtils.isEmpty(contentDetail)) {
            if (contentDetail.indexOf("<span") > 0) {
                String color;
                String content;
                if (contentDetail.indexOf("#") > 0) {
                    color = contentDetail.substring(contentDetail.indexOf("#"), contentDetail.indexOf("#") + 7);
                    content = contentDetail.substring(contentDetail.indexOf("\">") + 2, contentDetail.indexOf("</span"));
                    // The colour, content and surrounding text are taken in the same way as for
                    // the title, keeping the text from "</span>" onward.
                    contentDetail = contentDetail.substring(0, contentDetail.indexOf("<span")) + "<font color=\"" + color + "\">" + content + "</font>" + contentDetail.substring(contentDetail.indexOf("</span>"));

                } else {
                    color = "#000000";
                    content = contentDetail.substring(contentDetail.indexOf("<span>"), contentDetail.indexOf("</span"));
                    contentDetail = contentDetail.substring(0, contentDetail.indexOf("<span")) + "<font color=\"" + color + "\">" + content + "</font>" + contentDetail.substring(contentDetail.indexOf("</span>"));

                }
            }
            mTvDetail.setText(HtmlCompat.fromHtml(contentDetail, HtmlCompat.FROM_HTML_MODE_LEGACY));
            mLLContentDetail.setVisibility(VISIBLE);
        } else {
            mLLContentDetail.setVisibility(GONE);
        }

        // Puts every view back to its default state before the switch, so only the types that need
        // something else change it. PublicityEducation hides llCenter, NurseItem adds a click
        // listener and bold title, and the next setup of the row starts from these defaults again.
        llCenter.setVisibility(VISIBLE);
        if (llGroupTitle != null) {
            llGroupTitle.setVisibility(GONE);
        }
        if (groupImg != null) {
            groupImg.setVisibility(GONE);
        }
        if (pushTv != null) {
            pushTv.setVisibility(GONE);
        }

        mTvTitle.setVisibility(VISIBLE);
        mTvDetail.setVisibility(VISIBLE);
        if (mTvContentBottom != null) {
            // Drops any earlier listener so the bottom line is tappable only for NurseItem rows.
            mTvContentBottom.setOnClickListener(null);
            mTvContentBottom.setClickable(false);
        }
        mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Single-line by default; addCert, addSD2YCert and SpecialDiseaseRecommend switch it back
        // to multi-line.
        mTvContentTop.setSingleLine();
        switch (messageType) {
            case "addSD2YCert":
            case "addCert":
                mTvContentTop.setSingleLine(false);
                mIvCaseIcon.setImageResource(R.drawable.icon_doc_btn_addcert);
                // The addSD2YCert/addCert rows also hide the detail panel even when detail text
                // was set above.
                launchUrl = "#/IntgHomePage";
                mLLContentDetail.setVisibility(GONE);
                break;
            //OutpatientRegistration 和:registration挂号信息
            case "OutpatientRegistration":
            case "registration":
                mIvCaseIcon.setImageResource(R.drawable.registration_message);
                break;
            case "ApplicationTreatment":
                mIvCaseIcon.setImageResource(R.mipmap.application_treatment);
                // The route ends with the IGID from the base row's getFrientInfoDataBean;
                // onBubbleClick reads this launchUrl for this type and the next two.
                launchUrl = "#/TreatDetailPage/1/0/" + getFrientInfoDataBean.getIGID();
                break;
            case "PhysicalExamination":
                mIvCaseIcon.setImageResource(R.mipmap.physical_examination);
                launchUrl = "#/InspectionDetailPage/1/0/" + getFrientInfoDataBean.getIGID();
                break;
            case "MedicalLaboratory":
                mIvCaseIcon.setImageResource(R.mipmap.medical_laboratory);
                launchUrl = "#/InspectionDetailPage/1/1/" + getFrientInfoDataBean.getIGID();
                break;
            case "diagsuggestion":
                mIvCaseIcon.setImageResource(R.drawable.icon_doc_btn_diagsuggestion);
                launchUrl = "#/IntgHomePage";
                break;
            case "paymentTips":
                mIvCaseIcon.setImageResource(R.drawable.icon_doc_btn_pay_menttips);
                break;
            case "appointCard":
                mIvCaseIcon.setImageResource(R.drawable.consultation_appointment_message);
                launchUrl = "#/IntgHomePage";
                break;
            case "Referral":
                mIvCaseIcon.setImageResource(R.drawable.icon_doc_btn_open_prescription_referral);
                // For Referral the route comes from the routeURL attribute; the click handler
                // reads routeURL again and appends the sender.
                launchUrl = message.getStringAttribute("routeURL", "");
                break;
            case "openPrescription":
                mIvCaseIcon.setImageResource(R.drawable.icon_doc_btn_open_prescription);
                launchUrl = "#/IntgHomePage";
                break;
            case "NurseItem":
                // An empty nurse id falls back to the bundled icon; otherwise the icon is fetched
                // from headUrl without caching.
                if (TextUtils.isEmpty(nurseId)) {
                    mIvCaseIcon.setImageResource(R.mipmap.nurse_project_item);
                } else {
                    loadImg(headUrl, mIvCaseIcon);
                }
                mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvContentBottom.setOnClickListener(view -> {
                    // Posts the trimmed text of the bottom line on EventBus under the tag
                    // TAG_EVENT_BUS_CALL_PHONE; any handler is registered elsewhere.
                    EventBus.getDefault().post(mTvContentBottom.getText().toString().trim(), "TAG_EVENT_BUS_CALL_PHONE");
                });
                break;
            case "prescriptionDetail":
                mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mIvCaseIcon.setImageResource(R.drawable.phcrmacy);
                launchUrl = message.getStringAttribute("routeURL", "");
                // Builds "name level" and bolds only the name. For example, name "AB" and level
                // "CD" give "AB CD" with StyleSpan covering indices 0 to 2.
                SpannableString spannableString = new SpannableString(pharmacyPatientInfoBean.getDocName() + " " + pharmacyPatientInfoBean.getDocLevelMeaning());
                StyleSpan style = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(style, 0, pharmacyPatientInfoBean.getDocName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvContentTop.setText(spannableString);

                break;
            case "schedule"://随访
                mIvCaseIcon.setImageResource(R.drawable.icon_doc_btn_schedule);
                break;
            case "PublicityEducation":
                //公共教育内容
                mLLContentDetail.setVisibility(GONE);
                // Education rows swap the standard title/detail block for the group block: cover
                // image, author name, and contentTop reused as the heading.
                mTvTitle.setVisibility(View.GONE);
                llCenter.setVisibility(View.GONE);
                mTvDetail.setVisibility(View.GONE);
                if (llGroupTitle != null) {
                    llGroupTitle.setVisibility(VISIBLE);
                }
                String authorName = message.getStringAttribute("doc_func_btn_content_authorName", "");
                message.getStringAttribute("doc_func_btn_authorIcon", "");
                String CoverImage = message.getStringAttribute("doc_func_btn_CoverImage", "");
                if (groupImg != null) {
                    groupImg.setVisibility(VISIBLE);
                    // The cover image loads through Glide, with the default image shown on error.
                    showImgByUrl(CoverImage, groupImg);
                }
                if (ivPublicCaseContent != null) {
                    ivPublicCaseContent.setText(authorName);
                }
                if (ivPublicCaseTitle != null) {
                    ivPublicCaseTitle.setText(contentTop);
                }

                break;
            case "SpecialDiseaseRecommend":
                // Multi-line top text and no bottom line; this type sets no launchUrl and has no
                // click branch.
                mTvContentTop.setSingleLine(false);
                mTvContentBottom.setVisibility(GONE);
                mIvCaseIcon.setImageResource(R.drawable.icon_doc_btn_special_recommend);
                break;
            default:
                break;
        }
        // Runs after the type-specific setup so status and ack handling apply to every type.
        handleTextMessage();
    }

    /**
     * Outgoing messages register the send callback and show one of two indicators: progress while
     * INPROGRESS, the status view for CREATE and FAIL, and neither for SUCCESS. Incoming
     * single-chat messages that are not yet acked get a read ack.
     */
    protected void handleTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status()) {
                case CREATE:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (statusView != null) {
                        statusView.setVisibility(View.VISIBLE);
                    }
                    break;
                case SUCCESS:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (statusView != null) {
                        statusView.setVisibility(View.GONE);
                    }
                    break;
                case FAIL:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (statusView != null) {
                        statusView.setVisibility(View.VISIBLE);
                    }
                    break;
                case INPROGRESS:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (statusView != null) {
                        statusView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Group and other non-Chat types are never acked here; an ack failure is only printed
            // and the row still renders.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Redraws the whole list through the adapter rather than just this row.
     */
    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Depends on messageType, certID and launchUrl from onSetUpView. Every navigating branch saves
     * the hash route under CURRENT_PAGE, then starts H5Activity with startUrl set to the bundled
     * index.html plus that route; types without a case, such as NurseItem, do nothing.
     */
    @Override
    protected void onBubbleClick() {
        switch (messageType) {
            case "schedule":
                // The route is built from the service id and patient name of the base row's
                // specialDiseasesBean plus certID, ending in "/1".
                String scheduleUrl = "#/SDPatientSchedulePage/" + specialDiseasesBean.getServiceID() + "/" + specialDiseasesBean.getPatientName() + "/" + certID + "/1";
                SPUtils.setSP("CURRENT_PAGE", scheduleUrl);
                Intent scheduleIntent = new Intent(context, H5Activity.class);
                scheduleIntent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + scheduleUrl);
                context.startActivity(scheduleIntent);
                break;
            case "openPrescription":
                // The route combines sale, interrogation, doctor, patient and hospital ids from
                // getFrientInfoDataBean with fixed segments; the launchUrl from setup is not used.
                String openUrl = "#/InterrogationdetailPage/" + getFrientInfoDataBean.getIGSaleID() + "/" + getFrientInfoDataBean.getIGID() + "/" + getFrientInfoDataBean.getDocID() + "/0/" + getFrientInfoDataBean.getPID() + "/" + getFrientInfoDataBean.getHID() + "/" + "2/3";
                SPUtils.setSP("CURRENT_PAGE", openUrl);
                Intent openIntent = new Intent(context, H5Activity.class);
                openIntent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + openUrl);
                context.startActivity(openIntent);
                break;
            case "addSD2YCert":
                // Only the received certificate card opens a page; taps on the sent copy do
                // nothing.
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    //打开病历证书
                    String addSD2YCertUrl = "#/AdmissionFormPage/" + getFrientInfoDataBean.getIGID() + "/"
                            + getFrientInfoDataBean.getPID() + "/" + getFrientInfoDataBean.getDeptID() + "/"
                            + certID + "/" + getFrientInfoDataBean.getDocID() + "/"
                            + getFrientInfoDataBean.getDeptName() + "/" + "1";
                    // The field now holds the full asset URL, while CURRENT_PAGE gets only the
                    // hash route.
                    launchUrl = "file:///android_asset/www_ihospital/index.html" + addSD2YCertUrl;
                    SPUtils.setSP("CURRENT_PAGE", addSD2YCertUrl);
                    Intent addSD2YCertIntent = new Intent(context, H5Activity.class);
                    addSD2YCertIntent.putExtra("startUrl", launchUrl);
                    context.startActivity(addSD2YCertIntent);
                }
                break;
            case "PhysicalExamination":
            case "ApplicationTreatment":
            case "MedicalLaboratory":
                // Uses the launchUrl built in onSetUpView, so that method must have run for this
                // message first.
                SPUtils.setSP("CURRENT_PAGE", launchUrl);
                Intent applicationTreatmentIntent = new Intent(context, H5Activity.class);
                applicationTreatmentIntent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + launchUrl);
                context.startActivity(applicationTreatmentIntent);
                break;
            case "prescriptionDetail":
                // Every path segment comes from the bean parsed from dataJson, ending in "/1".
                String prescriptionDetailUrl = "#/SDPrescriptionPage/" + pharmacyPatientInfoBean.getHID() + "/"
                        + pharmacyPatientInfoBean.getIHID() + "/" + pharmacyPatientInfoBean.getCID() + "/"
                        + pharmacyPatientInfoBean.getRegCode() + "/" + pharmacyPatientInfoBean.getDrugGuidID() + "/"
                        + pharmacyPatientInfoBean.getRegID() + "/" + pharmacyPatientInfoBean.getBussType() + "/"
                        + pharmacyPatientInfoBean.getServiceID() + "/1";
                //保存到SP
                SPUtils.setSP("CURRENT_PAGE", prescriptionDetailUrl);
                Intent prescriptionIntent = new Intent(context, H5Activity.class);
                prescriptionIntent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + prescriptionDetailUrl);
                context.startActivity(prescriptionIntent);
                break;
            case "diagsuggestion":
                // BusinessId values 1, 4 and 7 (compared ignoring case) get a MedicalRecordsPage
                // route built locally; any other value uses the message's routeURL.
                if (message.getStringAttribute("BusinessId", "").equalsIgnoreCase("1")
                        || message.getStringAttribute("BusinessId", "").equalsIgnoreCase("4")
                        || message.getStringAttribute("BusinessId", "").equalsIgnoreCase("7")) {
                    // This local launchUrl hides the field of the same name, so the field is left
                    // unchanged.
                    String launchUrl = "#/MedicalRecordsPage/" + getFrientInfoDataBean.getIGSaleID() + "/" + getFrientInfoDataBean.getIGID() + "/" + getFrientInfoDataBean.getHID() + "/1/98/" + message.getTo();
                    String startUrl = "file:///android_asset/www_ihospital/index.html" + launchUrl;
                    SPUtils.setSP("CURRENT_PAGE", launchUrl);
                    Intent intentHyphen = new Intent(context, H5Activity.class);
                    intentHyphen.putExtra("startUrl", startUrl);
                    context.startActivity(intentHyphen);

                } else {
                    String launchUrl = message.getStringAttribute("routeURL", "");
                    if (TextUtils.isEmpty(launchUrl)) {
                        // A missing routeURL shows a snackbar instead of opening a page.
                        SnackBarUtils.getInstance().showLongSnackBar(context, "地址错误");
                    } else {
                        // The suffix depends on direction. A sent message appends "/12/" and the
                        // recipient, and a received one appends "/02/" and the sender, so routeURL
                        // "#/X" received from "u1" becomes "#/X/02/u1".
                        if (message.direct() == EMMessage.Direct.SEND) {
                            //发送的消息
                            launchUrl = launchUrl + "/12/" + message.getTo();
                        } else {
                            //接收的
                            launchUrl = launchUrl + "/02/" + message.getFrom();
                        }
                        SPUtils.setSP("CURRENT_PAGE", launchUrl);
                        Intent intent = new Intent(context, H5Activity.class);
                        intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + launchUrl);
                        context.startActivity(intent);
                    }
                }

                break;
            case "Referral":
                // Sent referrals return without navigating; received ones need a non-empty
                // routeURL.
                if (message.direct() == EMMessage.Direct.SEND) {
                    //发送的不用处理
                    return;
                }
                String urlRouteUrl = message.getStringAttribute("routeURL", "");
                if (TextUtils.isEmpty(urlRouteUrl)) {
                    SnackBarUtils.getInstance().showLongSnackBar(context, "地址错误");
                } else {
                    // For example, routeURL "#/R" from sender "u1" gives the path "#/R/11/u1".
                    String path = urlRouteUrl + "/11/" + message.getFrom();
                    SPUtils.setSP("CURRENT_PAGE", path);
                    Intent intent = new Intent(context, H5Activity.class);
                    intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + path);
                    context.startActivity(intent);
                }
                break;
            default:

                break;
        }

    }

    /**
     * Left empty, so tapping the avatar on this row type triggers no action.
     */
    @Override
    protected void dealAvatarClick() {

    }

    /**
     * Scoped to the row's context; a failed load shows icon_default_image in place of the picture.
     */
    private void showImgByUrl(String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .error(R.mipmap.icon_default_image)
                .into(imageView);
    }

    /**
     * Skips both memory and disk cache, so each call fetches the URL again.
     */
    private void loadImg(String mUrl, ImageView mImageView) {
        Glide.with(this)
                .load(mUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the default image goes into the background rather than the
                        // drawable. Returning false lets Glide carry on with its own failure
                        // handling of the target.
                        mImageView.setBackground(getResources().getDrawable(R.mipmap.icon_default_image));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Returning false lets Glide set the loaded drawable on the ImageView as
                        // usual.
                        return false;
                    }
                })
                .into(mImageView);

    }
}
