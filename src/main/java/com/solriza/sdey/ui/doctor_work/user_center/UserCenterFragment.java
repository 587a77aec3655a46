/*
 * Shows the logged-in user's name and avatar and opens one of three screens from the rows below
 * them. xUtils builds the layout and fills the annotated view fields in onCreateView.
 * onActivityCreated then reads the inherited user to fill the name and load the avatar. A tap on
 * any of the three rows reaches btnClick through the @Event binding, and btnClick starts the
 * matching activity.
 */
package com.solriza.sdey.ui.doctor_work.user_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.doctor_work.work.DoctorInfoActivity;
import com.solriza.sdey.weight.CornerImageView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_user_center)
public class UserCenterFragment extends BaseFragment {

    @ViewInject(R.id.mLlUserInfo)
    private LinearLayout mLlUserInfo;
    @ViewInject(R.id.mLlQr)
    private LinearLayout mLlQr;
    @ViewInject(R.id.mLlSetting)
    private LinearLayout mLlSetting;
    @ViewInject(R.id.mTvName)
    private TextView mTvName;

    @ViewInject(R.id.profile_image)
    private CornerImageView profile_image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // x.view().inject inflates the layout named in @ContentView and assigns every @ViewInject
        // field, so those fields are only usable after this returns the view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTvName.setText(user.getUser_name());
        // The image address is the fixed endpoint with the user's image path appended. dontAnimate
        // shows the picture without a transition, and the placeholder is a default photo that
        // Utils chooses from the user's person type and sex.
        Glide.with(getActivity()).load("https://test.clinic.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/"+user.getImage_path()).dontAnimate().placeholder(Utils.getUserDefalutPhotoUrl(user.getPersonType(),user.getSex())).into(profile_image);
    }

    @Event(value = {R.id.mLlUserInfo, R.id.mLlQr, R.id.mLlSetting},
            type = View.OnClickListener.class)
    private void btnClick(View v) {
        // One handler serves the three ids listed in @Event. Only the user-info row carries data:
        // the user's name under KEY_USER_NAME, which UserInfoActivity shows as its name.
        switch (v.getId()) {
            case R.id.mLlUserInfo:
                startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra(UserInfoActivity.KEY_USER_NAME, user.getUser_name()));
                break;
            case R.id.mLlQr:
                startActivity(new Intent(getActivity(), DoctorInfoActivity.class));
                break;
            case R.id.mLlSetting:
                startActivity(new Intent(getActivity(), SystemSettingActivity.class));
                break;
        }
    }

}
