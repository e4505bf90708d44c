package listener;

/** Hears a single tap on a zoomable image (ScaleImageView, ScaledImageLayoutView). */
public interface SingleClickListener {
}
