/*
 * Renders a list of daily withdraw tiers, each row showing progress, a description and a withdraw
 * button styled by the bean's btn_status from 0 to 4. Status 2 also shows an expiry countdown from
 * a CountDownTimer kept on the holder; when it finishes the bean becomes status 3 and the same row
 * is rebound in place. Button taps show a status toast, notify the optional WithdrawClickListener
 * and report an event for the first two rows. formatCountdown turns remaining seconds into the
 * countdown text.
 */
package com.special.answer.answer;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.answer.bean.DailyDrawBean;
import com.special.answer.report.AnswerEventBuilder;
import com.special.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DailyDrawAdapter extends RecyclerView.Adapter {
    /**
     * Stored without copying; onFinish writes btn_status into these beans, so the caller's list
     * sees the change.
     */
    private List<DailyDrawBean> dataList;
    private Context context;
    private WithdrawClickListener listener;

    public DailyDrawAdapter(Context context, List<DailyDrawBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder only creates DailyDrawViewHolder.
        bindItem((DailyDrawViewHolder) viewHolder, position);
    }


    public DailyDrawViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new DailyDrawViewHolder(LayoutInflater.from(context).inflate(R.layout.luck_list_item, parent, false));
    }


    /**
     * This is also called from the countdown's onFinish, which restyles the same holder after
     * expiry. The countdown the holder ran for its previous binding is cancelled first.
     */
    public void bindItem(final DailyDrawViewHolder holder, final int position) {
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // A null entry returns after cancelling the old timer but leaves the holder's previous
        // texts and click listener in place.
        final DailyDrawBean bean = dataList.get(position);
        if (bean == null) {
            return;
        }

        holder.progressView.setText(bean.day_level);
        holder.totalProgressView.setText("/" + bean.reach_level);
        holder.descView.setText(bean.middle_desc);

        // Statuses 0 and 1 differ only in the button background; 2 adds the visible time view and
        // a highlighted description; 3 switches to the expired text and shows the line; 4 uses its
        // own background and text but keeps whatever text color the button already had. Any other
        // value changes none of these views.
        if (bean.btn_status == 0) {
            holder.withdrawView.setBackgroundResource(R.drawable.bg_no_withdraw);
            holder.withdrawView.setText(context.getResources().getText(R.string.daily_withdraw));
            holder.withdrawView.setTextColor(context.getResources().getColor(R.color.color_6C4731));
            holder.timeView.setVisibility(View.GONE);
            holder.descView.setTextColor(Color.parseColor("#6C4731"));
            holder.lineView.setVisibility(View.GONE);
        } else if (bean.btn_status == 1) {
            holder.withdrawView.setBackgroundResource(R.drawable.bg_can_withdraw);
            holder.withdrawView.setText(context.getResources().getText(R.string.daily_withdraw));
            holder.withdrawView.setTextColor(context.getResources().getColor(R.color.color_6C4731));
            holder.timeView.setVisibility(View.GONE);
            holder.descView.setTextColor(Color.parseColor("#6C4731"));
            holder.lineView.setVisibility(View.GONE);
        } else if (bean.btn_status == 2) {
            holder.withdrawView.setBackgroundResource(R.drawable.bg_can_withdraw);
            holder.withdrawView.setText(context.getResources().getText(R.string.daily_withdraw));
            holder.withdrawView.setTextColor(context.getResources().getColor(R.color.color_6C4731));
            holder.timeView.setVisibility(View.VISIBLE);
            holder.descView.setTextColor(Color.parseColor("#F47961"));
            holder.lineView.setVisibility(View.GONE);
        } else if (bean.btn_status == 3) {
            holder.withdrawView.setBackgroundResource(R.drawable.bg_no_withdraw);
            holder.withdrawView.setText(context.getResources().getText(R.string.daily_withdraw_overtime));
            holder.withdrawView.setTextColor(context.getResources().getColor(R.color.color_6C4731));
            holder.timeView.setVisibility(View.GONE);
            holder.descView.setTextColor(context.getResources().getColor(R.color.color_E7712A));
            holder.lineView.setVisibility(View.VISIBLE);
        } else if (bean.btn_status == 4) {
            holder.withdrawView.setBackgroundResource(R.drawable.trasfrom_bg);
            holder.withdrawView.setText("已提现");
            holder.timeView.setVisibility(View.GONE);
            holder.descView.setTextColor(Color.parseColor("#F47961"));
            holder.lineView.setVisibility(View.GONE);
        }


        //有效期
        if (holder.timeView.getVisibility() == View.VISIBLE) {
            if (bean.expire_time > 1) {
                holder.timer = new CountDownTimer(bean.expire_time * 1000, 1000L) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                        if (millisUntilFinished <= 0)
                            return;
                        // The division truncates, so 89500 ms remaining shows as 01:29.
                        final String timeText = formatCountdown(millisUntilFinished / 1000);
                        holder.timeView.setText(timeText);
                    }

                    @Override
                    public void onFinish() {
                        // Marks the bean expired and rebinds the same holder with the captured
                        // position; bindItem cancels this timer first, and since status 3 hides
                        // timeView no new timer starts.
                        bean.btn_status = 3;
                        bindItem(holder, position);
                    }
                }.start();
            } else {
                holder.timeView.setVisibility(View.INVISIBLE);
            }
        }
        // A new listener replaces the old one on each bind, so a tap reads the bean and position
        // of the current binding.
        holder.withdrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 1 and 4 show no toast; the listener and the event report still run for
                // every status.
                if (bean.btn_status == 0) {
                    ToastUtils.makeText(context, "答题数量不足，请继续努力哦").show();
                } else if (bean.btn_status == 2) {
                    ToastUtils.makeText(context, "余额不足，答题赚取余额吧～").show();


                } else if (bean.btn_status == 3) {
                    ToastUtils.makeText(context, "奖励已失效").show();

                }
                if (listener != null) {
                    listener.onWithdrawClick(position, bean.btn_status);
                }
                // Only the first two rows are reported, each with btn_status plus one, so status 2
                // is sent as 3.
                if (position == 0) {
                    //阶梯1
                    new AnswerEventBuilder()
                            .setAction((byte) 4)
                            .setFirstStepStatus((byte) (bean.btn_status + 1))
                            .report();
                } else if (position == 1) {
                    //阶梯2
                    new AnswerEventBuilder()
                            .setAction((byte) 4)
                            .setSecondStepStatus((byte) (bean.btn_status + 1))
                            .report();
                }
            }
        });
    }

    /**
     * countdown is in seconds. Hours appear only when day or hour is non-zero and days are never
     * printed: 3725 gives 01:02:05, 125 gives 02:05, and 90061, one day plus 3661, gives 01:01:01
     * with the day dropped.
     */
    public static String formatCountdown(long countdown) {
        StringBuilder timeTextBuilder = new StringBuilder();
        final long day = countdown / 86400L;
        final long hour = (countdown % 86400L) / 3600L;
        final long minute = (countdown % 3600L) / 60L;
        final long second = countdown % 60L;
        final DecimalFormat twoDigitFormatter = new DecimalFormat("00");

        if (day > 0 || hour > 0) {
            timeTextBuilder.append(twoDigitFormatter.format(hour)).append(":");
        }
        timeTextBuilder.append(twoDigitFormatter.format(minute)).append(":");
        timeTextBuilder.append(twoDigitFormatter.format(second));
        return timeTextBuilder.toString();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class DailyDrawViewHolder extends RecyclerView.ViewHolder {
        private TextView progressView;
        private TextView totalProgressView;
        private TextView descView;
        private TextView withdrawView;
        private TextView timeView;
        private View lineView;
        // 当前绑定的有效期倒计时
        private CountDownTimer timer;

        public DailyDrawViewHolder(View view) {
            super(view);
            progressView = view.findViewById(R.id.progress);
            totalProgressView = view.findViewById(R.id.total_progress);
            descView = view.findViewById(R.id.tv_desc);
            withdrawView = view.findViewById(R.id.tv_withdraw);
            timeView = view.findViewById(R.id.tv_time);
            lineView = view.findViewById(R.id.view_line);
        }
    }


    /**
     * Optional; until it is set, taps only show toasts and report events.
     */
    public void setListener(WithdrawClickListener listener) {
        this.listener = listener;
    }

    public interface WithdrawClickListener {
        void onWithdrawClick(int position, int state);
    }
}
