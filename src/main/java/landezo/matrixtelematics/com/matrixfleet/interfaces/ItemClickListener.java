/*
 * Click callback for a list row, passing the clicked View and its position.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
