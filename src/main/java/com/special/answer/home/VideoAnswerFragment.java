package com.special.answer.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.ad.TTAdDrawManager;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.SoundManager;
import com.special.answer.answer.AnsQuestionItemView;
import com.special.answer.answer.AnswerLiveData;
import com.special.answer.answer.AnswerRewardHelper;
import com.special.answer.answer.AnswerState;
import com.special.answer.answer.AnswerViewModel2;
import com.special.answer.answer.NewVideoTitleView;
import com.special.answer.answer.VideoAnswerAdapter;
import com.special.answer.bean.VideoAnswerBean.QuestionData;
import com.special.answer.bean.VideoAnswerBean.VideoAnswerData;
import com.special.answer.config.AnswerConfig;
import com.special.answer.dialog.VideoContinueDialog;
import com.special.answer.lottery.manager.LotteryManager;
import com.special.answer.redPacket.upgrade.VideoTimer;
import com.special.answer.reward.callback.RewardCallback2;
import com.special.answer.video.tracker.VideoPlaybackTracker;
import com.special.app.AppUtils;
import com.special.gamebase.net.model.answer.AdDrawBean;
import com.special.gamebase.net.model.answer.AnswerQustionResponse.AnswerQuestionBean;
import com.special.gamebase.net.model.answer.VideoItemBean;
import com.special.gamebase.session.UserSessionManager;
import com.special.utils.ToastUtils;

import java.util.LinkedList;

/**
 * 短视频答题页
 * <p>
 * A vertical feed of videos, one per page. The question card under the title belongs to the
 * video on screen: it is bound again whenever the feed settles on another item, and hides itself
 * for shopping videos and ads. Answers are reported through AnswerViewModel2; every fifth answer
 * offers the reward video, and after it the continue dialog.
 */
public class VideoAnswerFragment extends Fragment implements AnsQuestionItemView.AnswerSelectionListener {
    // The next batch is asked for when the feed is this close to its end.
    private static final int PRELOAD_REMAIN = 2;
    // Answers between two reward video offers.
    private static final int REWARD_STEP = 5;
    // Ad position of the reward video offered on this page.
    private static final byte REWARD_AD_POSITION = 1;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VideoAnswerAdapter adapter;
    private NewVideoTitleView titleView;
    private AnsQuestionItemView questionView;
    private AnswerViewModel2 viewModel;

    private int currentPosition = -1;
    private boolean loading;
    // Answers given on this page, and the right ones among them.
    private int answerCount;
    private int answerRightCount;
    // Whether each answer still waiting for its report was right, in the order they were sent.
    private final LinkedList<Boolean> pendingAnswers = new LinkedList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The red packet timer of the answer page keeps counting while this page is shown.
        if (AnswerConfig.isRedPacketUpgrade()) {
            getLifecycle().addObserver(new VideoTimer());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_answer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.video_title_view);
        titleView.setData(AnswerState.getInstance().balance);
        titleView.setCashTipOnClickInf(new NewVideoTitleView.CashTipClickListener() {
            @Override
            public void onCashTipClick() {
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).switchToTaskTab();
                }
            }
        });

        questionView = view.findViewById(R.id.view_video_question);
        questionView.setOnAnswerClickListener(this);
        questionView.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.rv_video_answer);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new VideoAnswerAdapter(getContext());
        adapter.setListener(new VideoAnswerAdapter.RepeatPlayListener() {
            @Override
            public void repeatPlay(int position, int loopCount) {
                // A video played to its end while its question is still open: point at the
                // right option again.
                if (position == currentPosition) {
                    questionView.tryShowGuide();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageSettled();
                }
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.setVideoSize(recyclerView.getWidth(), recyclerView.getHeight());
            }
        });

        viewModel = AnswerViewModel2.obtainViewModel(requireActivity());
        viewModel.getQuestionLiveData().observe(getViewLifecycleOwner(), new Observer<QuestionData>() {
            @Override
            public void onChanged(QuestionData data) {
                onQuestions(data);
            }
        });
        viewModel.getVideoAnswerLiveData().observe(getViewLifecycleOwner(), new Observer<VideoAnswerData>() {
            @Override
            public void onChanged(VideoAnswerData data) {
                onAnswerResult(data);
            }
        });
        AnswerLiveData.balanceEvent.observe(getViewLifecycleOwner(), new Observer<AnswerLiveData.BalanceEvent>() {
            @Override
            public void onChanged(AnswerLiveData.BalanceEvent event) {
                titleView.setData(event.getAmount());
            }
        });

        LotteryManager.getInstance().refresh();
        loadFirstBatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The answer page may have loaded the withdraw node meanwhile.
        LotteryManager.getInstance().refresh();
        // A first load that failed (offline, or before the login finished) is tried again.
        if (adapter.getItemCount() == 0 && !loading) {
            loadFirstBatch();
        }
        if (currentPosition >= 0) {
            playAt(currentPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoAnswerAdapter.VideoViewHolder holder = videoHolderAt(currentPosition);
        if (holder != null) {
            holder.player.pause();
        }
    }

    /**
     * The video tab was selected: the video on screen plays and counts as shown.
     */
    public void reportCurrentVideo() {
        if (adapter == null || currentPosition < 0 || currentPosition >= adapter.getItemCount()) {
            return;
        }
        VideoPlaybackTracker.getInstance().onVideoShown(adapter.getQuestionIdAt(currentPosition));
        playAt(currentPosition);
    }

    /**
     * The ad code hands a loaded draw ad here; it comes right after the item on screen.
     */
    public void insertAd(AdDrawBean ad) {
        int at = currentPosition + 1;
        adapter.getItems().add(at, ad);
        adapter.notifyItemInserted(at);
    }

    /**
     * Questions need a session: the user is loaded (logged in if need be) first.
     */
    private void loadFirstBatch() {
        loading = true;
        UserSessionManager.getInstance().load(new UserSessionManager.OnSessionCallback() {
            @Override
            public void onSuccess() {
                viewModel.loadQuestions(false);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                loading = false;
            }
        });
    }

    private void onQuestions(QuestionData data) {
        loading = false;
        if (data == null || data.isError) {
            return;
        }
        if (data.isPreload) {
            adapter.appendData(data.dataList);
        } else {
            adapter.replaceData(data.dataList);
            currentPosition = -1;
            recyclerView.scrollToPosition(0);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onPageSettled();
                }
            });
        }
    }

    /**
     * The feed rests on an item: bind the card to it, play it, and load more near the end.
     */
    private void onPageSettled() {
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        if (position == RecyclerView.NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        VideoItemBean item = adapter.getItems().get(position);
        questionView.bindQuestion(item, position);
        VideoPlaybackTracker.getInstance().onVideoShown(adapter.getQuestionIdAt(position));
        playAt(position);

        if (!loading && position >= adapter.getItemCount() - PRELOAD_REMAIN) {
            loading = true;
            viewModel.loadQuestions(true);
            // Where the feed asks for more, a draw ad comes after the video on screen.
            if (AppUtils.isAdAllowed()) {
                TTAdDrawManager.load(requireActivity(), view -> insertAd(new AdDrawBean(() -> view)));
            }
        }
    }

    /**
     * Plays the video at this position and stops every other one on screen.
     */
    private void playAt(int position) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (!(holder instanceof VideoAnswerAdapter.VideoViewHolder)) {
                continue;
            }
            VideoAnswerAdapter.VideoViewHolder videoHolder = (VideoAnswerAdapter.VideoViewHolder) holder;
            // Only a shown page plays; offscreen pages are created too but not resumed.
            if (holder.getAdapterPosition() == position && isResumed()) {
                videoHolder.player.play(videoHolder.question.videoUrl);
            } else {
                videoHolder.player.stop();
            }
        }
    }

    private VideoAnswerAdapter.VideoViewHolder videoHolderAt(int position) {
        if (recyclerView == null || position < 0) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof VideoAnswerAdapter.VideoViewHolder ? (VideoAnswerAdapter.VideoViewHolder) holder : null;
    }

    @Override
    public void onAnswerSelected(boolean isRight, AnswerQuestionBean questionBean, int position) {
        SoundManager.getInstance().playSound(isRight ? 0 : 1);
        pendingAnswers.add(isRight);
        viewModel.reportAnswer(isRight, questionBean);
        questionView.playAnimationDelayed(position);

        answerCount++;
        if (isRight) {
            answerRightCount++;
        }
        if (answerCount % REWARD_STEP == 0 && getActivity() != null) {
            AnswerRewardHelper.showRewardAd(getActivity(), answerCount, answerRightCount, REWARD_AD_POSITION,
                    new AnswerRewardHelper.RewardCallback() {
                        @Override
                        public void showRewardVideoAdCallback() {
                            showContinueDialog();
                        }
                    });
        }
    }

    @Override
    public void onNextQuestion(int position) {
        moveToNext(position);
    }

    private void moveToNext(int position) {
        if (position + 1 < adapter.getItemCount()) {
            recyclerView.smoothScrollToPosition(position + 1);
        }
    }

    private void showContinueDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new VideoContinueDialog(getActivity()).showWithCallback(answerCount, new RewardCallback2() {
            @Override
            public void onClosed() {
                moveToNext(currentPosition);
            }

            @Override
            public void onResult(boolean isTrue) {
            }

            @Override
            public void onSkipped() {
            }
        });
    }

    /**
     * A report came back. A counted right answer moves the withdraw progress; the balance goes to
     * the title through AnswerLiveData.
     */
    private void onAnswerResult(VideoAnswerData data) {
        Boolean isRight = pendingAnswers.poll();
        if (data == null || isRight == null) {
            return;
        }
        if (data.isError || data.data == null) {
            if (data.errorMsg != null && getContext() != null) {
                ToastUtils.show(getContext(), data.errorMsg);
            }
            return;
        }
        if (isRight) {
            AnswerState.getInstance().rightCount++;
            AnswerState.getInstance().answerCount++;
            LotteryManager.getInstance().refresh();
        }
        AnswerState.getInstance().balance = data.data.balance;
        AnswerLiveData.balanceEvent.setValue(new AnswerLiveData.BalanceEvent(data.data.balance));
    }
}
