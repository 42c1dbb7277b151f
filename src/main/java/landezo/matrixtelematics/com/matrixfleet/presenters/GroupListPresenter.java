/*
 * Builds the expandable group list from Group and GroupParentIds rows cached in Realm, and fetches
 * through GroupListInteractor when a group has no cached children. getGroupsRequest and
 * makeSingleGroupRequest call each other: when the cache has nothing, one group is fetched, and on
 * success getGroupsRequest runs again against the filled cache. The view receives new unmanaged
 * Group copies with the requested level set. removeGroups collapses a group using the remove field
 * as a flag while it walks the list.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.GroupListInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.GroupListInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.GroupListScreen;
import landezo.matrixtelematics.com.matrixfleet.model.Group;
import landezo.matrixtelematics.com.matrixfleet.model.GroupParentIds;

public class GroupListPresenter extends BasePresenterImpl<GroupListScreen.View> implements GroupListScreen.Presenter {
    private GroupListInteractor mGroupListInteractor;
    /**
     * True while removeGroups is walking the rows under the collapsed group, and reset to false at
     * the end of each call.
     */
    private Boolean remove = false;

    public GroupListPresenter(GroupListScreen.View view) {
        mGroupListInteractor = new GroupListInteractorImpl();
        attachView(view);
    }

    @Override
    public void getGroupsRequest(int groupId, int level, int position) {
        // Shown here; it is hidden on the cached path below or in the callbacks of
        // makeSingleGroupRequest.
        getView().displayProgressDialog(true);
        Realm realm = RealmUtility.getRealmInstance();
        List<Group> groups = new ArrayList<>();

        RealmResults<GroupParentIds> groupParentIds = realm.where(GroupParentIds.class)
                .equalTo("parentId", groupId)
                .findAll();

        for (GroupParentIds parentIds : groupParentIds) {
            RealmResults<Group> groupFound = realm.where(Group.class)
                    .equalTo("mId", parentIds.getGroupId())
                    .sort("mName", Sort.ASCENDING)
                    .findAll();

            groups.addAll(groupFound);
            // Sorting the whole list after each addition leaves it in name order at the end. For
            // example, children C, A, B added one at a time end up as A, B, C. The per-query sort
            // only orders the results of a single query.
            Collections.sort(groups, (g1, g2) -> g1.getName().compareTo(g2.getName()));
        }


        List<Group> favouriteGroups = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            // Each copy is built field by field with the caller's level, so the view gets detached
            // objects it can change outside a Realm transaction.
            Group group = new Group();
            group.setId(groups.get(i).getId());
            group.setName(groups.get(i).getName());
            group.setVehicleCount(groups.get(i).getVehicleCount());
            group.setNumberOfAssets(groups.get(i).getNumberOfAssets());
            group.setHasGroups(groups.get(i).isHasGroups());
            group.setLevel(level);
            group.setExpanded(groups.get(i).isExpanded());
            favouriteGroups.add(group);
        }

        // When the cache has children, they are shown at once and the interactor is then asked for
        // groups one level deeper (level + 1). When it has none, this group is fetched from the
        // server instead.
        if (!favouriteGroups.isEmpty()) {
            //Update group
            getView().onGetGroupSuccess(favouriteGroups, position);
            getView().displayProgressDialog(false);
            mGroupListInteractor.getGroupsWithMultipleGroupId(groupId, level + 1, new GroupListInteractor.Listener() {
                @Override
                public void onSuccess() {
                    getView().displayProgressDialog(false);
                    getGroupById(groupId);
                }

                @Override
                public void onError() {
                    getView().displayProgressDialog(false);
                    getView().onGetGroupError(R.string.default_error_message);
                }

                @Override
                public void onError(int errorCode, String error) {
                    getView().displayProgressDialog(false);
                    getView().onGetGroupError(R.string.default_error_message);

                }
            });
        } else {
            //Add group
            makeSingleGroupRequest(groupId, level, position);
        }
    }

    /**
     * Fetches the single group when nothing is cached for it, then shows the children now cached;
     * the dialog is hidden on every outcome.
     */
    private void makeSingleGroupRequest(int groupId, int level, int position) {
        mGroupListInteractor.getGroupWithGroupId(groupId, level, new GroupListInteractor.Listener() {
            @Override
            public void onSuccess() {
                getView().displayProgressDialog(false);
                // Running getGroupsRequest again reads the children the fetch has just stored, and
                // shows the dialog again for that pass.
                getGroupsRequest(groupId, level, position);
            }

            @Override
            public void onError() {
                getView().displayProgressDialog(false);
                getView().onGetGroupError(R.string.default_error_message);
            }

            @Override
            public void onError(int errorCode, String error) {
                getView().displayProgressDialog(false);
                getView().onGetGroupError(R.string.default_error_message);
            }
        }, true);
    }

    /**
     * Loads the root groups by passing 0, then lists every Group flagged mIsRootGroup, sorted by
     * name and all at level 0.
     */
    public void getRootGroupsAndChildren() {
        getView().displayProgressDialog(true);
        mGroupListInteractor.getRootGroupAndChildren(0, new GroupListInteractor.Listener() {
            @Override
            public void onSuccess() {
                getView().displayProgressDialog(false);

                RealmResults<Group> rootGroups = RealmUtility.getRealmInstance()
                        .where(Group.class)
                        .equalTo("mIsRootGroup", true)
                        .sort("mName", Sort.ASCENDING).findAll();

                List<Group> favouriteGroups = new ArrayList<>();
                for (int i = 0; i < rootGroups.size(); i++) {
                    Group group = new Group();
                    group.setId(rootGroups.get(i).getId());
                    group.setName(rootGroups.get(i).getName());
                    group.setVehicleCount(rootGroups.get(i).getVehicleCount());
                    group.setNumberOfAssets(rootGroups.get(i).getNumberOfAssets());
                    group.setHasGroups(rootGroups.get(i).isHasGroups());
                    group.setLevel(0);
                    group.setExpanded(rootGroups.get(i).isExpanded());
                    favouriteGroups.add(group);
                }

                getView().onGetRootAndChildrenSuccess(favouriteGroups);
            }

            @Override
            public void onError() {
                getView().displayProgressDialog(false);
                getView().onGetGroupError(R.string.default_error_message);
            }

            @Override
            public void onError(int errorCode, String error) {
                getView().displayProgressDialog(false);
                getView().onGetGroupError(R.string.default_error_message);
            }
        });
    }

    private void getGroupById(int groupId) {
        Realm realm = RealmUtility.getRealmInstance();
        List<Group> groups = new ArrayList<>();

        RealmResults<GroupParentIds> groupParentIds = realm.where(GroupParentIds.class)
                .equalTo("parentId", groupId)
                .findAllAsync();

        for (GroupParentIds parentIds : groupParentIds) {
            RealmResults<Group> groupFound = realm.where(Group.class)
                    .equalTo("mId", parentIds.getGroupId())
                    .sort("mName", Sort.ASCENDING)
                    .findAllAsync();

            groups.addAll(groupFound);
        }
    }

    @Override
    public void removeAllRealmChangeListeners() {
        Realm realm = RealmUtility.getRealmInstance();
        // Removes every change listener on the Realm instance that RealmUtility returns, including
        // listeners registered elsewhere on that instance.
        realm.removeAllChangeListeners();
    }

    @Override
    public void removeGroups(Group group, List<Group> groupList, int currentPosition) {
        List<Group> itemsAdded = new ArrayList<>();

        // Rows before currentPosition are kept. The row at currentPosition is kept and sets
        // remove. After it, deeper rows are skipped until the first row at the group's level or
        // shallower, which is kept and clears remove. Example: levels [0, 1, 2, 1, 0],
        // currentPosition 1, group level 1 keeps rows 0, 1, 3 and 4.
        for (int i = 0; i < groupList.size(); i++) {
            if (i == currentPosition) {
                itemsAdded.add(groupList.get(i));
                remove = true;
            } else {
                if (!remove || groupList.get(i).getLevel() <= group.getLevel()) {
                    itemsAdded.add(groupList.get(i));
                    remove = false;
                }
            }
        }
        remove = false;

        // The view gets the filtered list together with the collapsed group and its position.
        getView().onGroupsRemoved(itemsAdded, group, currentPosition);
    }
}
