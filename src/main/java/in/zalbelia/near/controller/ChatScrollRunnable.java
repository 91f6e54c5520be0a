/*
 * When run, selects position 100 in the chat list; ChatHandler posts it after inserting a message.
 */
package in.zalbelia.near.controller;

class ChatScrollRunnable implements Runnable {
    final ChatHandler handler;

    ChatScrollRunnable(ChatHandler handler) {
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.handler.fragment.messageList.setSelection(100);
    }
}
