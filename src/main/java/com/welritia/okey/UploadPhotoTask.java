/*
 * Uploads a JPEG file as a multipart POST together with the stored user id. onPreExecute builds
 * the HTTP client with timeouts before doInBackground runs upload with it. If the JSON reply
 * reports success, the returned image URL is stored in the shared GameConfig, sent on as an
 * encrypted profile-image event, and message 22 is posted to the profile screen's handler.
 */
package com.welritia.okey;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.PreferenceManager;

public final class UploadPhotoTask extends AsyncTask
{
	GameConfig userData = GameConfig.getInstance();
	String uploadPath = "upload/";
	/**
	 * The base address can be overridden with the okey.upload system property, and the upload/
	 * path is appended to it.
	 */
	String uploadUrl = System.getProperty("okey.upload", "https://upload-server.example:3093/")+uploadPath;

	private String filePath;
	private Context context;
	private HttpClient httpClient;
	private long contentLength;



	public UploadPhotoTask(Context context, String filePath) 
	{
		this.context = context;
		this.filePath = filePath;
	}

	@Override
	protected final Void doInBackground(Object... arg0) 
	{
		return upload();
	}

	@Override
	protected final void onPreExecute() 
	{
	    BasicHttpParams httpParameters = new BasicHttpParams();
	    // The connect and socket-read timeouts are both 10 seconds.
	    HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
	    HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		httpClient = new DefaultHttpClient(httpParameters);
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {}

	@Override
	protected final void onPostExecute(Object result) {}

	private Void upload() 
	{
		try 
		{
			File sourceFile = new File(filePath);
			DebugLog.log("<<<<<UUUUUUU:"+ uploadUrl);
			DebugLog.log("<<<<<File path  : "+ sourceFile.getPath());

			HttpPost httppost = new HttpPost(uploadUrl);
			ProgressMultipartEntity entity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() 
			{
				@Override
				public final void onProgress(long progress) 
				{
					// Example: 5000 of 20000 bytes gives 0.25 * 100 = 25.
					int intProgress = (int) ((progress/(float)contentLength) * 100);
					publishProgress(new Integer[]{intProgress});
				}
			});
			org.apache.http.entity.mime.content.FileBody fileBody = new org.apache.http.entity.mime.content.FileBody(sourceFile, "image/jpeg");

			entity.addPart("photos", fileBody);
			StringBody mReqFile = new StringBody(PreferenceManager.getUserID());
			entity.addPart("id", mReqFile);
			// This must come after both addPart calls, because the total covers every part. It
			// also must be set before execute, because the listener divides by it.
			contentLength = entity.getContentLength();
			DebugLog.log("<<<<<<< entity data :  " + entity);
			httppost.setEntity(entity);
			HttpResponse response = httpClient.execute(httppost);
			response.getStatusLine().getStatusCode();
			String responseBody = EntityUtils.toString(response.getEntity());
			DebugLog.logTagged("RRRRRRRRRRRRRRRRRRR:", responseBody);
			// JSON errors such as a missing key are caught here, so they do not abort the upload's
			// outer handling.
			try
			{
				JSONObject jsonObject =  new JSONObject(responseBody);
				boolean isUploaded = jsonObject.getBoolean("isUploaded");
				// When the upload is not confirmed, nothing is stored or sent.
				if(isUploaded)
				{
					String imageUrl = jsonObject.getString("image");
					userData.profileImage = imageUrl;
					JSONObject object = new JSONObject();
					object.put(JsonKeys.imageKey, imageUrl);
					EncryptedSender.sendEncrypted(object, JsonKeys.profileImageEvent);
					Message message = new Message();
					message.what = 22;
					Profile_screen.handler.sendMessage(message);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		} 
		catch (ClientProtocolException e) { e.printStackTrace(); } 
		catch (IOException e) { e.printStackTrace(); }
		// doInBackground returns this null, which onPostExecute then ignores.
		return null;
	}
}
