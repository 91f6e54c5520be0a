package in.zalbelia.near.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator assigned to ConversationMessage.CREATOR. It reads the fields in the order
 * writeToParcel writes them and sizes ConversationMessage arrays for Parcel's typed-array reads.
 */
final class OrderParcelCreator implements Parcelable.Creator {
    @Override
    public ConversationMessage createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public ConversationMessage[] newArray(int size) {
        return newConversationMessageArray(size);
    }

    public ConversationMessage readFromParcel(Parcel source)
    {
        return new ConversationMessage(source.readString(), (Long) source.readValue(Long.class.getClassLoader()),
                source.readString(), source.readString(), source.readString());
    }

    public ConversationMessage[] newConversationMessageArray(int size) {
        return new ConversationMessage[size];
    }

}
