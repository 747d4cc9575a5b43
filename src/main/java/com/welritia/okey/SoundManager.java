/*
 * Plays short game sound effects from one static SoundPool. Constructing an instance creates the
 * pool and loads ten clips into static sound ids. Any play method called before that would find no
 * pool. Each play method checks the mute preference at the moment it is called, so muting takes
 * effect without building the manager again.
 */
package com.welritia.okey;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import utils.PreferenceManager;

public final class SoundManager {

	private static SoundPool soundPool ; 
	private static int chaalSoundId;
	private static int cardDealingSoundId;
	private static int userTurnSoundId;
	private static int notificationSoundId;
	private static int winnerSoundId;
	private static int timeoutSoundId;
	private static int magicFullSoundId;
	private static int buttonClickSoundId;
	private static int magicCollectSoundId;
	private static int warningSoundId;

	/**
	 * This is set from the mute preference in the constructor, but the play methods below read
	 * PreferenceManager.isMute() directly.
	 */
	static Boolean soundEnabled = false ;
	public SoundManager(Context context){
		try{
			soundEnabled = !PreferenceManager.isMute();
			// Up to 10 sounds can play at once, on the music stream; the third argument is the
			// sample-rate quality, 0 here.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			// SoundPool loads clips in the background, so a clip played before its load has
			// finished may stay silent.
			chaalSoundId = soundPool.load(context, R.raw.chaal, 1);
			cardDealingSoundId = soundPool.load(context, R.raw.carddealing, 1);
			userTurnSoundId = soundPool.load(context, R.raw.userturn, 1);
			notificationSoundId = soundPool.load(context, R.raw.notification, 1);
			winnerSoundId = soundPool.load(context, R.raw.winner, 1);
			buttonClickSoundId = soundPool.load(context, R.raw.button_click, 1);
			warningSoundId = soundPool.load(context, R.raw.warning, 1);
			timeoutSoundId = soundPool.load(context, R.raw.timeout, 1);
			magicFullSoundId = soundPool.load(context, R.raw.magic_full, 1);
			magicCollectSoundId = soundPool.load(context, R.raw.magic_collect, 1);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void playCardDealing(){
		if(!PreferenceManager.isMute())
		{
			// Left and right volume are 0.99, priority is 1, loop 0 plays the clip once, and rate
			// 0.99 plays it slightly slower than normal.
			soundPool.play(cardDealingSoundId, 0.99f, 0.99f, 1, 0, 0.99f);
		}

	}
	public static void playNotification(){
		if(!PreferenceManager.isMute())
		{
			soundPool.play(notificationSoundId, 0.99f, 0.99f, 1, 0, 0.99f);
		}

	}
	public static void playUserTurn(){
		if(!PreferenceManager.isMute())
		{
			soundPool.play(userTurnSoundId, 0.99f, 0.99f, 1, 0, 0.99f);
		}
	}
	public static void playWinner(){
		if(!PreferenceManager.isMute())
		{
			soundPool.play(winnerSoundId, 0.99f, 0.99f, 1, 0, 0.99f);
		}
	}
	public static void playWarning(){
		if(!PreferenceManager.isMute())
		{
			soundPool.play(warningSoundId, 0.99f, 0.99f, 1, 0, 0.99f);
		}
	}
	public static void playMagicFull(){
		// The try block catches failures such as a missing pool, which the methods without it
		// would pass on to their caller.
		try
		{
			if(!PreferenceManager.isMute())
			{
				soundPool.play(magicFullSoundId, 0.99f, 0.99f, 1, 0, 0.99f);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public static void playButtonClick(){
		if(!PreferenceManager.isMute())
		{
			soundPool.play(buttonClickSoundId, 0.99f, 0.99f, 1, 0, 0.99f);
		}
	}
	public static void playMagicCollect(){
		try
		{
			if(!PreferenceManager.isMute())
			{
				soundPool.play(magicCollectSoundId, 0.99f, 0.99f, 1, 0, 0.99f);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public static void playTimeout(){

		if(!PreferenceManager.isMute())
		{
			soundPool.play(timeoutSoundId, 0.99f, 0.99f, 1, 0, 0.99f);
		}
	}
}
