package net.sytador.common.camera.data;

/**
 * One photo or video of the device's MediaStore: its id, file path, thumbnail path, length (ms,
 * videos only) and rotation in degrees (photos only).
 */
public class MediaData {
    private String id;
    private String uri;
    private String thumbnailUri;
    private long duration;
    private int degree;
    private boolean selected;

    public MediaData(String id, String uri, String thumbnailUri, long duration, int degree) {
        this.id = id;
        this.uri = uri;
        this.thumbnailUri = thumbnailUri;
        this.duration = duration;
        this.degree = degree;
    }

    public String getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public long getDuration() {
        return duration;
    }

    public int getDegree() {
        return degree;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
