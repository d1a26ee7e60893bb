/*
 * Callback asking to delete the list item at the given position.
 */
package app.toutiao;

public interface OnItemDeleteListener {
    void onItemDelete(int position);
}
