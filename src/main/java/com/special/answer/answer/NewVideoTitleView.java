/*
 * Title bar that shows a cash amount and a tappable cash tip. setData divides the amount by 100,
 * formats it with StringUtils and appends 元; e.g. 1250 gives the formatted 12.5. Tip taps go to
 * the CashTipClickListener if one is set, and hideTopSpace hides the top spacer.
 */
package com.special.answer.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.special.answer.R;
import com.special.utils.StringUtils;

public class NewVideoTitleView extends RelativeLayout {
	private TextView cashText;
	private TextView cashTipText;
	private CashTipClickListener cashTipListener;
	protected RelativeLayout titleLeft;
	protected View titleTopSpace;

	public NewVideoTitleView(Context context) {
		this(context, null);
	}

	public NewVideoTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewVideoTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}


    private void init() {
		bindViews();
    }

    private View inflateView(){
		return LayoutInflater.from(getContext()).inflate(R.layout.title_view_video_new, this);
    }

	private void bindViews() {
		View view = inflateView();
		cashText = view.findViewById(R.id.cash_tv_et);
		cashTipText = view.findViewById(R.id.txt_title_cash_tip);
		// These two are looked up on this view; inflation with this as root has already attached
		// them.
		titleLeft = findViewById(R.id.title_left);
		titleTopSpace = findViewById(R.id.title_top_space);


		cashTipText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cashTipListener != null) {
					cashTipListener.onCashTipClick();
				}
			}
		});
	}

	public void setData(float amount) {
		// Guards the case where the layout lacks the cash text view.
		if (cashText == null) {
			return;
		}

		this.cashText.setText(StringUtils.formatAmount(amount / 100f) + "元");
	}

	public void hideTopSpace() {
		if (titleTopSpace == null) {
			return;
		}
		titleTopSpace.setVisibility(GONE);
	}

	public void setCashTipOnClickInf(CashTipClickListener listener) {
		cashTipListener = listener;
	}

	public interface CashTipClickListener {
		public void onCashTipClick();
	}

}
