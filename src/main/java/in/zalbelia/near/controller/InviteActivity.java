/*
 * Shows the invite layout on its own screen with a styled title and an up arrow in the action bar.
 * Pressing the arrow finishes the activity instead of navigating to a declared parent.
 */
package in.zalbelia.near.controller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import in.zalbelia.near.R;
import in.zalbelia.near.util.AppUtils;

public class InviteActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppUtils.applyRobotoFont(this,getResources().getString(R.string.share_title)));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish() returns to the screen beneath this one on the back stack.
                finish();
                break;
            default:
                res= super.onOptionsItemSelected(item);
        }
        return res;
    }




}
