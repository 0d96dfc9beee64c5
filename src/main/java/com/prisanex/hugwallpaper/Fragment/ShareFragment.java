/*
 * Offers the user's referral code for sharing and copying. onCreateView loads ads, binds and
 * registers the four tappable views, then fills tv_refercode from the stored referral code.
 * onClick routes each tap to WhatsApp, Facebook, a system chooser or the clipboard. The three
 * share paths build the same text: the share_content string, the store link for this app's
 * package, and the referral code.
 */
package com.prisanex.hugwallpaper.Fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisanex.hugwallpaper.MainActivity;
import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Preferences;
import com.prisanex.hugwallpaper.utils.Utils;
import com.prisanex.hugwallpaper.utils.UtilsGoogle;

import java.util.List;

@SuppressLint("ValidFragment")
public class ShareFragment extends Fragment implements View.OnClickListener {

    View view;
    Context context;
    /**
     * Read once in onCreateView and reused by every share path. If it is null, string
     * concatenation puts the word null into the shared text.
     */
    String refrell_code;
    private LinearLayout llWhatsapp;
    private LinearLayout llFacebook;
    private LinearLayout llOther;
    private TextView tv_refercode;

    /**
     * Stores checker in the static MainActivity.checeker. The framework recreates fragments
     * through the no-arg constructor, so this assignment happens only when code builds the
     * fragment with a value.
     */
    public ShareFragment(String checker) {
        MainActivity.checeker=checker;
    }
    public ShareFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.share_fragment, container, false);
        context = getContext();
        adsLoad();
        init();
        refrell_code = Utils.getPref(Constants.referral_code, getContext());
        tv_refercode.setText(refrell_code);
        Utils.viewTouchAnim(view, .9f, .9f, 300);
        return view;
    }

    private void init() {
        llWhatsapp= view.findViewById(R.id.llWhatsapp);
        llFacebook= view.findViewById(R.id.llFacebook);
        llOther= view.findViewById(R.id.llOther);
        tv_refercode= view.findViewById(R.id.tv_refercode);
        llWhatsapp.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        llOther.setOnClickListener(this);
        tv_refercode.setOnClickListener(this);
    }

    /**
     * Works like the ad choice in NotificationFragment. Here it is gated on
     * Preferences.getKeyOther(), and both loader pairs get first argument 0.
     */
    private void adsLoad() {
        LinearLayout llytAddView= view.findViewById(R.id.adViewLayout);
        String Adtype=Utils.adtype(getContext());
        if (Adtype!=null&&Adtype.equals("0")){
            if (Preferences.getKeyOther()!=null) {
                UtilsGoogle.FullScreenAdLoad(0,0,getActivity().getApplicationContext());
                UtilsGoogle.BannerAdLoad(0,0, llytAddView, getActivity().getApplicationContext());
            }
        } else if (Adtype!=null&&Adtype.equals("1")){
            if (Preferences.getKeyOther()!=null) {
                Utils.FullScreenAdLoad(0,0,getActivity().getApplicationContext());
                Utils.BannerAdLoad(0,0, llytAddView, getActivity().getApplicationContext());
            }
        }
    }

    @SuppressLint("NewApi")
    public void onClickCopy()
    {
        // Below Honeycomb only the older android.text ClipboardManager exists. Newer versions
        // store a ClipData labelled "Text Label". Either way, the copied text is whatever
        // tv_refercode currently shows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(tv_refercode.getText().toString());
            Toast.makeText(getContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Text Label",tv_refercode.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        }
    }
    private void clickWhatsapp() {
        try {
            // Setting the package sends the share straight to WhatsApp. If it is not installed,
            // startActivity throws ActivityNotFoundException and a toast says so. Any other
            // exception is swallowed by the outer catch.
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("text/plain");
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT,
                    getResources().getString(R.string.share_content)
                            + "\n Url : https://play.google.com/store/apps/details?id="
                            + getContext().getPackageName()+"\n Refreall Code : "+refrell_code);
            try {
                startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getContext(), "Whatsapp have not been installed.",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    private void clickFacbook() {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            String share = getResources().getString(R.string.share_content)
                    + "\n Url : https://play.google.com/store/apps/details?id="
                    + getContext().getPackageName()+"\n Refreall Code : "+refrell_code;
            intent.putExtra(Intent.EXTRA_TEXT, share);

            // The first resolved activity whose package starts with the Facebook app id gets the
            // share. Without one, the whole share text is appended after u= in the web sharer link
            // and opened with ACTION_VIEW. Any exception, including no activity able to open the
            // intent, is swallowed and the tap does nothing.
            boolean facebookAppFound = false;
            List<ResolveInfo> matches = getContext().getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                    intent.setPackage(info.activityInfo.packageName);
                    facebookAppFound = true;
                    break;
                }
            }
            if (!facebookAppFound) {
                String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + share;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

            }
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void clickOther() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                getResources().getString(R.string.share_content)
                        + "\n Url : https://play.google.com/store/apps/details?id="
                        + getContext().getPackageName()+ "\n Refreall Code : "+refrell_code);
        // The chooser lets the user pick any app that accepts plain text. Unlike the other share
        // paths, this one has no catch.
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    @Override
    public void onClick(View view) {
        Utils.viewTouchAnim(view, .9f, .9f, 300);
        // Views are matched by identity against the bound fields, after the animation has run on
        // the tapped view.
        if (view==llWhatsapp){
            clickWhatsapp();
        } else
        if (view==llFacebook){
            clickFacbook();
        } else
        if (view==llOther){
            clickOther();
        } else
        if (view==tv_refercode){
            onClickCopy();
        }
    }
}
