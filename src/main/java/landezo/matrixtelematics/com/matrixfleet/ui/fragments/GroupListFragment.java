/*
 * Shows the group hierarchy as a list that expands and collapses in place. onCreateView wires up
 * the views, asks GroupListPresenter for the root groups with their children and installs an
 * adapter over an empty list. The presenter answers through the GroupListScreen.View callbacks,
 * which replace, insert into or cut rows from the adapter. A tap on a group that has children
 * either fetches the level below that row or removes the rows under it. onPause has the presenter
 * drop its realm change listeners.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.adapter.GroupListAdapter;
import landezo.matrixtelematics.com.matrixfleet.interfaces.OnGroupRecyclerListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.GroupListScreen;
import landezo.matrixtelematics.com.matrixfleet.model.Group;
import landezo.matrixtelematics.com.matrixfleet.presenters.GroupListPresenter;

public class GroupListFragment extends Fragment implements GroupListScreen.View {

    /**
     * Built with this fragment as its view, so every presenter callback below lands on this
     * instance.
     */
    GroupListPresenter mPresenter = new GroupListPresenter(this);

    private RecyclerView mRecyclerView;
    private GroupListAdapter mAdapter;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_list_fragment, null);
        injectDependencies();
        // Must run before initAdapter, which uses the mRecyclerView found here.
        initializeControls(view);
        mPresenter.getRootGroupsAndChildren();

        // The adapter starts empty; rows appear once onGetRootAndChildrenSuccess hands over the
        // loaded list.
        List<Group> list = new ArrayList<>();
        initAdapter(list);
        return view;
    }

    public void injectDependencies() {
    }

    private void initializeControls(View view) {
        mRecyclerView = view.findViewById(R.id.groups_recycler);
        mProgressBar = view.findViewById(R.id.pbGroups);
    }

    private void initAdapter(List<Group> groups) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GroupListAdapter(groups, getActivity(), listener());
        mRecyclerView.setAdapter(mAdapter);
    }

    private OnGroupRecyclerListener listener() {
        // Only groups with children react. An expanded one is collapsed and its rows are removed.
        // Otherwise it is marked expanded and its children are requested one level deeper: a tap
        // on a level 0 group at row 3 asks for level 1 groups to add at position 3.
        return (group, groups, position) -> {
            if (group.isHasGroups()) {
                if (group.isExpanded() || !group.isHasGroups()) {
                    group.setExpanded(false);
                    mPresenter.removeGroups(group, groups, position);
                } else {
                    group.setExpanded(true);
                    mPresenter.getGroupsRequest(group.getId(), group.getLevel() + 1, position);
                }
            }
        };
    }

    @Override
    public void onGroupsRemoved(List<Group> list, Group parentGroup, int position) {
        mAdapter.removeGroups(list, position);
    }

    @Override
    public void displayProgressDialog(boolean show) {
        if (show) {
            mProgressBar.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the bar's space in the layout, so the rows do not shift when it
            // hides.
            mProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onGetGroupSuccess(List<Group> groups, int position) {
        mAdapter.addGroups(groups, position);
    }

    @Override
    public void onGetRootAndChildrenSuccess(List<Group> groupList) {
        if (mRecyclerView != null && getActivity() != null) {
            mAdapter.setGroups(groupList);
        }
    }

    @Override
    public void onGetGroupError(int errorMessage) {
        if (getActivity() != null) {
            // errorMessage is a string resource id, which this Toast.makeText overload turns into
            // text; the activity check skips the toast once the fragment is detached.
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Remove all realm change listeners.
        mPresenter.removeAllRealmChangeListeners();
    }
}
