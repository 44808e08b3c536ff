package com.special.answer.home;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.special.answer.config.AnswerConfig;
import com.special.app.AppUtils;
import com.special.common.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页ViewPager的适配器
 * <p>
 * Builds one page per bottom tab, by the same rules and in the same order as
 * HomeActivity.setupTabs, so a tab id is the position of its page:
 * <ul>
 * <li>video mode, not a task user: answer, knowledge (the short-video answer page), my
 * (WithdrawFragment, the page of layout fragment_my);</li>
 * <li>video mode, task user: answer, task (WithdrawFragment, if the task tab is on), me
 * (HomeFragment);</li>
 * <li>other mode, task user: answer, video (VideoAnswerFragment, if the video tab is on), task
 * (WithdrawFragment), me (HomeFragment);</li>
 * <li>other mode, not a task user: answer only.</li>
 * </ul>
 * TAB_TASK, TAB_KNOWLEDGE and TAB_ME hold the positions of the current mode, -1 for a tab the mode
 * does not have. Only the shown page is resumed, so a page reloads whenever its tab is selected.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    public static int TAB_TASK = -1;
    public static int TAB_KNOWLEDGE = -1;
    public static int TAB_ME = -1;

    private final List<Fragment> pages = new ArrayList<>();
    private Fragment currentFragment;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        TAB_TASK = -1;
        TAB_KNOWLEDGE = -1;
        TAB_ME = -1;
        pages.add(AnswerFragment.newInstance());
        if (DeviceUtils.isVideoMode()) {
            if (!AppUtils.isTaskUser()) {
                TAB_KNOWLEDGE = pages.size();
                pages.add(new VideoAnswerFragment());
                TAB_ME = pages.size();
                pages.add(WithdrawFragment.newInstance());
            } else {
                if (AnswerConfig.isTaskTabEnabled()) {
                    TAB_TASK = pages.size();
                    pages.add(WithdrawFragment.newInstance());
                }
                TAB_ME = pages.size();
                pages.add(new HomeFragment());
            }
        } else if (AppUtils.isTaskUser()) {
            if (AnswerConfig.isVideoTabEnabled()) {
                TAB_KNOWLEDGE = pages.size();
                pages.add(new VideoAnswerFragment());
            }
            TAB_TASK = pages.size();
            pages.add(WithdrawFragment.newInstance());
            TAB_ME = pages.size();
            pages.add(new HomeFragment());
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
