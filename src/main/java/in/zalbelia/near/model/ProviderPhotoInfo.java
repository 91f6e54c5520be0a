package in.zalbelia.near.model;

/**
 * fileSize and timestamp are boxed and stay null until set.
 */
public class ProviderPhotoInfo {

    private String imageUrl;
    private String mimeType;
    private String caption;
    private Long fileSize;
    private Long timestamp;

    public String getImageUrl() {
        return imageUrl;
    }
    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getCaption() {
        return caption;
    }
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }
    public Long getFileSize() {
        return fileSize;
    }
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
    public Long getTimestamp() {
        return timestamp;
    }
    public String getMimeType() {
        return mimeType;
    }
}
