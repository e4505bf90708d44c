package handler;

/**
 * Told which banner item was clicked.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
