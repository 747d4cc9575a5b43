/*
 * Shows gift categories as a list of labels, and exactly one of them is marked as selected. A
 * boolean array parallel to the category list tracks the selection, starting on the first item.
 * Clicking a label moves the selection there, sets only that category's expanded flag, and posts
 * message 100 with the position to the given Handler. It then refreshes the list so the colors
 * follow the new state.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.okey.R;

import java.util.ArrayList;

import app.model.GiftCategory;
import utils.GameConfig;

/**
 * Adapter class for gift category list
 * 
 */
public final class GiftCategoryAdapter extends ArrayAdapter<GiftCategory> {

    final class CategoryViewHolder {

        TextView label;

    }

    LinearLayout.LayoutParams itemParams;

    Context context;

    GameConfig config = GameConfig.getInstance();

    int layoutId = R.layout.adapter_giftcategory;

    ArrayList<GiftCategory> categories = new ArrayList<GiftCategory>();

    /**
     * Sized once from the list, so the list must not grow after construction or getView indexes
     * past the end. An empty list makes selected[0] throw in the constructor.
     */
    boolean selected[];
    Handler handler;

    public GiftCategoryAdapter(Context context, ArrayList<GiftCategory> categories, Handler handler) {
        super(context, R.layout.adapter_giftcategory, categories);
        this.context = context;
        this.categories = categories;
        this.handler = handler;
        selected = new boolean[categories.size()];
        selected[0] = true;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        CategoryViewHolder holder;
        if (view == null) {

            view = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);

            holder = new CategoryViewHolder();

            holder.label = (TextView) view.findViewById(R.id.giftshop_category);
            holder.label.setTypeface(config.typeface);
            // On a 1920 by 1080 screen the text is 42 px, the bottom margin 6 px and the height 90
            // px.
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 28 / 1280);

            itemParams = (LinearLayout.LayoutParams) view.findViewById(R.id.giftshop_category).getLayoutParams();
            itemParams.bottomMargin = config.screenHeight * 4 / 720;

            itemParams = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
            itemParams.height = config.screenHeight * 60 / 720;
            view.setTag(holder);
        } else
            holder = (CategoryViewHolder) view.getTag();

        // Both branches set the background and the color, so a recycled label drops the previous
        // row's look.
        if (selected[position]) {
            holder.label.setBackgroundResource(R.drawable.btn_sel);
            holder.label.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.label.setBackgroundResource(R.drawable.btn_play);
            holder.label.setTextColor(Color.parseColor("#ffff00"));
        }

        GiftCategory category = categories.get(position);
        holder.label.setText(category.categoryName);

        // A new listener is attached on every bind because it captures this row's position. It
        // replaces the listener left from the item the view showed before.
        holder.label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < selected.length; i++) {
                    selected[i] = false;
                }
                selected[position] = true;

                for (int i = 0; i < categories.size(); i++) {
                    categories.get(i).expanded = false;
                }

                categories.get(position).expanded = true;
                // The Handler gets what = 100 with the chosen index in arg1. notifyDataSetChanged
                // then redraws every label from the updated array.
                Message m = new Message();
                m.what = 100;
                m.arg1 = position;
                handler.sendMessage(m);
                notifyDataSetChanged();
            }
        });

        return view;
    }

}
