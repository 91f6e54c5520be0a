package in.zalbelia.near.service;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ConfigErrorListener implements Response.ErrorListener {

    final ChatService service;

    ConfigErrorListener(ChatService service) {
        this.service = service;
    }

    /**
     * Goes on to authenticate with the token held, whose failure fetches the token again; after
     * two failures the client gets the session-expired notice.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        service.authenticate();
    }
}
