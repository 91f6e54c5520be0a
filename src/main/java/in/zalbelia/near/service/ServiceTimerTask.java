package in.zalbelia.near.service;

import java.util.TimerTask;

/**
 * Shuts the chat service down when the timer fires. The Timer runs this on its own background
 * thread, not the main thread.
 */
class ServiceTimerTask extends TimerTask {
    final ChatService chatService;

    ServiceTimerTask(ChatService chatService) {
        super();
        this.chatService = chatService;
    }

    @Override
    public void run() {
        chatService.shutdown();
    }
}
