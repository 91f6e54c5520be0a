/*
 * Error callback for invite requests; its handler body is empty, so a failed request changes
 * nothing.
 */
package in.zalbelia.near.controller;

class InviteErrorListener implements com.android.volley.Response.ErrorListener {
	
	final InviteFragment fragment;
	
	InviteErrorListener(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		
	}
	
}
