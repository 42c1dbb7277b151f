/*
 * Row-click callback for a group hierarchy, passing the clicked Group, the parentGroups list and
 * the groupLevel int.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.Group;

public interface OnGroupRecyclerListener {
    void onRowClicked(Group groupClicked, List<Group> parentGroups, int groupLevel);
}
