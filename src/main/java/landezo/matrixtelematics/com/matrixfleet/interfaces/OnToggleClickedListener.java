/*
 * Toggle callback reporting only the checked state as a boolean, with no view.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

public interface OnToggleClickedListener {
    void onToggleClick(boolean isChecked);
}
