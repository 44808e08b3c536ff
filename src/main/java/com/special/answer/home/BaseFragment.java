package com.special.answer.home;

import androidx.fragment.app.Fragment;

/**
 * Base of the home pages that are not the answer page (the task tab's WithdrawFragment).
 */
public class BaseFragment extends Fragment {
}
