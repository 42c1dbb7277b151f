/*
 * Loads the group hierarchy for an account by delegating to GroupsRequestLogic, and relays the
 * results to a shared Listener. One method reads the cached children of a parent group from Realm
 * and re-downloads the groups among them that are flagged as having subgroups. Another downloads
 * group 0 for the account and then starts a download of every returned group that has subgroups. A
 * third downloads a single group by id and can suppress its success callback. In each method,
 * errors are forwarded unchanged in both the coded and the plain form.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interfaces.DefaultRequestListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.GroupsRequestListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.GroupListInteractor;
import landezo.matrixtelematics.com.matrixfleet.model.Group;
import landezo.matrixtelematics.com.matrixfleet.networking.GroupsRequestLogic;

public class GroupListInteractorImpl implements GroupListInteractor {

    /**
     * @param parentGroupId id of the parent group
     * @param accountId account id
     * @param listener success listener
     */
    @Override
    public void getGroupsWithMultipleGroupId(int parentGroupId, int accountId, Listener listener) {
        //Updates subordinate groups for this group
        Realm realmInstance = RealmUtility.getRealmInstance();
        // The children are taken from the local Realm copy, matched on the mParentId field, and
        // not from the server.
        RealmResults<Group> groups = realmInstance.where(Group.class).equalTo("mParentId", parentGroupId).findAll();

        List<Integer> groupsWithGroups = new ArrayList<>();
        // Only children flagged with isHasGroups are collected. For example, children with ids 4,
        // 7 and 9 where only 7 is flagged give [7]. If none are flagged, an empty list is still
        // passed to downloadGroups.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).isHasGroups()) {
                groupsWithGroups.add(groups.get(i).getId());
            }
        }
        GroupsRequestLogic groupsRequestLogic = new GroupsRequestLogic();
        groupsRequestLogic.downloadGroups(groupsWithGroups, accountId, new DefaultRequestListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(int errorCode, String requestName) {
                listener.onError(errorCode, requestName);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    /**
     * Downloads the root group, then requests the children of the groups that have subgroups
     * @param accountId account id
     * @param listener success listener
     */
    @Override
    public void getRootGroupAndChildren(int accountId, Listener listener) {
        GroupsRequestLogic groupsRequestLogic = new GroupsRequestLogic();
        // The first argument, 0, is the group id passed to downloadGroup for this top-level fetch.
        groupsRequestLogic.downloadGroup(0, accountId, new GroupsRequestListener() {
            @Override
            public void onSuccess(List<RealmObject> list) {
                List<Integer> groupsWithGroups = new ArrayList<>();
                // Each returned item is cast to Group, so the list must hold only Group objects or
                // a ClassCastException is thrown here.
                for (int i = 0; i < list.size(); i++) {
                    Group group = (Group) list.get(i);
                    if (group.isHasGroups()) {
                        groupsWithGroups.add(group.getId());
                    }
                }
                GroupsRequestLogic groupsRequestLogic = new GroupsRequestLogic();
                // This follow-up download is given 1 and a null listener, so its outcome is never
                // reported. The onSuccess call below runs as soon as this call returns.
                groupsRequestLogic.downloadGroupsNew(groupsWithGroups, 1, null);

                listener.onSuccess();
            }

            @Override
            public void onError(int errorCode, String requestName) {
                listener.onError(errorCode, requestName);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    /**
     * @param groupId group id
     * @param accountId account id
     * @param listener listener
     * @param success whether success is passed on to the listener
     */
    @Override
    public void getGroupWithGroupId(int groupId, int accountId, Listener listener, final boolean success) {
        GroupsRequestLogic groupsRequestLogic = new GroupsRequestLogic();
        // This downloadGroups overload takes a single group id rather than the list used above.
        groupsRequestLogic.downloadGroups(groupId, accountId, new DefaultRequestListener() {
            @Override
            public void onSuccess() {
                // When success is false, a successful download produces no callback at all, while
                // both error forms are still forwarded.
                if (success) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String requestName) {
                listener.onError(errorCode, requestName);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }
}
