/*
 * Fills a grid of dashboard tiles from a fixed DashboardItem array, each tile showing an icon and
 * a name. Tile height is one third of the screen width less 5 pixels, and the name colour comes
 * from the stored "TEXT_COLOR_SERVER" preference.
 */
package com.v2s.avr4us.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v2s.avr4us.R;
import com.v2s.avr4us.models.DashboardItem;
import com.v2s.avr4us.utils.PreferenceHelper;

public class DashboardAdapter extends BaseAdapter {

    private Context context;
    private final int itemWidth;
    private DashboardItem[] items;

    public DashboardAdapter(Context context, DashboardItem[] items) {
        this.context = context;
        this.items = items;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On a 1080-pixel-wide screen: 1080/3 - 5 = 355 pixels per tile.
        itemWidth = (metrics.widthPixels/3)-5;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null here, and getItemId returns 0, for every position, so callers can only work
        // from the position itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout view = null;
        // Height and text colour are set only on a freshly inflated tile. A recycled tile keeps
        // them, and only its icon and name are rebound below.
        if(convertView == null){
            view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dashboard_item,null);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,itemWidth));
            // The preference holds the hex digits without '#', so the default becomes "#FFFFFF",
            // white.
            String textColor = "#" + PreferenceHelper.getInstance(context).getStringOrDefault("TEXT_COLOR_SERVER", "FFFFFF");
            ((TextView)view.findViewById(R.id.tvItemName)).setTextColor(Color.parseColor(textColor));
        }else{
            view = (LinearLayout) convertView;
        }

        ((ImageView)view.findViewById(R.id.imageViewIcon)).setImageResource(items[position].getIcon());
        ((TextView)view.findViewById(R.id.tvItemName)).setText(items[position].getName());

        return view;

    }
}
