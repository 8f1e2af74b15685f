/*
 * Receives a chosen position as a plain int index.
 */
package app.popup2;

public interface IndexCallback {
    void onIndexSelected(int index);
}
