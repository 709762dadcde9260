package com.tallario.cuteteddybearwallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

/**
 * Gives the gallery one ImageView per drawable, in list order. MainActivity casts each gallery
 * child to ImageView and sets its border, size and padding when the selection changes.
 */
public class GalleryImageAdapter extends BaseAdapter {

    private Context mContext;

    private List<Drawable> drawables;

    public GalleryImageAdapter(Context context, List<Drawable> drawables) {
        mContext = context;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Object getItem(int position) {
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(drawables.get(position));
        imageView.setLayoutParams(new Gallery.LayoutParams(270, 200));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
