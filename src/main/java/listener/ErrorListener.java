package listener;

/** Hears that a zoomable image (ScaleImageView) could not be decoded. */
public interface ErrorListener {
}
