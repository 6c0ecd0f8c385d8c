/*
 * Runs a network speed test on one screen and shows each reading on a rotating gauge pointer. The
 * start button leads to startDownload, which checks connectivity, hides the button and starts
 * DownloadFileAsync. That task GETs fileURL into a file on external storage, then on success
 * starts FileUploadTask, which POSTs the same file back to the same URL. Both background loops
 * write the public speed and timing fields, which the UI-thread callbacks read to move the pointer
 * and fill the text views. testing_running is true for the length of a run and decides whether
 * back finishes at once or asks first.
 */
package com.talverel.dev.net.converter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.IllegalFormatException;

@SuppressLint("NewApi")
public class Activity_SpeedTest extends Activity
{

	public TextView uploadHeaderText, downloadHeaderText, latencyHeaderText, currentSpeedText, unitText, activityText;
	public String networkType;
	public double uploadTimeEnd;
	public double downloadTimeEnd;
	public double latencyTimeStart;
	public double uploadTimeStart;
	public double downloadTimeStart;
	public double latencyMillis;
	/**
	 * Speeds in kibibytes per second, written by the background loops and read by each task's
	 * updateProgress on the UI thread; startDownload zeroes both before a run.
	 */
	public double uploadSpeed;
	public double downloadSpeed;
	private Button startImageButton;
	private ProgressBar progressDownload, progressUpload;
	private ImageView pointerImageView;
	/**
	 * Unrotated snapshot of the pointer taken once in onCreate; every rotation starts from it, so
	 * the angles never add up from run to run.
	 */
	private Bitmap pointerBitmap;
	/**
	 * Set true in DownloadFileAsync.onPreExecute and back to false when the run ends after a
	 * failed download or after the upload; read by the start button and onBackPressed.
	 */
	boolean testing_running;

	// Gauge Start Degree
	public static final int GAUGE_START_DEGREES = 12;

	// Gauge Total Degrees
	public static final int GAUGE_TOTAL_DEGRESS = 238;

	// Gauge Maximal Speed
	public static final int GAUGE_MAX_SPEED = 10;
	public static final int GAUGE_MAX_DEGREES = 250;

	// Dialog Constants
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0; // 對話盒的鍵值。
	public static final int DIALOG_UPLOAD_PROGRESS = 1;

	// ================ For DataBase ====================

	private boolean bDatabaseOpen = false;

	// ==================================================

	// ================ Constant Parameter ==============
	public String fileName = "speed.jnk";
	/**
	 * Same URL for the GET in the download pass and the POST in the upload pass.
	 */
	public String fileURL = "http://downloads.example/speedtest/Download_Speed.txt";
	/**
	 * Joined to rootDir by string concatenation, so it needs its leading slash.
	 */
	public String folderName = "/SpeedTestTemp";
	File rootDir = Environment.getExternalStorageDirectory();
	boolean flag1, flag2;

	// ==================================================

	public void checkAndCreateDirectory(String dirName)
	{
		// dirName is appended to the storage root as a plain string, so it needs a leading slash
		// as well.
		File new_dir = new File(rootDir + dirName); // 創建新File
		if (!new_dir.exists()) // 如果目錄不存在
		{
			new_dir.mkdirs(); // 則建立新目錄
		}

		// Always targets the file in folderName, whatever dirName is, so the old test file is gone
		// before the download writes a new one; a false return when there is no file is ignored.
		File fileToDelete = new File(rootDir + folderName, fileName);
		fileToDelete.delete();
	}

	public boolean getNetworkType(final Context context)
	{

		// Returns true for any connected network and false otherwise; on false an alert is shown
		// and the caller does nothing more.
		boolean res = false;
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// 如果有啟動連線
		if (activeNetwork != null && activeNetwork.isConnected())
		{
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
			{
			}
			// Set for every connected network, whatever type it reports.
			networkType = "wifi";

			res = true;

		}
		else
		{
			// no connection
			new AlertDialog.Builder(Activity_SpeedTest.this).setTitle("Error").setMessage("No internet connection.").setNeutralButton("Okay", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(final DialogInterface aDialog, final int aWhich)
				{
					aDialog.dismiss(); // 讓dialog消失
				}
			}).create().show();
			// On false, startDownload returns before hiding the button, so the user can try again
			// once the alert is dismissed.
			res = false;
		}
		return res;
	}

	/**
	 * When mistake is true, renders the start button through its drawing cache and paints a
	 * grayscale copy into a new RGB_565 bitmap sized by pointerImageView's measured size; when
	 * false it does nothing.
	 */
	public void grayStartButton(boolean mistake)
	{
		if (mistake == true)
		{
			startImageButton.setDrawingCacheEnabled(true);

			// Measuring with UNSPECIFIED lets the view report its natural size, so layout and the
			// drawing cache work even before the view has been laid out.
			startImageButton.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			startImageButton.layout(0, 0,
					pointerImageView.getMeasuredWidth(),
					pointerImageView.getMeasuredHeight());

			startImageButton.buildDrawingCache(true);
			Bitmap sourceImage = Bitmap.createBitmap(startImageButton.getDrawingCache());

			int viewHeight = pointerImageView.getMeasuredHeight();

			Bitmap destinationImage = Bitmap.createBitmap(
					pointerImageView.getMeasuredWidth(), viewHeight,
					Bitmap.Config.RGB_565);

			Canvas hCanvas = new Canvas(destinationImage);// 貼到這裡面
			Paint paintObject = new Paint();

			ColorMatrix cMatrix = new ColorMatrix();
			// Saturation 0 maps each color to its gray value.
			cMatrix.setSaturation(0.0F);
			ColorMatrixColorFilter cFilter = new ColorMatrixColorFilter(cMatrix);
			paintObject.setColorFilter(cFilter);
			hCanvas.drawBitmap(sourceImage, 0, 0, paintObject);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A result code of 1 starts a new run through startDownload, which repeats the
		// connectivity check.
		if (resultCode == 1)
		{
			startDownload();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speedtest);

		// Starts loading the interstitial at once; Go_To_Main relies on admob_interstitial having
		// been set here.
		LoadAd();

		// 初始化UI Components
		testing_running = false;
		currentSpeedText = (TextView) findViewById(R.id.textView3);
		downloadHeaderText = (TextView) findViewById(R.id.downloadText);
		uploadHeaderText = (TextView) findViewById(R.id.uploadText);
		latencyHeaderText = (TextView) findViewById(R.id.latencyText);
		unitText = (TextView) findViewById(R.id.unitText);
		activityText = (TextView) findViewById(R.id.textView2);
		pointerImageView = (ImageView) findViewById(R.id.imageView4);
		progressDownload = (ProgressBar) findViewById(R.id.ProgressBarDownload);
		progressUpload = (ProgressBar) findViewById(R.id.ProgressBarUpload);

		// 初始化
		pointerImageView.setDrawingCacheEnabled(true);

		// Measure, layout and buildDrawingCache let the pointer be captured as a bitmap before the
		// first layout pass.
		pointerImageView.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		pointerImageView.layout(0, 0,
				pointerImageView.getMeasuredWidth(),
				pointerImageView.getMeasuredHeight());

		pointerImageView.buildDrawingCache(true);
		pointerBitmap = Bitmap.createBitmap(pointerImageView.getDrawingCache());

		pointerImageView.setDrawingCacheEnabled(false);

		// Set up Matrix for rotating the pointer
		Matrix matrix = new Matrix();
		matrix.postRotate(GAUGE_START_DEGREES); // Can only rotate the Matrix,
												// not the original image

		Bitmap resizedBitmap = Bitmap.createBitmap(pointerBitmap, 0, 0,
				pointerBitmap.getWidth(), pointerBitmap.getHeight(), matrix,
				true);

		// The pointer starts at GAUGE_START_DEGREES, which is where a speed of zero sits on the
		// gauge.
		pointerImageView.setImageBitmap(resizedBitmap);

		// 定義啟動掃描按鈕
		startImageButton = (Button) findViewById(R.id.imageView1);

		// 點擊開始測速
		startImageButton.setOnClickListener(new View.OnClickListener()
		{
			// 點擊按鈕  // 開始按鈕
			@Override
			public void onClick(View arg0)
			{

				// Prevents a second run while one is in progress.
				if (testing_running == false)
				{
					startDownload();
				}
				else
				{
					Toast.makeText(Activity_SpeedTest.this, "Processing Plz Wait..", 50).show();
				}
			}
		});
	}

	// 資料庫設定
	// ====================================================================

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		try
		{
			bDatabaseOpen = true;
		}
		catch (SQLException e)
		{
			bDatabaseOpen = false;
			Toast.makeText(this, "Error opening database, performance history will not be saved", Toast.LENGTH_SHORT).show();
		}

	}

	// ===========================================================================
	public void privacyPolicyClick(View v)
	{
	}

	public void startDownload()
	{
		if (getNetworkType(Activity_SpeedTest.this))
		{ // 如果有網路連線
			downloadSpeed = 0;
			uploadSpeed = 0;

			// The button stays hidden for the whole run and is shown again when the run ends.
			startImageButton.setVisibility(View.GONE);
			// A new task each time, because an AsyncTask instance can be executed only once;
			// execute has to be called on the UI thread.
			new DownloadFileAsync().execute();
		}
	}

	// 執行緒開始下載
	// ================ Android Special ==================

	class DownloadFileAsync extends AsyncTask<String, String, String>
	{

		/**
		 * Maps downloadSpeed to the pointer angle and text. The factor 0.0078125 equals 8/1024;
		 * for example 640 KB/s gives 5.00, so rotate_deg is (int)(238 * 5 / 10) = 119 and the
		 * pointer turns 131 degrees.
		 */
		private String updateProgress()
		{
			// download is in KB/s, but our speedometer is in kilobits bps/1024 *8
			double downtmp = downloadSpeed * 0.0078125;
			// The angle is linear in the speed; the int cast truncates the fraction.
			int rotate_deg = (int) (GAUGE_TOTAL_DEGRESS * (downtmp / GAUGE_MAX_SPEED));

			Matrix mtx = new Matrix();
			mtx.postRotate(rotate_deg + GAUGE_START_DEGREES);

			// Rotating Bitmap
			Bitmap rotatedBMP = Bitmap.createBitmap(pointerBitmap, 0, 0,
					pointerBitmap.getWidth(),
					pointerBitmap.getHeight(), mtx, true);

			pointerImageView.setImageBitmap(rotatedBMP);

			String res;
			try
			{
				// Uses the default locale, so the text may use a comma decimal separator.
				res = String.format("%.2f", downtmp);
				currentSpeedText.setText(res);
			}
			catch (IllegalFormatException e)
			{
				currentSpeedText.setText("0.00");
				res = "0.00";
			}

			return res;
		}

		@Override
		protected String doInBackground(String... aurl)
		{
			try
			{

				// Runs off the UI thread; it reports back only through the shared fields and
				// publishProgress.
				URL url = new URL(fileURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				connection.connect();

				int fileSize = connection.getContentLength();

				// Latency is the time from onPreExecute until connect returns, so it includes
				// connection setup.
				latencyMillis = (System.currentTimeMillis() - latencyTimeStart);

				downloadTimeStart = System.currentTimeMillis();

				// /Storage/emulated/0
				FileOutputStream f = new FileOutputStream(new File(rootDir + folderName, fileName));

				InputStream in = connection.getInputStream();

				byte[] buffer = new byte[1024];
				int len1 = 0;
				long total = 0;

				// read returns -1 at end of stream, which ends the loop.
				while ((len1 = in.read(buffer)) > 0)
				{
					total += len1;
					// total * 100 is a long, so it cannot overflow int on large files. A content
					// length of -1 gives negative percentages, and 0 throws ArithmeticException,
					// which the catch below reports as a failed download.
					publishProgress(String.valueOf((int) ((total * 100) / fileSize)));
					f.write(buffer, 0, len1);
					double currentTimeIn_ms = System.currentTimeMillis();
					double runtime_secs = (currentTimeIn_ms - downloadTimeStart) / 1000.0;
					// Average since the first byte, e.g. 512 KB after 0.8 s gives 640 KB/s; if a
					// chunk lands in the starting millisecond the division by 0.0 gives Infinity,
					// not an exception.
					downloadSpeed = ((total / 1024.0) / runtime_secs);
				}
				f.close();
				in.close();
				connection.disconnect();
			}
			catch (Exception e)
			{
				// Any exception turns into this message, and a non-null result tells onPostExecute
				// the download failed.
				return "Download Failed.";
			}

			// Null marks success and lets onPostExecute chain the upload.
			return null;
		}

		@Override
		protected void onPostExecute(String failure)
		{
			// Pushes the final download reading to the gauge and header.
			String str1 = updateProgress();
			// Finished Downloading
			// download is in KB/s, but our speedometer is in kilobits bps/1024
			// *8
			downloadHeaderText.setText(str1);
			progressDownload.setProgress(0);

			if (failure != null)
			{
				// A failed download ends the run here, with no upload pass.
				activityText.setText(failure);
				startImageButton.setVisibility(View.VISIBLE);
				testing_running = false;
				return;
			}

			// Started from the UI thread only after the download has finished, so the upload reads
			// the complete saved file.
			new FileUploadTask().execute();
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Set on the UI thread before doInBackground starts, so the guards see the run at
			// once.
			testing_running = true;

			// Check to see if we have the Directory already, create if not, and delete the old test file
			checkAndCreateDirectory(folderName);

			// start progress bar at 0
			progressDownload.setProgress(0);

			// Reset
			Matrix matrix = new Matrix();
			matrix.postRotate(GAUGE_START_DEGREES); // 旋轉 12 的度數

			Bitmap rotatedBMP = Bitmap.createBitmap(pointerBitmap, 0, 0,
					pointerBitmap.getWidth(),
					pointerBitmap.getHeight(), matrix, true);

			pointerImageView.setImageBitmap(rotatedBMP); // 放重生後的針
			// Latency start for the run; both tasks measure their latency from this value.
			latencyTimeStart = System.currentTimeMillis(); // 開始抓 latency 用時間

			activityText.setText("Download Result");
			currentSpeedText.setText("0.00");
			downloadHeaderText.setText("0.00");
			uploadHeaderText.setText("0.00");
			latencyHeaderText.setText("00 ms");
			Log.d("cielo", "post download");
		}

		@Override
		protected void onProgressUpdate(String... progress)
		{
			// The string carries the integer percentage made in doInBackground.
			progressDownload.setProgress(Integer.parseInt(progress[0]));

			String str = updateProgress();
			downloadHeaderText.setText(str);
			// Cast to int, so the displayed latency drops the fraction of a millisecond.
			str = (int) latencyMillis + " ms";
			latencyHeaderText.setText(str);
		}
	}

	// upload
	// ================ Android Special ==================

	class FileUploadTask extends AsyncTask<String, String, String>
	{

		/**
		 * Same mapping as the download version, applied to uploadSpeed.
		 */
		private String updateProgress()
		{
			// download is in KB/s, but our speedometer is in kilobits bps/1024
			// *8
			double uploadtmp = uploadSpeed * 0.0078125;

			int rotate_deg = (int) (GAUGE_TOTAL_DEGRESS * (uploadtmp / GAUGE_MAX_SPEED));

			// Rotating Bitmap
			Matrix mtx = new Matrix();
			mtx.postRotate(rotate_deg + GAUGE_START_DEGREES);
			Bitmap rotatedBMP = Bitmap.createBitmap(pointerBitmap, 0, 0,
					pointerBitmap.getWidth(),
					pointerBitmap.getHeight(), mtx, true);

			pointerImageView.setImageBitmap(rotatedBMP);

			String res;
			try
			{
				// Uses the default locale, like the download version.
				res = String.format("%.2f", uploadtmp);
				currentSpeedText.setText(res);
			}
			catch (IllegalFormatException e)
			{
				currentSpeedText.setText("0.00");
				res = "0.00";
			}

			return res;

		}

		@Override
		protected String doInBackground(String... aurl)
		{
			try
			{

				// Sends the file that the download pass saved back to the server. A fixed length
				// streams each write at once, so the timing covers the transfer.
				File file = new File(rootDir + folderName, fileName);
				// Size of the saved download; a missing file gives 0 here and then throws when it
				// is opened, which ends up as an upload failure.
				long fileSize = file.length();
				URL url = new URL(fileURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				// The request body length must match fileSize exactly.
				connection.setFixedLengthStreamingMode(fileSize);
				connection.connect();

				// Measured from the same start time set before the download.
				latencyMillis = (System.currentTimeMillis() - latencyTimeStart);

				uploadTimeStart = System.currentTimeMillis();

				// /Storage/emulated/0
				FileInputStream f = new FileInputStream(file);
				OutputStream out = connection.getOutputStream();
				byte[] buffer = new byte[1024];
				int len1 = 0;
				long total = 0;

				while ((len1 = f.read(buffer)) > 0)
				{
					out.write(buffer, 0, len1);
					total += len1;
					// Since fileSize is the known byte count, the percentage runs from 0 to 100.
					publishProgress(String.valueOf((int) ((total * 100) / fileSize)));
					double currentTimeIn_ms = System.currentTimeMillis();
					double runtime_secs = (currentTimeIn_ms - uploadTimeStart) / 1000.0;
					// Same averaging as the download loop, giving KB/s.
					uploadSpeed = ((total / 1024.0) / runtime_secs);
				}
				f.close();
				out.close();
				// Throws when the server refuses the upload.
				connection.getInputStream().close();
				connection.disconnect();
			}
			catch (Exception e)
			{
				// Any exception, including a refused upload, yields this message.
				return "Upload Failed.";
			}

			return null;

		}

		@Override
		protected void onPostExecute(String failure)
		{
			// Finished Downloading
			// download is in KB/s, but our speedometer is in kilobits bps/1024
			// *8
			uploadHeaderText.setText(updateProgress());
			// Shows the final upload reading before the text and progress are cleared below.
			progressUpload.setProgress(0);

			// One place shows the result for both success and failure.
			activityText.setText(failure == null ? "Testing Complete." : failure);
			startImageButton.setVisibility(View.VISIBLE);

			currentSpeedText.setText("0.00"); // 速度歸零
			progressUpload.setProgress(0); // 將progress 歸零

			// Run over; the start button was made visible again above.
			testing_running = false;

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// Reset
			Matrix matrix = new Matrix();
			// Resets the pointer to zero before the upload readings start.
			matrix.postRotate(GAUGE_START_DEGREES); // 旋轉 12 的度數
			Bitmap rotatedBMP = Bitmap.createBitmap(pointerBitmap, 0, 0,
					pointerBitmap.getWidth(),
					pointerBitmap.getHeight(), matrix, true);

			pointerImageView.setImageBitmap(rotatedBMP);

			activityText.setText("Upload Result");
			currentSpeedText.setText("0.00");
			progressUpload.setProgress(0);
		}

		@Override
		protected void onProgressUpdate(String... progress)
		{
			progressUpload.setProgress(Integer.parseInt(progress[0]));
			String str1 = updateProgress();
			uploadHeaderText.setText(str1);
		}
	}

	// ===========================================================================

	@Override
	public void onBackPressed()
	{
		// While no test runs, back leaves through Go_To_Main; during a run it asks first.
		if (testing_running == false) Go_To_Main();
		else
		{
			// custom dialog
			exitDialog = new Dialog(this);
			// requestWindowFeature must come before setContentView or the window rejects it.
			exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.exit_dialog);
			// Not cancelable, so the back key cannot dismiss it; one of the two buttons must be
			// tapped.
			exitDialog.setCancelable(false);

			Button btyes = (Button) exitDialog.findViewById(R.id.btyes);
			btyes.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Leaving may show the interstitial, whose close handler finishes the
					// activity.
					Go_To_Main();
					exitDialog.dismiss();
				}
			});

			Button btno = (Button) exitDialog.findViewById(R.id.btno);
			btno.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					exitDialog.dismiss();
				}
			});
			exitDialog.show();
		}

	}

	/**
	 * Created anew on each back press during a run.
	 */
	Dialog exitDialog;
	// =============[ Admob Ad ]==============

	AdView admob_banner_view_bottom;

	InterstitialAd admob_interstitial;

	AdRequest banner_adRequest, interstial_adRequest;

	private void LoadAd()
	{
		// admob
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);

		admob_interstitial = new InterstitialAd(this);
		// Ad unit id comes from string resources.
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);
		admob_interstitial.setAdListener(new AdListener()
		{

			@Override
			public void onAdLoaded()
			{

				Log.e("Ad mob", "Ad loading...");

			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{

				Log.e("Ad mob", "Ad Failed to Load...");
			}

			@Override
			public void onAdLeftApplication()
			{

				super.onAdLeftApplication();
			}

			@Override
			public void onAdClosed()
			{
				// Closing the interstitial finishes the activity, which completes the exit
				// Go_To_Main started.
				finish();
			}
		});
	}

	/**
	 * Finishes at once when no interstitial is ready, otherwise after it is closed.
	 */
	protected void Go_To_Main()
	{
		if (admob_interstitial.isLoaded())
		{
			admob_interstitial.show();
		}
		else finish();
	}

	// =============[ Admob Ad ]==============

}
