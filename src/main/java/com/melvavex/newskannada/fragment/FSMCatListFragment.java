/*
 * Shows a vertical list of category headers taken from a serialized list in the fragment
 * arguments, and tells the hosting news listing page when a header is tapped. onAttach reads the
 * category code and the list, onCreateView sets up the RecyclerView, and onActivityCreated then
 * builds the adapter. A tap checks the chosen entry, stores the code and name of its first
 * category detail, and passes them to ASMNewsListingPage.changeNewsList.
 */
package com.melvavex.newskannada.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvavex.newskannada.R;
import com.melvavex.newskannada.activity.ASMNewsListingPage;
import com.melvavex.newskannada.adapter.CSMCatListAdapter;
import com.melvavex.newskannada.entity.CSMTabMenuList;

import java.util.ArrayList;

public class FSMCatListFragment extends Fragment {


    public FSMCatListFragment() {
        // Required empty public constructor
    }

    /**
     * Starts as the code from the arguments and is replaced by the code of each tapped header; the
     * adapter receives only the initial value.
     */
    private String mNewsCategoryCode;
    private RecyclerView mcatHeaderRecyclerView;
    private ArrayList<CSMTabMenuList> mTabMenuList ;
    String mHeader;

    private CSMCatListAdapter mCsmCatListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fsmcat_list, container, false);
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {

        mcatHeaderRecyclerView = (RecyclerView) view.findViewById(R.id.cat_header_recycler_view);
        // Without an activity no layout manager is set, and a RecyclerView without one lays out no
        // items.
        if(getActivity()!= null)
            mcatHeaderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // measuring itself again.
        mcatHeaderRecyclerView.setHasFixedSize(true);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires arguments carrying the keys category_code and tab_menu_list to be set before
        // the fragment is attached.
        Bundle arguments = getArguments();
        mNewsCategoryCode = arguments.getString("category_code");
        // The cast is unchecked: the stored value must be an ArrayList of CSMTabMenuList, or
        // element reads fail later with a ClassCastException.
        mTabMenuList = (ArrayList<CSMTabMenuList>) arguments.getSerializable("tab_menu_list");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the RecyclerView field is already assigned when the adapter
        // is attached.
        loadAdapter();
    }

    private void loadAdapter() {
        mCsmCatListAdapter = new CSMCatListAdapter(getActivity(),mTabMenuList,mNewsCategoryCode);
        mCsmCatListAdapter.setOnNewsItemClickListener(new CSMCatListAdapter.OnHeaderItemClickListener() {
            @Override
            public void onHeaderItemClick(View view, int position) {
                // Ignores positions outside the list. For example, position 5 with 5 entries
                // returns without doing anything.
                if(mTabMenuList ==null || mTabMenuList.size() <= position){
                    return;
                }
                CSMTabMenuList menuList = mTabMenuList.get(position);
                // Only the first entry of getCategoryDetail is used, and a header whose detail
                // list is empty or has a null code does nothing.
                if(menuList == null || menuList.getCategoryDetail() == null || menuList.getCategoryDetail().isEmpty() || menuList.getCategoryDetail().get(0)==null || menuList.getCategoryDetail().get(0).getCode() == null){
                    return;
                }
                mNewsCategoryCode = mTabMenuList.get(position).getCategoryDetail().get(0).getCode();
                // Only the code is checked, so the name may still be null. The next call casts the
                // host to ASMNewsListingPage, so the fragment must live in that activity.
                mHeader = mTabMenuList.get(position).getCategoryDetail().get(0).getName();


                ((ASMNewsListingPage)getActivity()).changeNewsList(mHeader, mNewsCategoryCode);
            }
        });
        mcatHeaderRecyclerView.setAdapter(mCsmCatListAdapter);
    }
}
