/*
 * Chat message holding sender, time, type, content and status, made Parcelable so it can pass
 * between Android components. writeToParcel writes the five fields in a fixed order, and the
 * creator in CREATOR reads them back in that same order.
 */
package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConversationMessage implements Parcelable {

    /**
     * Fields are package-private, so classes in this package can read and set them without going
     * through the accessors.
     */
    String from;
    Long timestamp;
    String type;
    String content;
    String status;

    public static final Parcelable.Creator<ConversationMessage> CREATOR = new OrderParcelCreator();

    public ConversationMessage() {
    }

    /**
     * The argument order matches the parcel order, which lets the creator pass its reads straight
     * into this constructor.
     */
    public ConversationMessage(String from,
                               Long timestamp,
                               String type,
                               String content,
                               String status) {
        this.from = from;
        this.timestamp = timestamp;
        this.type = type;
        this.content = content;
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    public String getStatus() {
        return status;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order, or the write method used for a field, needs the same change in the
        // creator's read sequence.
        dest.writeString(from);
        // timestamp is written as a value, so a date header's null survives parcelling.
        dest.writeValue(timestamp);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(status);
    }
}
