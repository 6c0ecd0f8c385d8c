/*
 * Fills one fixed screen of label and value rows with phone, SIM or Wi-Fi details, picked by
 * JVRHelper.id being 1, 2 or 3 when the screen is created. Any other value leaves the rows as the
 * layout has them. Each detail method sets the header background and row visibility, then writes a
 * label into txtN and its value into the matching txtNN. Ads load first, and back presses show a
 * loaded interstitial whose close callback finishes the screen.
 */
package com.talverel.dev.net.converter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class DetailPage extends Activity
{
	RelativeLayout top_rel;
	/**
	 * Row labels; row n's value goes in the matching doubled-digit view below, so txt3 pairs with
	 * txt33.
	 */
	TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7;
	TextView txt11,txt22,txt33,txt44,txt55,txt66,txt77;
	TelephonyManager telemamanger;
	/**
	 * Row containers: phone details hide row 5, while SIM and Wi-Fi details show rows 6 and 7.
	 */
	LinearLayout lin5,lin6,lin7;
	
	//Ad views and requests
	AdView admob_banner_view_bottom;
	InterstitialAd admob_interstitial;
	AdRequest banner_adRequest,interstial_adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_detail);
		
		//Google Ad Mob Code....!!!!!!
		LoadAd();
		
		top_rel=(RelativeLayout)findViewById(R.id.top_rel);
		txt1=(TextView)findViewById(R.id.txt1);
		txt2=(TextView)findViewById(R.id.txt2);
		txt3=(TextView)findViewById(R.id.txt3);
		txt4=(TextView)findViewById(R.id.txt4);
		txt5=(TextView)findViewById(R.id.txt5);
		txt6=(TextView)findViewById(R.id.txt6);
		txt7=(TextView)findViewById(R.id.txt7);
		
		txt11=(TextView)findViewById(R.id.txt11);
		txt22=(TextView)findViewById(R.id.txt22);
		txt33=(TextView)findViewById(R.id.txt33);
		txt44=(TextView)findViewById(R.id.txt44);
		txt55=(TextView)findViewById(R.id.txt55);
		txt66=(TextView)findViewById(R.id.txt66);
		txt77=(TextView)findViewById(R.id.txt77);
		
		lin7=(LinearLayout)findViewById(R.id.lin7);
		lin6=(LinearLayout)findViewById(R.id.lin6);
		lin5=(LinearLayout)findViewById(R.id.lin5);
		
		// Fetched before the branch because both PhoneDetail and SimDetail read from it;
		// WifiDetail does not.
		telemamanger=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		
			// Only 1, 2 and 3 fill the rows; any other value leaves just the ads loaded.
			if(JVRHelper.id==1)
			{
				PhoneDetail();
			}
			else if(JVRHelper.id==2)
			{
				SimDetail();
			}
			else if(JVRHelper.id==3)
			{
				WifiDetail();
			}
	}
	
	@SuppressWarnings("deprecation")
	private void WifiDetail() 
	{
		top_rel.setBackgroundResource(R.drawable.wifi_detail_bar);
		WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// If there is no connection info, a toast asks for Wi-Fi and the rows keep their layout
		// text.
		if (wifiInfo != null)
		{
			// Boxed to Integer so toString() can print them; link speed is in Mbps, frequency in
			// MHz and Rssi in dBm.
			Integer LinkSpeed = wifiInfo.getLinkSpeed();
			Integer Frequency = wifiInfo.getFrequency();
			Integer NetworkId = wifiInfo.getNetworkId();
			Integer Rssi = wifiInfo.getRssi();
			String BSSID = wifiInfo.getBSSID();
			String MacAddress = wifiInfo.getMacAddress();
			String SSID = wifiInfo.getSSID();
			
			lin6.setVisibility(View.VISIBLE);
			lin7.setVisibility(View.VISIBLE);
			txt11.setText(LinkSpeed.toString());
			txt1.setText("LinkSpeed");
			txt22.setText(Frequency.toString());
			txt2.setText("Frequency");
			// The int holds the first octet in its low byte, so 0x0100A8C0 prints as 192.168.0.1.
			String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
			txt33.setText(ip);
			txt3.setText("IpAddress");
			txt44.setText(NetworkId.toString());
			txt4.setText("NetworkId");
			txt55.setText(Rssi.toString());
			txt5.setText("Rssi");
			txt66.setText(MacAddress);
			txt6.setText("MacAddress");
			txt77.setText(SSID);
			txt7.setText("SSID");
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Please Wifi Connection Enable",Toast.LENGTH_LONG).show();
		}
	}
	
	private void SimDetail() 
	{
		top_rel.setBackgroundResource(R.drawable.sim_details_bar);
		// These TelephonyManager reads need the phone-state permission and throw SecurityException
		// without it; with no SIM several can return null, which setText shows as empty.
		String IccId = telemamanger.getSimSerialNumber();
		String Number = telemamanger.getLine1Number();
		String Country = telemamanger.getSimCountryIso();
		String Operator=telemamanger.getSimOperatorName();
		int SimState=telemamanger.getSimState();
		String SubscriberId = telemamanger.getSubscriberId();
		String OperatorCode=telemamanger.getSimOperator();
		
		lin6.setVisibility(View.VISIBLE);
		lin7.setVisibility(View.VISIBLE);
		txt11.setText(IccId);
		txt1.setText("Serial Number");
		txt22.setText(Number);
		txt2.setText("Number");
		txt33.setText(Country);
		txt3.setText("Country");
		txt44.setText(Operator);
		txt4.setText("Operator");
		// The state is shown as its raw constant, so a ready SIM shows 5 (SIM_STATE_READY) rather
		// than a word.
		txt55.setText(String.valueOf(SimState));
		txt5.setText("State");
		txt66.setText(SubscriberId);
		txt6.setText("SubscriberId");
		txt77.setText(OperatorCode);
		txt7.setText("OperatorCode");
	}

	private void PhoneDetail() 
	{
		
		// Phone details use rows 1 to 4 only, so row 5 is hidden; rows 6 and 7 are left as the
		// layout sets them.
		lin5.setVisibility(View.GONE);
		
		//Set Phone details background
		top_rel.setBackgroundResource(R.drawable.phone_details_bar);
		
		String IMEI = telemamanger.getDeviceId();
		txt11.setText(IMEI);
		txt1.setText("IMEI");
		
		AccountManager am = AccountManager.get(DetailPage.this);
		Account[] accounts = am.getAccounts();
		final ArrayList<String> names = new ArrayList<String>();
		// Each account overwrites row 2, so only the last account's name stays; with no accounts
		// the row keeps its layout text.
		for(Account ac: accounts)
		{
			String acname = ac.name;
			txt22.setText(acname);
			txt2.setText("Account");
		}

		String AndroidId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
		txt33.setText(AndroidId);
		txt3.setText("AndroidID");
		
		// Any other phone type leaves row 4 unchanged.
		int type=telemamanger.getPhoneType();
		if(type==TelephonyManager.PHONE_TYPE_NONE)
		{
			txt44.setText("NONE");
			txt4.setText("PhoneType");
		}
		else if(type==TelephonyManager.PHONE_TYPE_GSM)
		{
			txt44.setText("GSM");
			txt4.setText("PhoneType");
		}
		else if(type==TelephonyManager.PHONE_TYPE_CDMA)
		{
			txt44.setText("CDMA");
			txt4.setText("PhoneType");
		}
		else if(type==TelephonyManager.PHONE_TYPE_SIP)
		{
			txt44.setText("SIP");
			txt4.setText("PhoneType");
		}	
	}
	/**
	 * Same ad setup as the converter screen: a bottom banner plus one preloaded interstitial that
	 * Go_To_Main shows on back.
	 */
	private void LoadAd()
	{
		//For Banner Ad
		admob_banner_view_bottom = (AdView)findViewById(R.id.main_adView_bottom);
		banner_adRequest=new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
		//For Interstial Ad
		admob_interstitial= new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));    
		interstial_adRequest= new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);
	
		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
			}
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
				// Code to be executed when an ad request fails.
			}
			public void onAdLeftApplication(){
				super.onAdLeftApplication();
				// Code to be executed when the user has left the app.
			}
			public void onAdClosed() 
			{
				// Finishing here completes the back press that showed the ad.
				finish();
			}
		});
	}
	@Override
    public void onBackPressed() {
         
        Go_To_Main();
         
    }
    protected void Go_To_Main()     
    {
        // A still-loading or failed interstitial means back finishes at once; a loaded one delays
        // finishing until it is closed.
        if(admob_interstitial.isLoaded())
        {
            admob_interstitial.show();
             
        }
        else 
        {
            finish();
        }
    }
}
