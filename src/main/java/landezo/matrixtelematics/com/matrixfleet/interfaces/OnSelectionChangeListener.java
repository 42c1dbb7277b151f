/*
 * Selection-change callback that receives the selected Group, overridden under the name
 * OnSelectionChanged.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import landezo.matrixtelematics.com.matrixfleet.model.Group;

public interface OnSelectionChangeListener {
    void OnSelectionChanged(Group selectedGroup);
}
