package com.mytwin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornerix.mytwin.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Submenu items, each {selected icon path, unselected icon path}. "assets://" paths are shown as
 * images, other paths are font files shown as their name written in that font.
 */
public class SubMenuAdapter extends BaseAdapter {
    Context context;
    List<String[]> items;
    // Highlighted position, -1 for none.
    public int selected = -1;
    // False in sticker mode: picks are not kept highlighted.
    boolean keepSelection = true;

    public SubMenuAdapter(Context context, List<String[]> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelection(int position) {
        if (keepSelection) {
            selected = position;
            notifyDataSetChanged();
        }
    }

    // sticker(false) also clears the highlight, since setSelection has already run for the pick.
    public void sticker(boolean keep) {
        keepSelection = keep;
        if (!keep) {
            selected = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.submenu_item, parent, false);
        ImageView img = (ImageView) v.findViewById(R.id.itmimg);
        TextView txt = (TextView) v.findViewById(R.id.itmtxt);
        String[] item = items.get(position);
        String path = position == selected ? item[0] : item[1];
        img.setTag(path);
        txt.setTag(path);
        if (path.startsWith("assets://")) {
            txt.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(path, img);
        } else {
            img.setVisibility(View.GONE);
            txt.setVisibility(View.VISIBLE);
            String name = path.substring(path.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            txt.setText(dot > 0 ? name.substring(0, dot) : name);
            txt.setTypeface(Typeface.createFromAsset(context.getAssets(), path));
            txt.setTextColor(position == selected ? Color.YELLOW : Color.WHITE);
        }
        return v;
    }
}
