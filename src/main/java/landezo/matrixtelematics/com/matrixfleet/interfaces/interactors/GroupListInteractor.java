/*
 * Group loading contract whose three lookups, keyed by group ids, all report through one Listener
 * offering a data-free success and errors with or without a status code and message.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface GroupListInteractor {
    void getRootGroupAndChildren(final int forGroupId, final Listener listener);
    void getGroupsWithMultipleGroupId(final int groupId, final int subGroupIdClicked, final Listener listener);
    void getGroupWithGroupId(final int groupId, final int subGroupIdToInclude, final Listener listener, final boolean checkGroups);

    interface Listener extends BaseListener {

        void onSuccess();

        void onError(int statusCode, String msg);

        @Override
        void onError();
    }
}
