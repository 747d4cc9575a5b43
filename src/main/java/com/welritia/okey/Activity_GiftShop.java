/*
 * Runs a gift shop screen that lists gifts by category and sends a gift request for a user through
 * EncryptedSender. Gift JSON arrives from config.pendingGifts in onCreate or through parseGiftsOf,
 * and is parsed into allGifts and a set of category names. filterGiftsByCategory then copies the
 * gifts matching nCategory into categoryGifts, which the grid shows. Tapping a category row
 * changes nCategory and refilters; tapping a gift or a buy button either sends a request with the
 * gift id and userId or, when config.chips is too low, opens the store or asks the server for
 * store data. A second path fills the detail panel and buy buttons from the GiftCategory list:
 * rebuildCategoryList, refreshGiftList and showGiftDetails. The static messageHandler is created
 * in onCreate, registered with ConnectionManager in onResume and cleared in finish and onDestroy.
 */
package com.welritia.okey;

import app.model.Gift;
import app.model.GiftCategory;
import app.model.MessageItem;
import app.ui.GiftCategoryAdapter;
import app.ui.GiftGridAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

/**
 * Acts as its own click, grid-item and radio listener. onClick branches on the clicked view, and
 * onCheckedChanged branches on the checked radio id.
 */
public class Activity_GiftShop extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	FrameLayout backgroundFrame;
	private CategoryAdapter categoryAdapter;
	Button backButton;
	/**
	 * Static, so code outside the instance can reach the live screen. It is created with
	 * GiftShopMessageCallback in onCreate, handed to ConnectionManager in onResume, and set to
	 * null in finish and onDestroy.
	 */
	public static Handler messageHandler = null;
	Animation buttonAnimation;
	private GiftAdapter giftAdapter;
	GridView gridView;
	LoadingDialog loadingDialog;
	String userId;
	LinearLayout buy1Button;

	ImageLoaderHelper imageLoader;

	RelativeLayout progressContainer;

	private final String TAG = "Activity_GiftShop";
	TextView titleText, remainingText;
	/**
	 * Source list that rebuildCategoryList copies into categories.
	 */
	ArrayList<GiftCategory> giftCategories = new ArrayList<GiftCategory>();
	ArrayList<String> nameList = new ArrayList<String>();
	ArrayList<Integer> indexList = new ArrayList<Integer>();

	/**
	 * Distinct category names from every parsed gift. Being a HashSet, duplicate names collapse
	 * and iteration order is not the order the JSON listed them.
	 */
	Set<String> categorySet = new HashSet<String>();
	ArrayList<String> item = new ArrayList<String>();

	SeekBar progressSeekBar;
	GameConfig config = GameConfig.getInstance();

	/**
	 * Every parsed gift. parseGifts only appends, so a second parse adds to the earlier entries.
	 */
	ArrayList<MessageItem> allGifts = new ArrayList<MessageItem>();
	/**
	 * The part of allGifts whose timestamp equals nCategory. filterGiftsByCategory rebuilds it in
	 * place, and onItemClick indexes it by grid position.
	 */
	ArrayList<MessageItem> categoryGifts = new ArrayList<MessageItem>();
	String nCategory = "";

	/**
	 * Reads each element of the data array and needs _id, GiftImage, CategoryName and GiftPrice. A
	 * missing key or a non-integer price throws JSONException, which is printed; the items read
	 * before it stay in allGifts, and no category list is built.
	 */
	private void parseGifts(JSONObject jsonObject) {
		try {
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object1 = array.getJSONObject(i);
				MessageItem MessageItem = new MessageItem (object1.getString("_id"), object1.getString("GiftImage"),
						object1.getString("CategoryName"),object1.getInt("GiftPrice"));
				categorySet.add(object1.getString("CategoryName"));
				allGifts.add(MessageItem);
			}
			// Copies the set to a list only to pick a first category. With no gifts the method
			// returns before building the adapter, so CategoryAdapter never gets an empty set from
			// here.
			ArrayList<String> arrcat = new ArrayList<String>();
			arrcat.addAll(categorySet);
			if (arrcat.isEmpty()) {
				return;
			}
			// The same unchanged set feeds CategoryAdapter next, so this category is the one its
			// pre-selected first row shows.
			nCategory = arrcat.get(0);
			categoryAdapter = new CategoryAdapter(categorySet);
			categoryListView.setAdapter(categoryAdapter);
			filterGiftsByCategory();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Grid adapter over a list it holds by reference. filterGiftsByCategory passes categoryGifts,
	 * so clearing that list changes what this adapter reports until a new adapter replaces it.
	 */
	private final class GiftAdapter extends BaseAdapter {
		private ArrayList<MessageItem> data;

		public GiftAdapter(ArrayList<MessageItem> data) {
			this.data = data;
		}

		@Override
		public int getCount() { return data.size(); }
		@Override
		public Object getItem(int i) { return data.get(i); }
		@Override
		public long getItemId(int i) { return 0; }

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			Activity_GiftShop.GiftAdapter.GiftHolder giftholder;
			// The holder and the sizes are set only on inflation. A recycled view keeps the sizes
			// from its first use and only rebinds the price and image below.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.adapter_giftgrid,viewgroup, false);
				giftholder = new GiftHolder();
				giftholder.image = (ImageView) view.findViewById(R.id.gift_image);
				giftholder.price = (TextView) view.findViewById(R.id.tvPrice);
				giftholder.background = (ImageView) view.findViewById(R.id.ivGiftBg);
				giftholder.image.setImageDrawable(null);

				giftholder.progress = (ProgressBar) view.findViewById(R.id.progress_gift);
				view.setTag(giftholder);
				final FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) view.findViewById(R.id.gift_image).getLayoutParams();
				layoutparams.height = config.scale(130);
				layoutparams.width = config.scale(130);
				final FrameLayout.LayoutParams layoutparams1 = (FrameLayout.LayoutParams) view.findViewById(R.id.ivGiftBg).getLayoutParams();
				layoutparams1.height = config.scale(190);
				layoutparams1.width = config.scale(190);
				final FrameLayout.LayoutParams layoutparams2 = (FrameLayout.LayoutParams) view.findViewById(R.id.llChipsG).getLayoutParams();
				layoutparams2.width = config.scale(180);
				layoutparams2.height = config.scale(55);
			} else {
				giftholder = (GiftHolder) view.getTag();
			}
			MessageItem item = data.get(i);
			giftholder.price.setTypeface(config.typeface);
			giftholder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scale(24));
			// The price shown is the item's kind, formatted by config.formatChips; onItemClick
			// compares the same field with config.chips.
			giftholder.price.setText(config.formatChips(item.kind));

			// animated gifts are loaded through a different loader
			if (item.timestamp.equalsIgnoreCase("GIF"))
			{
				imageLoader.loadImageGlide(Activity_GiftShop.this, config.imageUrl(item.text), giftholder.image,R.drawable.gift_icon,giftholder.progress);
			}
			else {
				imageLoader.loadImageUniversal(config.imageUrl(item.text), giftholder.image,R.drawable.gift_icon,giftholder.progress);

			}
			return view;
		}

		final class GiftHolder {
			ImageView image;
			ImageView background;
			TextView price;
			ProgressBar progress;

		}
	}
	/**
	 * Keeps one selected flag per category name, with exactly one flag true after construction and
	 * after each tap. A selected row is drawn as btn_sel with white text, any other row as
	 * btn_play with yellow text.
	 */
	private final class CategoryAdapter extends BaseAdapter {
		ArrayList<String> names = new ArrayList<String>();
		boolean selected[];

		public CategoryAdapter(Set<String> categorySet) {

			names.addAll(categorySet);
			selected = new boolean[names.size()];
			// Would throw on an empty set; parseGifts returns before construction in that case.
			selected[0] = true;
		}

		@Override
		public int getCount() { return names.size(); }
		@Override
		public Object getItem(int i) { return names.get(i); }
		@Override
		public long getItemId(int i) { return 0; }

		@Override
		public View getView(final int i, View view, ViewGroup viewgroup) {
			CategoryHolder gifstholder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.adapter_giftcategory,viewgroup, false);
				gifstholder = new CategoryHolder();

				gifstholder.label = (TextView) view.findViewById(R.id.giftshop_category);
				gifstholder.label.setTypeface(config.typeface);
				gifstholder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(28));

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.findViewById(R.id.giftshop_category).getLayoutParams();
				// Margin and height scale by screenHeight over 720. At a height of 1080 pixels the
				// margin is 1080*4/720 = 6 and the row is 1080*60/720 = 90 pixels.
				params.bottomMargin = config.screenHeight * 4 / 720;

				((LinearLayout.LayoutParams) gifstholder.label.getLayoutParams()).height = config.screenHeight * 60 / 720;
				view.setTag(gifstholder);
			} else {
				gifstholder = (CategoryHolder) view.getTag();
			}
			// Background and colour are set on every bind, not only on inflation, because a
			// recycled row may carry another row's selection look.
			if (selected[i]) {
				gifstholder.label.setBackgroundResource(R.drawable.btn_sel);
				gifstholder.label.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				gifstholder.label.setBackgroundResource(R.drawable.btn_play);
				gifstholder.label.setTextColor(Color.parseColor("#ffff00"));
			}

			String c = names.get(i);

			gifstholder.label.setText(c);
			// A new listener is attached on each bind so that it captures this row's position i.
			gifstholder.label.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The loop's own i shadows the position only inside the loop. The assignment
					// after it uses the captured position, so all flags are cleared and then this
					// row's flag is set.
					for (int i = 0; i < selected.length; i++)
						selected[i] = false;
					selected[i] = true;

					for (int i = 0; i < names.size(); i++) {
					}
					nCategory = names.get(i);

					DebugLog.logTagged(TAG, "SelectedCategory:      "+nCategory);
					// Refiltering swaps in a new grid adapter, and notifyDataSetChanged then
					// redraws the category rows with the new highlight.
					filterGiftsByCategory();
					notifyDataSetChanged();
				}
			});

			return view;
		}

		final class CategoryHolder {
			TextView label;
		}
	}

	/**
	 * Scales a size designed for a 1280-pixel-wide screen. With screenWidth 1920, scaleWidth(40) =
	 * 1920*40/1280 = 60. Integer division truncates, so 800*31/1280 gives 19.
	 */
	private int scaleWidth(int i) {
		return (config.screenWidth * i) / 1280;
	}

	/**
	 * Keeps allGifts order and matches each gift's timestamp against nCategory exactly and
	 * case-sensitively. A new GiftAdapter is set on the grid on each call.
	 */
	final void filterGiftsByCategory() {

		categoryGifts.clear();
		for (int i = 0; i < allGifts.size(); i++) {
			MessageItem MessageItem = allGifts.get(i);

			if (MessageItem.timestamp.equals(nCategory)) {
				categoryGifts.add(MessageItem);
			}
		}
		giftAdapter = new GiftAdapter(categoryGifts);
		gridView.setAdapter(giftAdapter);
		giftAdapter.notifyDataSetChanged();
	}
	ImageView selectedGiftImage;
	/**
	 * Looks up a Gift in categories by category index and gift index; an out-of-range index
	 * throws. It fills the expiry, image and both prices, and stores the Gift as the tag of both
	 * buy buttons, which onClick reads back.
	 */
	private void showGiftDetails(int category, int selectedGift) {

		Gift gift = categories.get(category).gifts.get(selectedGift);
		// Plural only above one: expireDay 3 gives "Expires in 3 Days", while 1, 0 or a negative
		// value gives the singular form.
		if (gift.expireDay > 1) {
			remainingText.setText("Expires in "+gift.expireDay + " Days");
		}
		else {
			remainingText.setText("Expires in "+gift.expireDay + " Day");
		}
		ImageLoader.getInstance().displayImage(config.imageUrl+gift.imageUrl, new ImageViewAware(selectedGiftImage), null, null);
		buy1Text.setText(""+config.numberFormat.format(gift.price));
		buy1Button.setTag(gift);


		// The second price is the price times config.store.multiplier. A price of 500 with
		// multiplier 2 shows 1000, formatted by config.numberFormat.
		buy2Text.setText(""+config.numberFormat.format(gift.price*config.store.multiplier));
		buy2Button.setTag(gift);

	}


	/**
	 * Walks the view tree depth-first, from the last child to the first, clearing backgrounds and
	 * ImageView images so the views drop their drawables. Each view's failure is caught, so one
	 * bad view does not stop the walk.
	 */
	private void recycleViews(ViewGroup paramViewGroup) {
		if (paramViewGroup != null) {
			try {
				paramViewGroup.setBackgroundResource(0);
			} catch (Exception localException1) {
			}
			// Starts at the last index; an empty group gives -1, and the loop does not run.
			int i = -1 + paramViewGroup.getChildCount();
			while (i >= 0) {
				View localView = paramViewGroup.getChildAt(i);
				if ((localView instanceof ViewGroup)) {
					recycleViews((ViewGroup) localView);
				} else {
					if (localView != null) {
						try {
							if ((localView instanceof ImageView)) {
								try {
									((ImageView) localView).setImageResource(0);
								} catch (Exception localException3) {
									localException3.printStackTrace();
								}
							}
							localView.setBackgroundResource(0);
						} catch (Exception localException2) {
							localException2.printStackTrace();
						}
					}
				}
				i--;
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Each cleanup step sits in its own try block, so an exception in one step, such as a null
		// view, still lets the later steps run.
		super.onDestroy();

		try {
			recycleViews((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception localException7) {
		}
		try {
			if (messageHandler != null) {
				// Passing null removes every pending callback and message on the handler, so none
				// reach the closing screen.
				messageHandler.removeCallbacksAndMessages(null);
				messageHandler = null;
			}
		} catch (Exception localException6) {
		}

		try {
			if (loadingDialog != null) {
				loadingDialog.release();
				loadingDialog = null;
			}
		} catch (Exception localException5) {
			localException5.printStackTrace();
		}
		try {
			// Clears the fixed views' backgrounds directly, since recycleViews only covers what
			// sits under main_frame.
			backgroundFrame.setBackgroundResource(0);
			backButton.setBackgroundResource(0);
			buy2Button.setBackgroundResource(0);
			buy1Button.setBackgroundResource(0);
			typeGroup.setBackgroundResource(0);
		} catch (Exception localException4) {
			localException4.printStackTrace();
		}
	}

	/**
	 * These static entry points take the activity as an argument, giving package code access to
	 * its dialog and its private showLoading and parseGifts. A failure in hiding the dialog is
	 * printed, not thrown.
	 */
	static void hideLoading(Activity_GiftShop shop) {
		try {
			shop.loadingDialog.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void showLoadingOf(Activity_GiftShop shop, String s) {
		shop.showLoading(s);
	}

	static void parseGiftsOf(Activity_GiftShop shop, JSONObject object) {
		shop.parseGifts(object);
	}

	private void showLoading(String paramString) {
		try {
			loadingDialog.show(paramString);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	GiftGridAdapter gridAdapter;
	GiftCategoryAdapter categoryListAdapter;
	TextView buy1Text, buy2Text,	buy1Detail,	buy2Detail;
	ListView categoryListView;
	LinearLayout buy2Button;
	/**
	 * Value of the GIFT_ID intent extra; -1 means none was passed, and the buy buttons then do
	 * nothing but close the screen.
	 */
	int selectedGiftId = -1;
	RadioGroup typeGroup;

	/**
	 * Working copy of giftCategories that the GiftCategory path reads; rebuildCategoryList
	 * replaces it with a fresh list each time.
	 */
	ArrayList<GiftCategory> categories = new ArrayList<GiftCategory>();
	@Override
	public void onCheckedChanged(RadioGroup p1, int p2)
	{
		// Both tabs rebuild the category list and refresh the grid in the same way; only the title
		// differs.
		if (p1.getCheckedRadioButtonId()==R.id.activity_giftshop_btn1 ){
			titleText.setText(R.string.GiftShop);
			rebuildCategoryList();
			refreshGiftList();
		}
		if (p1.getCheckedRadioButtonId()==R.id.activity_giftshop_btn2 ){
			titleText.setText("My Gifts");
			rebuildCategoryList();
			refreshGiftList();


		}

	}

	/**
	 * Uses only the first expanded category: it selects that category's first gift, shows its
	 * details and binds its gifts to the grid. An expanded category with no gifts hides the buy
	 * area but still binds its empty list.
	 */
	private void refreshGiftList() {
		for (int i = 0; i < categories.size(); ++i)
		{
			if(categories.get(i).expanded == true)
			{
				if (categories.get(i).gifts.size()>0){
					for (int j = 0; j < categories.get(i).gifts.size(); ++j) {
						categories.get(i).gifts.get(j).selected = false;
					}
					categories.get(i).gifts.get(0).selected = true;
					setBuyButtonsVisibility(View.VISIBLE);
					showGiftDetails(i,0);
				}
				else{
					setBuyButtonsVisibility(View.GONE);
				}
				gridAdapter = new GiftGridAdapter(this, categories.get(i).gifts);
				gridView.setAdapter(gridAdapter);
				gridAdapter.notifyDataSetChanged();
				break;
			}
		}

		// With no categories at all, the grid gets an empty adapter. With categories but none
		// expanded, the grid keeps its previous adapter.
		if(categories.size()<=0)
		{
			setBuyButtonsVisibility(View.GONE);
			gridAdapter = new GiftGridAdapter(this, new ArrayList<Gift>());
			gridView.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();
		}
	}
	private void rebuildCategoryList() {
		categories = new ArrayList<GiftCategory>();

		categories.addAll(giftCategories);

		// The adapter gets messageHandler as it is at this moment, which is null if the field has
		// been cleared.
		categoryListAdapter = new GiftCategoryAdapter(this, categories, messageHandler);
		categoryListView.setAdapter(categoryListAdapter);
	}
	/**
	 * Shows or hides the selected image and both buy buttons together, so the three never differ
	 * in visibility.
	 */
	private void setBuyButtonsVisibility(int visibility) {
		selectedGiftImage.setVisibility(visibility);
		buy1Button.setVisibility(visibility);
		buy2Button.setVisibility(visibility);
	}

@Override
public void onClick(View view) {
	// Every click ends in finish(), including the back button and a buy that was skipped or
	// failed, so the screen closes after any press.
	SoundManager.playButtonClick();
	if(view==backButton)
	{
    	backButton.startAnimation(buttonAnimation);
	}
		if(view == buy1Button){
			try {
				// Buying only proceeds when a gift id came in the intent; otherwise the click just
				// closes the screen.
				if (selectedGiftId != -1) {
					buy1Button.startAnimation(buttonAnimation);
					// The Gift comes from the tag set by showGiftDetails. If no tag was set, the
					// resulting exception is caught and printed by the outer catch.
					Gift selectedGift = (Gift) buy1Button.getTag();

					if (config.chips >= selectedGift.price){
						// This local String shadows the int field selectedGiftId, which is why the
						// next line reaches the field through Activity_GiftShop.this.
						String selectedGiftId = selectedGift.giftId;

						JSONArray selectedUsers = new JSONArray(); selectedUsers.put(Activity_GiftShop.this.selectedGiftId);
						JSONObject bgfs2 = new JSONObject();
						try {
							bgfs2.put("giftId", selectedGiftId);
							bgfs2.put("uid", userId);

						} catch (Exception e) {
							e.printStackTrace();
						}
						// The request carries only giftId and uid and is sent through
						// EncryptedSender with bgfs2Type.
						EncryptedSender.sendEncrypted(bgfs2, MessageTypes.bgfs2Type);
					}
					else {
						openStoreOrRequest();
					}
				}
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if(view == buy2Button){
			try {
				if (selectedGiftId != -1) {
					buy2Button.startAnimation(buttonAnimation);
					Gift selectedGift = (Gift) buy2Button.getTag();

					// Checks chips against the base price, as the first button does.
					if (config.chips >= selectedGift.price){
						String selectedGiftId = selectedGift.giftId;

						JSONArray selectedUsers = new JSONArray(); selectedUsers.put("all");
						JSONObject bgfs2 = new JSONObject();
						try {
							bgfs2.put("giftId", selectedGiftId);
							bgfs2.put("uid", userId);

						} catch (Exception e) {
							e.printStackTrace();
						}
						EncryptedSender.sendEncrypted(bgfs2, MessageTypes.bgfs2Type);
					}
					else {
						openStoreOrRequest();
					}

				}

			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		finish();

	}
	/**
	 * When store data is already held, opens Store2 with that data as a string and closes this
	 * screen. Otherwise it shows the wait dialog and sends an empty csnewType request, leaving the
	 * screen open for the reply.
	 */
	private void openStoreOrRequest() {
		if (config.store.storeData.length() > 0) {
			Intent nextActivity = new Intent(Activity_GiftShop.this, Store2.class);
			nextActivity.putExtra("data", config.store.storeData.toString());
			startActivity(nextActivity);
			finish();
		}
		else {
			showLoading(getResources().getString(R.string.PleaseWait));
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,long l) {
		// Position i indexes categoryGifts, the list the grid shows. This loop scans allGifts and,
		// for each entry already marked read, marks allGifts[i] read and calls showGiftDetails(j,
		// i).
		for (int j = 0; j < allGifts.size(); j++)
		{
			MessageItem messageitem = allGifts.get(j);
			if (messageitem.read)
			{
				allGifts.get(i).read = true;
				showGiftDetails(j, i);
			}
		}
		// With chips at least equal to the gift's kind, sends the gift's sender as giftId together
		// with userId, then finishes after 100 milliseconds through a new Handler. With too few
		// chips it goes to openStoreOrRequest.
		if(categoryGifts.size()>0) {
			if(config.chips >= categoryGifts.get(i).kind) {

				String selectedGiftId = categoryGifts.get(i).sender;
				JSONArray selectedUsers = new JSONArray();
				selectedUsers.put(Activity_GiftShop.this.selectedGiftId);
				JSONObject bgfs2 = new JSONObject();
				try {
					bgfs2.put("giftId", selectedGiftId);
					bgfs2.put("uid", userId);

				} catch (Exception e) {
					e.printStackTrace();
				}
				EncryptedSender.sendEncrypted(bgfs2, MessageTypes.bgfs2Type);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						finish();

					}
				}, 100);
			}else {
				openStoreOrRequest();
			}


		}
		// Redraws the grid; giftAdapter is only assigned in filterGiftsByCategory.
		giftAdapter.notifyDataSetChanged();

	}

	/**
	 * Uses screenWidth over 1280, as scaleWidth does, so a height scaled here stays in proportion
	 * to widths, and boxes such as 160 by 160 or 31 by 31 stay square.
	 */
	private int scaleHeight(int i) {
		return (config.screenWidth * i) / 1280;
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_giftshop);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		loadingDialog = new LoadingDialog(this);
		buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		// The gift id (default -1) and the target user id are read before any view setup, since
		// the detail label below depends on both.
		int i = getIntent().getIntExtra(JsonKeys.GIFT_ID, -1);
		selectedGiftId = i;
		userId = getIntent().getStringExtra("id");
		imageLoader = ImageLoaderHelper.getInstance(this);
		backgroundFrame = (FrameLayout) findViewById(R.id.Giftshopbg);
		backButton = (Button) findViewById(R.id.activity_giftshop_backbtn);
		titleText = (TextView) findViewById(R.id.activity_giftshop_title);
		gridView = (GridView)findViewById(R.id.activity_giftshop_gridview);
		categoryListView = (ListView)findViewById(R.id.activity_giftshop_category);

		typeGroup = (RadioGroup)findViewById(R.id.activity_giftshop_type);

		remainingText = (TextView)findViewById(R.id.activity_giftshop_remainingtime);
		selectedGiftImage = (ImageView)findViewById(R.id.activity_giftshop_selecteditem);
		buy1Text = (TextView)findViewById(R.id.activity_giftshop_buy1line1);
		buy2Text = (TextView)findViewById(R.id.activity_giftshop_buy2line1);
		buy1Detail = (TextView)findViewById(R.id.activity_giftshop_buy1line2);
		buy2Detail = (TextView)findViewById(R.id.activity_giftshop_buy2line2);
		buy1Button = (LinearLayout)findViewById(R.id.activity_giftshop_buy1);
		buy2Button = (LinearLayout)findViewById(R.id.activity_giftshop_buy2);
		progressContainer = (RelativeLayout) findViewById(R.id.progressbar_cont);
		progressSeekBar = (SeekBar) findViewById(R.id.activity_gift_progressbar);
		progressContainer.setVisibility(View.INVISIBLE);
		remainingText.setVisibility(View.GONE);
		remainingText.setTypeface(config.typeface);
		titleText.setTypeface(config.typeface);
		buy1Text.setTypeface(config.typeface);
		buy2Text.setTypeface(config.typeface);
		buy1Detail.setTypeface(config.typeface);
		buy2Detail.setTypeface(config.typeface);

		RadioButton radio1 = (RadioButton) findViewById(R.id.activity_giftshop_btn1);
		RadioButton radio2 = (RadioButton) findViewById(R.id.activity_giftshop_btn2);

		buy2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scale(22));

		radio1.setTypeface(config.typeface);
		radio2.setTypeface(config.typeface);

		RadioGroup.LayoutParams params9 =  (RadioGroup.LayoutParams)radio2.getLayoutParams();
		params9.rightMargin = config.scale(30);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(40));
		radio1.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(26));
		radio2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(30));

		remainingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(20));
		int paddingHorizontal = scaleWidth(10); int paddingVertical = scaleHeight(6);
		remainingText.setPadding(paddingHorizontal,paddingVertical,paddingHorizontal,paddingVertical);

		paddingHorizontal = 0; paddingVertical = 0;
		buy1Text.setPadding(paddingHorizontal,paddingVertical,paddingHorizontal,paddingVertical);
		buy1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(22));
		paddingVertical = scaleHeight(4);
		buy1Detail.setPadding(paddingHorizontal,0,paddingHorizontal,paddingVertical);
		buy1Detail.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(22));
		paddingVertical = scaleHeight(4);
		buy2Text.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingVertical);
		buy2Detail.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingVertical);
		buy2Detail.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(22));

		gridView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);

		buy1Button.setOnClickListener(this);
		buy2Button.setOnClickListener(this);

		if(selectedGiftId != -1) {
			buy1Detail.setText(getResources().getString(R.string.BuyFor) + userId);
		}
		// Created here so that onResume can register it with ConnectionManager.
		messageHandler = new Handler(new GiftShopMessageCallback(this));
		typeGroup.setVisibility(View.GONE);
		// parseGifts runs only after gridView and categoryListView were found above, since it sets
		// adapters on both.
		if(config.pendingGifts != null){
			parseGifts(config.pendingGifts);
		}


		// These edits change the existing LayoutParams objects in place. They take effect because
		// the first layout pass happens after onCreate returns.
		FrameLayout.LayoutParams t = (FrameLayout.LayoutParams)findViewById(R.id.activity_giftshop_title).getLayoutParams();
		t.topMargin = config.scale(54);

		FrameLayout.LayoutParams layout_gift = (FrameLayout.LayoutParams)findViewById(R.id.layout_gift).getLayoutParams();
		layout_gift.width = scaleWidth(900);
		layout_gift.topMargin = scaleHeight(100);

		LinearLayout.LayoutParams line3 = (LinearLayout.LayoutParams)findViewById(R.id.line3).getLayoutParams();
		line3.width = scaleWidth(850);
		line3.height = scaleHeight(8);


		FrameLayout.LayoutParams typeGroup1 = (FrameLayout.LayoutParams)findViewById(R.id.activity_giftshop_type).getLayoutParams();
		typeGroup1.width = scaleWidth(620);
		typeGroup1.height = scaleHeight(68);


		FrameLayout.LayoutParams layout_list = (FrameLayout.LayoutParams)findViewById(R.id.layout_List).getLayoutParams();
		layout_list.topMargin = scaleHeight(60);
		layout_list.width = scaleWidth(1100);

		FrameLayout.LayoutParams list_childlayout = (FrameLayout.LayoutParams)findViewById(R.id.list_childlayout).getLayoutParams();
		list_childlayout.leftMargin = scaleWidth(10);
		list_childlayout.rightMargin = scaleWidth(10);
		list_childlayout.topMargin = scaleHeight(10);
		list_childlayout.bottomMargin = scaleHeight(10);



		LinearLayout.LayoutParams list_childlayout1 = (LinearLayout.LayoutParams)findViewById(R.id.list_childlayout1).getLayoutParams();
		list_childlayout1.height = scaleHeight(560);
		LinearLayout fff=(LinearLayout) findViewById(R.id.list_childlayout);
		fff.setPadding(scaleWidth(14),scaleHeight(2),scaleWidth(14),scaleHeight(10));

		LinearLayout.LayoutParams listwidth = (LinearLayout.LayoutParams)findViewById(R.id.activity_giftshop_category).getLayoutParams();
		listwidth.width = scaleWidth(200);

		LinearLayout.LayoutParams gridwidth = (LinearLayout.LayoutParams)findViewById(R.id.activity_giftshop_gridview).getLayoutParams();
		gridwidth.leftMargin = scaleWidth(20);


		LinearLayout.LayoutParams rem_head = (LinearLayout.LayoutParams)findViewById(R.id.layout_remaing_item).getLayoutParams();
		rem_head.width = scaleWidth(250);


		LinearLayout.LayoutParams reming_txt = (LinearLayout.LayoutParams)findViewById(R.id.activity_giftshop_remainingtime).getLayoutParams();
		reming_txt.topMargin = scaleHeight(30);
		reming_txt.bottomMargin = scaleHeight(30);

		LinearLayout.LayoutParams gift_img = (LinearLayout.LayoutParams)findViewById(R.id.activity_giftshop_selecteditem).getLayoutParams();
		gift_img.width = scaleWidth(160);
		gift_img.height = scaleHeight(160);
		gift_img.bottomMargin = scaleHeight(20);



		LinearLayout.LayoutParams  buy1LinearLayout = (LinearLayout.LayoutParams)findViewById(R.id.activity_giftshop_buy1).getLayoutParams();
		buy1LinearLayout.width = scaleWidth(253);
		buy1LinearLayout.height = scaleHeight(81);
		buy1LinearLayout.bottomMargin = scaleHeight(20);

		((LinearLayout) findViewById(R.id.activity_giftshop_buy1)).setPadding(scaleWidth(20),scaleHeight(6),scaleWidth(20),scaleHeight(4));

		LinearLayout.LayoutParams ship_Image = (LinearLayout.LayoutParams)findViewById(R.id.ship_Image).getLayoutParams();
		ship_Image.width = scaleWidth(31);
		ship_Image.height = scaleHeight(31);

		LinearLayout.LayoutParams buy1_line2 = (LinearLayout.LayoutParams)findViewById(R.id.activity_giftshop_buy1line2).getLayoutParams();
		buy1_line2.width = scaleWidth(210);



		LinearLayout.LayoutParams buy2LinearLayout1 = (LinearLayout.LayoutParams)findViewById(R.id.activity_giftshop_buy2).getLayoutParams();
		buy2LinearLayout1.width = scaleWidth(253);
		buy2LinearLayout1.height = scaleHeight(81);
		buy2LinearLayout1.bottomMargin = scaleHeight(20);

		((LinearLayout) findViewById(R.id.activity_giftshop_buy2)).setPadding(scaleWidth(20),scaleHeight(6),scaleWidth(20),scaleHeight(10));

		LinearLayout.LayoutParams small_Chips1 = (LinearLayout.LayoutParams)findViewById(R.id.small_Chips1).getLayoutParams();
		small_Chips1.width = scaleWidth(31);
		small_Chips1.height = scaleHeight(31);

		LinearLayout.LayoutParams buy2_line2 = (LinearLayout.LayoutParams)findViewById(R.id.activity_giftshop_buy2line2).getLayoutParams();
		buy2_line2.width = scaleWidth(210);

		FrameLayout.LayoutParams activity_giftshop_backbtn = (FrameLayout.LayoutParams)findViewById(R.id.activity_giftshop_backbtn).getLayoutParams();
		activity_giftshop_backbtn.width = scaleWidth(81);
		// The height uses scaleWidth as well, so the back button stays square.
		activity_giftshop_backbtn.height = scaleWidth(81);
		activity_giftshop_backbtn.topMargin = config.scale(36);
		activity_giftshop_backbtn.bottomMargin = config.scale(56);

		LinearLayout.LayoutParams giftchip111 = (LinearLayout.LayoutParams)findViewById(R.id.giftchip111).getLayoutParams();
		giftchip111.topMargin = scaleHeight(8);

		LinearLayout.LayoutParams gift222 = (LinearLayout.LayoutParams)findViewById(R.id.gift222).getLayoutParams();
		gift222.topMargin = scaleHeight(8);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each time the screen comes to the front, points the connection manager at this activity,
		// as both activity and context, and routes its messages to messageHandler.
		config.connectionManager.activity = this;
		config.connectionManager.appContext = this;

		ConnectionManager.setHandler(messageHandler);
		// Opens Maintenance in a new task with value 1, but only when the network is down and
		// maintenance mode is not already set.
		if (!PreferenceManager.isNetworkConnected()  && !config.maintenanceMode) {
			Intent login = new Intent(this, Maintenance.class);
			login.putExtra("value", 1);
			login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(login);
		}

	}

	@Override
	public void onStart()
	{
		super.onStart();	
	}
	
	@Override
	public void onStop(){
		super.onStop();		
	}

	@Override
	public void finish()
	{
		super.finish();
		// Clearing the static handler here means code reading the field after closing sees null.
		// The slide-out transition mirrors the slide-in set in onCreate.
		messageHandler=null;
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back goes through the same finish as every other exit, so the handler reset and the
		// slide-out apply.
		finish();
	}
}
