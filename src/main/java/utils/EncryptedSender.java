/*
 * Sends a message to the server by a fixed sequence of steps. The caller's payload gets session
 * fields chosen by message type and is wrapped in an envelope keyed by the type. The envelope is
 * then AES/CBC encrypted with the key and IV from GameConfig, Base64 encoded, and emitted on
 * GameConfig's connection manager under the request event name. The static fields keep the last
 * payload, type, key and encrypted output, and each call overwrites them.
 */
package utils;

import android.util.Base64;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedSender {
    public static JSONObject payload = new JSONObject();
    static String encodedPayload;
    static byte[] encryptedBytes;
    static byte[] aesKey;
    static String lastMessageType;
    public static boolean sendingFlag = false;



    /**
     * The payload object is changed in place, so the caller sees the added fields. Type checks
     * compare string values, so any MessageTypes constant holding the same string as hpType, such
     * as mailType, gets the same fields as hpType.
     */
    public static void sendEncrypted(JSONObject payload,String messageType){
        GameConfig gSettings = GameConfig.getInstance();

        try {
            if (messageType.equals(MessageTypes.asType)
                    || messageType.equals(MessageTypes.spType)
                    || messageType.equals(MessageTypes.hpType)) {

                payload.put(JsonKeys.loginType, gSettings.loginType);
                payload.put(JsonKeys.deviceId, PreferenceManager.getDeviceID());
                payload.put(JsonKeys.userId, PreferenceManager.getUserID());
                payload.put(JsonKeys.appVersion, gSettings.appVersion);
                payload.put(JsonKeys.deviceType, gSettings.deviceType);
                payload.put(JsonKeys.deviceModel, gSettings.deviceModel);
                payload.put(JsonKeys.LANGUAGE, Locale.getDefault().getLanguage());
            }
            if (messageType.equals(MessageTypes.rpType)
                    || messageType.equals(MessageTypes.rffType)
                    || messageType.equals(MessageTypes.fmType)
                    || messageType.equals(MessageTypes.asType)
                    || messageType.equals(MessageTypes.spType)
                    || messageType.equals(MessageTypes.hpType)) {
                payload.put(JsonKeys.userId, PreferenceManager.getUserID());
                payload.put(JsonKeys.accessToken, gSettings.accessToken);
            }
            if (messageType.equals(MessageTypes.asType)) {
                // referralCode must be non-null here, because a NullPointerException is not caught
                // by the JSONException handler and would abort the whole send.
                if (!gSettings.referralCode.equals(""))
                    payload.put(JsonKeys.referralCode, gSettings.referralCode);
            }
            if (messageType.equals(MessageTypes.spType)) {
                payload.put("isReconnect", gSettings.offlineMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EncryptedSender.payload = payload;
        lastMessageType = messageType;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(MessageTypes.languageCode, messageType);
            jsonObj.put(JsonKeys.data, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.log("<<<<<<<<<<< Sending : " + jsonObj);
        String data = jsonObj.toString();

        // The message is AES/CBC encrypted and sent Base64 encoded
        try {
            // SecretKeySpec accepts a key of any length, but Cipher.init throws unless the UTF-8
            // key is 16, 24 or 32 bytes long and the IV is 16 bytes long.
            aesKey = gSettings.encryptionKey.getBytes("UTF-8");

            byte[] ivBytes = gSettings.encryptionIv;
            byte[] k = aesKey;
            byte[] encodedData = data.getBytes("UTF-8");

            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            SecretKeySpec newKey = new SecretKeySpec(k, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
            encryptedBytes = cipher.doFinal(encodedData);
            // Base64.DEFAULT inserts line breaks into long output. If any step above throws, the
            // error is only printed and encodedPayload keeps its value from the previous call, or
            // null on the first, and the emit below sends that value.
            encodedPayload = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        messageType.equals("cq");
        gSettings.connectionManager.emit(MessageTypes.requestType, encodedPayload);

    }
}
