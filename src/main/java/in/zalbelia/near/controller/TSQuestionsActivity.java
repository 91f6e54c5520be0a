/*
 * Shows the questions layout and nothing else; it has no state or listeners.
 */
package in.zalbelia.near.controller;

import android.app.Activity;
import android.os.Bundle;

import in.zalbelia.near.R;

public class TSQuestionsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions);
	}
}
