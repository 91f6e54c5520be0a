/*
 * Plain holder for a conversation's subject, title and unread flag, filled through setters and
 * read back through getters.
 */
package in.zalbelia.near.model;

public class ConversationSummary {

    private String subject;
    private String title;
    private String senderName;
    private boolean unread;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isUnread() {
        return unread;
    }

    public String getSubject() {
        return subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // String concatenation turns any unset field into the text null, so a summary with only
        // the title Help prints "Help null null".
        return title + " " + subject + " " + senderName;
    }
}
