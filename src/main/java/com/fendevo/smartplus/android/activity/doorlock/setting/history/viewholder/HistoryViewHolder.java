/*
 * Holds one history row. The constructor binds the five text views of the inflated item layout,
 * and bind fills them from a History, formatting its timestamp in UTC with the pattern from the
 * dateformatter string resource.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.history.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.model.History;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.tv_history_item_date)
	TextView tvDate;
	@BindView(R.id.tv_history_item_type)
	TextView tvType;
	@BindView(R.id.tv_history_item_appid)
	TextView tvAppId;
	@BindView(R.id.tv_history_item_nickname)
	TextView tvNickName;
	@BindView(R.id.tv_history_item_status)
	TextView tvStatus;

	public HistoryViewHolder(View view) {
		super(view);
		ButterKnife.bind(this, view);
	}

	public static HistoryViewHolder newInstance(ViewGroup parent, int viewType) {
		// Passing false leaves attaching to the RecyclerView, while parent still supplies the
		// layout parameters.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_list_item_history, parent, false);
		return new HistoryViewHolder(itemView);
	}

	public void bind(History item) {
		// The formatter is rebuilt on every bind, and withZoneUTC makes the printed time the same
		// whatever the device's time zone.
		DateTimeFormatter fmt = DateTimeFormat.forPattern(itemView.getContext().getResources().getString(R.string.dateformatter)).withZoneUTC();

		tvAppId.setText(item.getPinId());
		tvDate.setText(fmt.print(item.getTimestamp().getTime()));
		tvNickName.setText(item.getNickName());
		tvStatus.setText(item.filterStatus());
		tvType.setText(item.filterEvent());
	}

	@OnClick(R.id.ll_history_item)
	public void clickItem() {
	}
}
