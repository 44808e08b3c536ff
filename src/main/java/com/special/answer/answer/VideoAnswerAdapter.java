/*
 * Feeds a list of videos and ads from the items list, picking a layout by each item's type field:
 * 0 for an ad, 2 for a shopping video, anything else for a plain answer video. replaceData and
 * appendData turn question beans into items, stamping their type, before inserting them. Video
 * rows load a cover with Glide and forward loop and progress events from their VideoPlayer to the
 * RepeatPlayListener and VideoPlaybackTracker; shopping rows add a goods card that turns to sold
 * out once tapped. Ad rows move the ad's view into their container, sized from setVideoSize.
 */
package com.special.answer.answer;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.special.answer.R;
import com.special.answer.stat.ClickEventBuilder;
import com.special.answer.video.VideoPlayer;
import com.special.answer.video.tracker.VideoPlaybackTracker;
import com.special.base.application.BaseApplication;
import com.special.common.util.ActivityUtils;
import com.special.gamebase.net.model.answer.AdDrawBean;
import com.special.gamebase.net.model.answer.AnswerQustionResponse.AnswerQuestionBean;
import com.special.gamebase.net.model.answer.AnswerQustionResponse.Goods;
import com.special.gamebase.net.model.answer.VideoItemBean;
import com.special.utils.DensityUtils;
import com.special.utils.Logger;
import com.special.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAnswerAdapter extends BaseVideoAdapter {
    private RepeatPlayListener listener;
    private int videoWidth;
    private int videoHeight;

    public VideoAnswerAdapter(Context context) {
        super(context);
    }

    /**
     * Returns null for out-of-range positions and for non-question items such as ads, so callers
     * must handle null.
     */
    public String getQuestionIdAt(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        if (items.get(position) instanceof AnswerQuestionBean) {
            return ((AnswerQuestionBean) items.get(position)).questionId;
        } else {
            return null;
        }
    }

    /**
     * With an empty list this asks for position -1 and gets null.
     */
    public String getLastQuestionId() {
        return getQuestionIdAt(items.size() - 1);
    }

    /**
     * A null or empty list is ignored rather than clearing the current items.
     */
    public void replaceData(List<AnswerQuestionBean> answerQuestionBeanList) {
        List<VideoItemBean> videoItemList = toVideoItems(answerQuestionBeanList);
        if (videoItemList == null) {
            return;
        }
        items.clear();
        items.addAll(videoItemList);
        notifyDataSetChanged();
    }

    public void setVideoSize(final int videoWidth, final int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public List<VideoItemBean> getItems() {
        return items;
    }

    /**
     * New rows are announced as a range insert starting at the old size, so 10 existing items plus
     * 5 new ones inserts positions 10 to 14; any exception falls back to a full refresh.
     */
    public void appendData(List<AnswerQuestionBean> answerQuestionBeanList) {
        try {
            List<VideoItemBean> videoItemList = toVideoItems(answerQuestionBeanList);
            if (videoItemList == null) {
                return;
            }
            final int itemCount = items.size();
            items.addAll(videoItemList);
            notifyItemRangeInserted(itemCount, answerQuestionBeanList.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    /**
     * Writes type into the input beans in place and returns them as VideoItemBean entries. Null or
     * empty input returns null, which both callers treat as nothing to add.
     */
    private List<VideoItemBean> toVideoItems(List<AnswerQuestionBean> answerQuestionBeanList) {
        if (answerQuestionBeanList == null || answerQuestionBeanList.size() <= 0) {
            return null;
        }

        List<VideoItemBean> videoItemList = new ArrayList<>();
        for (int i = 0; i < answerQuestionBeanList.size(); i++) {
            AnswerQuestionBean answerQuestionBean = answerQuestionBeanList.get(i);
            // 2: 购物视频, 1: 普通答题视频
            answerQuestionBean.type = answerQuestionBean.isShoppingVideo() ? 2 : 1;
            videoItemList.add(answerQuestionBean);
        }
        return videoItemList;
    }

    public void setListener(RepeatPlayListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the item's type field; any value but 0 and 2, including 1, gets the plain
        // answer layout.
        if (viewType == 0) {
            final View videoAnswerAdView = LayoutInflater.from(context).inflate(R.layout.adapter_video_answer_ad, parent, false);
            return new AdViewHolder(videoAnswerAdView);
        } else if (viewType == 2) {
            final View videoShoppingView = LayoutInflater.from(context).inflate(R.layout.adapter_video_shopping, parent, false);
            return new ShoppingViewHolder(videoShoppingView);
        } else {
            final View videoAnswerView = LayoutInflater.from(context).inflate(R.layout.adapter_video_answer, parent, false);
            return new VideoAnswerViewHolder(videoAnswerView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // VideoViewHolder covers both video subclasses, so the shopping row's own update runs
        // through its override.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.update(position);
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            adViewHolder.update(position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return 1;
        } else {
            return items.get(position).type;
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final VideoPlayer player;
        public final AppCompatImageView thumbView;
        /**
         * Set on each bind; ShoppingViewHolder reads its goods after super.update assigns it.
         */
        public AnswerQuestionBean question;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.video_player);
            thumbView = player.getThumbIv();
        }

        protected void update(final int position) {
            itemView.setTag(position);
            // onCreateViewHolder only builds video holders for types other than 0, so non-ad
            // positions are question beans here.
            question = ((AnswerQuestionBean) items.get(position));
            // The load is skipped when the context is not alive, leaving the previous cover in a
            // recycled view.
            if (ActivityUtils.isAlive(context)) {
                Glide
                        .with(context).load(question.videoCover)
                        .into(thumbView);
            }
            // Replaced on each bind so repeatPlay reports the position of the current binding.
            player.setPlayListener(new VideoPlayer.PlayListener() {
                @Override
                public void onRepeatPlay(int loopCount) {
                    if (listener != null) {
                        listener.repeatPlay(position, loopCount);
                    }
                }

                @Override
                public void onPlayProgress(int playSecond, boolean isPlaying) {
                    VideoPlaybackTracker.getInstance().track(playSecond, isPlaying);
                }
            });
        }

        public void showCover() {
            thumbView.setVisibility(View.VISIBLE);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout adLayout;
        // 广告视图向上偏移的高度
        private final int offsetPx = DensityUtils.dp2px(BaseApplication.getContext(), 54.0F);

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.ad_layout);
        }

        private void update(final int position) {
            itemView.setTag(position);
            final VideoItemBean item = items.get(position);
            AdDrawBean ad = null;
            // Both the type and the class must match; otherwise, or with no ad or no ad view, the
            // method logs and returns, leaving whatever the container already held.
            if (item.type == 0 && item instanceof AdDrawBean) {
                ad = (AdDrawBean) item;
            }
            View adView = null;
            if (ad != null && ad.ad != null) {
                adView = ad.ad.getAdView();
            }
            if (adView == null) {
                Logger.debug("TTAdDrawManager", "view == null " + " position=" + position);
                return;
            }

            // addView throws if the view already has a parent, for example a previous holder's
            // container, so the view is detached first.
            adLayout.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // With a known video size the ad is top-aligned, made offsetPx taller and moved up by
            // offsetPx: for 1080x1920 and an offsetPx of 162 it becomes 1080x2082 with topMargin
            // -162, so its bottom still sits at 1920.
            if (videoWidth > 0 && videoHeight > 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoWidth, videoHeight + offsetPx);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.topMargin = -offsetPx;
                adLayout.addView(adView, params);
            } else {
                adLayout.addView(adView);
            }
        }
    }

    public class VideoAnswerViewHolder extends VideoViewHolder {

        public VideoAnswerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void update(final int position) {
            super.update(position);
        }
    }

    public class ShoppingViewHolder extends VideoViewHolder {

        private final View shoppingView;
        private final AppCompatImageView imageView;
        private final AppCompatTextView descView;
        private final AppCompatTextView priceView;
        private final AppCompatTextView originalPriceView;
        private final AppCompatTextView goButton;
        /**
         * These defaults are replaced from string resources in the constructor.
         */
        private String soldOutText = "已售罄";
        private String sameParagraphText = "视频同款";

        public ShoppingViewHolder(@NonNull View itemView) {
            super(itemView);
            shoppingView = itemView.findViewById(R.id.view_shopping);
            imageView = itemView.findViewById(R.id.iv_shopping_img);
            descView = itemView.findViewById(R.id.tv_shopping_desc);
            priceView = itemView.findViewById(R.id.tv_shopping_price);
            originalPriceView = itemView.findViewById(R.id.tv_shopping_original_price);
            goButton = itemView.findViewById(R.id.tv_shopping_go_btn);
            soldOutText = context.getResources().getString(R.string.ans_sold_out);
            sameParagraphText = context.getResources().getString(R.string.ans_video_same_paragraph);

        }

        @Override
        protected void update(final int position) {
            super.update(position);
            // A row without goods keeps the previous binding's card contents and click listener.
            Goods goods = question.goods;
            if (goods == null) {
                return;
            }
            if (ActivityUtils.isAlive(context)) {
                Glide
                        .with(context)
                        .load(goods.pic)
                        .into(imageView);
            }
            descView.setText(goods.desc);
            priceView.setText(goods.getPrice());
            originalPriceView.setText(goods.getOriginalPrice());
            // setFlags replaces all paint flags with strike-through plus anti-alias, crossing out
            // the original price.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The clicked state lives on the goods object, so a recycled row shows the same state
            // when rebound.
            setButtonState(goods.isClick);
            shoppingView.setOnClickListener(view -> handleShoppingClick(goods, view));
        }

        /**
         * Marks the goods clicked, disables the card, reports click event 22 with the goods name
         * and shows the sold-out toast; a disabled view gets no clicks, so later taps do nothing.
         */
        private void handleShoppingClick(Goods goods, View view) {
            goods.isClick = true;
            setButtonState(true);
            new ClickEventBuilder()
                    .setEventId((byte) 22)
                    .setGoodsName(goods.getShoppingName())
                    .report();
            ToastUtils.makeText(BaseApplication.getContext(), soldOutText).show();
        }

        private void setButtonState(boolean isClick) {
            // A clicked card is disabled and its button selected with the sold-out text; otherwise
            // the button shows the same-item text.
            shoppingView.setEnabled(!isClick);
            goButton.setSelected(isClick);
            goButton.setText(isClick ? soldOutText : sameParagraphText);
        }
    }

    public interface RepeatPlayListener {
        void repeatPlay(int position, int loopCount);
    }
}
