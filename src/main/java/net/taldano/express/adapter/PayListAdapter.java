/*
 * Lists tip orders from pay_list_item rows. It keeps its own list, which addItem replaces
 * wholesale before telling the view to redraw. Each row shows the amount converted from fen, the
 * create time, and a paid or unpaid label.
 */
package net.taldano.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.taldano.express.R;
import net.taldano.express.bean.PayListBean;

/**
 * Tip records: the amount in yuan, the create time and whether it is paid.
 */
public class PayListAdapter extends BaseAdapter {
    private final Context context;
    private List<PayListBean> list = new ArrayList<>();

    public PayListAdapter(Context context) {
        this.context = context;
    }

    /** Shows exactly the given list. */
    public void addItem(List<PayListBean> items) {
        // The list is copied, so later changes to the caller's list are not shown until the next
        // call. Despite the name, this call replaces the rows rather than appending to them.
        list = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PayListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.pay_list_item, parent, false);
        PayListBean bean = list.get(position);
        ((TextView) view.findViewById(R.id.tv_price)).setText(String.format("%.2f元", bean.paytotal / 100.0));
        ((TextView) view.findViewById(R.id.tv_time)).setText(bean.create_time);
        ((TextView) view.findViewById(R.id.tv_status)).setText(bean.status == 0 ? "未支付" : "已支付");
        return view;
    }
}
