package in.zalbelia.near.service;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ConfigErrorListener implements Response.ErrorListener {

    final ChatService service;

    ConfigErrorListener(ChatService service) {
        this.service = service;
    }

    /**
     * Errors are dropped here: no retry and no session-expired notice.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
