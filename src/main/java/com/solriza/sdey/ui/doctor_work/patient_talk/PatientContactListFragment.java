/*
 * Shows the doctor's patient chat contacts through the inherited contact list, with the title bar
 * and search bar hidden. A tap opens UserInfoActivity for that patient, and a long press offers a
 * delete entry. Contacts come from EMHelper's patient map. Deleting posts a request through
 * DataUtils whose reply arrives on the EventBus tag "tag_DEL_GROUP" at resultJSON, which then
 * removes the patient's local IMPatient and InviteMessage records and the list entry.
 */
package com.solriza.sdey.ui.doctor_work.patient_talk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.DoctorPatientFriendGsonBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.greendao.entity.InviteMessage;
import com.solriza.sdey.greendao.gen.IMPatientDao;
import com.solriza.sdey.greendao.gen.InviteMessageDao;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.ui.EasePatientContactListFragment;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@Deprecated
public class PatientContactListFragment extends EasePatientContactListFragment implements View.OnClickListener{


	private static final String TAG = "PatientContactListFragment";
	private List<InviteMessage> inviteList;
	private InviteMessageDao inviteMessageDao;
	private TextView tvUnread;
	private ProgressDialog pd;

	@Override
	protected void initView() {
		super.initView();

		// Registered here and unregistered in onDestroy, so delete replies reach resultJSON only
		// while the fragment exists.
		EventBus.getDefault().register(this);
		listView.setSelector(R.drawable.listview_selector_bg);

		titleBar.setVisibility(View.GONE);
		getView().findViewById(R.id.search_bar_view).setVisibility(View.GONE);
		registerForContextMenu(listView);

	}

	@Override
	public void refresh() {
		// A Hashtable is cloned into a shallow copy, so later changes to the helper's table do not
		// alter the map the list shows; other Map types are passed on as they are.
		Map<String, IMPatient> m = EMHelper.getInstance().getPatientList();
		if(m instanceof Hashtable<?, ?>){
			m = (Map<String, IMPatient>) ((Hashtable<String, IMPatient>)m).clone();
		}
		setContactsMap(m);
		super.refresh();
	}

	@Override
	protected void setUpView() {
		Map<String, IMPatient> m = EMHelper.getInstance().getPatientList();
		if(m instanceof Hashtable<?, ?>){
			m = (Map<String, IMPatient>) ((Hashtable<String, IMPatient>)m).clone();
		}
		setContactsMap(m);
		super.setUpView();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the patient's sex, title (as "name"), PID and group ID to the info
                // screen.
                IMPatient user = (IMPatient)listView.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("sex", user.getSex());
                intent.putExtra("name", user.getTitle());
                intent.putExtra("pid", user.getPID());
                intent.putExtra("groupId",user.getGroupID());
                startActivity(intent);
			}


		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// The long-pressed patient is remembered so the delete menu item knows which contact to
		// remove.
		toBeProcessUser = (IMPatient) listView.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		toBeProcessUsername = toBeProcessUser.getTitle();
		getActivity().getMenuInflater().inflate(R.menu.em_context_contact_list, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_contact) {
			try {
				// 删除此联系人
				deleteContact(toBeProcessUser);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	private IMPatient tobeDeleteUser;

	/**
	 * 删除联系人
	 */
	public void deleteContact(final IMPatient tobeDeleteUser) {
		// Stored because the reply arrives later through the bus and resultJSON needs the same
		// patient. The request sends toBeProcessUser's group ID, which is this same object when
		// called from the context menu.
		this.tobeDeleteUser = tobeDeleteUser;
		String st1 = getResources().getString(R.string.deleting);
		String st2 = getResources().getString(R.string.Delete_failed);
		pd = new ProgressDialog(getActivity());
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		Map<String, Object> data = new HashMap<>();
		data.put("groupid", toBeProcessUser.getGroupID());
		DataUtils.requestData(getActivity(), "get", "https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/DelGroup", data, "tag_DEL_GROUP");
	}

	@Subscriber(tag = "tag_DEL_GROUP")
	private void resultJSON(String result) {
		// The progress dialog is closed first, whatever the reply.
		if (pd.isShowing()) {
			pd.dismiss();
		}
		if (result != null) {
			LogUtils.json(result);
			Gson gson = new Gson();
			NoDataGsonBean userBean = gson.fromJson(result, NoDataGsonBean.class);
			// 00000000 means success
			if (userBean.getErrorcode().equals("00000000")) {
				IMPatientDao dao = GreenDaoManager.getInstance().getNewSession().getIMPatientDao();
				// The local patient is matched by group ID and deleted only if found; unique()
				// expects at most one match.
				IMPatient entity = dao.queryBuilder().where(IMPatientDao.Properties.GroupID.eq(tobeDeleteUser.getGroupID())).build().unique();
				if (entity != null){
					dao.delete(entity);
				}
				LogUtils.i("afasdfasdasfd======"+GreenDaoManager.getInstance().getNewSession().getIMPatientDao().loadAll().size());
				InviteMessageDao dao2 = GreenDaoManager.getInstance().getNewSession().getInviteMessageDao();
				// The invite message is matched by the patient's PID, separately from the group
				// lookup above.
				InviteMessage entity2 = dao2.queryBuilder().where(InviteMessageDao.Properties.Pid.eq(tobeDeleteUser.getPID())).build().unique();

				if (entity2 != null){
					dao2.delete(entity2);
				}
				// Removing the entry from the in-memory list and refreshing the layout updates the
				// screen without reloading from the helper.
				contactList.remove(tobeDeleteUser);
				contactListLayout.refresh();
			} else {
				SnackBarUtils.getInstance().showShortSnackBar(getActivity(), userBean.getMessage());
			}
		}
	}
	private void removeGroup() {
	}

	@Override
	public void onClick(View v) {

	}
}
