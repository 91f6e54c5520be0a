package in.zalbelia.near.service;

import com.android.volley.ad;
import com.android.volley.x;

class ConfigErrorListener implements x {

    final ChatService service;

    ConfigErrorListener(ChatService service) {
        this.service = service;
    }

    /**
     * Errors are dropped here: no retry and no session-expired notice.
     */
    @Override
    public void a(ad error) {
    }
}
