/*
 * Binds order rows: each ShiPinMoKuai gives an order number, a payment state and a creation time.
 * getView reuses recycled rows through a tag-held HodlerView, maps the status to one of two labels
 * and colours, and turns addtime seconds into a date string with formatData.
 */
package com.example.hongxinxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hongxinxc.bean.ShiPinMoKuai;
import com.example.hongxinxcyhkst.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DingDanAdapter extends BaseAdapter {

	private Context context;
	private List<ShiPinMoKuai> list;
	private long timeMillis;
	private long timecurrentTimeMillis;
	private long timeGetTime;
	private long timeSeconds;

	public DingDanAdapter(Context context, List<ShiPinMoKuai> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodler = null;
		if (convertView == null) {
			hodler = new HodlerView();
			// 将布局加载给 View 对象
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dingdanlibiao, null);
			// 获取里面的布局控件
			hodler.tv_dingdan = (TextView) convertView
					.findViewById(R.id.tv_dingdan);
			hodler.tv_shijian = (TextView) convertView
					.findViewById(R.id.tv_shijian);
			hodler.tv_zhifu = (TextView) convertView
					.findViewById(R.id.tv_zhifu);
			convertView.setTag(hodler);
		} else {
			hodler = (HodlerView) convertView.getTag();
		}
		hodler.tv_dingdan.setText(list.get(position).getTitle().toString());
		// Only the exact status "unpay" gets the unpaid label on base_hong; any other value, even
		// an empty one, gets the paid label on base_yellow.
		if (list.get(position).getTeacher().toString().equals("unpay")) {
			hodler.tv_zhifu.setText("未支付");
			hodler.tv_zhifu.setBackgroundResource(R.color.base_hong);
		} else {
			hodler.tv_zhifu.setText("已支付");
			hodler.tv_zhifu.setBackgroundResource(R.color.base_yellow);
		}

		// addtime is parsed as whole seconds within int range; for example "86400" formats as one
		// day after the epoch, shown in the device's time zone.
		String result = formatData("yyyy-MM-dd HH:mm:ss", Integer
				.parseInt(list.get(position).getClassaa().toString()));
		hodler.tv_shijian.setText(result);

		return convertView;
	}

	class HodlerView {
		TextView tv_dingdan;
		TextView tv_shijian;
		TextView tv_zhifu;
	}

	/**
	 * 格式化指定的日期为指定的格式输出
	 * 
	 * @param dataFormat
	 *            指定的时间格式
	 * @param timeStamp
	 *            要format的时间戳
	 * @return String 把指定的日期按指定的格式输出
	 */

	public static String formatData(String dataFormat, long timeStamp) {
		// A zero stamp yields an empty string rather than the epoch date. Multiplying by 1000L
		// turns seconds into milliseconds in long arithmetic: 1 becomes Date(1000), 1970-01-01
		// 00:00:01 UTC. A new SimpleDateFormat with default locale and time zone is made per call.
		if (timeStamp == 0) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
		return sdf.format(new Date(timeStamp * 1000L));
	}
}
