/*
 * Handles the quest screen's messages on the main thread. Code 162 carries a quest response: it
 * hides the loader, selects the daily or lifetime button from data.type, rebuilds questItems from
 * data.array and sets a fresh QuestListAdapter. Code 70 shows the reconnecting loader, 71 hides
 * the loader, and 9878 refreshes the count badges.
 */
package com.welritia.okey;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;

final class QuestHandlerCallback implements android.os.Handler.Callback
{
    final QuestActivity questActivity;

    QuestHandlerCallback(QuestActivity questactivity)
    {
        questActivity = questactivity;
    }

    public final boolean handleMessage(Message message)
    {
        if (message.what == 70)
            questActivity.showMessage(questActivity.getString(R.string.Re_establishing_lost_connection));
        if (message.what == 71)
        {
            QuestActivity.hideLoader(questActivity, 22);
        }
        if (message.what == 9878)
            questActivity.refreshCounts();
        if (message.what == 162)
            try
            {
                // The loader is hidden before parsing, so it closes even when the payload turns
                // out to be malformed.
                QuestActivity.hideLoader(questActivity, 0);
                DebugLog.logTagged("QuestActivity", "  QuestResponse received");
                JSONObject jsonobject = new JSONObject(message.obj.toString());
                JSONObject jsonobject1 = jsonobject.getJSONObject("data");
                // A type other than "lifetime" or "daily" leaves the selection of both buttons as
                // it was.
                if (jsonobject1.get("type").equals("lifetime"))
                {
                    questActivity.btnLifeTime.setSelected(true);
                    questActivity.btnDaily.setSelected(false);
                } else
                if (jsonobject1.get("type").equals("daily"))
                {
                    questActivity.btnLifeTime.setSelected(false);
                    questActivity.btnDaily.setSelected(true);
                }
                // The list is cleared before the loop, so if a key is missing partway through,
                // only the quests read so far remain, and the new adapter is not set.
                questActivity.questItems.clear();
                JSONArray jsonarray = jsonobject1.getJSONArray("array");
                int i = 0;
                while (i < jsonarray.length()) 
                {
                    JSONObject jsonobject2 = jsonarray.getJSONObject(i);
                    HashMap<String, String> hashmap = new HashMap<String, String>();
                    // Every field is read with getString, so numbers and booleans arrive as
                    // strings and getView parses them back; any missing key throws JSONException.
                    hashmap.put("_id", jsonobject2.getString("_id"));
                    hashmap.put("title", jsonobject2.getString("title"));
                    hashmap.put("count", jsonobject2.getString("count"));
                    hashmap.put("status", jsonobject2.getString("status"));
                    hashmap.put("bonus", jsonobject2.getString("bonus"));
                    hashmap.put("user_count", jsonobject2.getString("user_count"));
                    hashmap.put("claim", jsonobject2.getString("claim"));
                    questActivity.questItems.add(hashmap);
                    i++;
                }
                // Each response builds a new adapter instead of notifying the old one; the new
                // adapter wraps the same questItems list.
                questActivity.adapter = questActivity. new QuestListAdapter(questActivity.questItems);
                questActivity.lstQuest.setAdapter(questActivity.adapter);
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                DebugLog.logError("QuestActivity", "handleEvent(QuestResponse)", jsonexception);
            }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
