/*
 * Shows a fixed array of strings for the chat screen, one text row each. The constructor keeps its
 * own copy of the array, so later changes to the caller's array are not shown. Rows are inflated
 * from one layout and kept in a holder for reuse, and every bind resets the text view's layout,
 * font and size from the shared config.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welritia.okey.Chat_screen;
import com.welritia.okey.R;

import utils.GameConfig;

public final class SimpleRowAdapter extends BaseAdapter
{
	Activity					activity;
	GameConfig	                uiHelper	  = GameConfig.getInstance();
	LayoutInflater				inflater	  = null;
	String[]					items;
	int							layoutRes;

	public SimpleRowAdapter(Chat_screen activity, String[] items)
	{
		this.items = new String[items.length];
		this.activity = activity;
		this.layoutRes = R.layout.adapter_simplerow;

		// Copy the items from the constructor to local array
		this.items = items.clone();

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount()
	{
		return items.length;
	}

	/**
	 * Returns the position itself, not the string at that position.
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final SimpleRowHolder holder;
		if (convertView == null)
		{
			holder = new SimpleRowHolder();
			convertView = inflater.inflate(layoutRes, parent, false);

			holder.textView = (TextView) convertView
					.findViewById(R.id.rowTextView);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (SimpleRowHolder) convertView.getTag();
		}

		
		// Fresh params on every bind: full width (-1), wrapped height (-2) and a top margin scaled
		// from 20 on a 720-pixel height, e.g. 30 on a 1080-pixel screen.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
		params.topMargin = (20 * uiHelper.screenHeight) / 720;

		// A null array entry is shown as the text null, because it is concatenated with an empty
		// string below.
		holder.textView.setLayoutParams(params);
		// Set data
		holder.textView.setText(items[position] + "");
		holder.textView.setTypeface(uiHelper.typeface);
		holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				uiHelper.scale(25));

		return convertView;
	}

	public final class SimpleRowHolder
	{
		TextView textView;
	}

}
