/*
 * Builds the "me" page, fills it from the cached user info when the view is created, and refreshes
 * it when HomeActivity calls onPageVisible. showUser reads only UserInfoCache and falls back to
 * the login uid, a guest name and a zero balance for any missing part. The withdraw entry switches
 * HomeActivity to its task tab and is hidden when the pager has no task tab. The other entries
 * open activities by route path.
 */
package com.special.answer.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.splash.SplashWebViewActivity;
import com.special.gamebase.account.LoginManager;
import com.special.gamebase.cache.UserInfoCache;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.session.UserSessionManager;
import com.special.utils.StringUtils;

/**
 * 首页"我的"tab
 * <p>
 * Shows the user (avatar, nickname, id, balance) and the entries of the account: withdraw (the task
 * tab), feedback, about and the user agreement. The user is loaded again each time the tab is
 * selected.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private ImageView avatarImage;
    private TextView nameText;
    private TextView idText;
    private TextView balanceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_me, container, false);
        avatarImage = view.findViewById(R.id.iv_me_avatar);
        nameText = view.findViewById(R.id.tv_me_name);
        idText = view.findViewById(R.id.tv_me_id);
        balanceText = view.findViewById(R.id.tv_me_balance);
        View withdraw = view.findViewById(R.id.tv_me_withdraw);
        withdraw.setOnClickListener(this);
        // Without a task tab there is no withdraw page to go to.
        withdraw.setVisibility(HomePagerAdapter.TAB_TASK >= 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_me_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_me_about).setOnClickListener(this);
        view.findViewById(R.id.tv_me_agreement).setOnClickListener(this);
        showUser();
        return view;
    }

    /**
     * Called by HomeActivity when this page becomes the selected tab.
     */
    public void onPageVisible() {
        // The user is loaded again on each selection. A failure is ignored, and the page keeps the
        // values it already shows.
        UserSessionManager.getInstance().load(new UserSessionManager.OnSessionCallback() {
            @Override
            public void onSuccess() {
                // The load can finish after the fragment was removed or lost its view. showUser
                // needs both the views and getString, so it is skipped then.
                if (isAdded() && getView() != null) {
                    showUser();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }

    private void showUser() {
        UserInfoResponse.DataBean data = UserInfoCache.get();
        UserInfoResponse.DataBean.UserBean user = data != null ? data.getUser() : null;
        // With no cached user the id falls back to the login uid, and shows "-" when that is empty
        // too.
        String userId = user != null ? user.getUser_id() : LoginManager.getInstance().getUid();
        idText.setText(getString(R.string.ans_id, StringUtils.isEmpty(userId) ? "-" : userId));
        nameText.setText(user != null && !StringUtils.isEmpty(user.getNickname())
                ? user.getNickname() : getString(R.string.home_me_guest));
        // A missing account falls back to a balance of 0. The value goes to
        // WithdrawFragment.formatMoney for display.
        int balance = data != null && data.getAccountBean() != null ? data.getAccountBean().getBalance() : 0;
        balanceText.setText(getString(R.string.ans_withdraw_yuan, WithdrawFragment.formatMoney(balance)));
        // With no avatar URL Glide is not called, and the image keeps whatever it showed before;
        // the placeholder appears only while a URL loads.
        if (user != null && !StringUtils.isEmpty(user.getAvatar())) {
            Glide.with(this).load(user.getAvatar()).placeholder(R.drawable.main_icon).into(avatarImage);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_me_withdraw) {
            // Outside HomeActivity the withdraw entry does nothing.
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).switchToTaskTab();
            }
        } else if (id == R.id.tv_me_feedback) {
            ARouter.getInstance().build("/setting/FeedBackActivity").navigation();
        } else if (id == R.id.tv_me_about) {
            ARouter.getInstance().build("/setting/CnAboutActivity").navigation();
        } else if (id == R.id.tv_me_agreement) {
            // The launch extra tells the web page activity to show the user agreement.
            ARouter.getInstance().build("/splash/SplashWebViewActivity")
                    .withInt(SplashWebViewActivity.EXTRA_LAUNCH, SplashWebViewActivity.LAUNCH_USER_AGREEMENT)
                    .navigation();
        }
    }
}
