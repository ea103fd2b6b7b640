/*
 * Binds each SetBean to a row inflated from the layout id given at construction. A convertView is
 * reused when the list passes one. The layout must hold iv_icon and tv_name views.
 */
package net.taldano.express;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.taldano.express.bean.SetBean;

/**
 * The Me page's menu rows: each row's icon and name.
 */
public class SetAdapter extends ArrayAdapter<SetBean> {
    private final int resource;

    public SetAdapter(Context context, int resource, List<SetBean> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the list view adds the returned row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        SetBean bean = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(bean.iconId);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.menuName);
        return view;
    }
}
