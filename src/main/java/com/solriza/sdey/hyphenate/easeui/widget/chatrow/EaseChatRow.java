/*
 * Abstract base for one row of a chat message list. The constructor lets the subclass inflate its
 * layout, then looks up the shared child views. Each bind goes through setUpView, which stores the
 * message and the partner profile beans and derives the whichChat code from them. It then fills
 * the timestamp, avatar, nickname, read receipt and bubble background, runs the subclass content
 * hook, and wires the click routing. Send and receive status callbacks are created once per row
 * and reattached to the current message; they post back to the hosting Activity's UI thread before
 * calling onUpdateView.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.ConsultationInfoBean;
import com.solriza.sdey.entity.GetFrientInfoBean;
import com.solriza.sdey.entity.NurseAndPatientInfoBean;
import com.solriza.sdey.entity.TUISpecialDiseasesBean;
import com.solriza.sdey.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;
import com.solriza.sdey.hyphenate.easeui.widget.EaseChatMessageList;
import com.solriza.sdey.tools.AutoLinkTextView;
import com.solriza.sdey.tools.CLImageLoader;
import com.solriza.sdey.tools.DateUtils;
import com.solriza.sdey.tools.ImageUtil;
import com.solriza.sdey.tools.Utils;

import java.net.URLEncoder;

/**
 * Subclass contract: onInflateView must add the layout to this row before the shared lookups in
 * initView run. Any id a layout lacks comes back null, which is why most uses below are
 * null-checked.
 */
public abstract class EaseChatRow extends LinearLayout {
	protected static final String TAG = EaseChatRow.class.getSimpleName();

	protected LayoutInflater inflater;
	/**
	 * Supplies the previous item for timestamp grouping and, when it is an EaseMessageAdapter, the
	 * avatar/nick visibility flags and bubble backgrounds.
	 */
	protected BaseAdapter adapter;
	protected Activity activity;
	protected Context context;

	/**
	 * Overwritten by every setUpView. The click listeners read these fields when clicked, not when
	 * wired, so they always act on the latest bound message.
	 */
	protected EMMessage message;
	protected int position;

	protected TextView timeStampView;
	protected ImageView userAvatarView;
	protected View bubbleLayout;
	protected TextView usernickView;

	/**
	 * Not looked up in this class; unless a subclass assigns it, the progress callbacks skip it
	 * through their null checks.
	 */
	protected TextView percentageView;
	protected TextView ackedView;
	protected TextView deliveredView;
	/**
	 * Text badge shown in place of the image avatar, carrying a short name and a sex-specific
	 * background.
	 */
	protected TextView tvUserHeadName;

	protected ProgressBar progressBar;

	protected ImageView statusView;

	/**
	 * Only a subclass can assign this; when it does, it gets the same click routing as the bubble.
	 */
	protected AutoLinkTextView contentView;

	/**
	 * Partner profile sources. Which one is non-null decides whichChat, checked in the order
	 * friend info, nurse/patient, special diseases.
	 */
	protected GetFrientInfoBean.DataBean getFrientInfoDataBean;
	protected NurseAndPatientInfoBean nurseAndPatientInfoBean;
	protected TUISpecialDiseasesBean specialDiseasesBean;

	/**
	 * Does not affect whichChat. Its presence only decides whether a staff sender gets a real name
	 * or the fixed doctor label.
	 */
	protected ConsultationInfoBean consultationInfoBean;

	protected EaseChatMessageList.MessageListItemClickListener itemClickListener;
	
	/**
	 * Compared as a string. It stays null until the first setUpView, which must run before
	 * setUpBaseView reads it.
	 */
	protected String whichChat; // 0 未知聊天对象
									// 1 普通聊天（有普通聊天对象）
									// 2 服务聊天（有服务对象)
									// 3 接诊医生聊天（接诊医生有归属多个患者)
									// 4 会员特管聊天（会员服务期间有归属多个患者)
									// 5 问答聊天（有问答问题对象)
									// 6 上门服务聊天（上门护士聊天，有归属多个患者)
									// 7 上门服务聊天（上门药师聊天，有归属多个患者)
									// 8 上门服务聊天（上门客服聊天，有归属多个患者)

	protected EMCallBack messageSendCallback;
	/**
	 * Created lazily and kept for the row's lifetime, so each rebind reuses one instance.
	 */
	protected EMCallBack messageReceiveCallback;

	/**
	 * Message and position are stored here so initView can check direction and BusinessId;
	 * setUpView overwrites them later.
	 */
	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.context = context;
		// The cast throws unless the Context is an Activity. The Activity is needed for
		// runOnUiThread and for the Toasts.
		this.activity = (Activity) context;
		this.message = message;
		this.position = position;
		this.adapter = adapter;

		// The inflater must exist before initView, because onInflateView uses it.
		inflater = LayoutInflater.from(context);

		initView();
	}
	
	private void initView() {
		onInflateView();
		tvUserHeadName = (TextView) findViewById(R.id.tv_userhead_name);
		timeStampView = (TextView) findViewById(R.id.timestamp);
		userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
		// The badge replaces the image avatar for received messages with BusinessId 1, 4 or 7, and
		// for either direction with 13, 14 or 15. A missing attribute defaults to empty and
		// matches none. For example, a sent message with BusinessId 4 keeps its image avatar,
		// while a sent one with 14 gets the badge. This check runs only from the constructor, not
		// from setUpView.
		if ((message.direct() == EMMessage.Direct.RECEIVE
				&& (message.getStringAttribute("BusinessId", "").equalsIgnoreCase("1")
				|| message.getStringAttribute("BusinessId", "").equalsIgnoreCase("4")
				|| message.getStringAttribute("BusinessId", "").equalsIgnoreCase("7")))
				|| message.getStringAttribute("BusinessId", "").equalsIgnoreCase("13")
				|| message.getStringAttribute("BusinessId", "").equalsIgnoreCase("14")
				|| message.getStringAttribute("BusinessId", "").equalsIgnoreCase("15")) {
			if (tvUserHeadName != null)
				tvUserHeadName.setVisibility(View.VISIBLE);
			if (userAvatarView != null)
				userAvatarView.setVisibility(View.GONE);
		}
		bubbleLayout = findViewById(R.id.bubble);
		usernickView = (TextView) findViewById(R.id.tv_userid);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		statusView = (ImageView) findViewById(R.id.msg_status);
		ackedView = (TextView) findViewById(R.id.tv_ack);
		deliveredView = (TextView) findViewById(R.id.tv_delivered);

		
		// Runs after the shared lookups, so subclass lookups can rely on those fields.
		onFindViewById();
	}

	/**
	 * 填充数据
	 * 
	 * @param message
	 * @param position
	 * @param itemClickListener
	 */
	public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener,
						  GetFrientInfoBean.DataBean getFrientInfoDataBean, NurseAndPatientInfoBean nurseAndPatientInfoBean, TUISpecialDiseasesBean specialDiseasesBean,
						  ConsultationInfoBean consultationInfoBean) {
		this.message = message;
		this.position = position;
		this.itemClickListener = itemClickListener;
		this.getFrientInfoDataBean = getFrientInfoDataBean;
		this.nurseAndPatientInfoBean = nurseAndPatientInfoBean;
		this.specialDiseasesBean = specialDiseasesBean;
		this.consultationInfoBean = consultationInfoBean;

		// A bussCode of 309 or 311 makes the friend info a reception-doctor chat (3); any other
		// friend info makes a plain chat (1).
		if (getFrientInfoDataBean != null) {
			if ("309".equals(getFrientInfoDataBean.getBussCode()) || "311".equals(getFrientInfoDataBean.getBussCode())) {
				whichChat = "3"; 	//接诊医生聊天（接诊医生有归属多个患者)
			} else {
				whichChat = "1"; 	//普通聊天（简单聊天对象）
			}
		} else if (nurseAndPatientInfoBean != null) {
			whichChat = "2";		//服务聊天（新聊天对象)
		} else if (specialDiseasesBean != null) {
			whichChat = "4";		//会员特管聊天（会员服务期间有归属多个患者)
		} else {
			whichChat = "0";		//未知聊天对象
		}

		// The base view needs whichChat and the beans set above. The subclass fills its content
		// next. Click wiring runs last so it sees any contentView the subclass has assigned by
		// then.
		setUpBaseView();
		onSetUpView();
		setClickListener();
	}
	
	
	private void setUpBaseView() {
		// 填充时间和日期
		TextView timestamp = (TextView) findViewById(R.id.timestamp);
		if (timestamp != null) {
			// The first row always shows its time. Later rows hide it only when a previous item
			// exists and the SDK's isCloseEnough judges the two times near each other.
			if (position == 0) {
				timestamp.setText(DateUtils.friendlyDate(message.getMsgTime()));
				timestamp.setVisibility(View.VISIBLE);
			} else {
				// 两条消息时间离得如果稍长，显示时间
				EMMessage prevMessage = (EMMessage) adapter.getItem(position - 1);
				if (prevMessage != null && com.hyphenate.util.DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
					timestamp.setVisibility(View.GONE);
				} else {
					timestamp.setText(DateUtils.friendlyDate(message.getMsgTime()));
					timestamp.setVisibility(View.VISIBLE);
				}
			}
		}

		if (userAvatarView != null) {
			// Sent-side avatar, in priority order: the assistant identity gets the assistant icon;
			// a group chat with code 3 or 4 gets a doctor or nurse icon; code 1 decodes the
			// profile photo; everything else falls back to the current user's avatar.
			if (message.direct() == EMMessage.Direct.SEND) {
				String identity = message.getStringAttribute("senderIdentity", "");
				if ("assistant".equals(identity)) {
					userAvatarView.setImageResource(R.mipmap.icon_head_assistant);
				} else if (message.getChatType().equals(EMMessage.ChatType.GroupChat) && whichChat.equalsIgnoreCase("3")) {
					if (getFrientInfoDataBean != null) {
						String docSex = getFrientInfoDataBean.getDocSex();
						// Here only docSex "1" gives the man icon, so null or any other value
						// shows the woman icon.
						if (docSex != null && docSex.equals("1")) {
							userAvatarView.setImageResource(R.drawable.icon_doctor_man);
						} else {
							userAvatarView.setImageResource(R.drawable.icon_doctor_woman);
						}
					}
				} else if (message.getChatType().equals(EMMessage.ChatType.GroupChat) && whichChat.equalsIgnoreCase("4")) {
					if (specialDiseasesBean != null) {
						if ("nurse".equals(identity)) {
							userAvatarView.setImageResource(R.mipmap.icon_head_assistant);
						} else {
							String docSex = specialDiseasesBean.getDocSex();
							// The default is reversed from the code-3 branch: only "2" gives the
							// woman icon, so null or unknown shows the man icon.
							if (docSex != null && docSex.equals("2")) {
								userAvatarView.setImageResource(R.drawable.icon_doctor_woman);
							} else {
								userAvatarView.setImageResource(R.drawable.icon_doctor_man);
							}
						}
					}
				} else if (whichChat.equalsIgnoreCase("1")) {
					// Code 1 is only assigned when the friend bean is non-null, so this
					// dereference has a bean. For example, a 30-character string decodes its last
					// 8 characters.
					String base64 = getFrientInfoDataBean.getPhotoBase64();
					if (base64 != null && base64.length() >= 22) {
						String photo = base64.substring(base64.substring(0, 22).length());//去掉无用的前22位
						Bitmap bm = ImageUtil.base64ToBitmap(photo);
						// Glide loads the decoded Bitmap directly; dontAnimate skips the
						// transition when a recycled row swaps images.
						Glide.with(context).load(bm).dontAnimate().into(userAvatarView);
					} else {
						EaseUserUtils.setUserAvatar(context, EMClient.getInstance().getCurrentUser(), userAvatarView, "");
					}
				} else {
					EaseUserUtils.setUserAvatar(context, EMClient.getInstance().getCurrentUser(), userAvatarView, "");
				}
			} else {
				if (message.getChatType().equals(EMMessage.ChatType.GroupChat)) {
					// Role-based groups: a sender whose senderIdentity is doctor, nurse,
					// pharmacist or customerservice (case-insensitive) is treated as staff; anyone
					// else is treated as the patient.
					if (whichChat.equalsIgnoreCase("3") || whichChat.equalsIgnoreCase("4") || whichChat.equalsIgnoreCase("6")
							|| whichChat.equalsIgnoreCase("7") || whichChat.equalsIgnoreCase("8")) {
						if (message.getStringAttribute("senderIdentity", "").equalsIgnoreCase("doctor")
								|| message.getStringAttribute("senderIdentity", "").equalsIgnoreCase("nurse")
								|| message.getStringAttribute("senderIdentity", "").equalsIgnoreCase("pharmacist")
								|| message.getStringAttribute("senderIdentity", "").equalsIgnoreCase("customerservice")) {
							// With no profile bean at all, staff get the fixed doctor label in
							// both the nick and the badge, and the avatar views are left as
							// initView set them.
							if (getFrientInfoDataBean == null && specialDiseasesBean == null && consultationInfoBean == null) {
								if (usernickView != null) {
									usernickView.setText("医生");
								}
								if (tvUserHeadName != null) {
									tvUserHeadName.setText("医生");
								}
							} else {
								String senderName = message.getStringAttribute("senderName", "");
								String senderDept = message.getStringAttribute("senderDept", "");
								String senderIdentity = message.getStringAttribute("senderIdentity", "");
								String senderImage = message.getStringAttribute("senderImage", "");
								if (usernickView != null) {
									if ("nurse".equals(senderIdentity)) {
										usernickView.setText(senderDept + "护士" + senderName);
									} else if ("doctor".equals(senderIdentity)) {
										usernickView.setText(senderDept + "医生" + senderName);
									} else if ("pharmacist".equals(senderIdentity)) {
										usernickView.setText(senderDept + "药师" + senderName);
									} else if ("customerservice".equals(senderIdentity)) {
										usernickView.setText(senderName + "客服");
									}
								}
								if (tvUserHeadName != null) {
									tvUserHeadName.setVisibility(GONE);
								}
								if (userAvatarView != null) {
									userAvatarView.setVisibility(VISIBLE);
									// docSex comes from the friend bean first, then the
									// special-diseases bean. With only the consultation bean it
									// stays empty, and a doctor gets the woman icon.
									String docSex = "";
									if (getFrientInfoDataBean != null) {
										docSex = getFrientInfoDataBean.getDocSex();
									} else if (specialDiseasesBean != null) {
										docSex = specialDiseasesBean.getDocSex();
									}
									if ("nurse".equals(senderIdentity)) {
										userAvatarView.setImageResource(R.mipmap.icon_head_assistant);
									} else if ("customerservice".equals(senderIdentity)) {
										showImgByUrl(senderImage, userAvatarView);
									} else if (docSex != null && docSex.equals("1")) {
										userAvatarView.setImageResource(R.drawable.icon_doctor_man);
									} else {
										userAvatarView.setImageResource(R.drawable.icon_doctor_woman);
									}
								}
							}
						} else {
							if (getFrientInfoDataBean != null) {
								String patientName = getFrientInfoDataBean.getPatientName();
								String sex = "";
								// Only "1" counts as male; any other value gives the female text
								// and badge.
								if (getFrientInfoDataBean.getPatientSex().equals("1")) {
									sex = "男";
								} else {
									sex = "女";
								}
								String age = getFrientInfoDataBean.getPatientAge() + "岁";
								String bussName = getFrientInfoDataBean.getModeName() + getFrientInfoDataBean.getBussName();
								if (usernickView != null) {
									usernickView.setText(sex + ", " + age + ", " + bussName);
								}
								// The badge shows at most the last two characters, e.g. "ABC"
								// becomes "BC"; names of two characters or fewer are kept whole.
								if (patientName.length() > 2) {
									patientName = patientName.substring(patientName.length() - 2);
								}
								if (userAvatarView != null) {
									userAvatarView.setVisibility(View.GONE);
								}
								if (tvUserHeadName != null) {
									tvUserHeadName.setVisibility(View.VISIBLE);
									tvUserHeadName.setText(patientName);
									if (getFrientInfoDataBean.getPatientSex().equals("1")) {
										tvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_man);
									} else {
										tvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_woman);
									}
								}
							} else if (specialDiseasesBean != null) {
								String patientName = specialDiseasesBean.getPatientName();
								String sex = "";
								if (specialDiseasesBean.getPatientSex().equals("1")) {
									sex = "男";
								} else {
									sex = "女";
								}
								String age = specialDiseasesBean.getPatientAge() + "岁";
								if (usernickView != null) {
									usernickView.setText(sex + ", " + age);
								}
								if (patientName.length() > 2) {
									patientName = patientName.substring(patientName.length() - 2);
								}
								if (userAvatarView != null) {
									userAvatarView.setVisibility(View.GONE);
								}
								if (tvUserHeadName != null) {
									tvUserHeadName.setVisibility(View.VISIBLE);
									tvUserHeadName.setText(patientName);
									if (specialDiseasesBean.getPatientSex().equals("1")) {
										tvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_man);
									} else {
										tvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_woman);
									}

									// Only the special-diseases badge gets a click handler; it
									// defers to the subclass.
									tvUserHeadName.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											dealAvatarClick();
										}
									});
								}

							} else {
								if (usernickView != null) {
									usernickView.setText("患者");
								}
								if (tvUserHeadName != null) {
									tvUserHeadName.setText("患者");
								}
							}
						}
					} else if (TextUtils.isEmpty(message.getStringAttribute("groupName", ""))) {
						EaseUserUtils.setGroupUserAvatar(context, message.getFrom(), message.getTo(), userAvatarView);
						EaseUserUtils.setGroupUserNick(message.getFrom(), message.getTo(), usernickView);
					} else {
						EaseUserUtils.setGroupUserAvatar("", userAvatarView);
						usernickView.setText(message.getStringAttribute("groupName", ""));
					}
				} else if (whichChat.equalsIgnoreCase("1")) {
					if (getFrientInfoDataBean != null) {
						String patientName = getFrientInfoDataBean.getPatientName();
						String sex = "";
						if (getFrientInfoDataBean.getPatientSex().equals("1")) {
							sex = "男";
						} else {
							sex = "女";
						}
						String age = getFrientInfoDataBean.getPatientAge() + "岁";
						String bussName = getFrientInfoDataBean.getModeName() + getFrientInfoDataBean.getBussName();
						usernickView.setText(sex + ", " + age + ", " + bussName);
						if (patientName.length() > 2) {
							patientName = patientName.substring(patientName.length() - 2);
						}
						if (tvUserHeadName != null) {
							tvUserHeadName.setText(patientName);
							if (getFrientInfoDataBean.getPatientSex().equals("1")) {
								tvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_man);
							} else {
								tvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_woman);
							}
							// For BusinessId 13, 14 or 15 with a non-empty ButlerAssistant
							// attribute, the patient text just set is overridden: the badge is
							// blanked, takes the pharmacy background, and the nick gets the fixed
							// assistant label.
							if ((message.getStringAttribute("BusinessId", "").equalsIgnoreCase("13")
									|| message.getStringAttribute("BusinessId", "").equalsIgnoreCase("14")
									|| message.getStringAttribute("BusinessId", "").equalsIgnoreCase("15"))
									&& (!message.getStringAttribute("ButlerAssistant", "").equals(""))) {
								tvUserHeadName.setText("");
								tvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_pharmacy);
								usernickView.setText("专病管家助手");
							}
						}
					} else {
						if (usernickView != null) {
							usernickView.setText("患者");
						}
						if (tvUserHeadName != null) {
							tvUserHeadName.setText("患者");
						}
					}
				} else if (whichChat.equalsIgnoreCase("2")) {
					if (nurseAndPatientInfoBean != null) {
						String patientName = nurseAndPatientInfoBean.getPatient_info().getPatient_name();
						String sex = "";
						if (nurseAndPatientInfoBean.getPatient_info().getPatient_sex().equals("1")) {
							sex = "男";
						} else {
							sex = "女";
						}
						String age = nurseAndPatientInfoBean.getPatient_info().getPatient_age() + "岁";
						String bussName = nurseAndPatientInfoBean.getOrder().getPackage_name();
						// Unlike the other branches, the package name follows a space, not ", ".
						usernickView.setText(sex + ", " + age + " " + bussName);
						if (patientName.length() > 2) {
							patientName = patientName.substring(patientName.length() - 2);
						}
						if (tvUserHeadName != null) {
							tvUserHeadName.setText(patientName);
							if (nurseAndPatientInfoBean.getPatient_info().getPatient_sex().equalsIgnoreCase("1")) {
								tvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_man);
							} else {
								tvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_woman);
							}
						}
					} else {
						if (usernickView != null) {
							usernickView.setText("患者");
						}
						if (tvUserHeadName != null) {
							tvUserHeadName.setText("患者");
						}
					}
				} else {
					// Fallback for code 0 and any other single chat: hides the badge. An empty
					// fromName resolves avatar and nick from the sender id through EaseUserUtils.
					if (tvUserHeadName != null)
						tvUserHeadName.setVisibility(GONE);
					String fromName = message.getStringAttribute("fromName", "");
					if (TextUtils.isEmpty(fromName)) {
						EaseUserUtils.setUserAvatar(context, message.getFrom(), userAvatarView, "");
						EaseUserUtils.setUserNick(message.getFrom(), usernickView);
					} else {
						if (message.direct() == EMMessage.Direct.RECEIVE) {
							if (usernickView != null) {
								usernickView.setText(fromName);
							}

							// BusinessId 9 gets the assistant icon; otherwise the photo is loaded
							// remotely, with a sex-based default shown while loading and on error.
							if (message.getStringAttribute("BusinessId", "").equalsIgnoreCase("9")) {
								userAvatarView.setImageResource(R.mipmap.icon_head_assistant);
							} else {
								String fromAvator = message.getStringAttribute("fromAvator", "");
								String fromSex = message.getStringAttribute("fromSex", "");
								try {
									// The whole "Photos/" + name is URL-encoded, so the slash
									// becomes %2F; e.g. "a b.jpg" yields "Photos%2Fa+b.jpg". A
									// failure is only printed, and the avatar keeps its previous
									// image.
									String urlPhoto = "https://test.clinic-app.example/" + "doc/toservice.ashx?from=doc&api=User/GetImg&path=" + URLEncoder.encode("Photos/" + fromAvator, "UTF-8");
									CLImageLoader.newInstance()
											.setErrorImage(Utils.getUserDefalutPhotoUrl("1", fromSex))
											.setLoadingImage(Utils.getUserDefalutPhotoUrl("1", fromSex))
											.url(urlPhoto, userAvatarView);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							String toAvator = message.getStringAttribute("toAvator", "");
							String toSex = message.getStringAttribute("toSex", "");
							String toName = message.getStringAttribute("toName", "");

							try {
								String urlPhoto = "https://test.clinic-app.example/" + "doc/toservice.ashx?from=doc&api=User/GetImg&path=" + URLEncoder.encode("Photos/" + toAvator, "UTF-8");
								CLImageLoader.newInstance()
										.setErrorImage(Utils.getUserDefalutPhotoUrl("1", toSex))
										.setLoadingImage(Utils.getUserDefalutPhotoUrl("1", toSex))
										.url(urlPhoto, userAvatarView);
							} catch (Exception e) {
								e.printStackTrace();
							}

							usernickView.setText(toName);
						}
					}

				}
			}

		}

		// 设置是否需要对方已读确认
		if (EMClient.getInstance().getOptions().getRequireAck()) {
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				if (ackedView != null) {
					ackedView.setVisibility(View.GONE);
				}
			} else {
				if (ackedView != null) {
					ackedView.setVisibility(View.VISIBLE);
					if (message.isAcked()) {
						ackedView.setText("已读");
						ackedView.setTextColor(context.getResources().getColor(R.color.text_gray));
					} else {
						ackedView.setText("未读");
						ackedView.setTextColor(context.getResources().getColor(R.color.red_normal));
					}
				}
			}
		}

		// 历史消息不显示已读状态
		if (message.getBooleanAttribute("is_history", false)) {
			if (ackedView != null) {
				ackedView.setVisibility(View.INVISIBLE);
			}
		}

		// 根据发送方向布局头像和名字
		if (adapter instanceof EaseMessageAdapter) {
			// Avatar visibility follows the adapter only in layouts without a badge, so badge
			// layouts keep the visibility chosen above.
			if (userAvatarView != null && tvUserHeadName == null) {
				if (((EaseMessageAdapter) adapter).isShowAvatar())
					userAvatarView.setVisibility(View.VISIBLE);
				else
					userAvatarView.setVisibility(View.GONE);
			}

			// This visibility flag can hide a nick that was filled in above.
			if (usernickView != null) {
				if (((EaseMessageAdapter) adapter).isShowUserNick())
					usernickView.setVisibility(View.VISIBLE);
				else
					usernickView.setVisibility(View.GONE);
			}

			if (message.direct() == EMMessage.Direct.SEND) {
				// A custom bubble is applied only when the adapter supplies a non-null drawable;
				// this step assumes the layout has a bubble view.
				if (((EaseMessageAdapter) adapter).getMyBubbleBg() != null) {
					bubbleLayout.setBackgroundDrawable(((EaseMessageAdapter) adapter).getMyBubbleBg());
				}
			} else if (message.direct() == EMMessage.Direct.RECEIVE) {
				if (((EaseMessageAdapter) adapter).getOtherBuddleBg() != null) {
					bubbleLayout.setBackgroundDrawable(((EaseMessageAdapter) adapter).getOtherBuddleBg());
				}
			}

		}
	}

	/**
	 * set callback for sending message
	 */
	protected void setMessageSendCallback() {
		// The callback is built on the first call; every call re-registers it on the current
		// message so status events reach this row.
		if (messageSendCallback == null) {
			messageSendCallback = new EMCallBack() {

				@Override
				public void onSuccess() {
					updateView();
				}

				@Override
				public void onProgress(final int progress, String status) {
					// Progress arrives from the SDK, so the view update is posted to the UI
					// thread.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (percentageView != null)
								percentageView.setText(progress + "%");

						}
					});
				}

				@Override
				public void onError(int code, String error) {
					// The error code is passed on so updateView can pick a specific failure
					// message.
					updateView(code, error);
				}
			};
		}
		message.setMessageStatusCallback(messageSendCallback);
	}

	/**
	 * set callback for receiving message
	 */
	protected void setMessageReceiveCallback() {
		if (messageReceiveCallback == null) {
			messageReceiveCallback = new EMCallBack() {

				@Override
				public void onSuccess() {
					updateView();
				}

				@Override
				public void onProgress(final int progress, String status) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (percentageView != null)
								percentageView.setText(progress + "%");

						}
					});

				}

				@Override
				public void onError(int code, String error) {
					// Receive errors use the plain updateView, which toasts only when the message
					// status is FAIL.
					updateView();
				}
			};
		}
		message.setMessageStatusCallback(messageReceiveCallback);
	}

	/**
	 * Every handler here does nothing without an itemClickListener, including the onBubbleClick
	 * fallback.
	 */
	private void setClickListener() {
		if (contentView != null) {

			contentView.setOnClick(new AutoLinkTextView.onClickListener() {

				@Override
				public void onClickListener() {
					if (itemClickListener != null) {
						// The subclass's onBubbleClick runs only when the listener returns false.
						if (!itemClickListener.onBubbleClick(message)) {
							// 如果listener返回false上层组件没有处理点击事件，此处继续执行方法
							onBubbleClick();
						}
					}
				}

				@Override
				public void onLongClickListener() {
					if (itemClickListener != null) {
						// The text view's long click passes null as the anchor view, while the
						// bubble's long click passes bubbleLayout.
						itemClickListener.onBubbleLongClick(message, position, null);
					}
				}

			});

		}

		if (bubbleLayout != null) {
			bubbleLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						if (!itemClickListener.onBubbleClick(message)) {
							// 如果listener返回false上层组件没有处理点击事件，此处继续执行方法
							onBubbleClick();
						}
					}
				}
			});
			bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onBubbleLongClick(message, position, bubbleLayout);
					}
					// Always consumes the long click, even with no listener, so it never falls
					// through to a plain click.
					return true;
				}
			});
		}

		if (statusView != null) {
			statusView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						// The status icon acts as the resend trigger for this message.
						itemClickListener.onResendClick(message);
					}
				}
			});
		}

		if (userAvatarView != null) {
			userAvatarView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						// A sent message reports the current user's id; a received one reports the
						// sender's id.
						if (message.direct() == EMMessage.Direct.SEND) {
							itemClickListener.onUserAvatarClick(EMClient.getInstance().getCurrentUser());
						} else {
							itemClickListener.onUserAvatarClick(message.getFrom());
						}
					}
				}
			});
			userAvatarView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (itemClickListener != null) {
						if (message.direct() == EMMessage.Direct.SEND) {
							itemClickListener.onUserAvatarLongClick(EMClient.getInstance().getCurrentUser());
						} else {
							itemClickListener.onUserAvatarLongClick(message.getFrom());
						}
						// Consumes the long click only when a listener exists; otherwise returns
						// false so the event can propagate.
						return true;
					}
					return false;
				}
			});
		}

	}

	protected void updateView() {
		activity.runOnUiThread(new Runnable() {
			public void run() {

				// Posted to the UI thread because SDK callbacks may arrive elsewhere. A failed
				// status shows the invalid-content toast before the subclass refresh.
				if (message.status() == EMMessage.Status.FAIL) {
					Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_invalid_content),
							Toast.LENGTH_SHORT).show();
				}
				onUpdateView();

			}
		});
	}

	protected void updateView(final int errorCode, String desc) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// 501 and 602 each pick their own message string; every other code gets the
				// connect_failuer_toast string, and onUpdateView runs in all cases.
				if (errorCode == 501) {
					Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_invalid_content),
							Toast.LENGTH_SHORT).show();
				} else if (errorCode == 602) {
					Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_not_in_the_group),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast),
							Toast.LENGTH_SHORT).show();

				}
				// Logs the raw code and description so unmapped codes can still be traced.
				LogUtils.i(errorCode + "======" + desc);
				onUpdateView();
			}
		});
	}

	/**
	 * Must add this row's layout; called from the constructor before any view lookup.
	 */
	protected abstract void onInflateView();

	/**
	 * Looks up subclass-specific views; runs after the shared ones are set.
	 */
	protected abstract void onFindViewById();

	/**
	 * Refreshes the row after a status change; always called on the UI thread.
	 */
	protected abstract void onUpdateView();

	/**
	 * Fallback click behaviour for when the list listener did not handle the bubble click.
	 */
	protected abstract void onBubbleClick();

	/**
	 * Renders message-specific content; runs after the base fields are filled.
	 */
	protected abstract void onSetUpView();

	/**
	 * Handles a tap on the special-diseases name badge.
	 */
	protected abstract void dealAvatarClick();

	/**
	 * Loads a remote image with Glide, showing the default image if loading fails.
	 */
	private void showImgByUrl(String path, ImageView mImagePhoto) {
		Glide.with(context).load(path).error(R.mipmap.icon_default_image).into(mImagePhoto);
	}

}
