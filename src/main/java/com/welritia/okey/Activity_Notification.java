/*
 * Shows the player's pending notifications in a three-column grid and acts on them by exchanging
 * JSON messages with the server. The list arrives as the "data" intent extra. loadNotifications
 * parses it into the shared requests array and hands that array, a per-row selected flag and the
 * static handler to NotificationAdapter. The handler is registered with ConnectionManager in
 * onResume and dispatches on msg.what. It accepts or rejects entries through EncryptedSender,
 * reloads the grid when a new list arrives, and forwards table joins to PlayingActivity. Messages
 * 1056 and 510 read arg1 as an index into whatever list was loaded last.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.util.TypedValue;

import app.ui.NotificationAdapter;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

public class Activity_Notification extends Activity {
	Context context;
	TextView emptyText, titleText;
	/**
	 * Holds the array last parsed by loadNotifications; the handler resolves arg1 positions
	 * against it, so a reload changes which entry a position means.
	 */
	JSONArray requests;
	ImageView closeButton;
	DialogHelper dialogManager;
	private final String tag = "Activity_Notification";
	Dialog firstDialog, secondDialog, thirdDialog;
	FrameLayout backgroundFrame;
	NotificationAdapter adapter;
	Animation clickAnimation;
	LoadingDialog loadingDialog;
	/**
	 * Shared singleton that supplies screen size, typeface, game state flags and the connection
	 * manager used throughout.
	 */
	GameConfig config = GameConfig.getInstance();
	/**
	 * Static so other code can post to the current instance; onDestroy clears its messages and
	 * sets it to null.
	 */
	public static Handler handler;
	GridView listView;
	Dialog fourthDialog;

	/**
	 * Maps a length from the 720-pixel reference onto config.screenHeight, multiplying before
	 * dividing so integer truncation happens once: with a height of 1080, scaleX(54) = 1080*54/720
	 * = 81.
	 */
	private int scaleX(int i) {
		return ((config.screenHeight * i) / 720);
	}

	/**
	 * Maps a length from the 1280-pixel reference onto config.screenWidth: with a width of 1920,
	 * scaleY(40) = 1920*40/1280 = 60.
	 */
	private int scaleY(int i) {
		return ((config.screenWidth * i) / 1280);
	}

	TextView pattiText;
	GameRequestDialog gameRequestDialog;
	CallbackManager callbackManager;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Receives the result of the game request dialog opened for chip requests in the 1056
		// path.
		callbackManager = new CallbackManagerImpl();
		setContentView(R.layout.activity_inbox);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		loadingDialog = new LoadingDialog(this);
		context = this;
		dialogManager = new DialogHelper(context);
		pattiText = (TextView) findViewById(R.id.inbox_patti);
		pattiText.setVisibility(View.GONE);

		// Defaults to false when the launching intent carries no "isFromTable" extra.
		fromTable = getIntent().getBooleanExtra("isFromTable", false);

		String task_data = getIntent().getStringExtra("data");
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.button_click);
		backgroundFrame = (FrameLayout) findViewById(R.id.inbox_bk);
		emptyText = (TextView) findViewById(R.id.message_nulldata);
		emptyText.setText("No New Notifications");
		titleText = (TextView) findViewById(R.id.notication_title);
		titleText.setText(R.string.Notifications);
		titleText.setTypeface(config.typeface);
		emptyText.setTypeface(config.typeface);
		// Text sizes are given in raw pixels so they track the scaled layout; on a 1280-wide
		// screen scaleY(36) stays 36.
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY(36));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY(40));
		listView = (GridView) findViewById(R.id.listView1);
		listView.setNumColumns(3);
		closeButton = (ImageView) findViewById(R.id.close_btn_inbox);
		// Plays the click sound and animation, then goes through the overridden finish(), which
		// also hides progress and the dialog.
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundManager.playButtonClick();
				arg0.startAnimation(clickAnimation);
				closeButton.startAnimation(clickAnimation);
				finish();
			}
		});
		loadNotifications(task_data);
		
		// Each code is tested by a separate if, so one message can match more than one block; 1006
		// both hides progress here and is handled in full further down.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 70) {
					showProgress(getString(R.string.Re_establishing_lost_connection));
				}
				if (msg.what == 71
						|| msg.what == 1006) {
					hideProgress();
				}
				// Only a payload whose "data" object has "ChipsAdded" produces a dialog; pressing
				// OK closes the screen. Parse errors are printed and ignored.
				if (msg.what == 1063) {
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						JSONObject obj = json.getJSONObject("data");
						if (obj.has("ChipsAdded")) {
							int chipsAdded = obj.getInt("ChipsAdded");
							String msgChips = chipsAdded
									+ " Chips added in your account.";
							dialogManager.show("Chips",
									msgChips,
									1, "OK", "",
									new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											SoundManager.playButtonClick();
											arg0.startAnimation(clickAnimation);
											dialogManager
													.dismiss();
											finish();
										}
									});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (msg.what == 77) {
					sendEmptyRequest();
				}
				// Acts on the entry at position arg1 according to its "t" field; an out-of-range
				// position throws and is caught by the outer catch, so nothing is sent.
				if (msg.what == 1056) {
					try {
						int pos = msg.arg1;
						DebugLog.log("<<<<<< ResponseCodes.GoClickResp:: "
								+ fromTable);
						DebugLog.logTagged(tag, "  position   " + pos);
						final JSONObject obj = requests.getJSONObject(pos);
						// Buddy requests are accepted at once with accept 1, then an empty request
						// is sent and a wait indicator shown.
						if (obj.getString("t").equals(JsonKeys.NOTIFICATION_BUDDY_REQUEST)) {
							JSONObject json5 = new JSONObject();
							try {
								json5.put(JsonKeys.id, obj
										.getString(JsonKeys.id));
								json5.put(JsonKeys.accept, 1);
								EncryptedSender.sendEncrypted(json5,
										MessageTypes.hallrType);
								DebugLog.log("<<<HALLAR 111");
								sendEmptyRequest();
								showProgress(getResources().getString(
										R.string.PleaseWait));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (obj.getString("t").equals(JsonKeys.NOTIFICATION_JOIN_TABLE)) {
							JSONObject json = new JSONObject();
							try {
								json.put(JsonKeys.accept, 1);
								json.put(JsonKeys.id,
										obj.getString(JsonKeys.id));
								// When openTableDirectly is set, the accept is wrapped as {data,
								// Event} so PlayingActivity can send it itself; otherwise it is
								// sent from here and a wait indicator is shown.
								if (config.openTableDirectly) {
									JSONObject main = new JSONObject();
									main.put("data", json);
									main.put("Event", MessageTypes.hallrType);
									DebugLog.log("<<<HALLAR 666");
									// Already in a game: joining would leave it, so the player
									// must confirm first; NO closes the screen.
									if (config.inGame) {
										dialogManager.show(
												getResources().getString(
														R.string.JoinTable),
												getResources()
														.getString(
																R.string.Are_you_sure_you_want_to_leave_this_game),
												2,
												"YES", "NO",
												new OnClickListener() {

													@Override
													public void onClick(View v) {
														SoundManager
																.playButtonClick();
														v.startAnimation(clickAnimation);
														if (v == dialogManager.getPositiveButton()) {
															try {

																dialogManager
																		.dismiss();
																// Same table as the current one: shows an alert that
																// finishes the screen on OK, and rejects the
																// invitation with accept 0.
																if (obj.getString(
																		"tbid")
																		.equals(config.currentTable.tableId)) {
																	dialogManager
																			.show("Alert",
																					getResources()
																							.getString(
																									R.string.You_are_already_in_same_Table),
																					1,
																					"OK",
																					"",
																					new OnClickListener() {
																						@Override
																						public void onClick(
																								View arg0) {
																							SoundManager
																									.playButtonClick();
																							arg0.startAnimation(clickAnimation);
																							dialogManager
																									.dismiss();
																							finish();
																						}
																					});
																	JSONObject json3 = new JSONObject();
																	try {
																		json3.put(
																				JsonKeys.id,
																				obj.get(JsonKeys.id));
																		json3.put(
																				JsonKeys.accept,
																				0);
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																	EncryptedSender
																			.sendEncrypted(
																					json3,
																					MessageTypes.hallrType);
																	DebugLog.log("<<<HALLAR 333");
																	sendEmptyRequest();
																} else {

																	// Tells the running game with code 1164 before the
																	// join message is built.
																	if (PlayingActivity.messageHandler != null
																			&& config.inGame) {
																		Message m = new Message();
																		m.what = 1164;
																		PlayingActivity.messageHandler
																				.sendMessage(m);
																	}
																	JSONObject json2 = new JSONObject();
																	json2.put(
																			JsonKeys.accept,
																			1);
																	json2.put(
																			JsonKeys.id,
																			obj.get(JsonKeys.id));
																	if (config.openTableDirectly) {
																		JSONObject main2 = new JSONObject();
																		main2.put(
																				"data",
																				json2);
																		main2.put(
																				"Event",
																				MessageTypes.hallrType);
																		DebugLog.log("<<<HALLAR 444");
																		// In a game the envelope goes to PlayingActivity's
																		// handler as code 1167; otherwise a new
																		// PlayingActivity is started with it as the "DATA"
																		// extra.
																		if (config.inGame) {
																			Message msg2 = new Message();
																			msg2.what = 1167;
																			msg2.obj = main2
																					.toString();
																			PlayingActivity.messageHandler
																					.sendMessage(msg2);
																			finish();
																		} else {
																			Intent in = new Intent(
																					getApplicationContext(),
																					PlayingActivity.class);
																			in.putExtra(
																					"DATA",
																					main2.toString());

																			startActivity(in);
																			overridePendingTransition(
																					R.anim.none,
																					R.anim.activity_gone);
																			finish();
																		}

																	} else {
																		showProgress(getResources()
																				.getString(
																						R.string.PleaseWait));
																		EncryptedSender
																				.sendEncrypted(
																						json2,
																						MessageTypes.hallrType);
																		DebugLog.log("<<<HALLAR 555");
																	}
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
														} else if (v == dialogManager.getNegativeButton()) {
															dialogManager.dismiss();
															finish();
														}
													}
												});

									} else {
										// Not in a game, so no confirmation is needed; this path
										// starts PlayingActivity but leaves this screen open.
										Intent intent = new Intent(
												getApplicationContext(),
												PlayingActivity.class);
										intent.putExtra("DATA",
												main.toString());
										startActivity(intent);
									}
								} else {
									EncryptedSender.sendEncrypted(json,
											MessageTypes.hallrType);
									showProgress(getResources().getString(
											R.string.PleaseWait));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (obj.getString("t").equals(JsonKeys.NOTIFICATION_CHIPS_SENT)) {
							JSONObject json5 = new JSONObject();
							try {
								json5.put(JsonKeys.id, obj
										.getString(JsonKeys.id));
								json5.put(JsonKeys.accept, 1);
								EncryptedSender.sendEncrypted(json5,
										MessageTypes.hallrType);
								DebugLog.log("<<<HALLAR 222");
								sendEmptyRequest();
								showProgress(getResources().getString(
										R.string.PleaseWait));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (obj.get("t").equals(JsonKeys.NOTIFICATION_CHIPS_REQUEST)) {
							String id = obj.getString("sfid");
							final String senderid = obj.getString("s");
							String actionType = JsonKeys.requestAction;
							gameRequestDialog = new GameRequestDialog(Activity_Notification.this);
							gameRequestDialog.registerCallback(callbackManager,
									new FacebookCallback<GameRequestDialog.Result>() {

										@Override
										public void onError(FacebookException error) {
										}

										@Override
										public void onCancel() {
										}

										// Reports to the server only when the dialog returns a
										// request id; errors and cancels are silently ignored.
										@Override
										public void onSuccess(
												GameRequestDialog.Result result) {
											String requestId = result.getRequestId();
											try {
												if (requestId != null) {
													JSONObject json6 = new JSONObject();
													JSONArray arr = new JSONArray();
													arr.put(senderid);
													json6.put(JsonKeys.receivers, arr);
													json6.put("reqId",
															result.getRequestId());
													// The same comparison on actionType picks the
													// dialog's action type below, so the server type and
													// the dialog action stay in step.
													if(actionType.equals("askfor")){
														json6.put(JsonKeys.TYPE,
														"ask");
													}else{
														json6.put(JsonKeys.TYPE,
														"send");
													}
													EncryptedSender
															.sendEncrypted(json6,
																	MessageTypes.scfbType);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
							String title = "Sent you Chips in Multiplayer Okey";
							GameRequestContent.ActionType action = GameRequestContent.ActionType.SEND;
							if (actionType.equals("askfor")) {
								title = "Requested Chips in Multiplayer Okey";
								action = GameRequestContent.ActionType.ASKFOR;
							}
							GameRequestContent.Builder builder = new GameRequestContent.Builder();
							builder.setMessage(title);
							builder.setRecipients(Arrays.asList(new String[]{id}));
							builder.setActionType(action);
							// The request is tied to the object id held in PreferenceManager.
							builder.setObjectId(PreferenceManager.gameRequestObjectId);
							GameRequestContent content=builder.build();
							gameRequestDialog.show(content);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Rejects the entry at arg1 with accept 0 and sends an empty request; a failed
				// lookup is caught by the inner catch, and the message is still sent.
				if (msg.what == 510) {
					try {
						showProgress(getResources().getString(
								R.string.PleaseWait));
						int pos = msg.arg1;
						JSONObject json = new JSONObject();
						try {
							json.put(JsonKeys.id, requests.getJSONObject(pos)
									.get(JsonKeys.id));
							json.put(JsonKeys.accept, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						EncryptedSender.sendEncrypted(json,
								MessageTypes.hallrType);
						DebugLog.log("<<<HALLAR 333");
						sendEmptyRequest();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A new list replaces the grid only while the screen is not closing.
				if (msg.what == 1054
						&& !Activity_Notification.this.isFinishing()) {
					loadNotifications(msg.obj.toString());
				}
				// Tells Dashboard2 with code 1098, then shows the server's error text, but not
				// once the screen is finishing.
				if (msg.what == 1053) {
					if (loadingDialog != null) {
						hideProgress();
					}
					if (!isFinishing()) {
						if (Dashboard2.messageHandler != null) {
							Message message = new Message();
							message.what = 1098;
							Dashboard2.messageHandler.sendMessage(message);
						}
						loadingError(msg.obj.toString());
					}
				}
				if (msg.what == 1006) {

					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						// A true flag means the join succeeded. In a game, the message is copied
						// because a Message being dispatched cannot be sent again, then forwarded
						// to PlayingActivity. Otherwise PlayingActivity starts with the raw
						// response. A false flag shows the server message.
						if (json.getBoolean(JsonKeys.FLAG)) {
							if (config.inGame) {
								Message m = new Message();
								m.copyFrom(msg);
								if (PlayingActivity.messageHandler != null) {
									PlayingActivity.messageHandler
											.sendMessage(m);
								}
								finish();
								overridePendingTransition(R.anim.none,
										R.anim.activity_gone);
							} else {
								Intent in = new Intent(getApplicationContext(),
										PlayingActivity.class);
								in.putExtra("DATA", msg.obj.toString());

								startActivity(in);
								finish();
								overridePendingTransition(R.anim.none,
										R.anim.activity_gone);
							}

						} else {
							showInfo(json.getString(JsonKeys.message));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});

		// Layout params are changed in place before the first layout pass, so the sizes apply
		// without a separate layout request.
		int tmp = scaleX(54);
		LinearLayout.LayoutParams llaprams = (LinearLayout.LayoutParams) findViewById(
				R.id.notication_title).getLayoutParams();
		llaprams.topMargin = tmp;

		tmp = scaleX(8);
		llaprams = (LinearLayout.LayoutParams) findViewById(R.id.inbox_title_bk)
				.getLayoutParams();
		llaprams.height = tmp;
		llaprams.width = scaleY(850);

		tmp = scaleX(59);
		llaprams = (LinearLayout.LayoutParams) findViewById(R.id.inbox_patti)
				.getLayoutParams();
		llaprams.height = tmp;
		llaprams.width = scaleY(897);
		tmp = scaleX(30);
		llaprams.topMargin = tmp;

		tmp = scaleX(540);
		FrameLayout.LayoutParams llaprams1 = (FrameLayout.LayoutParams) findViewById(
				R.id.inbox_frm1).getLayoutParams();
		llaprams1.height = tmp;
		llaprams1.width = scaleY(1200);

		tmp = scaleX(50);
		llaprams1.topMargin = tmp;

		tmp = scaleX(520);
		llaprams1 = (FrameLayout.LayoutParams) findViewById(R.id.listView1)
				.getLayoutParams();
		llaprams1.height = tmp;

		tmp = scaleY(16);
		llaprams1.leftMargin = tmp;
		llaprams1.rightMargin = tmp;

		tmp = scaleX(10);
		llaprams1.bottomMargin = tmp;

		tmp = scaleY(81);
		llaprams1 = (FrameLayout.LayoutParams) findViewById(
				R.id.close_btn_inbox).getLayoutParams();
		llaprams1.height = tmp;
		llaprams1.width = tmp;

		tmp = scaleY(56);
		llaprams1.rightMargin = tmp;

		tmp = config.scale(36);
		llaprams1.topMargin = tmp;

	}

	boolean fromTable = false;

	/**
	 * Sends an empty JSON object under nrdType; it is static so it needs no instance.
	 */
	public static void sendEmptyRequest() {
		JSONObject json = new JSONObject();
		EncryptedSender.sendEncrypted(json, MessageTypes.nrdType);
	}

	/**
	 * Shows a single-button dialog whose OK also closes the screen.
	 */
	final void showInfo(String text) {
		dialogManager.show("Info", text, 1, "OK",
				"", new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						SoundManager.playButtonClick();
						arg0.startAnimation(clickAnimation);
						dialogManager.dismiss();
						finish();
					}
				});
	}

	/**
	 * Shows a dialog only when the flag is false; each branch ends in the same showInfo call with
	 * the server message.
	 */
	final void loadingError(String response) {
		try {
			hideProgress();
			JSONObject json = new JSONObject(response);
			if (!json.getBoolean(JsonKeys.FLAG)) {
				if (json.has("errorCode")
						&& json.getString("errorCode").equals("1020")) {
					if (config.store.specialOffer != null) {
						if (config.store.specialOffer.has("Chips")) {
							showInfo(json.getString(JsonKeys.message));
						} else {
							showInfo(json.getString(JsonKeys.message));
						}
					} else {
						showInfo(json.getString(JsonKeys.message));
					}
				} else {
					showInfo(json.getString(JsonKeys.message));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears any wait indicator first, so a "please wait" shown by an accept or reject ends when
	 * the next list arrives.
	 */
	protected final void loadNotifications(String task_data) {
		hideProgress();
		try {
			JSONObject jObject = new JSONObject(task_data);
			// Both "requests" and "sent" must exist; if either is missing, getJSONArray throws and
			// the catch leaves the grid and the notices below untouched.
			requests = jObject.getJSONObject(JsonKeys.data).getJSONArray(
					"requests");
			jObject.getJSONObject(JsonKeys.data)
					.getJSONArray("sent");
			// Entries whose type matches none of the four branches keep the default false.
			boolean selected[] = new boolean[requests.length()];
			if (requests.length() > 0) {
				emptyText.setVisibility(View.GONE);
				int count1 = 0;
				int count2 = 0;
				int count3 = 0;
				int count4 = 0;
				// only the first request of each type is marked
				for (int i = 0; i < requests.length();i++) {
					// For types join, buddy, join, chips sent, selected becomes true, true, false,
					// true: each counter turns true only on its first hit.
					if (requests.getJSONObject(i).getString(JsonKeys.TYPE)
							.equals(JsonKeys.NOTIFICATION_JOIN_TABLE)) {
						
						++count1;
						if (count1 == 1) {
							selected[i] = true;
						} else {
							selected[i] = false;
						}
					} else if (requests.getJSONObject(i).getString(JsonKeys.TYPE)
							.equals(JsonKeys.NOTIFICATION_BUDDY_REQUEST)) {
						
						++count3;
						if (count3 == 1) {
							selected[i] = true;
						} else {
							selected[i] = false;
						}
					} else if (requests.getJSONObject(i).getString(JsonKeys.TYPE)
							.equals(JsonKeys.NOTIFICATION_CHIPS_REQUEST)) {
						
						++count2;
						if (count2 == 1) {
							selected[i] = true;
						} else {
							selected[i] = false;
						}
					} else if (requests.getJSONObject(i).getString(JsonKeys.TYPE)
							.equals(JsonKeys.NOTIFICATION_CHIPS_SENT)) {
						
						++count4;
						if (count4 == 1) {
							selected[i] = true;
						} else {
							selected[i] = false;
						}
					}
				}
				DebugLog.log("<<<<<<<<<AAAAAAAAAAAA:" + requests.toString());

				// The adapter receives the handler field as it is at the time of this call.
				adapter = new NotificationAdapter(Activity_Notification.this,
						requests, selected, handler);
				listView.setAdapter(adapter);

				if (requests.length() > 0) {

				} else {
					listView.setAdapter(null);
					emptyText.setText("No New Notifications");
					emptyText.setVisibility(View.VISIBLE);
				}

			} else {

				// An empty array shows the placeholder text in place of the grid.
				listView.setAdapter(null);
				emptyText.setText("No New Notifications");
				emptyText.setVisibility(View.VISIBLE);
			}
			{
				// After every successful parse, even an empty list, Dashboard2 gets code 1978.
				// PlayingActivity gets 1083, but only during a game.
				Message msg = new Message();
				msg.what = 1978;
				if (Dashboard2.messageHandler != null) {
					Dashboard2.messageHandler.sendMessage(msg);
				}
				Message m2 = new Message();
				m2.what = 1083;
				if (PlayingActivity.messageHandler != null && config.inGame) {
					PlayingActivity.messageHandler.sendMessage(m2);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors from the loading dialog are printed, not rethrown, so calls from the handler
	 * continue.
	 */
	final void showProgress(String text) {
		try {
			loadingDialog.show(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void hideProgress() {
		try {
			loadingDialog.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the tree depth-first, last child first, clearing backgrounds and ImageView images; a
	 * failure on one view does not stop the rest.
	 */
	private void clearBackgrounds(ViewGroup rootView) {
		if (rootView == null)
			return;
		try {
			rootView.setBackgroundResource(0);
		} catch (Exception e) {

		}
		for (int i = rootView.getChildCount() - 1; i >= 0; i--) {
			View child = rootView.getChildAt(i);
			if (child instanceof ViewGroup) {
				clearBackgrounds((ViewGroup) child);
			} else {
				if (child == null) {
					continue;
				}
				try {
					if (child instanceof ImageView) {
						try {
							((ImageView) child).setImageResource(0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					child.setBackgroundResource(0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		hideProgress();
		dialogManager.dismiss();
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			FrameLayout mainFrame = (FrameLayout) findViewById(R.id.main_frame);
			clearBackgrounds(mainFrame);
		} catch (Exception e) {
		}
		try {
			if(handler!=null){
				handler.removeCallbacksAndMessages(null);
				handler=null;
			}
		} catch (Exception e) {
		}
		
		if (secondDialog != null && secondDialog.isShowing()) {
			secondDialog.dismiss();
		}
		if (thirdDialog != null && thirdDialog.isShowing()) {
			thirdDialog.dismiss();
		}
		if (firstDialog != null && firstDialog.isShowing()) {
			firstDialog.dismiss();
		}
		
		if (fourthDialog != null && fourthDialog.isShowing()) {
			fourthDialog.dismiss();
		}
		
		try {
			if (loadingDialog != null) {
				loadingDialog.release();
				loadingDialog = null;
			}
			backgroundFrame.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		// Points the connection manager at this instance so its callbacks and dialogs use the
		// visible screen.
		config.connectionManager.activity = this;
		config.connectionManager.appContext = this;		
		ConnectionManager.setHandler(handler);
		// Without a network, unless maintenance mode is already set, opens Maintenance with value
		// 1 in a new task; this screen stays underneath.
		if (!PreferenceManager.isNetworkConnected() && !config.maintenanceMode) {
			Intent it = new Intent(this, Maintenance.class);
			it.putExtra("value", 1);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

}
