/*
 * Declares the group list contract. The presenter fetches groups page by page and removes groups
 * from a list, and the view declares callbacks for loaded pages, errors, progress state and
 * removal.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.Group;
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class GroupListScreen {
    public interface Presenter extends BasePresenter<View> {
        /**
         * pageNo and pageSize pick one page; onGetGroupSuccess pairs the page with a totalGroupNo
         * count.
         */
        void getGroupsRequest(int id, int pageNo, int pageSize);

        /**
         * Takes the chosen group, the current list and its position, the same three values
         * onGroupsRemoved receives.
         */
        void removeGroups(Group group, List<Group> groups, int position);
        void removeAllRealmChangeListeners();
    }

    public interface View extends BaseView {

        void onGetGroupSuccess(List<Group> groups, int totalGroupNo);
        void onGetGroupError(int errorCode);
        void displayProgressDialog(boolean loading);
        void onGetRootAndChildrenSuccess(List<Group> group);
        void onGroupsRemoved(List<Group> groups, Group topLevelItem, int position);
    }
}
