package com.welritia.okey;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import utils.AppInitializer;
import utils.ConnectionManager;
import utils.CustomHttpClient;
import utils.DebugLog;
import utils.DeviceInfo;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

public class Login extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks
{
	public static String		moreGameUrl;
	private CallbackManager		callbackManager;
	private LoginManager		facebookLoginManager;
	int							unusedIndex			= 0;
	String						pendingName			= new String();
	private boolean
								logout				= false,
								unusedFlag			= false;
	private boolean				pingError;
	private AlarmManager		alarmManager;
	public static String
								versionName			= "";
	public static int
								versionCode			= 0;
	public static Handler		handler;
	private int					loginType			= 1;
	private boolean				dataReady			= false,
								passData			= false;
	private JSONObject			dataJson			= new JSONObject(),
								extraJson			= new JSONObject(),
								signupJson			= new JSONObject();
	private boolean				addSocket			= true;
	public String				lastUrl				= "";
	private boolean				securePort			= false;
	GameConfig					gameState			= GameConfig.getInstance();
	private boolean				connectionReplaced	= false;
	private boolean				facebookPending		= false;
	private boolean				firstLogin			= true;
	boolean						serverLive			= true;
	private Button				guestButton, facebookButton;
	private TextView			orText, facebookGetText, facebookChip, googleGetText, googleChip;
	private LinearLayout		facebookLinear, googleLinear;
	private ImageView			facebookChipIcon, googleChipIcon;
	private LoadingDialog		loader;
	DialogHelper				dialogHelper;
	private AlertDialog			serverDialog;
	private AlertDialog			newVersionDialog, updateDialog, downloadDialog, cancelableUpdateDialog;
	AlertDialog					errorDialog;
	Dialog						dialog, alternateDialog;
	private FrameLayout			defaultScreen;
	FrameLayout					welritiaLayout;
	private FrameLayout			loginFrame;
	ImageView					loginSlider;
	TextView					loaderText;
	private ImageView			welritiaLogo, welritiaText, imageView1;
	Animation					buttonClickAnim;
	private Timer				timer;
	private PowerManager.WakeLock	wakeLock;
	private static int			unusedCounter		= 0;
	String[]					preloaderTexts		= { "", "", "", "", "", "", "", "" };
	int							initialStep			= 1;

	static boolean markDataReady(Login login)
	{
		login.dataReady = true;
		return true;
	}

	// Applies the feature flags from the server configuration
	static void applyServerConfig(Login login, JSONObject object)
	{
		try
		{
			new JSONObject();
			// A missing server configuration throws here, so no flag is changed and the previous
			// values stay.
			JSONObject jsonObject = object.getJSONObject(JsonKeys.SERVER_CONFIG);
			if (jsonObject.has("REJOIN"))
			{
				login.gameState.rejoinEnabled = jsonObject.getBoolean("REJOIN");
			}
			if (jsonObject.has("VIDEO_REWARD"))
			{
				login.gameState.videoRewardEnabled = jsonObject.getBoolean("VIDEO_REWARD");
			}
			login.gameState.appConfig.loadSettings(jsonObject);
			// A missing CONFIG_VALUE throws before specials is cleared, so the old specials list
			// survives while the earlier settings are already updated.
			login.gameState.configValue = jsonObject.getInt(JsonKeys.CONFIG_VALUE);
			login.gameState.specials.clear();
			if (jsonObject.has("SPECIALS"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("SPECIALS");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					login.gameState.specials.add(jsonArray.getString(i));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Maps a TelephonyManager network type to its generation label
	static String networkGeneration(int networkType)
	{
		String s;
		switch (networkType)
		{
			case 1:
				s = "2G";
			break;
			case 2:
				s = "2G";
			break;
			case 3:
				s = "3G";
			break;
			case 4:
				s = "2G";
			break;
			case 5:
				s = "2G";
			break;
			case 6:
				s = "3G";
			break;
			case 7:
				s = "2G";
			break;
			case 8:
				s = "3G";
			break;
			case 9:
				s = "3G";
			break;
			case 10:
				s = "3G";
			break;
			case 11:
				s = "2G";
			break;
			case 12:
				s = "3G";
			break;
			case 13:
				s = "4G";
			break;
			case 14:
				s = "2G";
			break;
			case 15:
				s = "4G";
			break;
			default:
				s = "Unknown";
			break;
		}
		return s;
	}

	static boolean disableSecurePort(Login login)
	{
		login.securePort = false;
		return false;
	}

	// Connects to the server unless already connected
	static void connectIfDisconnected(Login login)
	{
		if (!login.gameState.connectionManager.isConnected())
		{
			login.gameState.connectCount = 0;
			login.gameState.connectionManager.connect();
		}
	}

	static boolean clearFacebookPending(Login login)
	{
		login.facebookPending = false;
		return false;
	}

	static boolean clearFirstLogin(Login login)
	{
		login.firstLogin = false;
		return false;
	}

	/**
	 * Lines are joined without separators and passed through gameState.decode before parsing. On
	 * any failure the result is an empty object with only m_mode set to true.
	 */
	private JSONObject parseResponse(InputStream in)
	{
		JSONObject json = new JSONObject();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder builder = new StringBuilder();
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				builder.append(line);
			}
			reader.close();
			String txt = builder.toString();
			txt = gameState.decode(txt);
			json = new JSONObject(txt);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				json.put("m_mode", true);
			}
			catch (Exception ee)
			{
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * Walks the children in reverse and recurses into nested groups. Only leaf views have their
	 * image and background cleared. A failure on one view skips it and moves on to the next
	 * sibling.
	 */
	private void releaseViews(ViewGroup layout)
	{
		DebugLog.log("_RELEASING : releasing login resources");
		if (layout != null)
		{
			for (int i = layout.getChildCount() - 1; i >= 0; --i)
			{
				View thisView = layout.getChildAt(i);
				if (thisView instanceof ViewGroup)
				{
					ViewGroup row = (ViewGroup) thisView;
					releaseViews(row);
				}
				else
				{
					if (thisView != null)
					{
						try
						{
							if (thisView instanceof ImageView)
							{
								try
								{
									((ImageView) thisView).setImageResource(0);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							thisView.setBackgroundResource(0);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							// A view whose background could not be cleared skips the bitmap step
							// below.
							continue;
						}
						try
						{
							Drawable dd = thisView.getBackground();
							if (dd instanceof BitmapDrawable)
							{
								((BitmapDrawable) dd).getBitmap().recycle();
							}
						}
						catch (Exception ex)
						{
						}
					}
				}
			}
		}
	}

	/**
	 * Compares the top activity of every running task with this class's component string. Renaming
	 * the package or class needs the literal updated.
	 */
	public static boolean isLoginActivityTop(Context ctx)
	{
		boolean value = false;
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
		for (int i = 0; i < taskInfo.size(); i++)
		{
			// The loop does not stop at a match. Any matching task makes the result true.
			if (taskInfo.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{com.welritia.okey/com.welritia.okey.Login}"))
			{
				value = true;
			}
		}
		return value;
	}

	/**
	 * Drops the dots and pads a two-digit result with one zero, so versions compare as integers.
	 * "1.2" gives 120, "1.2.3" gives 123 and "" gives 0. The argument must not be null, and any
	 * non-digit left after removing dots throws NumberFormatException.
	 */
	public static int parseVersion(String ver)
	{
		int version = 0;
		if (ver.length() > 0)
		{
			ver = ver.replace(".", "");
			if (ver.length() == 2)
			{
				ver = ver + "0";
			}
			version = Integer.parseInt(ver);
		}
		return version;
	}

	/**
	 * Lines are concatenated without separators. The stream is closed only after a full read.
	 */
	private static String readStream(InputStream in) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String responseString = "";
		String line = "";
		while ((line = reader.readLine()) != null)
		{
			responseString += line;
		}
		in.close();
		return responseString;
	}

	/**
	 * True as soon as any network reports CONNECTED. A missing service or an empty network list
	 * gives false.
	 */
	private static boolean isNetworkConnected(Context context)
	{
		boolean value = false;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
		if (connManager != null)
		{
			NetworkInfo[] networks = connManager.getAllNetworkInfo();
			if (networks != null)
			{
				for (int i = 0; i < networks.length; i++)
				{
					if (networks[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
				return value;
			}
		}
		return value;
	}

	/**
	 * share is measured against a 1280-pixel-wide reference and truncated. With a 1920 width, 24
	 * gives 36. With an 800 width, 24 gives 15.
	 */
	private int scaleDimension(int share)
	{
		return gameState.screenWidth * share / 1280;
	}

	private final class MoreGameTask extends AsyncTask
	{
		@Override
		protected final Object doInBackground(Object[] url)
		{
			return fetchUrl(((String[]) url)[0]);
		}

		@Override
		protected final void onPostExecute(Object result)
		{
			// Runs on the UI thread. The same text goes to both the data and the list field.
			String loginResult = (String) result;
			gameState.moreGameData = loginResult;
			gameState.moreGameList = loginResult;
			DebugLog.logTagged(Login.class.getSimpleName(), "  more game data >>>>  " + loginResult);
		}
	}

	/**
	 * Returns "" on any exception, and a fixed text when the response has no content stream.
	 * Callers store either as data.
	 */
	public static String fetchUrl(String urlString)
	{
		String string = "";
		try
		{
			HttpClient lHttpClient = new DefaultHttpClient();
			HttpResponse lResponse = lHttpClient.execute(new HttpGet(urlString));
			InputStream lContentStream = lResponse.getEntity().getContent();
			if (lContentStream != null)
			{
				string = readStream(lContentStream);
			}
			else
			{
				string = "Did not work!";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * EasyPermissions calls this again once request 121 is granted. The READ_PHONE_STATE
	 * permission must be granted, or the API level must be below 23, before login proceeds.
	 */
	@AfterPermissionGranted(121)
	private void checkForPermission()
	{
		int granted = 0;
		String[] per = new String[] { "android.permission.READ_PHONE_STATE" };
		// granted stays 0 only when API 23 or higher reports the permission missing. Below API 23
		// it always counts as granted.
		check:
		{
			if (Build.VERSION.SDK_INT >= 23)
			{
				if (this == null)
				{
					throw new IllegalArgumentException("Can't check permissions for null context");
				}
				for (int i = 0; i <= 0; i++)
				{
					if (checkSelfPermission(per[0]) != 0)
					{
						break check;
					}
				}
			}
			else
			{
				Log.w("EasyPermissions", "hasPermissions: API version < M, returning true by default");
			}
			granted = 1;
		}
		if (granted == 0)
		{
			DebugLog.logTagged(Login.class.getSimpleName(), "No permission Request it");
			requestPermissions(per, 121);
		}
		else if (getIntent().hasExtra("GUEST"))
		{
			// Message 35 needs the static handler, so createHandler must have run before this
			// method.
			Message message = new Message();
			message.what = 35;
			handler.sendMessage(message);
		}
		else
		{
			showServerChoice();
		}
	}

	/**
	 * Posts to the UI thread so it can be called from the network thread.
	 */
	private void showLoader(final String message)
	{
		try
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					DebugLog.log("<<<<<<<< LOADER SHOW IN LOGIN SCREEN: " + message);
					loader.show("" + message);
				}
			});
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * In live mode the configuration URL is built from JsonKeys. Otherwise a dialog picks the
	 * server and resets serverChoice to 0 first.
	 */
	private void showServerChoice()
	{
		if (serverLive)
		{
			String ip = JsonKeys.PROTOCOL + "://" + JsonKeys.HOST + ":" + JsonKeys.PORT + "/" + "chooseServer";
			String path = JsonKeys.PATH;
			String ulParam = JsonKeys.PLATFORM + "=android";
			if (!PreferenceManager.isNetworkConnected())
			{
				openMaintenance(1);
			}
			else
			{
				fetchServerConfig(ip);
			}
		}
		else
		{
			if (!PreferenceManager.isNetworkConnected())
			{
				Intent intent = new Intent(Login.this, Maintenance.class);
				intent.putExtra("value", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			else
			{
				gameState.serverChoice = 0;
				serverDialog = new AlertDialog.Builder(this).create();
				serverDialog.setCancelable(false);
				serverDialog.setTitle("Message");
				serverDialog.setIcon(android.R.drawable.ic_dialog_info);
				serverDialog.setMessage("Select Server");
				serverDialog.setButton("Live", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String path = JsonKeys.PATH;
						String ulParam = JsonKeys.PLATFORM + "=android";
						securePort = false;
						if (!PreferenceManager.isNetworkConnected())
						{
							openMaintenance(1);
							DebugLog.log("<<<<< Internet 88");
						}
						else
						{
							fetchServerConfig("https://okey.game.example:4000/chooseServer");
						}
					}
				});
				serverDialog.setButton2("Dev", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						securePort = false;
						if (!PreferenceManager.isNetworkConnected())
						{
							openMaintenance(1);
							DebugLog.log("<<<<< Internet 77");
						}
						else
						{
							fetchServerConfig("https://dev.game.example:3093/chooseServer");
						}
					}
				});
				serverDialog.setButton3("Local", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						securePort = false;
						if (!PreferenceManager.isNetworkConnected())
						{
							openMaintenance(1);
							DebugLog.log("<<<<< Internet 66");
						}
						else
						{
							fetchServerConfig("http://192.168.0.107:3027/chooseServer");
						}
					}
				});
				// The dialog is shown only while the activity is not finishing, since a finishing
				// activity cannot host a new window.
				if (!isFinishing())
				{
					serverDialog.show();
				}
			}
		}
	}

	private void createHandler()
	{
		handler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message m)
			{
				// There is no case for 70 below, so it only shows the reconnect loader and falls
				// through to default.
				if (m.what == 70)
				{
					showLoader(getString(R.string.Re_establishing_lost_connection));
				}
				switch (m.what)
				{
					case 34:
						facebookLogin();
					break;
					case 35: // log in with the stored token or the serial number
						showLoader(getResources().getString(R.string.LoggingIn));
						// Clearing facebookPending here keeps a later reconnect from resending a
						// Facebook login in place of this token or serial-number login.
						facebookPending = false;
						firstLogin = false;
						if (gameState.connectionManager.isConnected())
						{
							if (PreferenceManager.getToken().length() > 0)
							{
								JSONObject object = new JSONObject();
								try
								{
									object.put(JsonKeys.USER_TOKEN, PreferenceManager.getToken());
									object.put(JsonKeys.LOGIN_TYPE, PreferenceManager.getLoginType());
									if (PreferenceManager.getPlayerName().length() > 0)
									{
										object.put(JsonKeys.NAME, PreferenceManager.getPlayerName());
									}
									object.put(JsonKeys.DEVICE_TOKEN, PreferenceManager.getFcmToken());
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
								EncryptedSender.sendEncrypted(object, MessageTypes.spType);
								if (gameState.gameType == 1)
								{
									gameState.trackEvent("1i");
								}
							}
							else
							{
								try
								{
									JSONObject json = new JSONObject();
									json.put("SerialNumber", PreferenceManager.getSerialNumber());
									EncryptedSender.sendEncrypted(json, MessageTypes.cunType);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
						else
						{
							// Not connected yet. The server-choice path fetches the configuration
							// and connects, and this flow continues from the reconnect message.
							showServerChoice();
						}
					break;
					case 41:
						try
						{
							// The message needs a DATA object. Without it the catch drops the
							// whole login.
							JSONObject data = new JSONObject(m.obj.toString());
							data = data.getJSONObject(JsonKeys.DATA);
							JSONObject object = new JSONObject();
							// Token and name are sent only when non-empty. The login type and
							// device token are always sent.
							if (data.has(JsonKeys.TOKEN) && !data.getString(JsonKeys.TOKEN).equals(""))
							{
								object.put(JsonKeys.USER_TOKEN, data.getString(JsonKeys.TOKEN));
							}
							object.put(JsonKeys.LOGIN_TYPE, PreferenceManager.getLoginType());
							if (data.has(JsonKeys.NAME) && !data.getString(JsonKeys.NAME).equals(""))
							{
								object.put(JsonKeys.NAME, data.getString(JsonKeys.NAME));
							}
							object.put(JsonKeys.DEVICE_TOKEN, PreferenceManager.getFcmToken());
							showLoader(getResources().getString(R.string.LoggingIn));
							EncryptedSender.sendEncrypted(object, MessageTypes.spType);
							if (gameState.gameType == 1)
							{
								gameState.trackEvent("1i");
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					break;
					case 71:
						hideLoader();
					break;
					case 1003:
						hideLoader();
						DebugLog.logTagged(Login.class.getSimpleName(), " Facebook Signup Success");
						try
						{
							JSONObject guestSignupJson = new JSONObject(m.obj.toString());
							signupJson = guestSignupJson;
							if (guestSignupJson.getBoolean(JsonKeys.FLAG))
							{
								JSONObject jsonObject = guestSignupJson.getJSONObject(JsonKeys.DATA);
								String token = jsonObject.getString(JsonKeys.TOKEN);
								// The new token is stored before the buttons are disabled. The
								// dashboard opens only from the timer below.
								PreferenceManager.setToken(token);
								facebookButton.setEnabled(false);
								guestButton.setEnabled(false);
								if (PreferenceManager.getToken().length() <= 0 && pendingName != null && pendingName.length() > 0)
								{
									try
									{
										JSONObject object = new JSONObject();
										object.put(JsonKeys.NAME, pendingName);
										EncryptedSender.sendEncrypted(object, "UpdateProfileInfo");
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
								}
								EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.gptclType);
								showLoader("Loading");
								// The two-second wait lets rejoin or pass-through data from
								// messages 1060 and 1070 arrive before Dashboard2 opens. Anything
								// that lands after onFinish is not forwarded.
								new CountDownTimer(2000, 1000)
								{
									@Override
									public void onTick(long millisec)
									{
									}

									@Override
									public void onFinish()
									{
										hideLoader();
										Intent i = new Intent(Login.this, Dashboard2.class);
										if (dataReady)
										{
											i.putExtra(JsonKeys.DATA, dataJson.toString());
											i.putExtra("hasData", true);
										}
										// Both branches write the same DATA extra, so when
										// dataReady and passData are both set, extraJson replaces
										// dataJson.
										if (passData)
										{
											i.putExtra(JsonKeys.DATA, extraJson.toString());
											i.putExtra("PassDataToDashboard", passData);
										}
										gameState.reopenDashboard = false;
										i.putExtra(JsonKeys.SIGNUP_DATA, signupJson.toString());
										startActivity(i);
										Login.this.finish();
										passData = false;
									}
								}.start();
							}
							else
							{
								hideLoader();
								// getInt throws when errorCode is missing, and the catch below
								// then swallows the whole response without any message to the
								// user.
								if (guestSignupJson.getInt("errorCode") == 1005)
								{
									String message = guestSignupJson.getString(JsonKeys.MESSAGE);
									errorDialog = new AlertDialog.Builder(Login.this).create();
									errorDialog.setCancelable(false);
									errorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
									errorDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
									errorDialog.setTitle(R.string.Alert);
									errorDialog.setIcon(android.R.drawable.ic_dialog_alert);
									errorDialog.setMessage(message);
									errorDialog.setCancelable(false);
									if (!isFinishing())
									{
										errorDialog.show();
									}
								}
								else if (guestSignupJson.getInt("errorCode") == 6568)
								{
									// For this code the stored token is dropped and the login
									// buttons return with no message shown. Other codes show the
									// server message as a toast first.
									PreferenceManager.setToken("");
									defaultScreen.setVisibility(View.GONE);
									facebookButton.setEnabled(true);
									guestButton.setEnabled(true);
								}
								else
								{
									Toast.makeText(getApplicationContext(), guestSignupJson.getString(JsonKeys.MESSAGE), Toast.LENGTH_SHORT).show();
									PreferenceManager.setToken("");
									defaultScreen.setVisibility(View.GONE);
									facebookButton.setEnabled(true);
									guestButton.setEnabled(true);
								}
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					break;
					case 1039:
						try
						{
							gameState.store.userInfo = new JSONObject(m.obj.toString());
							gameState.sendMessageFlag = true;
						}
						catch (Exception e)
						{
						}
					break;
					case 1049:
						DebugLog.log("<<<<< Internet 11");
					break;
					case 1060:
						try
						{
							new JSONObject(m.obj.toString());
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						// The raw text is kept as rejoin data even when it is not valid JSON.
						// dataJson then keeps its earlier value.
						gameState.hasRejoinData = true;
						gameState.rejoinData = m.obj.toString();
						dataReady = true;
						try
						{
							dataJson = new JSONObject(m.obj.toString());
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					break;
					case 1070:
						// passData is set before parsing, so if parsing fails the dashboard still
						// receives the previous extraJson.
						passData = true;
						try
						{
							extraJson = new JSONObject(m.obj.toString());
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					break;
					case 1080:
						// After a "logged in on another device" start, a reconnect resends
						// whichever login applies: Facebook while one is pending, otherwise the
						// stored token, otherwise the serial number. The normal start-up flow
						// below is skipped.
						if (connectionReplaced)
						{
							if (facebookPending)
							{
								sendFacebookLogin(PreferenceManager.getFacebookId(), PreferenceManager.getPlayerName(), PreferenceManager.getFacebookToken(), PreferenceManager.getUserEmail(), new JSONArray());
							}
							else if (PreferenceManager.getToken().length() > 0)
							{
								JSONObject object = new JSONObject();
								try
								{
									object.put(JsonKeys.USER_TOKEN, PreferenceManager.getToken());
									object.put(JsonKeys.LOGIN_TYPE, PreferenceManager.getLoginType());
									if (PreferenceManager.getPlayerName().length() > 0)
									{
										object.put(JsonKeys.NAME, PreferenceManager.getPlayerName());
									}
									object.put(JsonKeys.DEVICE_TOKEN, PreferenceManager.getFcmToken());
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
								EncryptedSender.sendEncrypted(object, MessageTypes.spType);
							}
							else
							{
								try
								{
									JSONObject json = new JSONObject();
									json.put("SerialNumber", PreferenceManager.getSerialNumber());
									EncryptedSender.sendEncrypted(json, MessageTypes.cunType);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							break;
						}
						facebookChip.setText(gameState.numberFormat.format(gameState.freeChips) + " " + getResources().getString(R.string.FreeChips));
						googleChip.setText(gameState.numberFormat.format(gameState.freeChips) + " " + getResources().getString(R.string.FreeChips));
						DebugLog.log("Set Text is Done here");
						if (gameState.screenWidth >= 1024)
						{
							gameState.resolution = "1024x600";
						}
						else
						{
							gameState.resolution = "800x480";
						}
						// Without a server version, the installed version stands in for it, so
						// checkVersion compares equal and proceeds to login.
						if (gameState.serverVersion == null && versionName != null)
						{
							gameState.serverVersion = versionName;
						}
						// Order matters here. With no stored token, the login buttons are shown. A
						// nonzero serverChoice logs in directly and bypasses both the maintenance
						// and version checks. Only after that are maintenance mode and the version
						// tested.
						if (PreferenceManager.getToken().equals(""))
						{
							hideLoader();
							PreferenceManager.setToken("");
							defaultScreen.setVisibility(View.GONE);
							facebookButton.setEnabled(true);
							guestButton.setEnabled(true);
						}
						else if (gameState.serverChoice > 0)
						{
							sendLoginRequest();
						}
						else if (gameState.maintenanceMode)
						{
							openMaintenance(0);
						}
						else
						{
							checkVersion();
						}
					break;
					default:
					break;
				}
				// Returning false also lets the Handler's own handleMessage run after this
				// callback.
				return false;
			}
		});
	}

	private void enableButtons()
	{
		facebookButton.setEnabled(true);
		guestButton.setEnabled(true);
	}

	/**
	 * A stored Facebook id takes priority over the token login.
	 */
	private void sendLoginRequest()
	{
		if (PreferenceManager.getFacebookId().length() <= 0)
		{
			if (PreferenceManager.getGoogleId().length() <= 0)
			{
				JSONObject object = new JSONObject();
				try
				{
					object.put(JsonKeys.USER_TOKEN, PreferenceManager.getToken());
					object.put(JsonKeys.LOGIN_TYPE, PreferenceManager.getLoginType());
					if (PreferenceManager.getPlayerName().length() > 0)
					{
						object.put(JsonKeys.NAME, PreferenceManager.getPlayerName());
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				EncryptedSender.sendEncrypted(object, MessageTypes.spType);
			}
		}
		else
		{
			sendFacebookLogin(PreferenceManager.getFacebookId(), PreferenceManager.getPlayerName(), PreferenceManager.getFacebookToken(), PreferenceManager.getUserEmail(), new JSONArray());
		}
	}

	protected final void sendFacebookLogin(String facebookId, String facebookName, String facebookToken, String facebookEmail, JSONArray frnd)
	{
		// Set before the connection test, so a reconnect while not connected still resends the
		// Facebook login.
		facebookPending = true;
		if (gameState.connectionManager.isConnected())
		{
			JSONObject object = new JSONObject();
			try
			{
				showLoader(getResources().getString(R.string.PleaseWait));
				// The existing token is attached only when one is stored. Otherwise the request
				// carries just the Facebook identity.
				if (PreferenceManager.getToken().length() > 0)
				{
					object.put(JsonKeys.USER_TOKEN, PreferenceManager.getToken());
				}
				object.put(JsonKeys.NAME, facebookName);
				object.put(JsonKeys.LOGIN_TYPE, "FB");
				object.put(JsonKeys.FACEBOOK_ID, facebookId);
				object.put(JsonKeys.CLIENT_INFO, gameState.clientInfo);
				object.put(JsonKeys.ACCESS_TOKEN, facebookToken);
				object.put(JsonKeys.EMAIL, facebookEmail);
				object.put(JsonKeys.FRIENDS, frnd);
				object.put(JsonKeys.DEVICE_TOKEN, PreferenceManager.getFcmToken());
				PreferenceManager.setUserEmail(facebookEmail);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			if (gameState.gameType == 1)
			{
				gameState.trackEvent("1ii");
			}
			EncryptedSender.sendEncrypted(object, MessageTypes.spType);
		}
		else
		{
			showServerChoice();
		}
	}

	protected final void checkVersion()
	{
		final String serverVersion = gameState.serverVersion;
		// Example: installed "1.2" gives 120 and server "1.3" gives 130, so the update branch
		// runs. If the user skipped "1.3" earlier, the middle branch logs in without prompting. A
		// later "1.4" (140) prompts again.
		if (parseVersion(serverVersion) <= parseVersion(Login.versionName))
		{
			facebookButton.setEnabled(true);
			guestButton.setEnabled(true);
			if (PreferenceManager.isNetworkConnected())
			{
				if (PreferenceManager.getToken().length() <= 0)
				{
					hideLoader();
					defaultScreen.setVisibility(View.GONE);
					enableButtons();
				}
				else
				{
					sendLoginRequest();
				}
			}
		}
		else
		{
			// Three outcomes. A forced update offers only Download and finishes the activity. A
			// version at or below the last skipped one logs in as if current. Anything else offers
			// Download or Cancel, and Cancel records the skip.
			if (gameState.forceUpdate)
			{
				hideLoader();
				facebookButton.setEnabled(false);
				guestButton.setEnabled(false);
				downloadDialog = new AlertDialog.Builder(Login.this).create();
				downloadDialog.setCancelable(false);
				downloadDialog.setTitle(R.string.NewVersion);
				downloadDialog.setMessage(getResources().getString(R.string.Experience_new_changes_by_downloading_new_version_of_the_app));
				downloadDialog.setButton(getResources().getString(R.string.Download), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
						Login.this.finish();
						openMarket();
					}
				});
				// Dialogs are shown only while Login is the top activity of a task and not
				// finishing.
				if (Login.isLoginActivityTop(Login.this) && !isFinishing())
				{
					downloadDialog.show();
				}
			}
			else if (PreferenceManager.isUpdateSkipped() && parseVersion(serverVersion) <= parseVersion(PreferenceManager.getLastDiscardedVersion()))
			{
				if (PreferenceManager.getToken().length() <= 0)
				{
					hideLoader();
					defaultScreen.setVisibility(View.GONE);
					enableButtons();
				}
				else
				{
					try
					{
						sendLoginRequest();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				hideLoader();
				facebookButton.setEnabled(false);
				guestButton.setEnabled(false);
				cancelableUpdateDialog = new AlertDialog.Builder(Login.this).create();
				cancelableUpdateDialog.setCancelable(false);
				cancelableUpdateDialog.setTitle(getResources().getString(R.string.NewVersion));
				cancelableUpdateDialog.setMessage(getResources().getString(R.string.Experience_new_changes_by_downloading_new_version_of_the_app));
				cancelableUpdateDialog.setButton(getResources().getString(R.string.Download), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						enableButtons();
						dialog.dismiss();
						Login.this.finish();
						openMarket();
					}
				});
				cancelableUpdateDialog.setButton2(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
						// The skip is stored together with the version, so only a newer server
						// version prompts again.
						PreferenceManager.setUpdateSkipped();
						PreferenceManager.setLastDiscardedVersion(serverVersion);
						if (PreferenceManager.getToken().length() <= 0)
						{
							hideLoader();
							defaultScreen.setVisibility(View.GONE);
							facebookButton.setEnabled(true);
							guestButton.setEnabled(true);
						}
						else
						{
							try
							{
								sendLoginRequest();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				});
				if (Login.isLoginActivityTop(Login.this) && !isFinishing())
				{
					cancelableUpdateDialog.show();
				}
			}
		}
	}

	/**
	 * Value 1 is passed on the no-network and failure paths, and 0 when the server reports
	 * maintenance.
	 */
	public final void openMaintenance(int value)
	{
		hideLoader();
		Intent intent = new Intent(Login.this, Maintenance.class);
		intent.putExtra("value", value);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public final void onPermissionsDenied(int requestCode, List<String> perms)
	{
		boolean rationale = EasyPermissions.somePermissionPermanentlyDenied(this, perms);
		if (rationale)
		{
			new AppSettingsDialog.Builder(this).build().show();
		}
		else
		{
			DebugLog.logTagged(Login.class.getSimpleName(), "EEEEEEEEEEEEE " + requestCode + " " + perms);
			// A plain denial asks again through checkForPermission, so the request repeats until
			// it is granted or permanently denied.
			checkForPermission();
		}
	}

	/**
	 * Runs the network work on a new thread and always returns false at once. Results arrive only
	 * through gameState, dialogs and the maintenance screen.
	 */
	public final boolean fetchServerConfig(final String url)
	{
		DebugLog.log("<<" + url);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					try
					{
						ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						NetworkInfo.State mobile = NetworkInfo.State.DISCONNECTED;
						try
						{
							// Devices without mobile data may return no NetworkInfo. mobile then
							// stays DISCONNECTED and only Wi-Fi is checked.
							mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
						}
						catch (Exception e)
						{
						}
						// A missing Wi-Fi NetworkInfo throws here. The catch opens the maintenance
						// screen, but the fetch below still runs.
						NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
						if (mobile != NetworkInfo.State.CONNECTED && mobile != NetworkInfo.State.CONNECTING)
						{
							if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
							{
								gameState.networkType = "WIFI";
							}
						}
						else
						{
							int networkType = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkType();
							gameState.networkType = networkGeneration(networkType);
						}
					}
					catch (Exception e)
					{
						if (ConnectionManager.getHandler() != null)
						{
							openMaintenance(1);
							DebugLog.log("<<<<< Internet 55");
						}
					}
					// The serial number must exist before any login request, because the guest
					// path sends it when no token is stored.
					if (PreferenceManager.getSerialNumber().length() <= 0)
					{
						DeviceInfo.appContext = getApplicationContext();
						new DeviceInfo();
						DeviceInfo.createSerialNumber();
					}
					gameState.appVersion = versionName;
					gameState.osVersion = Build.VERSION.RELEASE;
					JSONObject responseObject = new JSONObject();
					BasicHttpParams httpParams = new BasicHttpParams();
					HttpClient client = new CustomHttpClient(httpParams, getApplicationContext());
					client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
					HttpGet httpget = new HttpGet(url);
					try
					{
						HttpResponse execute = client.execute(httpget);
						// parseResponse never throws. On a decode or parse failure it returns an
						// object without "config", which fails at the maintenance check.
						responseObject = parseResponse(execute.getEntity().getContent());
						DebugLog.log("<<  " + responseObject.toString());
						applyServerConfig(Login.this, responseObject);
						try
						{
							String proto = responseObject.getString("proto");
							// securePort swaps the response's port for the fixed one. The response
							// still needs "port" unless securePort is set.
							String port = securePort ? "3009" : responseObject.getString("port");
							String host = responseObject.getString("host");
							// If any of these fields is missing, the catch leaves the previous
							// serverUrl and serverIp in place.
							gameState.serverUrl = proto + "://" + host + ":" + port;
							gameState.serverIp = responseObject.getString("IP");
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					catch (ClientProtocolException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					// When the request or parsing failed, responseObject has no "config" object,
					// so this line throws. The outer catch then opens the no-network maintenance
					// screen. MM and AMM must both be present and false for the normal path to
					// continue.
					if (!responseObject.getJSONObject("config").getBoolean("MM") && !responseObject.getJSONObject("config").getBoolean("AMM"))
					{
						gameState.maintenanceMode = false;
					}
					else
					{
						gameState.maintenanceMode = true;
					}
					DebugLog.log("<<<<<<<< c.MAINTAINANCE_MODE:: " + gameState.maintenanceMode);
					if (!gameState.maintenanceMode)
					{
						DebugLog.log("<<<<<c.VERSIONCODE:" + parseVersion(gameState.serverVersion) + "  -version" + parseVersion(versionName));
						// A server version that is not newer than the installed one connects at
						// once. A newer one goes through the update prompts below, and connecting
						// then waits for the user's choice.
						if (parseVersion(gameState.serverVersion) <= parseVersion(versionName))
						{
							connectIfDisconnected(Login.this);
							return;
						}
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if (gameState.forceUpdate)
								{
									hideLoader();
									facebookButton.setEnabled(false);
									guestButton.setEnabled(false);
									newVersionDialog = new AlertDialog.Builder(Login.this).create();
									newVersionDialog.setCancelable(false);
									newVersionDialog.setTitle(R.string.NewVersion);
									newVersionDialog.setMessage(getResources().getString(R.string.Experience_new_changes_by_downloading_new_version_of_the_app));
									newVersionDialog.setButton(getResources().getString(R.string.Download), new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int id)
										{
											dialog.dismiss();
											Login.this.finish();
											openMarket();
										}
									});
									if (Login.isLoginActivityTop(Login.this) && !isFinishing())
									{
										newVersionDialog.show();
									}
								}
								else if (PreferenceManager.isUpdateSkipped() && parseVersion(gameState.serverVersion) <= parseVersion(PreferenceManager.getLastDiscardedVersion()))
								{
									connectIfDisconnected(Login.this);
								}
								else
								{
									hideLoader();
									facebookButton.setEnabled(false);
									guestButton.setEnabled(false);
									updateDialog = new AlertDialog.Builder(Login.this).create();
									updateDialog.setCancelable(false);
									updateDialog.setTitle(R.string.NewVersion);
									updateDialog.setMessage(getResources().getString(R.string.Experience_new_changes_by_downloading_new_version_of_the_app));
									updateDialog.setButton(getResources().getString(R.string.Download), new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int id)
										{
											facebookButton.setEnabled(true);
											guestButton.setEnabled(true);
											dialog.dismiss();
											Login.this.finish();
											openMarket();
										}
									});
									updateDialog.setButton2(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int id)
										{
											dialog.dismiss();
											PreferenceManager.setUpdateSkipped();
											PreferenceManager.setLastDiscardedVersion(gameState.serverVersion);
											connectIfDisconnected(Login.this);
										}
									});
									if (Login.isLoginActivityTop(Login.this) && !isFinishing())
									{
										updateDialog.show();
									}
								}
							}
						});
						return;
					}
					// RemoveAfter is optional and defaults to 0. The remaining time is reset each
					// time the maintenance screen is opened from here.
					if (responseObject.getJSONObject("config").has("RemoveAfter"))
					{
						gameState.connectionManager.removeAfter = responseObject.getJSONObject("config").getLong("RemoveAfter");
					}
					else
					{
						gameState.connectionManager.removeAfter = 0L;
					}
					gameState.connectionManager.remainingTime = 0L;
					openMaintenance(0);
				}
				catch (Exception e)
				{
					if (ConnectionManager.getHandler() != null)
					{
						openMaintenance(1);
						DebugLog.log("<<<<< Internet 33");
					}
					e.printStackTrace();
				}
			}
		}).start();
		// Always false; it does not report whether the fetch succeeded.
		return false;
	}

	public final void openMarket()
	{
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(intent);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		catch (ActivityNotFoundException e)
		{
			// Used when no app handles the market scheme. It opens the same listing in a browser.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
	}

	public final void facebookLogin()
	{
		facebookLoginManager = LoginManager.getInstance();
		facebookLoginManager.logInWithReadPermissions(Login.this, Arrays.asList("public_profile", "user_friends", "email"));
		// Results reach the callback only because onActivityResult forwards them to
		// callbackManager.
		facebookLoginManager.registerCallback(callbackManager, new LoginFacebookCallback(this));
	}

	@Override
	public final void onPermissionsGranted(int requestCode, List<String> perms)
	{
		DebugLog.logTagged(Login.class.getSimpleName(), "Permission allowed............!");
		// For request 121 the annotated checkForPermission continues the flow. Going on here as
		// well would start it twice.
		if (requestCode == 121)
		{
			return;
		}
		if (getIntent().hasExtra("GUEST"))
		{
			Message message = new Message();
			message.what = 35;
			handler.sendMessage(message);
		}
		else
		{
			showServerChoice();
		}
	}

	/**
	 * loader is nulled in onDestroy. The exception from a later call is caught and only printed.
	 */
	public final void hideLoader()
	{
		try
		{
			loader.hide();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
		// The Facebook callback manager sees every result first. Request code 16061 reruns the
		// permission check.
		if (requestCode == 16061)
		{
			checkForPermission();
			DebugLog.logTagged(Login.class.getSimpleName(), "RESULT..................!");
		}
	}

	private long	lastClickTime	= 0;

	@Override
	public void onClick(View v)
	{
		// Clicks within one second of the last accepted click are ignored. elapsedRealtime does
		// not jump when the wall clock changes.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
		{
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		SoundManager.playButtonClick();
		if (v == facebookButton)
		{
			loginType = 1;
			try
			{
				showLoader(getResources().getString(R.string.LoggingIn));
				facebookButton.startAnimation(buttonClickAnim);
				// Both listeners are removed after a click so neither button can start a second
				// login.
				facebookButton.setOnClickListener(null);
				guestButton.setOnClickListener(null);
				facebookLogin();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (v == guestButton)
		{
			guestButton.startAnimation(buttonClickAnim);
			facebookButton.setOnClickListener(null);
			guestButton.setOnClickListener(null);
			startActivity(new Intent(getApplicationContext(), GotoFacebook.class));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		callbackManager = new CallbackManagerImpl();
		setContentView(R.layout.login);
		Uri appLinkData = bolts.AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
		DebugLog.logTagged("App Link", "App Link Target URL: " + appLinkData);
		if (appLinkData != null)
		{
			DebugLog.logTagged("App Link", "App Link Target URL: " + appLinkData.toString());
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		gameState.screenHeight = metrics.heightPixels;
		gameState.screenWidth = metrics.widthPixels;
		GameConfig.staticScreenWidth = metrics.widthPixels;
		// The longer side always becomes the width, so layouts assume landscape. Portrait metrics
		// of 720x1280 are stored as 1280x720.
		if (gameState.screenHeight > gameState.screenWidth)
		{
			gameState.screenWidth = metrics.heightPixels;
			gameState.screenHeight = metrics.widthPixels;
			GameConfig.staticScreenWidth = metrics.heightPixels;
		}
		PreferenceManager.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		FirebaseApp.initializeApp(Login.this);
		GameConfig gameState = this.gameState;
		try
		{
			String storedToken = PreferenceManager.getFcmToken();
			// The token is refreshed when either the stored or the in-memory copy is empty.
			// Failures are only logged, and login continues with whatever token is stored.
			if (storedToken.equals("") || storedToken.length() <= 0 || gameState.fcmToken.equals("") || gameState.fcmToken.length() <= 0)
			{
				FirebaseApp.initializeApp(Login.this);
				gameState.fcmToken = FirebaseInstanceId.getInstance().getToken();
				PreferenceManager.setFcmToken(gameState.fcmToken);
				DebugLog.logTagged(Login.class.getSimpleName(), "   Refreshed TOKEN from Login");
			}
		}
		catch (Exception e)
		{
			DebugLog.logTagged(Login.class.getSimpleName(), "    getFCMToken    " + e);
			e.printStackTrace();
		}
		PreferenceManager.setWidth(gameState.screenWidth);
		PreferenceManager.setHeight(gameState.screenHeight);
		gameState.typeface = Typeface.createFromAsset(getAssets(), "font/proximanova_bold.TTF");
		gameState.loaderTypeface = Typeface.createFromAsset(getAssets(), "font/loader_font.otf");
		gameState.typeface = Typeface.createFromAsset(getAssets(), "font/proximanova_bold.TTF");
		gameState.inGame = false;
		loader = new LoadingDialog(this);
		dialogHelper = new DialogHelper(this);
		gameState.dashboardActive = false;
		if (gameState.relaunchFlag)
		{
			gameState.relaunchFlag = false;
		}
		if (gameState.gameType == 1)
		{
			gameState.loginStartTime = SystemClock.elapsedRealtime();
		}
		// killProcess ends the process here. Nothing after this point runs for a GAME_KILL intent.
		if (getIntent().hasExtra("GAME_KILL"))
		{
			Login.this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		else
		{
			buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
			AppInitializer.init(getApplicationContext());
			passData = false;
			gameState.hasRejoinData = false;
			try
			{
				PackageInfo packageIn = getPackageManager().getPackageInfo(getPackageName(), 0);
				Login.versionName = packageIn.versionName;
				Login.versionCode = packageIn.versionCode;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			welritiaLayout = (FrameLayout) findViewById(R.id.welritia_layout);
			welritiaLayout.setVisibility(View.VISIBLE);
			welritiaLogo = (ImageView) findViewById(R.id.welritia_logo);
			welritiaText = (ImageView) findViewById(R.id.welritia_txt);
			welritiaText.setVisibility(View.INVISIBLE);
			if (Build.VERSION.SDK_INT < 11)
			{
				gameState.legacyDevice = true;
			}
			try
			{
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				for (Signature signature : info.signatures)
				{
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					DebugLog.logTagged("KEYYYYYYYYYY>>>>>>>>", Base64.encodeToString(md.digest(), Base64.DEFAULT));
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			logout = getIntent().getBooleanExtra("Logout", false);
			addSocket = getIntent().getBooleanExtra("AddSocket", true);
			// finish() does not return from onCreate, so the rest of setup still runs for an Exit
			// intent.
			if (getIntent().getBooleanExtra("Exit", false))
			{
				finish();
			}
			if (logout)
			{
				LoginManager.getInstance().logOut();
				PreferenceManager.clearSession();
			}
			new SoundManager(this);
			gameState.hasRejoinData = false;
			// The handler must exist before it is given to ConnectionManager and before any
			// start-up path sends message 35.
			createHandler();
			ConnectionManager.setHandler(handler);
			imageView1 = (ImageView) findViewById(R.id.imageView1);
			loginFrame = (FrameLayout) findViewById(R.id.login_frm1);
			guestButton = (Button) findViewById(R.id.guest_btn);
			orText = (TextView) findViewById(R.id.or_text);
			facebookLinear = (LinearLayout) findViewById(R.id.facebook_linear);
			facebookGetText = (TextView) findViewById(R.id.facebook_get_text);
			facebookChipIcon = (ImageView) findViewById(R.id.facebook_chip_icon);
			facebookChip = (TextView) findViewById(R.id.facebook_chip);
			facebookButton = (Button) findViewById(R.id.facebook_btn);
			googleLinear = (LinearLayout) findViewById(R.id.google_linear);
			googleGetText = (TextView) findViewById(R.id.google_get_text);
			googleChipIcon = (ImageView) findViewById(R.id.google_chip_icon);
			googleChip = (TextView) findViewById(R.id.google_chip);
			defaultScreen = (FrameLayout) findViewById(R.id.default_screen);
			loginSlider = (ImageView) findViewById(R.id.login_slider);
			loaderText = (TextView) findViewById(R.id.loadertext);
			guestButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(24));
			facebookButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(24));
			facebookGetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(22));
			facebookChip.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(22));
			googleGetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(22));
			googleChip.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(22));
			loaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(26));
			orText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(26));
			facebookChip.setText(gameState.numberFormat.format(gameState.freeChips) + " Bonus Chips");
			googleChip.setText(gameState.numberFormat.format(gameState.freeChips) + " " + getResources().getString(R.string.FreeChips));
			orText.setTypeface(gameState.typeface);
			loaderText.setTypeface(gameState.loaderTypeface);
			guestButton.setTypeface(gameState.typeface);
			facebookGetText.setTypeface(gameState.typeface);
			facebookChip.setTypeface(gameState.typeface);
			googleGetText.setTypeface(gameState.typeface);
			googleChip.setTypeface(gameState.typeface);
			facebookButton.setTypeface(gameState.typeface);
			defaultScreen.setVisibility(View.VISIBLE);
			loaderText.setGravity(Gravity.CENTER);
			facebookButton.setOnClickListener(this);
			guestButton.setOnClickListener(this);
			loginSlider.setImageLevel(0);
			gameState.connectionManager.activity = Login.this;
			gameState.connectionManager.appContext = Login.this;
			try
			{
				preloaderTexts = getResources().getStringArray(R.array.preloader_text);
				loaderText.setVisibility(View.VISIBLE);
				if (preloaderTexts != null && preloaderTexts.length != 0)
				{
					loaderText.setText("Loading....");
				}
				timer = new Timer();
				// The task first runs after 200 ms and then every 70 ms on the Timer's own thread.
				// It keeps running until onDestroy cancels the timer.
				timer.scheduleAtFixedRate(new LoginSliderTimerTask(this), 200, 70);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			pingError = getIntent().getBooleanExtra("PING_ERROR", false);
			alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The okey.host system property switches the base to the configured protocol, host and
			// port. Otherwise the fixed host is used.
			moreGameUrl = (System.getProperty("okey.host") == null ? "https://www.game.example" : JsonKeys.PROTOCOL + "://" + JsonKeys.HOST + ":" + JsonKeys.PORT) + "/marketing/moreGame.php?det=android&id=okeymultiplayer";
			new MoreGameTask().execute(new String[] { moreGameUrl });
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WAKELOCK");
			LinearLayout.LayoutParams lin = (LinearLayout.LayoutParams) findViewById(R.id.imageView1).getLayoutParams();
			lin.height = gameState.scale(363);
			lin.width = gameState.scale(850);
			FrameLayout.LayoutParams layoutLin = (FrameLayout.LayoutParams) findViewById(R.id.imageView2).getLayoutParams();
			layoutLin.height = gameState.scale(363);
			layoutLin.width = gameState.scale(850);
			layoutLin.bottomMargin = gameState.scale(60);
			FrameLayout.LayoutParams progressPram = (FrameLayout.LayoutParams) findViewById(R.id.progressbar_contlogin).getLayoutParams();
			progressPram.bottomMargin = gameState.scale(160);
			FrameLayout.LayoutParams loaderPram = (FrameLayout.LayoutParams) findViewById(R.id.loadertext).getLayoutParams();
			loaderPram.leftMargin = scaleDimension(40);
			loaderPram.rightMargin = scaleDimension(40);
			loaderPram.bottomMargin = gameState.scale(240);
			LinearLayout.LayoutParams btnLin = (LinearLayout.LayoutParams) guestButton.getLayoutParams();
			btnLin.width = gameState.scale(214);
			btnLin.height = gameState.scale(143);
			btnLin.leftMargin = gameState.scale(10);
			btnLin.bottomMargin = gameState.scale(10);
			LinearLayout.LayoutParams orPram = (LinearLayout.LayoutParams) orText.getLayoutParams();
			orPram.leftMargin = gameState.scale(10);
			orPram.rightMargin = gameState.scale(10);
			orPram.topMargin = gameState.scale(20);
			// The chip icon is square at 21/1280 of the width with 8/1280 margins. At 1920 pixels
			// that is 31 by 31 with 12-pixel margins.
			int chipWidth = gameState.screenWidth * 21 / 1280;
			LinearLayout.LayoutParams chipHeight = new LinearLayout.LayoutParams(chipWidth, chipWidth);
			chipHeight.leftMargin = chipHeight.rightMargin = gameState.screenWidth * 8 / 1280;
			facebookChipIcon.setLayoutParams(chipHeight);
			googleChipIcon.setLayoutParams(chipHeight);
			int fbTextBtnW = gameState.scale(262);
			int fbTextBtnH = gameState.scale(143);
			LinearLayout.LayoutParams fbTextBtnPram = (LinearLayout.LayoutParams) facebookButton.getLayoutParams();
			fbTextBtnPram.width = fbTextBtnW;
			fbTextBtnPram.height = fbTextBtnH;
			LinearLayout.LayoutParams fbGoogPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			fbGoogPram.leftMargin = gameState.screenWidth * 28 / 1280;
			googleLinear.setLayoutParams(fbGoogPram);
			// A session replaced on another device falls back to a guest session.
			// connectionReplaced makes the next reconnect message resend a login instead of
			// running the normal flow.
			if (getIntent().hasExtra("IS_NEW_CONNECTION"))
			{
				welritiaLayout.setVisibility(View.GONE);
				PreferenceManager.clearSession();
				PreferenceManager.setAccountType("guest");
				dialogHelper.show("Alert", getResources().getString(R.string.You_logged_in_another_device), 1, "OK", "", new LoginAlertDismissListener(this));
				hideLoader();
				connectionReplaced = true;
				defaultScreen.setVisibility(View.GONE);
				facebookButton.setEnabled(true);
				guestButton.setEnabled(true);
			}
			else
			{
				new WelritiaSplash().start();
				if (!PreferenceManager.isNetworkConnected())
				{
					dialogHelper.show(getResources().getString(R.string.No_Internet_Connection), getString(R.string.InternetProblem1), 1, "OK", "", new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							v.startAnimation(buttonClickAnim);
							dialogHelper.dismiss();
							Intent i = new Intent(getApplicationContext(), Login.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
						}
					});
				}
				else if (Build.VERSION.SDK_INT >= 23)
				{
					// From API 23 on, start-up always goes through the permission check, which
					// then takes the guest or server-choice path.
					checkForPermission();
				}
				else if (getIntent().hasExtra("GUEST"))
				{
					Message message = new Message();
					message.what = 35;
					handler.sendMessage(message);
				}
				else if (isNetworkConnected(getApplicationContext()))
				{
					// A second connectivity test through ConnectivityManager. The no-network case
					// opens the maintenance screen.
					showServerChoice();
				}
				else
				{
					openMaintenance(1);
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the slider task so it does not touch views after destroy.
		if (timer != null)
		{
			timer.cancel();
		}
		try
		{
			preloaderTexts = null;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Showing dialogs are dismissed so none remains attached to the destroyed window.
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		if (alternateDialog != null && alternateDialog.isShowing())
		{
			alternateDialog.dismiss();
		}
		if (serverDialog != null && serverDialog.isShowing())
		{
			serverDialog.dismiss();
		}
		if (newVersionDialog != null && newVersionDialog.isShowing())
		{
			newVersionDialog.dismiss();
		}
		if (updateDialog != null && updateDialog.isShowing())
		{
			updateDialog.dismiss();
		}
		if (errorDialog != null && errorDialog.isShowing())
		{
			errorDialog.dismiss();
		}
		if (downloadDialog != null && downloadDialog.isShowing())
		{
			downloadDialog.dismiss();
		}
		if (cancelableUpdateDialog != null && cancelableUpdateDialog.isShowing())
		{
			cancelableUpdateDialog.dismiss();
		}
		try
		{
			if (loader != null)
			{
				// Released before the views are cleared. hideLoader after this point only logs the
				// caught exception.
				loader.release();
				loader = null;
			}
			loginFrame.setBackgroundResource(0);
			loginSlider.setBackgroundResource(0);
			guestButton.setBackgroundResource(0);
			facebookChipIcon.setBackgroundResource(0);
			facebookButton.setBackgroundResource(0);
			googleChipIcon.setBackgroundResource(0);
			imageView1.setBackgroundResource(0);
			loginFrame.setBackgroundResource(0);
			defaultScreen.setBackgroundResource(0);
			loginSlider.setBackgroundResource(0);
			welritiaLogo.setBackgroundResource(0);
			welritiaText.setBackgroundResource(0);
			welritiaLayout.setBackgroundResource(0);
			findViewById(R.id.imageView2).setBackgroundResource(0);
			findViewById(R.id.progressbarbg).setBackgroundResource(0);
			loginSlider.setImageResource(0);
			welritiaLogo.setImageResource(0);
			welritiaText.setImageResource(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			releaseViews((FrameLayout) findViewById(R.id.main_layout));
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		addSocket = getIntent().getBooleanExtra("AddSocket", true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		DebugLog.logTagged(Login.class.getSimpleName(), "onRequestPermissionsResult call");
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The wake lock created in onCreate keeps the screen on while this screen is in front.
		// onPause releases it.
		wakeLock.acquire();
		// ConnectionManager holds a single static handler, so each resume points it back at this
		// activity.
		ConnectionManager.setHandler(handler);
		gameState.connectionManager.activity = Login.this;
		gameState.connectionManager.appContext = Login.this;
		if (handler == null)
		{
			createHandler();
		}
		if (!PreferenceManager.isNetworkConnected())
		{
			DebugLog.log("<<<<< Internet 22");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Sizes the splash logo and text from the screen width and plays the splash animation on the
	 * logo.
	 */
	final class WelritiaSplash
	{
		Login login = Login.this;
		/**
		 * Copies the frames of another AnimationDrawable and calls onAnimationEnd2 once, after one
		 * full pass.
		 */
		public abstract class TimedAnimationDrawable extends AnimationDrawable
		{
			Handler	frameHandler;

			public TimedAnimationDrawable(AnimationDrawable aniDrawable)
			{
				// Add each frame to our animation drawable
				for (int i = 0; i < aniDrawable.getNumberOfFrames(); i++)
				{
					this.addFrame(aniDrawable.getFrame(i), aniDrawable.getDuration(i));
				}
			}

			/**
			 * Sum of the frame durations in milliseconds. Frames of 100, 100 and 200 give 400.
			 */
			private int totalDuration()
			{
				int iDuration = 0;
				for (int i = 0; i < this.getNumberOfFrames(); i++)
				{
					iDuration += this.getDuration(i);
				}
				return iDuration;
			}

			abstract void onAnimationEnd2();

			@Override
			public void start()
			{
				super.start();
				// Created inside start, so it binds to the calling thread's Looper. start must run
				// on a thread that has one, such as the UI thread.
				frameHandler = new Handler();
				frameHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						onAnimationEnd2();
					}
				}, totalDuration());
			}
		}

		public void start()
		{
			ImageView logo = (ImageView) findViewById(R.id.welritia_logo);
			ImageView txt = (ImageView) findViewById(R.id.welritia_txt);
			FrameLayout layout = (FrameLayout) findViewById(R.id.welritia_layout);
			layout.setVisibility(View.VISIBLE);
			// The logo keeps its 172:262 aspect ratio. At a 1280 width it is 172x262, and at 1920
			// it is 258x393.
			int W = gameState.screenWidth * 172 / 1280;
			int H = W * 262 / 172;
			LinearLayout.LayoutParams pram = (LinearLayout.LayoutParams) logo.getLayoutParams();
			pram.rightMargin = gameState.screenWidth * 30 / 1280;
			pram.width = W;
			pram.height = H;
			// The text image keeps 723:214. At a 1920 width it is 1084x320.
			W = gameState.screenWidth * 723 / 1280;
			H = W * 214 / 723;
			LinearLayout.LayoutParams textPram = (LinearLayout.LayoutParams) txt.getLayoutParams();
			textPram.width = W;
			textPram.height = H;
			TimedAnimationDrawable ani = new LoginSplashAnimationDrawable(this, (AnimationDrawable) getResources().getDrawable(R.drawable.welritia_animation), logo, txt, layout);
			logo.setBackgroundDrawable(ani);
			ani.start();
		}
	}
}
