package in.zalbelia.near.controller;

import android.support.v4.view.do_;

/**
 * Only the one-int callback does anything: it highlights the indicator at that index, and the
 * other two are empty.
 */
class InvitePageChangeListener implements do_ {
    final InviteFragment fragment;

    InvitePageChangeListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.support.v4.view.do_
    public void a(int i) {
        this.fragment.highlightIndicator(i);
    }

    @Override // android.support.v4.view.do_
    public void a(int i, float f, int i2) {
    }

    @Override // android.support.v4.view.do_
    public void b(int i) {
    }
}
