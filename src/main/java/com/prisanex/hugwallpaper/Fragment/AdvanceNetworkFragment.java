/*
 * Shows one list of downline users through DownlineAdapter in a vertical RecyclerView.
 * setNetworkList must be called before the view is created, because onCreateView hands the current
 * list to the adapter; without that call the list is empty. The adapter also gets this fragment
 * and the hosting activity.
 */
package com.prisanex.hugwallpaper.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisanex.hugwallpaper.Adapter.DownlineAdapter;
import com.prisanex.hugwallpaper.MainActivity;
import com.prisanex.hugwallpaper.R;

import java.util.ArrayList;

/**
 * One level of a user's downline, opened by DownlineAdapter on top of the level above. Tapping a
 * user with joinings opens the next level the same way.
 */
public class AdvanceNetworkFragment extends Fragment {
    private ArrayList<String> networkList = new ArrayList<>();

    /** The users of this level, each as the JSON text of one element of the server's reply. */
    public void setNetworkList(ArrayList<String> networkList) {
        this.networkList = networkList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downline_fragment, container, false);
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The true flag and this fragment are passed to DownlineAdapter as they are. The host must
        // be a MainActivity, or the cast throws.
        recyclerview.setAdapter(new DownlineAdapter((MainActivity) getActivity(), networkList, true, this));
        return view;
    }
}
