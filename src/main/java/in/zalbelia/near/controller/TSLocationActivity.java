/*
 * Lets the user pick an area. onCreate binds the list, search box and confirm button, backs the
 * list with an AreaAdapter over the areas list, and requests the area list for one fixed city. The
 * JSON array reply and any error go to listener classes given this activity, while item clicks,
 * search text changes and the confirm button are handled by other listener classes.
 * saveSelectedArea stores the choice under selectedArea in the Near preferences and closes the
 * screen.
 */
package in.zalbelia.near.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import in.zalbelia.near.R;
import in.zalbelia.near.a.AreaAdapter;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.config.ApiConfig;
import in.zalbelia.near.model.ProviderTag;

import java.util.ArrayList;
import java.util.List;

public class TSLocationActivity extends Activity {
	
	public EditText searchEditText;
	public Button confirmButton;
	private static final String GURGAON_AREAS_URL = ApiConfig.apiV1Url()+"geo/city/Gurgaon/area";
	private ListView areaListView;
	
	AreaAdapter areaAdapter;
	
	List<ProviderTag> areas = new ArrayList<ProviderTag>();
	
	public void saveSelectedArea(String area) {
				
		SharedPreferences preferences = getSharedPreferences("Near",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();	
				
		editor.putString("selectedArea", area);
		// commit() writes synchronously before finish(), so the screen that resumes next can
		// already read selectedArea.
		editor.commit();
		this.finish();
	}
	
	public void fetchAreas(String url) {
				
		com.android.volley.toolbox.JsonArrayRequest areaRequest = new com.android.volley.toolbox.JsonArrayRequest(url, new LocationListResponseListener(this), new LocationErrorListener(this));			
		AppController.getInstance().addToRequestQueue(areaRequest);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);	
		
		AppController.getInstance().trackScreen("Location Screen");
		
		areaListView = (ListView) findViewById(R.id.listViewAreas);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		
		// The adapter receives this same areas list object.
		areaAdapter = new AreaAdapter(this, areas);
		areaListView.setAdapter(areaAdapter);
		
		fetchAreas(GURGAON_AREAS_URL);
			
		areaListView.setOnItemClickListener(new LocationItemClickListener(this));		
		
		searchEditText.addTextChangedListener(new AreaSearchTextWatcher(this));
		confirmButton.setOnClickListener(new FinishClickListener(this));
	}
		
}
