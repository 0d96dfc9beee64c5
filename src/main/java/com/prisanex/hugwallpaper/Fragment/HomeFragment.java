/*
 * Shows a home screen with five tappable status entries. Tapping one records its number in the
 * static tab_id and its visible text in ActionTitle, then opens TaskViewActivity with that text
 * when the network is available. Ad(type) loads ads for the current tab_id through the loader that
 * matches the stored ad type, so it uses the tab chosen by the last tap.
 */
package com.prisanex.hugwallpaper.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.hugwallpaper.Activity.TaskViewActivity;
import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Preferences;
import com.prisanex.hugwallpaper.utils.Utils;
import com.prisanex.hugwallpaper.utils.UtilsGoogle;

@SuppressLint ("ValidFragment")

public class HomeFragment extends Fragment implements View.OnClickListener {
    public LinearLayout llytAddView;
    Context context;
    public String ActionTitle = "";
    Intent intent;
    public TextView Status1, Status2, Status3, Status4, Status5;
    // Static, so the value survives across fragment instances and is read by Ad. It stays 0 until
    // the first tap.
    public static int tab_id;
    public static boolean menWomenChecker = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        // Reset each time the view is created, before init wires up the entries.
        Utils.FcebookGoogle = false;
        context = getContext();
        init(rootView);

        return rootView;
    }

    private void init(View view) {
        llytAddView = view.findViewById(R.id.adViewLayout);
        Status1 = view.findViewById(R.id.Status1);
        Status2 = view.findViewById(R.id.Status2);
        Status3 = view.findViewById(R.id.Status3);
        Status4 = view.findViewById(R.id.Status4);
        Status5 = view.findViewById(R.id.Status5);

        // Only the first four entries get the touch effect here. onClick applies it to whichever
        // entry is tapped, including Status5.
        Utils.viewTouchAnim(Status1, 0.9f, 0.9f, 100);
        Utils.viewTouchAnim(Status2, 0.9f, 0.9f, 100);
        Utils.viewTouchAnim(Status3, 0.9f, 0.9f, 100);
        Utils.viewTouchAnim(Status4, 0.9f, 0.9f, 100);

        Status1.setOnClickListener(this);
        Status2.setOnClickListener(this);
        Status3.setOnClickListener(this);
        Status4.setOnClickListener(this);
        Status5.setOnClickListener(this);
    }

    // The type comes from the caller and tab_id from the last tap. Nothing loads unless the ad
    // type is "0" or "1" and Preferences.getKey1() is non-null.
    public void Ad(int type) {
        String Adtype = Utils.adtype(getActivity());
        if (Adtype != null && Adtype.equals("0")) {
            if (Preferences.getKey1() != null) {
                UtilsGoogle.FullScreenAdLoad(type, tab_id, getActivity());
                UtilsGoogle.BannerAdLoad(type, tab_id, llytAddView, getActivity());
            }
        } else if (Adtype != null && Adtype.equals("1")) {
            if (Preferences.getKey1() != null) {
                Utils.FullScreenAdLoad(type, tab_id, getActivity());
                Utils.BannerAdLoad(type, tab_id, llytAddView, getActivity());
            }
        }
    }

    @Override
    public void onClick(View view) {
        Utils.viewTouchAnim(view, 0.9f, 0.9f, 100);
        // Each case sets tab_id before calling NextScreen. The title is read from the entry's
        // current text, so changing that text changes the name sent to the next screen.
        switch (view.getId()) {
            case R.id.Status1:
                tab_id = 1;
                ActionTitle = Status1.getText().toString();
                NextScreen();
                break;
            case R.id.Status2:
                tab_id = 2;
                ActionTitle = Status2.getText().toString();
                NextScreen();
                break;
            case R.id.Status3:
                tab_id = 3;
                ActionTitle = Status3.getText().toString();
                NextScreen();
                break;
            case R.id.Status4:
                tab_id = 4;
                ActionTitle = Status4.getText().toString();
                NextScreen();
                break;
            case R.id.Status5:
                tab_id = 5;
                ActionTitle = Status5.getText().toString();
                NextScreen();
                break;
        }
    }

    public void NextScreen() {
        // Offline, nothing opens. tab_id and ActionTitle have still been updated by onClick.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            Intent intent = new Intent(getActivity(), TaskViewActivity.class);
            intent.putExtra(Constants.name, ActionTitle);
            startActivity(intent);
            Utils.nextScreenAnimation(getActivity());
        }
    }
}
