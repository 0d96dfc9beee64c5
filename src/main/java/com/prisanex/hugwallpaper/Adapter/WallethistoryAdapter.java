/*
 * Binds one JSONObject to each row of a RecyclerView. optString reads the wallet name, amount,
 * date and status, so a missing key shows as empty text instead of throwing. The entries list is
 * kept by reference and not copied, so a caller that changes it must notify the adapter.
 */
package com.prisanex.hugwallpaper.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.utils.Constants;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists wallet transfers, a row per entry with its wallet name, amount, date and status. Each
 * entry carries its own date, so the date keys of the reply need no rows of their own.
 */
public class WallethistoryAdapter extends RecyclerView.Adapter<WallethistoryAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<JSONObject> entries;

    public WallethistoryAdapter(Context context, ArrayList<String> dates, ArrayList<JSONObject> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, because RecyclerView
        // attaches rows itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_wallet_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject entry = entries.get(position);
        holder.tvWalletName.setText(entry.optString(Constants.wallet_name));
        // The Rs string resource, a space and the raw amount text make up the cell; an amount of
        // "50" shows that resource followed by " 50".
        holder.tvAmount.setText(context.getString(R.string.Rs) + " " + entry.optString(Constants.transaction_amount));
        holder.tvDate.setText(entry.optString(Constants.transaction_date));
        holder.tvStatus.setText(entry.optString(Constants.status));
    }

    @Override
    public int getItemCount() {
        // There is one row per entry; an empty list shows no rows.
        return entries.size();
    }

    /**
     * Finds the four text views once per inflated row, so each bind only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvWalletName, tvAmount, tvDate, tvStatus;

        ViewHolder(View v) {
            super(v);
            tvWalletName = v.findViewById(R.id.tvWalletName);
            tvAmount = v.findViewById(R.id.tvAmount);
            tvDate = v.findViewById(R.id.tvDate);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }
}
