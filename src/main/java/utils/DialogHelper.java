/*
 * Wraps one non-cancelable, untitled dialog with a title, a message and two text buttons. show
 * reuses the same dialog each time, rebinding texts and the click listener, and opens it only if
 * it is closed. showBuddyRequest builds an accept/decline prompt on top of show and sends the
 * answer encrypted. Callers tell the buttons apart by comparing the clicked view with
 * getPositiveButton.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welritia.okey.R;

import org.json.JSONObject;

public final class DialogHelper {

	Dialog dialog;
	TextView title, message, positiveButton, negativeButton;
	GameConfig settings = GameConfig.getInstance();

	public DialogHelper(Context context) {
		dialog = new Dialog(context, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_dialog);
		dialog.setCancelable(false);
		title = (TextView) dialog.findViewById(R.id.dialog_title);
		message = (TextView) dialog.findViewById(R.id.dialog_message);
		positiveButton = (TextView) dialog.findViewById(R.id.dialog_btn1);
		negativeButton = (TextView) dialog.findViewById(R.id.dialog_btn2);
		for (TextView tv : new TextView[] { title, message, positiveButton, negativeButton }) {
			tv.setTypeface(settings.typeface);
			// Text sizes are in pixels scaled from a 1280-wide base: title 36, message 30, buttons
			// 24. On a 1920-wide screen the title is 54 px.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scale(tv == title ? 36 : tv == message ? 30 : 24));
		}
	}

	public void show(String titleText, String messageText, int buttons, String positiveText, String negativeText,
			View.OnClickListener listener) {
		title.setText(titleText);
		message.setText(messageText);
		positiveButton.setText(positiveText);
		negativeButton.setText(negativeText);
		// Any value above 1 shows the second button; 1 or less hides it.
		negativeButton.setVisibility(buttons > 1 ? View.VISIBLE : View.GONE);
		// Both buttons share one listener, which must check the clicked view to know which was
		// pressed.
		positiveButton.setOnClickListener(listener);
		negativeButton.setOnClickListener(listener);
		// A second call while open just updates the content in place instead of showing again.
		if (!dialog.isShowing())
			dialog.show();
	}

	public void showBuddyRequest(String msg) {
		try {
			// Expects {data: {senderName, userId, requestId}}. If parsing fails, the trace is
			// printed and no dialog is shown.
			final JSONObject data = new JSONObject(msg).getJSONObject(JsonKeys.data);
			Context context = dialog.getContext();
			show(context.getString(R.string.BuddyRequest),
					data.getString(JsonKeys.senderName) + " " + context.getString(R.string.wants_to_be_friend_of_you_Would_you_like_to_be),
					2, context.getString(R.string.Accept), context.getString(R.string.Decline), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								JSONObject object = new JSONObject();
								object.put(JsonKeys.userId, data.getString(JsonKeys.userId));
								object.put(JsonKeys.requestId, data.getString(JsonKeys.requestId));
								object.put(JsonKeys.senderName, data.getString(JsonKeys.senderName));
								// Accepted is 1 only for the positive button and 0 for the decline
								// button.
								object.put(JsonKeys.accepted, v == positiveButton ? 1 : 0);
								EncryptedSender.sendEncrypted(object, MessageTypes.hallrType);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Closes the dialog even if building or sending the reply threw.
							dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		if (dialog.isShowing())
			dialog.dismiss();
	}

	public View getPositiveButton() {
		return positiveButton;
	}

	public View getNegativeButton() {
		return negativeButton;
	}
}
