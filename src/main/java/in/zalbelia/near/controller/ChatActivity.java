/*
 * Hosts the chat layout under an action bar with an up arrow and a title, and logs a chat_screen
 * event on each onCreate.
 */
package in.zalbelia.near.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import in.zalbelia.near.R;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends android.support.v7.app.AppCompatActivity {

    private void trackChatScreen() {
        JSONObject properties = null;
        try {
            Bundle extras = getIntent().getExtras();
            // Properties stay null unless a non-empty from_source extra exists; without one, the
            // event is sent with no properties.
            if(extras != null && !TextUtils.isEmpty(extras.getString("from_source",""))) {
                properties = new JSONObject();
                properties.put("from_source", extras.getString("from_source",""));
            }
            // A JSONException from put skips trackEvent, so that visit is not logged at all.
            AppController.getInstance().trackEvent("chat_screen", properties);
        } catch (JSONException je) {
            // ignored
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppUtils.applyRobotoFont(ChatActivity.this, getResources().getString(R.string.chat_title_near_helpdesk)));
        trackChatScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this activity instead of going through back handling.
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

}
