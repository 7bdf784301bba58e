/*
 * Lists UserData people in a RecyclerView with one row type, showing name, email and phone, and a
 * call icon that opens the dialer for that row. The adapter owns its list, which starts empty. The
 * list grows through add and addAll and empties through clear, and each change notifies the
 * RecyclerView one item at a time. A tap on the icon stores the row's phone in the shared
 * labourMobile field. If CALL_PHONE is granted, the tap then runs makeCall. Otherwise it goes
 * through checkPermission, which shows a rationale dialog or asks the hosting activity for the
 * permission. That permission path casts the context to an activity, so the adapter must be built
 * with an AppCompatActivity.
 */
package oi.agricultural.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import oi.agricultural.market.R;
import oi.agricultural.model.UserData;

public class InterestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * This is the only view type. getItemViewType is not overridden, and its default is 0, so
     * every position maps to ITEM.
     */
    private static final int ITEM = 0;
    private Context context;
    private List<UserData> invitePersons;
    private boolean flag;
    /**
     * One field is shared by all rows, and makeCall reads it. It holds the phone of whichever row
     * was bound or tapped most recently.
     */
    String labourMobile = "";
    /**
     * This is the request code sent with each CALL_PHONE permission request.
     */
    final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 2;

    public InterestListAdapter(Context context) {
        this.context = context;
        invitePersons = new ArrayList<UserData>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ITEM would return null. That cannot happen here, because every
        // position reports type 0.
        RecyclerView.ViewHolder viewHolder = null;
        switch(viewType){
            case ITEM:
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                viewHolder = getViewHolder(parent, layoutInflater);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.recylcer_interest_person_item, parent, false);
        return new InvitePersonVH(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final UserData person = invitePersons.get(position);
        switch(getItemViewType(position)){
            case ITEM:
                InvitePersonVH invitePersonVH = (InvitePersonVH) holder;
                invitePersonVH.tv_person_name.setText(person.getName());
                invitePersonVH.tv_email_id.setText(person.getEmail());
                invitePersonVH.tv_phone.setText(person.getPhone());
                // This is overwritten on every bind, so it ends up holding the last bound row
                // rather than the visible or tapped one.
                labourMobile = person.getPhone();
                invitePersonVH.iv_interest_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // the number of the row that was tapped, not the last bound one
                        labourMobile = person.getPhone();
                        int hasWriteCallPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                        if (hasWriteCallPermission == PackageManager.PERMISSION_GRANTED) {
                            makeCall();
                        }else{
                            // The value 1 is the code that showMessageOKCancel checks before it
                            // asks for the permission again from its OK button.
                            int requestCode = 1;
                            checkPermission(requestCode);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The list is assigned only in the constructor, and it is never set to null.
        return invitePersons == null ? 0 : invitePersons.size();
    }

    public void add(UserData r) {
        invitePersons.add(r);
        // The new item is always the last one, so its index is size minus one. For example, adding
        // a third item notifies position 2.
        notifyItemInserted(invitePersons.size() - 1);
    }

    public void addAll(List<UserData> users) {
        for (UserData result : users) {
            add(result);
        }
    }

    private void remove(UserData r) {
        // indexOf matches with equals and removes only the first match. An item that is not in the
        // list gives -1, and nothing happens.
        int position = invitePersons.indexOf(r);
        if (position > -1) {
            invitePersons.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Index 0 is removed repeatedly until the count reaches 0, and each removal sends
        // notifyItemRemoved(0).
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    private UserData getItem(int position) {
        // An index out of range returns null instead of throwing. clear only calls this while the
        // count is above zero, so index 0 always exists there.
        try {
            return invitePersons.get(position);
        }catch (Exception e){
            return null;
        }
    }

    //    Call part start here

    protected void makeCall() {
        TelephonyManager tpMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only two SIM states lead to any action. READY opens the dialer with a tel: URI, for
        // example "tel:12345". ABSENT shows a toast. Any other state does nothing.
        if (tpMan.getSimState() == TelephonyManager.SIM_STATE_READY) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:"+labourMobile));
            try {
                context.startActivity(callIntent);
            } catch (ActivityNotFoundException a) {
                Toast.makeText(context,
                        "Call faild, please try again later.", Toast.LENGTH_SHORT).show();
            }
        } else if (tpMan.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            // no sim card available
            Toast.makeText(context, "No Sim Card Installed !!!", Toast.LENGTH_LONG).show();
        }
    }

    public void checkPermission(final int requestCode) {
        // If the permission is already granted, this does nothing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Android returns true here after an earlier denial that did not include "don't ask
            // again". In that case an explanation is shown before the permission is requested.
            if (ActivityCompat.shouldShowRequestPermissionRationale((AppCompatActivity) context, Manifest.permission.CALL_PHONE)) {
                showMessageOKCancel("You should allow application to access device id(security reasons) and manage phone calls.",
                        requestCode);
            } else {
                ActivityCompat.requestPermissions((AppCompatActivity) context, new String[] {Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        }
    }

    /**
     * OK asks for the permission again only when requestCode is 1. Cancel only closes the dialog.
     */
    private void showMessageOKCancel(String message, final int requestCode) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(context.getResources().getString(R.string.string_ok))
                .negativeText(context.getResources().getString(R.string.cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        if(requestCode == 1){
                            ActivityCompat.requestPermissions((Activity) context, new String[] {Manifest.permission.CALL_PHONE},
                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).build();
        // If the activity's window is no longer valid, show throws BadTokenException. The
        // exception is swallowed, so no dialog appears.
        try {
            materialDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
    }

    // Call part end here

    private class InvitePersonVH extends RecyclerView.ViewHolder {
        /**
         * The row's views are found once when the holder is created, so each bind only sets text
         * and the click listener.
         */
        TextView tv_person_name, tv_email_id, tv_phone;
        AppCompatImageView iv_interest_call;

        private InvitePersonVH(View itemView) {
            super(itemView);
            tv_person_name = (TextView) itemView.findViewById(R.id.tv_person_name);
            tv_email_id = (TextView) itemView.findViewById(R.id.tv_email);
            tv_phone =  (TextView) itemView.findViewById(R.id.tv_phone);
            iv_interest_call = (AppCompatImageView) itemView.findViewById(R.id.iv_interest_call);
        }
    }
}
