/*
 * Runs the home screen: four image buttons open other screens, and a hidden bottom panel can
 * promote up to two other apps taken from two remote JSON lists. onCreate sets up the image loader
 * and the panel and, when online, starts GetHomeStaticLeftTask. Its worker thread fills
 * array_home_static_left and posts message 0 to data_handler. On the UI thread the handler shows
 * one random entry and only then starts GetHomeStaticRightTask, whose message 1 fills the right
 * tile. Tapping a tile opens a confirmation dialog that leads to the app's store page, and Back
 * replaces this screen with the exit list.
 */
package com.talverel.dev.net.converter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talverel.dev.net.converter.exit.ExitListActivity;
import com.talverel.dev.net.converter.exit.HomeStaticLeftClass;
import com.talverel.dev.net.converter.exit.HomeStaticRightClass;
import com.talverel.dev.net.converter.exit.PolicyWebActivity;
import com.talverel.dev.net.converter.exit.RestClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Homepage extends Activity {
	ImageView convert;

	/**
	 * Shared loader singleton; it must be initialised in onCreate before data_handler calls
	 * displayImage on it.
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	Typeface font_type;
	Dialog ad_conform_dialog;
	String ad_header, ad_message;

	RelativeLayout rel_home_static_main;
	RelativeLayout rel_home_static_left;
	RelativeLayout rel_home_static_right;
	ImageView img_home_static_left;
	ImageView img_home_static_right;
	TextView txt_home_static_left;
	TextView txt_home_static_right;

	TextView txt_ads_header;
	TextView txt_ads_footer;
	TextView txt_ad_header;
	TextView txt_ad_message;

	Button btn_ad_yes;
	Button btn_ad_no;

	GetHomeStaticLeftTask get_home_static_left_task;
	GetHomeStaticRightTask get_home_static_right_task;

	ImageView btn_checkspeed, btn_wifi_details;
	/**
	 * Values of the entry picked for each tile. They are written only in data_handler and read by
	 * the tile click listeners. A tile becomes visible only after its fields are set, so a tap
	 * never trims a null name.
	 */
	String static_left_app_name, static_left_app_pakage, static_left_app_icon_url;
	String static_right_app_name, static_right_app_pakage, static_right_app_icon_url;
	HomeStaticLeftClass home_static_left_data;
	HomeStaticRightClass home_static_right_data;
	/**
	 * Shared between a worker thread and the UI thread: each task clears and refills its list
	 * before posting its message, so the handler only reads a finished list.
	 */
	ArrayList<HomeStaticLeftClass> array_home_static_left = new ArrayList<HomeStaticLeftClass>();
	ArrayList<HomeStaticRightClass> array_home_static_right = new ArrayList<HomeStaticRightClass>();
	/**
	 * Own package name, used to drop list entries that would promote this app; each task sets it
	 * in onPreExecute before its worker runs.
	 */
	String app_pakage_name;
	ImageView sim_detail,phone_detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		font_type = Typeface
				.createFromAsset(getAssets(), JVRHelper.roboto_font_path);
		// init has to come before any displayImage call. The options show the loading drawable
		// while loading, for an empty URL and on failure, and decode icons as RGB_565, which takes
		// 2 bytes per pixel instead of 4.
		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Must run before the left task starts, because data_handler uses the views found here.
		setupBottomView();

		// When offline no task starts. The right task is started only from data_handler, so
		// neither list is fetched and the panel stays hidden.
		if (JVRClass.isOnline(this)) {
			get_home_static_left_task = new GetHomeStaticLeftTask();
			get_home_static_left_task.execute();
		}
		btn_checkspeed = (ImageView) findViewById(R.id.btn_checkspeed);
		convert = (ImageView) findViewById(R.id.convert);
		sim_detail = (ImageView) findViewById(R.id.sim_detail);
		phone_detail = (ImageView) findViewById(R.id.phone_detail);
		btn_wifi_details = (ImageView) findViewById(R.id.btn_wifi_details);
		btn_checkspeed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nik = new Intent(Homepage.this,
						Activity_SpeedTest.class);
				startActivity(nik);
			}
		});
		convert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nik = new Intent(Homepage.this,
						ConvertFourG.class);
				startActivity(nik);
			}
		});
		sim_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// JVRHelper.id is a static value set before DetailPage opens; 2 for the SIM button
				// and 1 for the phone button is the only difference between the two taps.
				JVRHelper.id=2;
				DetailPage();
			}
		});
		phone_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JVRHelper.id=1;
				DetailPage();
			}
		});
		btn_wifi_details.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nik = new Intent(Homepage.this,
						TrueActivity.class);
				startActivity(nik);
			}
		});

	}
	protected void DetailPage() {
		Intent nik = new Intent(Homepage.this,
				DetailPage.class);
		startActivity(nik);
	
		
	}


	private void setupBottomView() {
		rel_home_static_main = (RelativeLayout) findViewById(R.id.home_static_layout);

		rel_home_static_left = (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
		img_home_static_left = (ImageView) findViewById(R.id.homestatic_img_icon_1);
		txt_home_static_left = (TextView) findViewById(R.id.homestatic_txt_app_name_1);

		rel_home_static_right = (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);
		img_home_static_right = (ImageView) findViewById(R.id.homestatic_img_icon_2);
		txt_home_static_right = (TextView) findViewById(R.id.homestatic_txt_app_name_2);

		txt_ads_header = (TextView) findViewById(R.id.homestatic_lbl_header);
		txt_ads_footer = (TextView) findViewById(R.id.homestatic_lbl_footer);

		txt_ads_header.setTypeface(font_type);
		txt_ads_footer.setTypeface(font_type);
		txt_home_static_left.setTypeface(font_type);
		txt_home_static_right.setTypeface(font_type);

		// All three stay hidden until data_handler has chosen an entry, which is what keeps the
		// tile listeners from reaching unset names.
		rel_home_static_main.setVisibility(View.GONE);
		rel_home_static_left.setVisibility(View.GONE);
		rel_home_static_right.setVisibility(View.GONE);
		// A pulse: the icon shrinks from full size to 90% around its centre over 600 ms, then
		// grows back, repeating without end.
		Animation anim_image_left = new ScaleAnimation(1, 0.9f, 1, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		img_home_static_left.startAnimation(anim_image_left);
		anim_image_left.setDuration(600);
		anim_image_left.setInterpolator(new LinearInterpolator());
		anim_image_left.setRepeatCount(Animation.INFINITE);
		anim_image_left.setRepeatMode(Animation.REVERSE);

		Animation anim_image_right = new ScaleAnimation(1, 0.9f, 1, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		img_home_static_right.startAnimation(anim_image_right);
		anim_image_right.setDuration(600);
		anim_image_right.setInterpolator(new LinearInterpolator());
		anim_image_right.setRepeatCount(Animation.INFINITE);
		anim_image_right.setRepeatMode(Animation.REVERSE);

		rel_home_static_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Relies on data_handler having set these fields, which holds because the tile is
				// visible only after that.
				String app_name = static_left_app_name.trim();
				String app_pakage = static_left_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});
		rel_home_static_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String app_name = static_right_app_name.trim();
				String app_pakage = static_right_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});
		txt_ads_footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Homepage.this,
						PolicyWebActivity.class);
				startActivity(browserIntent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Builds a new dialog on every call and stores it in ad_conform_dialog. The Yes and No
	 * listeners dismiss through that field, so they close whichever dialog the field holds when
	 * tapped.
	 */
	public void GotoAppStoreDialog(String appName, final String pakageName) {
		ad_conform_dialog = new Dialog(this, R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

		btn_ad_yes = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_message);

		// This local font shadows the field of the same name; both are loaded from the same asset
		// path.
		final Typeface font_type = Typeface.createFromAsset(getAssets(),
				JVRHelper.roboto_font_path);
		btn_ad_yes.setTypeface(font_type);
		btn_ad_no.setTypeface(font_type);
		txt_ad_header.setTypeface(font_type);
		txt_ad_message.setTypeface(font_type);

		ad_header = appName;
		// For an app name "Notes", the message reads "Are you sure you want to open Notes in Play
		// Store?".
		ad_message = "Are you sure you want to open " + appName
				+ " in Play Store?";
		txt_ad_header.setText(ad_header);
		txt_ad_message.setText(ad_message);
		btn_ad_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// The market scheme asks an installed store app to open the details page for
					// the given package id.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + pakageName)));
					ad_conform_dialog.dismiss();
				} catch (ActivityNotFoundException ex) {
					// No market app installed: fall back to the web store
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ pakageName)));
					ad_conform_dialog.dismiss();
				}
			}
		});
		btn_ad_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad_conform_dialog.dismiss();
			}
		});
		ad_conform_dialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ExitScreen();
	}

	private void ExitScreen() {
		Intent i = new Intent(Homepage.this, ExitListActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	public class GetHomeStaticLeftTask extends AsyncTask<String, Void, String> {
		public GetHomeStaticLeftTask() {
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the package name is set before the
			// loop compares against it.
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			JSONArray jsonResultArr = null;
			try {
				// Cleared on the worker thread; the handler reads the list only after the message
				// posted below.
				array_home_static_left.clear();
				RestClient client = new RestClient(JVRHelper.home_static_left_url);
				client.execute(0);

				String responseString = client.getResponse();
				JSONObject jsonResultObj = null;
				try {
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}
				// An unreadable list reports as empty, so the right list is still fetched.
				if (jsonResultObj == null) {
					data_handler.sendMessage(data_handler.obtainMessage(0));
					return null;
				}

				// optJSONArray gives null when "data" is missing or not an array. Posting 0 anyway
				// lets the handler hide the left tile and still start the right task.
				jsonResultArr = jsonResultObj.optJSONArray("data");
				if (jsonResultArr == null) {
					data_handler.sendMessage(data_handler.obtainMessage(0));
					return null;
				}

				for (int i = 0; i < jsonResultArr.length(); i++) {
					JSONObject jsonObj = jsonResultArr.optJSONObject(i);
					// A new object is made for each entry, so added items never share fields;
					// skipped entries are simply dropped.
					home_static_left_data = new HomeStaticLeftClass();
					String app_name = jsonObj.optString("app_name");
					String pakage_name = jsonObj.optString("package_name");
					String icon_url = jsonObj.optString("app_icon");
					// Skip entries that point to this app itself
					if (!app_pakage_name.equals(pakage_name)) {
						home_static_left_data.app_name = app_name;
						home_static_left_data.app_pakage_name = pakage_name;
						home_static_left_data.app_icon_url = icon_url;
						array_home_static_left.add(home_static_left_data);
					}
				}
				data_handler.sendMessage(data_handler.obtainMessage(0));
			}
			catch (Exception e) {
				// A network failure or a malformed entry ends here with no message sent, so the tiles
				// stay hidden.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	public class GetHomeStaticRightTask extends AsyncTask<String, Void, String> {
		public GetHomeStaticRightTask() {
		}

		@Override
		protected void onPreExecute() {
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			JSONArray jsonResultArr = null;
			JSONObject jsonObj;
			try {
				array_home_static_right.clear();
				RestClient client = new RestClient(JVRHelper.home_static_right_url);
				client.execute(0);

				String responseString = client.getResponse();
				JSONObject jsonResultObj = null;
				try {
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}
				if (jsonResultObj == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				jsonResultArr = jsonResultObj.optJSONArray("data");
				if (jsonResultArr == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				// A null array slot makes optString throw; the outer catch then ends the task
				// without posting any message.
				for (int i = 0; i < jsonResultArr.length(); i++) {
					jsonObj = jsonResultArr.optJSONObject(i);
					home_static_right_data = new HomeStaticRightClass();
					String app_name = jsonObj.optString("app_name");
					String pakage_name = jsonObj.optString("package_name");
					String icon_url = jsonObj.optString("app_icon");
					// Skip entries that point to this app itself
					if (!app_pakage_name.equals(pakage_name)) {
						home_static_right_data.app_name = app_name;
						home_static_right_data.app_pakage_name = pakage_name;
						home_static_right_data.app_icon_url = icon_url;
						array_home_static_right.add(home_static_right_data);
					}
				}
				data_handler.sendMessage(data_handler.obtainMessage(1));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	// 0: left list loaded, 1: right list loaded
	private Handler data_handler = new Handler() {
		// This Handler is built without a Looper during activity construction on the main thread,
		// so handleMessage runs on the UI thread where the views may be changed.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (array_home_static_left.size() > 0) {
					rel_home_static_main.setVisibility(View.VISIBLE);
					int min = 0;
					int max = array_home_static_left.size() - 1;
					Random r = new Random();
					// nextInt(max - min + 1) gives 0..max, so each entry is equally likely; with 3
					// entries max is 2 and nextInt(3) yields 0, 1 or 2.
					int random_no = r.nextInt(max - min + 1) + min;
					Log.e("Left Random No ::", String.valueOf(random_no));

					static_left_app_name = array_home_static_left
							.get(random_no).app_name.trim();
					static_left_app_pakage = array_home_static_left
							.get(random_no).app_pakage_name.trim();
					static_left_app_icon_url = array_home_static_left.get(
							random_no).app_icon_url.trim();

					txt_home_static_left.setText(static_left_app_name);
					// An entry with an empty icon URL keeps the left tile hidden, while the main
					// panel stays visible.
					if (static_left_app_icon_url.length() > 0) {
						rel_home_static_left.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_left_app_icon_url,
								img_home_static_left, image_loader_options);
					} else {
						rel_home_static_left.setVisibility(View.GONE);
					}
				} else {
					// An empty list hides only this tile; the right task is still started below.
					rel_home_static_left.setVisibility(View.GONE);
				}
				// The right list is fetched only after the left result reaches this handler, so
				// the two requests run one after the other. If the left request itself fails, no
				// message 0 is sent and the right tiles are never requested.
				if (JVRClass.isOnline(Homepage.this)) {
					get_home_static_right_task = new GetHomeStaticRightTask();
					get_home_static_right_task.execute();
				}
				break;

			case 1:
				if (array_home_static_right.size() > 0) {
					rel_home_static_main.setVisibility(View.VISIBLE);

					int min = 0;
					int max = array_home_static_right.size() - 1;
					Random r = new Random();
					int random_no = r.nextInt(max - min + 1) + min;
					Log.e("Right Random No ::", String.valueOf(random_no));

					static_right_app_name = array_home_static_right.get(
							random_no).app_name.trim();
					static_right_app_pakage = array_home_static_right.get(
							random_no).app_pakage_name.trim();
					static_right_app_icon_url = array_home_static_right.get(
							random_no).app_icon_url.trim();

					txt_home_static_right.setText(static_right_app_name);
					// Same rule as the left tile: an empty icon URL hides only this tile.
					if (static_right_app_icon_url.length() > 0) {
						rel_home_static_right.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_right_app_icon_url,
								img_home_static_right, image_loader_options);
					} else {
						rel_home_static_right.setVisibility(View.GONE);
					}
				} else {
					rel_home_static_right.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
}
