/*
 * Holds an album title and a list of BookingPeriod entries kept under the name photos; the setter
 * stores the given list reference and the getter returns that same reference.
 */
package in.zalbelia.near.model;

import java.util.ArrayList;

public class PhotoAlbum {

    private String title;
    private ArrayList<BookingPeriod> photos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhotos(ArrayList<BookingPeriod> photos) {
        this.photos = photos;
    }

    public ArrayList<BookingPeriod> getPhotos() {
        return photos;
    }

    @Override
    public String toString() {
        // The list size is appended straight after the title with no separator, so an album titled
        // X with 3 entries prints X3; photos must be set first.
        return title + photos.size();
    }
}
